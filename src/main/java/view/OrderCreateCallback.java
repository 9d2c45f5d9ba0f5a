package view;

import app.view.BaseCallback;

import com.ralderio.chaoshi.json.OrderCreateLogisticFeeSC;
import com.ralderio.chaoshi.json.OrderCreateLogisticListSC;
import com.ralderio.chaoshi.json.OrderCreatePayWayListSC;
import com.ralderio.chaoshi.json.OrderCreateProductSC;
import com.ralderio.chaoshi.json.OrderCreateSC;
import com.ralderio.chaoshi.json.ReceiveAddressDefaultSC;

/**
 * The order being confirmed: one result and one error callback for each step of OrderCreatePresenter
 * (products, default address, pay ways, logistics, freight, the created order).
 */
public interface OrderCreateCallback extends BaseCallback {

    void showProducts(OrderCreateProductSC products);

    void showProductsError(int code, String msg);

    void showDefaultAddress(ReceiveAddressDefaultSC address);

    void showDefaultAddressError(int code, String msg);

    void showPayWays(OrderCreatePayWayListSC payWays);

    void showPayWaysError(int code, String msg);

    void showLogistics(OrderCreateLogisticListSC logistics);

    void showLogisticsError(int code, String msg);

    void showLogisticFee(OrderCreateLogisticFeeSC fee);

    void showLogisticFeeError(int code, String msg);

    void showOrderCreated(OrderCreateSC order);

    void showOrderError(int code, String msg);
}
