package adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.ralderio.chaoshi.entity.GoodsFavorite;
import com.ralderio.chaoshi.entity.SellerFavorite;

import app.assessment.FavoritePage;
import app.assessment.GoodsFavoriteFragment;
import app.assessment.SellerFavoriteFragment;
import views.FavoriteView;

/**
 * The two pages of the favourites screen: favourite products and favourite shops. type says which
 * of them is the first page (position 0): FavoriteView.TYPE_GOODS puts the products first,
 * FavoriteView.TYPE_SELLER the shops.
 */
public class FavoritePagerAdapter extends FragmentPagerAdapter {

    private final int type;

    private GoodsFavoriteFragment goodsPage;
    private SellerFavoriteFragment sellerPage;

    public FavoritePagerAdapter(FragmentManager fm, int type) {
        super(fm);
        this.type = type == FavoriteView.TYPE_SELLER ? FavoriteView.TYPE_SELLER : FavoriteView.TYPE_GOODS;
    }

    /**
     * The kind of favourites at a position.
     */
    private int typeAt(int position) {
        return position == 0 ? type : 1 - type;
    }

    @Override
    public Fragment getItem(int position) {
        return typeAt(position) == FavoriteView.TYPE_GOODS ? new GoodsFavoriteFragment() : new SellerFavoriteFragment();
    }

    /**
     * Also keeps the pages the fragment manager gives back after a recreation, for which getItem is
     * not called.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Object page = super.instantiateItem(container, position);
        if (page instanceof GoodsFavoriteFragment) {
            goodsPage = (GoodsFavoriteFragment) page;
        } else if (page instanceof SellerFavoriteFragment) {
            sellerPage = (SellerFavoriteFragment) page;
        }
        return page;
    }

    @Override
    public int getCount() {
        return 2;
    }

    /**
     * The page at position 0, or null while it is not made yet.
     */
    public FavoritePage<?> getFirstPage() {
        return getPage(typeAt(0));
    }

    /**
     * The page at position 1, or null while it is not made yet.
     */
    public FavoritePage<?> getSecondPage() {
        return getPage(typeAt(1));
    }

    public FavoritePage<?> getPage(int type) {
        return type == FavoriteView.TYPE_GOODS ? goodsPage : sellerPage;
    }

    public FavoritePage<GoodsFavorite> getGoodsPage() {
        return goodsPage;
    }

    public FavoritePage<SellerFavorite> getSellerPage() {
        return sellerPage;
    }
}
