package views;

import com.ralderio.chaoshi.json.GoodsFavoriteListSC;
import com.ralderio.chaoshi.json.SellerFavoriteListSC;

import app.view.BaseCallback;

/**
 * The favourites screen: one page of favourite products or shops, and the answers to deletes.
 * type is TYPE_GOODS or TYPE_SELLER.
 */
public interface FavoriteView extends BaseCallback {

    /**
     * Favourite products.
     */
    int TYPE_GOODS = 0;

    /**
     * Favourite shops.
     */
    int TYPE_SELLER = 1;

    void showGoodsFavorites(GoodsFavoriteListSC data);

    void showSellerFavorites(SellerFavoriteListSC data);

    void onFavoritesDeleted(int type);

    void onFavoritesError(int type, int code, String msg);
}
