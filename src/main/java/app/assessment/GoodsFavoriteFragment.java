/*
 * Product page of the favourites screen. It fills the shared favorites list through a
 * BaseListAdapter. It sends loads and deletes to the presenter's goods calls. It keeps each row's
 * selection in the GoodsFavorite object's own selected flag.
 */
package app.assessment;

import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ralderio.chaoshi.R;
import com.ralderio.chaoshi.entity.GoodsFavorite;

import adapter.BaseListAdapter;
import adapter.ViewHolder;
import presenters.FavoritePresenter;
import util.PriceFormatter;

import java.util.List;

/**
 * The favourites page of products.
 */
public class GoodsFavoriteFragment extends FavoritePage<GoodsFavorite> {

    @Override
    protected BaseAdapter createAdapter() {
        // The adapter wraps the page's favorites list itself, so rows added or cleared by
        // showFavorites show after notifyDataSetChanged.
        return new BaseListAdapter<GoodsFavorite>(getHostActivity(), favorites, R.layout.favorite_goods_item) {
            @Override
            public void convert(ViewHolder holder, GoodsFavorite item, boolean isScrolling) {
                // The check mark shows only in edit mode. Its image follows the item's flag, so
                // notifyDataSetChanged after a toggle redraws it.
                holder.getView(R.id.favorite_goods_check).setVisibility(isEditMode() ? View.VISIBLE : View.GONE);
                ((ImageView) holder.getView(R.id.favorite_goods_check)).setImageResource(item.isSelected() ?
                        R.mipmap.setting_checked : R.mipmap.setting_uncheck);
                holder.setImage(R.id.favorite_goods_image, item.getDefaultPicture());
                holder.setText(R.id.favorite_goods_name, item.getProName());
                // "¥" and the formatted price, then "/" and the unit name when there is one; a
                // null unit name leaves just "¥" and the price.
                holder.setText(R.id.favorite_goods_price, "¥" + PriceFormatter.format(item.getUnitPrice())
                        + (item.getUnitName() == null ? "" : "/" + item.getUnitName()));
                // The sold count follows the "已售" prefix.
                holder.setText(R.id.favorite_goods_sales, "已售" + item.getSellCountSum());
            }
        };
    }

    @Override
    protected void load(FavoritePresenter presenter, int pageIndex) {
        presenter.loadGoodsFavorites(pageIndex);
    }

    @Override
    protected void delete(FavoritePresenter presenter, List<GoodsFavorite> selected) {
        presenter.deleteGoodsFavorites(selected);
    }

    @Override
    protected boolean isSelected(GoodsFavorite favorite) {
        return favorite.isSelected();
    }

    @Override
    protected void setSelected(GoodsFavorite favorite, boolean selected) {
        favorite.setSelected(selected);
    }
}
