/*
 * Sends paged list requests and delete requests for favourite goods and favourite sellers, and
 * routes each answer to the favourite view. Every failure, of a load or of a delete, goes to the
 * same onFavoritesError. It is tagged TYPE_GOODS or TYPE_SELLER so the view can tell which list it
 * concerns. The presenter keeps no list or page state of its own, so the caller tracks the page
 * index and what is shown.
 */
package presenterimpl;

import com.ralderio.chaoshi.entity.GoodsFavorite;
import com.ralderio.chaoshi.entity.SellerFavorite;
import com.ralderio.chaoshi.json.GoodsFavoriteDeleteCS;
import com.ralderio.chaoshi.json.GoodsFavoriteListCS;
import com.ralderio.chaoshi.json.GoodsFavoriteListSC;
import com.ralderio.chaoshi.json.SellerFavoriteDeleteCS;
import com.ralderio.chaoshi.json.SellerFavoriteListCS;
import com.ralderio.chaoshi.json.SellerFavoriteListSC;

import app.net.request.ApiResponse;
import contract.BasePresenter;
import model.HttpRequester;
import presenters.FavoritePresenter;
import request.ResponseCallback;
import views.FavoriteView;

import java.util.List;

/**
 * Loads favourite products and shops page by page (15 a page) and deletes them.
 */
public class FavoritePresenterImpl extends BasePresenter<FavoriteView> implements FavoritePresenter {

    /**
     * Set by initModel, and every method here sends through it, so none of them may run before
     * initModel.
     */
    private HttpRequester model;

    public FavoritePresenterImpl(FavoriteView view) {
        super(view);
    }

    @Override
    public void initModel() {
        model = new HttpRequester();
    }

    /**
     * 加载收藏商品
     */
    @Override
    public void loadGoodsFavorites(int pageIndex) {
        // The page index goes into the request object unchanged. The view gets the whole response
        // object rather than just the list.
        model.send(new GoodsFavoriteListCS(pageIndex), new ResponseCallback<GoodsFavoriteListSC>(view, GoodsFavoriteListSC.class) {
            @Override
            public void onSuccess(GoodsFavoriteListSC sc) {
                view.showGoodsFavorites(sc);
            }

            @Override
            public void onFailure(int code, String msg) {
                // A failed load and a failed delete of the same type reach the view through this
                // same call, so the view cannot tell them apart by the call alone.
                view.onFavoritesError(FavoriteView.TYPE_GOODS, code, msg);
            }
        });
    }

    /**
     * 加载收藏店铺
     */
    @Override
    public void loadSellerFavorites(int pageIndex) {
        model.send(new SellerFavoriteListCS(pageIndex), new ResponseCallback<SellerFavoriteListSC>(view, SellerFavoriteListSC.class) {
            @Override
            public void onSuccess(SellerFavoriteListSC sc) {
                view.showSellerFavorites(sc);
            }

            @Override
            public void onFailure(int code, String msg) {
                view.onFavoritesError(FavoriteView.TYPE_SELLER, code, msg);
            }
        });
    }

    /**
     * 删除收藏商品
     */
    @Override
    public void deleteGoodsFavorites(List<GoodsFavorite> favorites) {
        // The delete answer is parsed only as a bare ApiResponse because its data is not used. On
        // success the view is told only which type was deleted, and this presenter removes nothing
        // from any list itself.
        model.send(new GoodsFavoriteDeleteCS(favorites), new ResponseCallback<ApiResponse>(view, ApiResponse.class) {
            @Override
            public void onSuccess(ApiResponse response) {
                view.onFavoritesDeleted(FavoriteView.TYPE_GOODS);
            }

            @Override
            public void onFailure(int code, String msg) {
                view.onFavoritesError(FavoriteView.TYPE_GOODS, code, msg);
            }
        });
    }

    /**
     * 删除收藏店铺
     */
    @Override
    public void deleteSellerFavorites(List<SellerFavorite> favorites) {
        // Same flow as deleteGoodsFavorites, tagged TYPE_SELLER for both outcomes.
        model.send(new SellerFavoriteDeleteCS(favorites), new ResponseCallback<ApiResponse>(view, ApiResponse.class) {
            @Override
            public void onSuccess(ApiResponse response) {
                view.onFavoritesDeleted(FavoriteView.TYPE_SELLER);
            }

            @Override
            public void onFailure(int code, String msg) {
                view.onFavoritesError(FavoriteView.TYPE_SELLER, code, msg);
            }
        });
    }
}
