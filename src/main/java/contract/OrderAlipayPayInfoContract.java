package contract;

/**
 * The Alipay pay info of one order. Results go to AllinpayCallback.
 */
public interface OrderAlipayPayInfoContract {

    void loadPayInfo(int orderId);
}
