/*
 * Sends the cart commands (list, quantity edit, delete, add and product detail) and routes each
 * answer to its own ShoppingCarView callback. Edits, deletes and adds leave the loading view
 * alone. The static addToCartRequest is visible to the package and also used by
 * ManifestPresenterImpl, so the add payload is defined once for both screens. initModel must run
 * before any call, because model is null until then.
 */
package app.presenter.impl;

import contract.BasePresenter;
import model.HttpRequester;
import app.net.request.ApiResponse;
import app.net.request.BaseRequest;
import app.net.request.CommandRequest;
import request.ResponseCallback;
import app.view.ShoppingCarView;

import com.ralderio.chaoshi.entity.ProductDetailData;
import com.ralderio.chaoshi.json.AddShoppingCarSC;
import com.ralderio.chaoshi.json.ShoppingCarDeleteCS;
import com.ralderio.chaoshi.json.ShoppingCarListSC;
import com.ralderio.chaoshi.json.ShoppingCarNumEditSC;

import presenter.ShoppingCarPresenter;

import java.util.List;

/**
 * The cart of the logged-in user; it keeps no state. Loads close the loading view before the
 * result goes to the view.
 */
public class ShoppingCarPresenterImpl extends BasePresenter<ShoppingCarView> implements ShoppingCarPresenter {

    private static final String CART_LIST_API = "AndroidBuyerShoppingCartQueryService/GetShoppingCartList";

    private static final String EDIT_NUM_API = "AndroidBuyerShoppingCartService/EditShoppingCartNum";

    private static final String ADD_SHOPPING_CAR_API = "AndroidBuyerShoppingCartService/AddShoppingCart";

    private static final String PRODUCT_DETAIL_API = "AndroidBuyerProductQueryService/GetProductDetail";

    /**
     * Null until initModel.
     */
    private HttpRequester model;

    public ShoppingCarPresenterImpl(ShoppingCarView view) {
        super(view);
    }

    @Override
    public void initModel() {
        model = new HttpRequester();
    }

    /**
     * 加载购物车
     */
    @Override
    public void loadCart() {
        // The request carries no parameters.
        BaseRequest request = new CommandRequest.JsonBuilder(CART_LIST_API).build();
        model.send(request, new ResponseCallback<ShoppingCarListSC>(view, ShoppingCarListSC.class) {
            @Override
            public void onSuccess(ShoppingCarListSC cart) {
                view.hideLoading();
                view.showCart(cart);
            }

            @Override
            public void onFailure(int code, String msg) {
                view.hideLoading();
                view.onCartError(code, msg);
            }
        });
    }

    /**
     * 修改购物车商品数量
     */
    @Override
    public void editQuantity(int skuId, int quantity) {
        // The quantity is sent as given, with no range check here, so 0 or a negative number
        // reaches the server unchanged.
        BaseRequest request = new CommandRequest.JsonBuilder(EDIT_NUM_API)
                .addInt("SkuID", skuId)
                .addInt("Quantity", quantity)
                .build();
        model.send(request, new ResponseCallback<ShoppingCarNumEditSC>(view, ShoppingCarNumEditSC.class) {
            @Override
            public void onSuccess(ShoppingCarNumEditSC result) {
                // The server's ShoppingCarNumEditSC answer is handed to the view as is.
                view.onQuantityEdited(result);
            }

            @Override
            public void onFailure(int code, String msg) {
                view.onQuantityError(code, msg);
            }
        });
    }

    /**
     * 删除购物车商品
     */
    @Override
    public void deleteItems(List<Integer> skuIds) {
        // Uses its own request class rather than JsonBuilder. All SKU ids go in one request, and
        // the view gets one success or one error for them.
        model.send(new ShoppingCarDeleteCS(skuIds), new ResponseCallback<ApiResponse>(view, ApiResponse.class) {
            @Override
            public void onSuccess(ApiResponse response) {
                view.onDeleteSuccess();
            }

            @Override
            public void onFailure(int code, String msg) {
                view.onDeleteError(code, msg);
            }
        });
    }

    /**
     * 加入购物车
     */
    @Override
    public void addToCart(List<AddShoppingCarSC> items) {
        // Shares the builder below with the frequent-purchase screen.
        model.send(addToCartRequest(items), new ResponseCallback<ApiResponse>(view, ApiResponse.class) {
            @Override
            public void onSuccess(ApiResponse response) {
                view.onAddToCartSuccess();
            }

            @Override
            public void onFailure(int code, String msg) {
                view.onAddToCartError(code, msg);
            }
        });
    }

    /**
     * 加入购物车的请求，常购清单也用它
     */
    static BaseRequest addToCartRequest(List<AddShoppingCarSC> items) {
        // Static, so ManifestPresenterImpl can build the same request without an instance. The
        // items go as one list under ShoppingCartList; an empty list is sent as is.
        return new CommandRequest.JsonBuilder(ADD_SHOPPING_CAR_API)
                .addList("ShoppingCartList", items)
                .build();
    }

    /**
     * 加载商品及其规格
     */
    @Override
    public void loadProduct(int productId) {
        // The product is requested by its ID, sent under ProductId.
        BaseRequest request = new CommandRequest.JsonBuilder(PRODUCT_DETAIL_API)
                .addInt("ProductId", productId)
                .build();
        model.send(request, new ResponseCallback<ProductDetailData>(view, ProductDetailData.class) {
            @Override
            public void onSuccess(ProductDetailData product) {
                // hideLoading runs before the product or the error reaches the view.
                view.hideLoading();
                view.showProduct(product);
            }

            @Override
            public void onFailure(int code, String msg) {
                view.hideLoading();
                view.onProductError(code, msg);
            }
        });
    }
}
