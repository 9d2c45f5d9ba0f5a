/*
 * Serves the coupon screens with three commands: one shop's coupon list, a page of the user's own
 * coupons filtered by status, and receiving a single coupon. The two loaders share the name
 * loadCoupons and differ only in their arguments: a shop id on one side, page, size and status on
 * the other. Each command has its own pair of view methods for success and failure.
 */
package app.presenter.impl;

import contract.BasePresenter;
import model.HttpRequester;
import app.net.request.ApiResponse;
import app.net.request.BaseRequest;
import app.net.request.CommandRequest;
import request.ResponseCallback;
import app.view.CouponListView;

import com.ralderio.chaoshi.entity.CouponsListByPerIDData;
import com.ralderio.chaoshi.entity.CouponsListData;

import eb.CouponListPresenter;

/**
 * A shop's coupons, the user's own coupons by page and status, and receiving a coupon. Every
 * answer closes the loading view.
 */
public class CouponListPresenterImpl extends BasePresenter<CouponListView> implements CouponListPresenter {

    private static final String SHOP_COUPONS_API = "AndroidBuyerCouponQueryService/GetShopCouponsList";
    private static final String PERSON_COUPONS_API = "AndroidBuyerCouponQueryService/GetCouponsListByPerID";
    private static final String RECEIVE_COUPON_API = "AndroidBuyerCouponService/ReceiveCoupon";

    private HttpRequester model;

    public CouponListPresenterImpl(CouponListView view) {
        super(view);
    }

    @Override
    public void initModel() {
        model = new HttpRequester();
    }

    /**
     * 店铺优惠券
     */
    @Override
    public void loadCoupons(int shopId) {
        BaseRequest request = new CommandRequest.JsonBuilder(SHOP_COUPONS_API)
                .addInt("ShopID", shopId)
                .build();
        // The answer is read as CouponsListData; a failure goes to onLoadError with the server's
        // code and text.
        model.send(request, new ResponseCallback<CouponsListData>(view, CouponsListData.class) {
            @Override
            public void onSuccess(CouponsListData data) {
                view.hideLoading();
                view.showCoupons(data);
            }

            @Override
            public void onFailure(int code, String msg) {
                view.hideLoading();
                view.onLoadError(code, msg);
            }
        });
    }

    /**
     * 我的优惠券
     */
    @Override
    public void loadCoupons(int pageIndex, int pageSize, int status) {
        // status is passed through unchanged as Status. For example, loadCoupons(2, 20, 1) asks
        // for the second page of 20 coupons with status 1.
        BaseRequest request = new CommandRequest.JsonBuilder(PERSON_COUPONS_API)
                .addInt("PageIndex", pageIndex)
                .addInt("PageSize", pageSize)
                .addInt("Status", status)
                .build();
        model.send(request, new ResponseCallback<CouponsListByPerIDData>(view, CouponsListByPerIDData.class) {
            @Override
            public void onSuccess(CouponsListByPerIDData data) {
                view.hideLoading();
                view.onCouponsByPersonLoaded(data);
            }

            @Override
            public void onFailure(int code, String msg) {
                view.hideLoading();
                view.onCouponsByPersonFailed(code, msg);
            }
        });
    }

    /**
     * 领取优惠券; a refusal is shown as a toast with the server's text.
     */
    @Override
    public void receiveCoupon(int couponId) {
        // Only receiveCoupon opens a busy message in this class; the two loaders only close one.
        view.showLoadingMessage("领取中");
        BaseRequest request = new CommandRequest.JsonBuilder(RECEIVE_COUPON_API)
                .addInt("CouponID", couponId)
                .build();
        // The answer is typed as the ApiResponse envelope itself, since the view is told only that
        // receiving worked.
        model.send(request, new ResponseCallback<ApiResponse>(view, ApiResponse.class) {
            @Override
            public void onSuccess(ApiResponse response) {
                view.hideLoading();
                view.onReceiveSuccess();
            }

            @Override
            public void onFailure(int code, String msg) {
                view.hideLoading();
                // The toast comes before onReceiveFailed, so the user sees the server's text
                // whatever the view does next.
                view.showToast(msg);
                view.onReceiveFailed(code, msg);
            }
        });
    }
}
