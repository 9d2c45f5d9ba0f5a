package presenters;

import com.ralderio.chaoshi.entity.GoodsFavorite;
import com.ralderio.chaoshi.entity.SellerFavorite;

import java.util.List;

/**
 * Favourite products and shops, page by page, and their deletion. Results go to FavoriteView.
 */
public interface FavoritePresenter {

    void loadGoodsFavorites(int pageIndex);

    void loadSellerFavorites(int pageIndex);

    void deleteGoodsFavorites(List<GoodsFavorite> favorites);

    void deleteSellerFavorites(List<SellerFavorite> favorites);
}
