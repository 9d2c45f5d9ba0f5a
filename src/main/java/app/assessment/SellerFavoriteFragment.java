/*
 * Shows the user's favourite shops as a list page on the FavoritePage base. It builds the row
 * adapter over the page's favorites list, sends loading and deleting to the FavoritePresenter
 * calls for shops, and keeps each row's selection on the SellerFavorite item itself.
 */
package app.assessment;

import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ralderio.chaoshi.R;
import com.ralderio.chaoshi.entity.SellerFavorite;

import adapter.BaseListAdapter;
import adapter.ViewHolder;
import presenters.FavoritePresenter;

import java.util.List;

/**
 * The favourites page of shops.
 */
public class SellerFavoriteFragment extends FavoritePage<SellerFavorite> {

    @Override
    protected BaseAdapter createAdapter() {
        return new BaseListAdapter<SellerFavorite>(getHostActivity(), favorites, R.layout.favorite_seller_item) {
            @Override
            public void convert(ViewHolder holder, SellerFavorite item, boolean isScrolling) {
                // GONE rather than INVISIBLE, so outside edit mode the check takes no room in the
                // row.
                holder.getView(R.id.favorite_seller_check).setVisibility(isEditMode() ? View.VISIBLE : View.GONE);
                ((ImageView) holder.getView(R.id.favorite_seller_check)).setImageResource(item.isSelected() ?
                        R.mipmap.setting_checked : R.mipmap.setting_uncheck);
                holder.setText(R.id.favorite_seller_name, item.getShopName());
                holder.setText(R.id.favorite_seller_address, item.getAddress());
                // An item with 12 SKUs shows as 商品12种.
                holder.setText(R.id.favorite_seller_count, "商品" + item.getSKUCount() + "种");
            }
        };
    }

    @Override
    protected void load(FavoritePresenter presenter, int pageIndex) {
        presenter.loadSellerFavorites(pageIndex);
    }

    @Override
    protected void delete(FavoritePresenter presenter, List<SellerFavorite> selected) {
        presenter.deleteSellerFavorites(selected);
    }

    @Override
    protected boolean isSelected(SellerFavorite favorite) {
        // Selection lives on the item, so convert reads the same flag back whenever a row is
        // redrawn.
        return favorite.isSelected();
    }

    @Override
    protected void setSelected(SellerFavorite favorite, boolean selected) {
        favorite.setSelected(selected);
    }
}
