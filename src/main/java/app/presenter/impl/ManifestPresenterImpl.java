/*
 * Sends frequent-purchase list commands to the server and routes each answer to its own
 * ManifestView callback. The add-to-cart request comes from
 * ShoppingCarPresenterImpl.addToCartRequest, so this screen and the cart send the same payload.
 * Only the list load closes the loading view, which it does in both outcomes; add, delete and cart
 * calls leave the loading view alone. initModel must run before any call, because model is null
 * until then.
 */
package app.presenter.impl;

import contract.BasePresenter;
import model.HttpRequester;
import app.net.request.ApiResponse;
import app.net.request.BaseRequest;
import app.net.request.CommandRequest;
import request.ResponseCallback;
import app.view.ManifestView;

import com.ralderio.chaoshi.entity.FrequentlyPurchaseBilListData;
import com.ralderio.chaoshi.json.AddShoppingCarSC;

import java.util.List;

import presenter.ManifestPresenter;

/**
 * The frequent-purchase list of the logged-in user.
 */
public class ManifestPresenterImpl extends BasePresenter<ManifestView> implements ManifestPresenter {

    private static final String ADD_FREQUENT_API = "AndroidBuyerPurchaseBillService/AddFrequentlyPurchaseBill";

    private static final String MANIFEST_LIST_API = "AndroidBuyerPurchaseBillQueryService/GetFrequentlyPurchaseBillList";

    private static final String DELETE_MANIFEST_API = "AndroidBuyerPurchaseBillService/DeleteFrequentlyPurchaseBill";

    /**
     * Null until initModel.
     */
    private HttpRequester model;

    public ManifestPresenterImpl(ManifestView view) {
        super(view);
    }

    @Override
    public void initModel() {
        model = new HttpRequester();
    }

    /**
     * 添加到常购清单
     */
    @Override
    public void addFrequentProduct(int skuId) {
        // One SKU per call, sent under SkuId.
        BaseRequest request = new CommandRequest.JsonBuilder(ADD_FREQUENT_API)
                .addInt("SkuId", skuId)
                .build();
        model.send(request, new ResponseCallback<ApiResponse>(view, ApiResponse.class) {
            @Override
            public void onSuccess(ApiResponse response) {
                view.onFrequentAdded();
            }

            @Override
            public void onFailure(int code, String msg) {
                // An add failure goes to the general showFailure, not to a dedicated callback.
                view.showFailure(code, msg);
            }
        });
    }

    /**
     * 加载常购清单
     */
    @Override
    public void loadManifest() {
        BaseRequest request = new CommandRequest.JsonBuilder(MANIFEST_LIST_API).build();
        model.send(request, new ResponseCallback<FrequentlyPurchaseBilListData>(view, FrequentlyPurchaseBilListData.class) {
            @Override
            public void onSuccess(FrequentlyPurchaseBilListData data) {
                // hideLoading comes first in both outcomes, so the loading view is closed before
                // the data or the error reaches the view.
                view.hideLoading();
                view.showData(data);
            }

            @Override
            public void onFailure(int code, String msg) {
                view.hideLoading();
                view.onDataError(code, msg);
            }
        });
    }

    /**
     * 加入购物车
     */
    @Override
    public void addToShoppingCar(List<AddShoppingCarSC> items) {
        // Built by the cart presenter's static helper, so a change to that payload changes this
        // request too.
        model.send(ShoppingCarPresenterImpl.addToCartRequest(items), new ResponseCallback<ApiResponse>(view, ApiResponse.class) {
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
     * 删除常购清单中的商品
     */
    @Override
    public void deleteManifestItems(List<Integer> purchaseIds) {
        // All ids go in one request under PurchaseIDList. The view gets one success or one error
        // for the whole lot.
        BaseRequest request = new CommandRequest.JsonBuilder(DELETE_MANIFEST_API)
                .addList("PurchaseIDList", purchaseIds)
                .build();
        model.send(request, new ResponseCallback<ApiResponse>(view, ApiResponse.class) {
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
}
