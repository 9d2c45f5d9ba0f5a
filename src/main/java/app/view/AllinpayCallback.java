/*
 * Receives an order's payment info, or an error code and message.
 */
package app.view;

import com.ralderio.chaoshi.entity.OrderAllinpayPayInfoData;

public interface AllinpayCallback extends BaseCallback {

    void showPayInfo(OrderAllinpayPayInfoData response);

    void showPayInfoError(int errorCode, String msg);
}
