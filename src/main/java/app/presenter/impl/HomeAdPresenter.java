/*
 * Loads the five home-page ad slots (carousel, item, F1, F2 and F3) with one request each, and all
 * five are built the same way. Each request is a service path plus a single Count field, and each
 * reply is decoded as PushAdsListData. initModel creates the shared requester, which every load
 * method needs first. Each method reports to its own pair of view methods, so the slots load and
 * fail independently and can be called in any order. Only the carousel load closes the loading
 * indicator, on both success and failure.
 */
package app.presenter.impl;

import contract.BasePresenter;
import contract.ChannelPresenter;
import model.HttpRequester;
import app.net.request.BaseRequest;
import app.net.request.CommandRequest;
import request.ResponseCallback;
import app.view.PushAdsListCallback;

import com.ralderio.chaoshi.entity.PushAdsListData;

public class HomeAdPresenter extends BasePresenter<PushAdsListCallback> implements ChannelPresenter {

    /**
     * Each constant names the service method the builder targets; the five differ only in the slot
     * part of the name.
     */
    private static final String TURN_AD_API = "AndroidBuyerHomePageService/GetLinkTurnAdChaoShi";
    private static final String ITEM_AD_API = "AndroidBuyerHomePageService/GetLinkItemChaoShi";
    private static final String F1_AD_API = "AndroidBuyerHomePageService/GetLinkF1ChaoShi";
    private static final String F2_AD_API = "AndroidBuyerHomePageService/GetLinkF2ChaoShi";
    private static final String F3_AD_API = "AndroidBuyerHomePageService/GetLinkF3ChaoShi";

    /**
     * Package-visible, and assigned only in initModel; every load method sends through it.
     */
    HttpRequester model;

    public HomeAdPresenter(PushAdsListCallback view) {
        super(view);
    }

    @Override
    public void initModel() {
        model = new HttpRequester();
    }

    /**
     * 获取首页轮播广告位
     */
    @Override
    public void loadTurnAds(int count) {
        // Count is passed straight through with no range check. For example, loadTurnAds(5) sends
        // Count 5, and the returned list holds whatever the response contains.
        BaseRequest request = new CommandRequest.JsonBuilder(TURN_AD_API)
                .addInt("Count", count)
                .build();
        model.send(request, new ResponseCallback<PushAdsListData>(view, PushAdsListData.class) {
            @Override
            public void onSuccess(PushAdsListData data) {
                // hideLoading runs before showTurnAds, so the indicator is gone before the
                // carousel is filled. The carousel reply is the one that ends the page's loading
                // state.
                view.hideLoading();
                view.showTurnAds(data);
            }

            @Override
            public void onFailure(int code, String msg) {
                // The failure path also hides the indicator, so a failed carousel request does not
                // leave it showing.
                view.hideLoading();
                view.showTurnAdsError(code, msg);
            }
        });
    }

    /**
     * 获取首页Item广告位
     */
    @Override
    public void loadItemAds(int count) {
        BaseRequest request = new CommandRequest.JsonBuilder(ITEM_AD_API)
                .addInt("Count", count)
                .build();
        model.send(request, new ResponseCallback<PushAdsListData>(view, PushAdsListData.class) {
            @Override
            public void onSuccess(PushAdsListData data) {
                // No hideLoading here: the item, F1, F2 and F3 results leave the loading indicator
                // to the carousel callbacks.
                view.showItemAds(data);
            }

            @Override
            public void onFailure(int code, String msg) {
                view.showItemAdsError(code, msg);
            }
        });
    }


    /**
     * 获取首页F1广告位
     */
    @Override
    public void loadF1Ads(int count) {
        BaseRequest request = new CommandRequest.JsonBuilder(F1_AD_API)
                .addInt("Count", count)
                .build();
        model.send(request, new ResponseCallback<PushAdsListData>(view, PushAdsListData.class) {
            @Override
            public void onSuccess(PushAdsListData data) {
                view.showF1Ads(data);
            }

            @Override
            public void onFailure(int code, String msg) {
                // Each slot's errors go to that slot's own handler, so one failing slot does not
                // affect how the others are shown.
                view.showF1AdsError(code, msg);
            }
        });
    }

    /**
     * 获取首页F2广告位
     */
    @Override
    public void loadF2Ads(int count) {
        BaseRequest request = new CommandRequest.JsonBuilder(F2_AD_API)
                .addInt("Count", count)
                .build();
        model.send(request, new ResponseCallback<PushAdsListData>(view, PushAdsListData.class) {
            @Override
            public void onSuccess(PushAdsListData data) {
                view.showF2Ads(data);
            }

            @Override
            public void onFailure(int code, String msg) {
                view.showF2AdsError(code, msg);
            }
        });
    }


    /**
     * 获取首页F3广告位
     */
    @Override
    public void loadF3Ads(int count) {
        BaseRequest request = new CommandRequest.JsonBuilder(F3_AD_API)
                .addInt("Count", count)
                .build();
        model.send(request, new ResponseCallback<PushAdsListData>(view, PushAdsListData.class) {
            @Override
            public void onSuccess(PushAdsListData data) {
                view.showF3Ads(data);
            }

            @Override
            public void onFailure(int code, String msg) {
                view.showF3AdsError(code, msg);
            }
        });
    }


}
