package eb;

/**
 * Coupons: a shop's, the user's own, and receiving one. Results go to CouponListView.
 */
public interface CouponListPresenter {

    /**
     * The coupons the shop gives out.
     */
    void loadCoupons(int shopId);

    /**
     * One page of the user's coupons; status 1 unused, 2 expired, 3 used.
     */
    void loadCoupons(int pageIndex, int pageSize, int status);

    void receiveCoupon(int couponId);
}
