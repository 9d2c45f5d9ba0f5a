package app.view;

import com.ralderio.chaoshi.entity.OrderPay;
import com.ralderio.chaoshi.json.AllinPayParaSC;

/**
 * The payment screen: the order's pay info or its load error, the Allinpay parameters or their
 * error.
 */
public interface OrderPayView extends BaseCallback {

    void showPayInfo(OrderPay orderPay);

    void showLoadError(int errCode, String msg);

    void onAllinPayParams(AllinPayParaSC params);

    void showErrorToast(int errCode, String errMsg);
}
