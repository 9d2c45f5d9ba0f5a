/*
 * Builds one command request for each product-page section (the detail, the supplier's main
 * products, the comment counts, a comment page, the score) and for adding or removing favourites,
 * and routes each answer to the product detail view. Each section load that succeeds calls
 * showContentView before its own show method, and each failed load goes to onExtraResult. Only
 * requestProductDetail calls hideLoading; the other loads leave the loading view as it is. The
 * favourite changes never touch the content state: they mark or unmark on success and toast the
 * server's message on failure.
 */
package presenterimpl;

import contract.BasePresenter;
import contract.ProductDetailView;
import model.HttpRequester;
import app.net.request.ApiResponse;
import app.net.request.BaseRequest;
import app.net.request.CommandRequest;
import request.ResponseCallback;

import com.ralderio.chaoshi.entity.ProductCommentCountData;
import com.ralderio.chaoshi.entity.ProductCommentData;
import com.ralderio.chaoshi.entity.ProductDetailData;
import com.ralderio.chaoshi.entity.ProductMainData;
import com.ralderio.chaoshi.entity.ProductScoreData;

import presenter.ProductDetailPresenter;

import java.util.List;

/**
 * The product page's requests. A failed load closes the loading view and goes to the view's
 * onExtraResult (the error view, whose click reloads), a loaded one shows the content again; a
 * refused favourite change is shown as a toast.
 */
public class ProductDetailPresenterImpl extends BasePresenter<ProductDetailView> implements ProductDetailPresenter {

    /**
     * Command names of the server operations. Each request method below uses exactly one of them.
     */
    private static final String PRODUCT_DETAIL_API = "AndroidBuyerProductQueryService/GetProductDetail";
    private static final String SUPPLIER_PRODUCT_API = "AndroidBuyerProductQueryService/GetSupplierMainProduct";
    private static final String COMMENT_COUNT_API = "AndroidBuyerProductCommentQueryService/GetProductCommentCount";
    private static final String COMMENT_LIST_API = "AndroidBuyerProductCommentQueryService/GetProductCommentPage";
    private static final String SCORE_API = "AndroidBuyerProductCommentQueryService/GetProductScore";
    private static final String ADD_FAVORITE_API = "AndroidBuyerFavouriteService/AddFavProduct";
    private static final String DELETE_FAVORITE_API = "AndroidBuyerFavouriteService/DeleteFavProduct";

    /**
     * Set by initModel and shared by every request method, so initModel has to run before any of
     * them.
     */
    private HttpRequester model;

    public ProductDetailPresenterImpl(ProductDetailView view) {
        super(view);
    }

    @Override
    public void initModel() {
        model = new HttpRequester();
    }

    /**
     * 取消收藏
     */
    @Override
    public void cancelFavorite(List<Integer> skuIds) {
        // Both favourite calls send the whole id list under the same SKUIDList key, so one request
        // can change several SKUs.
        BaseRequest request = new CommandRequest.JsonBuilder(DELETE_FAVORITE_API)
                .addList("SKUIDList", skuIds)
                .build();
        model.send(request, new ResponseCallback<ApiResponse>(view, ApiResponse.class) {
            @Override
            public void onSuccess(ApiResponse response) {
                // The mark changes only after the server agrees, so a failed call leaves the
                // view's mark unchanged.
                view.unmarkFavorite();
            }

            @Override
            public void onFailure(int code, String msg) {
                // Only the server's message is shown. The code is dropped and no error view
                // replaces the content.
                view.showToast(msg);
            }
        });
    }

    /**
     * 收藏
     */
    @Override
    public void addFavorite(List<Integer> skuIds) {
        BaseRequest request = new CommandRequest.JsonBuilder(ADD_FAVORITE_API)
                .addList("SKUIDList", skuIds)
                .build();
        model.send(request, new ResponseCallback<ApiResponse>(view, ApiResponse.class) {
            @Override
            public void onSuccess(ApiResponse response) {
                view.markFavorite();
            }

            @Override
            public void onFailure(int code, String msg) {
                view.showToast(msg);
            }
        });
    }

    /**
     * 商品详情
     */
    @Override
    public void requestProductDetail(int productId) {
        BaseRequest request = new CommandRequest.JsonBuilder(PRODUCT_DETAIL_API)
                .addInt("ProductId", productId)
                .build();
        // The only load here that closes the loading view, and it does so on both outcomes.
        model.send(request, new ResponseCallback<ProductDetailData>(view, ProductDetailData.class) {
            @Override
            public void onSuccess(ProductDetailData data) {
                // hideLoading runs before showContentView, so the loading state is closed before
                // the content appears. On failure it likewise runs before onExtraResult.
                view.hideLoading();
                view.showContentView();
                view.showProductDetail(data);
            }

            @Override
            public void onFailure(int code, String msg) {
                view.hideLoading();
                // Every load in this class reports failure through this same call, so a failed
                // section load lands here just like a failed detail load.
                view.onExtraResult(code, msg);
            }
        });
    }

    /**
     * 商家的主营商品
     */
    @Override
    public void requestSupplier(int supplierId) {
        // Keyed by SupplierID rather than ProductId, unlike the other section loads.
        BaseRequest request = new CommandRequest.JsonBuilder(SUPPLIER_PRODUCT_API)
                .addInt("SupplierID", supplierId)
                .build();
        model.send(request, new ResponseCallback<ProductMainData>(view, ProductMainData.class) {
            @Override
            public void onSuccess(ProductMainData data) {
                // showContentView runs on each successful section. A later success therefore
                // switches the view back to content even after an earlier failure went to
                // onExtraResult.
                view.showContentView();
                view.showMainData(data);
            }

            @Override
            public void onFailure(int code, String msg) {
                view.onExtraResult(code, msg);
            }
        });
    }

    /**
     * 评价数量（全部、好、中、差）
     */
    @Override
    public void requestCommentCount(int productId) {
        BaseRequest request = new CommandRequest.JsonBuilder(COMMENT_COUNT_API)
                .addInt("ProductId", productId)
                .build();
        // The counts are parsed and shown apart from the comment pages, so counts and pages can be
        // requested and refreshed on their own.
        model.send(request, new ResponseCallback<ProductCommentCountData>(view, ProductCommentCountData.class) {
            @Override
            public void onSuccess(ProductCommentCountData data) {
                view.showContentView();
                view.showCommentCount(data);
            }

            @Override
            public void onFailure(int code, String msg) {
                view.onExtraResult(code, msg);
            }
        });
    }

    /**
     * 评价列表
     */
    @Override
    public void requestComments(int page, int pageSize, int productId, int filterType) {
        // All four values are sent as given, with filterType under the Kind key. This method
        // checks neither its range nor the paging values.
        BaseRequest request = new CommandRequest.JsonBuilder(COMMENT_LIST_API)
                .addInt("PageIndex", page)
                .addInt("PageSize", pageSize)
                .addInt("ProductId", productId)
                .addInt("Kind", filterType)
                .build();
        model.send(request, new ResponseCallback<ProductCommentData>(view, ProductCommentData.class) {
            @Override
            public void onSuccess(ProductCommentData data) {
                view.showContentView();
                view.showComments(data);
            }

            @Override
            public void onFailure(int code, String msg) {
                view.onExtraResult(code, msg);
            }
        });
    }

    /**
     * 评分
     */
    @Override
    public void requestScore(int productId) {
        BaseRequest request = new CommandRequest.JsonBuilder(SCORE_API)
                .addInt("ProductId", productId)
                .build();
        // Same pattern as the other section loads: the content view is shown before the score, and
        // a failure goes to onExtraResult.
        model.send(request, new ResponseCallback<ProductScoreData>(view, ProductScoreData.class) {
            @Override
            public void onSuccess(ProductScoreData data) {
                view.showContentView();
                view.showScore(data);
            }

            @Override
            public void onFailure(int code, String msg) {
                view.onExtraResult(code, msg);
            }
        });
    }
}
