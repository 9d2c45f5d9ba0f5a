package app.view;

import com.ralderio.chaoshi.entity.CouponsListByPerIDData;
import com.ralderio.chaoshi.entity.CouponsListData;

/**
 * The screens that show coupons (CouponListPresenter): a shop's coupons, the user's own coupons
 * by page, and the result of receiving one.
 */
public interface CouponListView extends BaseCallback {

    /**
     * A shop's coupons, each with its ReceiveStatus for the user (1 when already received).
     */
    void showCoupons(CouponsListData data);

    void onLoadError(int errorCode, String errorMessage);

    void onReceiveData(CouponsListData data);

    void onReceiveError(int errorCode, String errorMessage);

    /**
     * One page of the user's coupons of the status asked for.
     */
    void onCouponsByPersonLoaded(CouponsListByPerIDData data);

    void onCouponsByPersonFailed(int errorCode, String errorMessage);

    /**
     * The coupon asked for is now the user's.
     */
    void onReceiveSuccess();

    void onReceiveFailed(int errorCode, String errorMessage);
}
