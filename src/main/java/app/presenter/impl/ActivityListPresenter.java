/*
 * Fills the activities screen from two commands that loadPage sends one after the other: the
 * banner list and a page of promoted products. Each command hands its result to its own view
 * method on success or failure. The product page number is kept in pageIndex, which reset sets
 * back to 1.
 */
package app.presenter.impl;

import contract.BasePresenter;
import model.HttpRequester;
import app.net.request.ApiCommands;
import app.net.request.BaseRequest;
import app.net.request.CommandRequest;
import request.ResponseCallback;
import app.view.ActivitiesView;
import presenter.ProductPresenter;

import com.ralderio.chaoshi.entity.PushAdsListData;
import com.ralderio.chaoshi.entity.PushProductData;

/**
 * Loads the activities page: the ad banners and a page of promoted products. Pages start at 1.
 */
public class ActivityListPresenter extends BasePresenter<ActivitiesView> implements ProductPresenter {

    private static final String TURN_AD_API = "AndroidBuyerHomePageService/GetLinkTurnAdChaoShi";

    private HttpRequester model;

    /**
     * The page sent as PageIndex; loadPage reads it but does not change it.
     */
    private int pageIndex = 1;

    public ActivityListPresenter(ActivitiesView view) {
        super(view);
    }

    @Override
    public void initModel() {
        model = new HttpRequester();
    }

    @Override
    public void reset() {
        pageIndex = 1;
    }

    /**
     * The banners (at most pageSize) and page pageIndex of the promoted products are asked for
     * together; the loading view closes when the products arrive or fail.
     */
    @Override
    public void loadPage(int pageSize) {
        // pageSize serves twice: loadPage(10) asks for up to 10 banners as Count and for a product
        // page of size 10 at pageIndex.
        BaseRequest adsRequest = new CommandRequest.JsonBuilder(TURN_AD_API)
                .addInt("Count", pageSize)
                .build();
        // The banner callbacks leave the loading view alone, so only the product answer decides
        // when it closes.
        model.send(adsRequest, new ResponseCallback<PushAdsListData>(view, PushAdsListData.class) {
            @Override
            public void onSuccess(PushAdsListData data) {
                view.showAdsList(data);
            }

            @Override
            public void onFailure(int code, String msg) {
                view.onAdsLoadFailed(code, msg);
            }
        });
        BaseRequest productRequest = new CommandRequest.JsonBuilder(ApiCommands.GET_PUSH_PRODUCT_COMMAND)
                .addInt("PageIndex", pageIndex)
                .addInt("PageSize", pageSize)
                .build();
        model.send(productRequest, new ResponseCallback<PushProductData>(view, PushProductData.class) {
            @Override
            public void onSuccess(PushProductData data) {
                // On both branches the loading view is hidden before the result reaches the view.
                view.hideLoading();
                view.showProductList(data);
            }

            @Override
            public void onFailure(int code, String msg) {
                view.hideLoading();
                view.showLoadFailed(code, msg);
            }
        });
    }
}
