package presenter;

/**
 * The payment screen of one order. Results go to OrderPayView.
 */
public interface OrderPayPresenter {

    /**
     * Loads the amounts and pay ways of the order given by its GUID or, when that is null, its ID.
     */
    void requestPayInfo(String orderGuid, int orderId);

    /**
     * Loads the parameters the Allinpay payment of this order is made with.
     */
    void requestAllinPayParams(int orderId);
}
