/*
 * Runs the requests behind the order confirmation screen: the products for the chosen SKUs, the
 * default shipping address, the available pay ways, the delivery options, the freight, and finally
 * the order submission. Each method wraps its arguments in a dedicated request object and sends it
 * through the requester that initModel creates. It then routes the decoded reply or the error to a
 * matching pair of view methods. The presenter stores none of the results, so the view must carry
 * values such as the pay way, logistic ID, address and freight into later calls. The argument
 * lists show how the steps depend on each other: the pay way feeds the logistics query, the
 * logistic ID feeds the freight query, and all of them feed submitOrder.
 */
package app.presenter.impl;

import contract.BasePresenter;
import contract.OrderCreateContract;
import model.HttpRequester;
import app.net.request.CommandRequest;
import request.ResponseCallback;
import view.OrderCreateCallback;

import com.ralderio.chaoshi.entity.AddressPickUp;
import com.ralderio.chaoshi.entity.Logistic;
import com.ralderio.chaoshi.entity.OrderCreateSku;
import com.ralderio.chaoshi.json.OrderCreateCS;
import com.ralderio.chaoshi.json.OrderCreateLogisticFeeCS;
import com.ralderio.chaoshi.json.OrderCreateLogisticFeeSC;
import com.ralderio.chaoshi.json.OrderCreateLogisticListCS;
import com.ralderio.chaoshi.json.OrderCreateLogisticListSC;
import com.ralderio.chaoshi.json.OrderCreatePayWayListCS;
import com.ralderio.chaoshi.json.OrderCreatePayWayListSC;
import com.ralderio.chaoshi.json.OrderCreateProductCS;
import com.ralderio.chaoshi.json.OrderCreateProductSC;
import com.ralderio.chaoshi.json.OrderCreateSC;
import com.ralderio.chaoshi.json.ReceiveAddressDefaultSC;

import java.util.List;

public class OrderCreatePresenter extends BasePresenter<OrderCreateCallback> implements OrderCreateContract {

    /**
     * Assigned only in initModel; every load and submit method sends through it.
     */
    private HttpRequester model;

    public OrderCreatePresenter(OrderCreateCallback view) {
        super(view);
    }

    @Override
    public void initModel() {
        model = new HttpRequester();
    }

    /**
     * 加载订单商品信息
     */
    @Override
    public void loadProducts(List<OrderCreateSku> skus, int orderSourceType) {
        // orderSourceType is sent together with the SKU list; this presenter does not check either.
        OrderCreateProductCS productCS = new OrderCreateProductCS(skus, orderSourceType);
        // The request object is sent directly, rather than a CommandRequest built from a service
        // path as in the address call.
        model.send(productCS, new ResponseCallback<OrderCreateProductSC>(view, OrderCreateProductSC.class) {
            @Override
            public void onSuccess(OrderCreateProductSC data) {
                view.showProducts(data);
            }

            @Override
            public void onFailure(int code, String msg) {
                view.showProductsError(code, msg);
            }
        });
    }

    /**
     * 加载默认地址
     */
    @Override
    public void loadDefaultAddress() {
        // The default address request takes no arguments, so it can be issued independently of the
        // other steps.
        CommandRequest.JsonBuilder builder = new CommandRequest.JsonBuilder("AndroidBuyerAddressQueryService/GetDefaultShippingAddressDetails");
        model.send(builder.build(), new ResponseCallback<ReceiveAddressDefaultSC>(view, ReceiveAddressDefaultSC.class) {
            @Override
            public void onSuccess(ReceiveAddressDefaultSC data) {
                view.showDefaultAddress(data);
            }

            @Override
            public void onFailure(int code, String msg) {
                view.showDefaultAddressError(code, msg);
            }
        });
    }

    /**
     * 加载支付方式
     */
    @Override
    public void loadPayWays(int shopId, int pcaId, List<OrderCreateSku> skus) {
        // Pay ways depend on the shop, area and SKUs, so a change to any of them needs
        // a new call.
        OrderCreatePayWayListCS cs = new OrderCreatePayWayListCS(shopId, pcaId, skus);
        // The reply lists the pay ways for this shop, area and set of SKUs, and is passed on to
        // the view unread.
        model.send(cs, new ResponseCallback<OrderCreatePayWayListSC>(view, OrderCreatePayWayListSC.class) {
            @Override
            public void onSuccess(OrderCreatePayWayListSC data) {
                view.showPayWays(data);
            }

            @Override
            public void onFailure(int code, String msg) {
                view.showPayWaysError(code, msg);
            }
        });
    }

    /**
     * 加载配送方式
     */
    @Override
    public void loadLogistics(int shopId, List<OrderCreateSku> skus, int pcaId, int payWay) {
        // payWay is one of the inputs, so the delivery list is requested after a pay way is
        // chosen. Note that the SKU list comes before pcaId here, unlike in loadPayWays.
        OrderCreateLogisticListCS cs = new OrderCreateLogisticListCS(shopId, skus, pcaId, payWay);
        model.send(cs, new ResponseCallback<OrderCreateLogisticListSC>(view, OrderCreateLogisticListSC.class) {
            @Override
            public void onSuccess(OrderCreateLogisticListSC data) {
                view.showLogistics(data);
            }

            @Override
            public void onFailure(int code, String msg) {
                view.showLogisticsError(code, msg);
            }
        });
    }

    /**
     * 加载运费
     */
    @Override
    public void loadLogisticFee(int shopId, int receiveAddressId, float grandTotal, int logisticId, List<OrderCreateSku> skus) {
        // Freight needs both the receive address and the logistic ID plus grandTotal, so it comes
        // after both choices.
        OrderCreateLogisticFeeCS cs = new OrderCreateLogisticFeeCS(shopId, receiveAddressId, grandTotal, logisticId, skus);
        model.send(cs, new ResponseCallback<OrderCreateLogisticFeeSC>(view, OrderCreateLogisticFeeSC.class) {
            @Override
            public void onSuccess(OrderCreateLogisticFeeSC data) {
                view.showLogisticFee(data);
            }

            @Override
            public void onFailure(int code, String msg) {
                view.showLogisticFeeError(code, msg);
            }
        });
    }

    /**
     * 提交订单
     */
    @Override
    public void submitOrder(int addressBookId, String remarks, float freight, int transporId, Logistic logistic, AddressPickUp pickUp, List<OrderCreateSku> skus, int orderSourceType, int payWay, String couponReceiveGuid) {
        // Every argument goes into the one OrderCreateCS without any check against earlier
        // replies. Values such as freight and payWay are sent exactly as the view passes them.
        OrderCreateCS cs = new OrderCreateCS(addressBookId, remarks, freight, transporId, logistic, pickUp, skus, orderSourceType, payWay, couponReceiveGuid);
        model.send(cs, new ResponseCallback<OrderCreateSC>(view, OrderCreateSC.class) {
            @Override
            public void onSuccess(OrderCreateSC data) {
                view.showOrderCreated(data);
            }

            @Override
            public void onFailure(int code, String msg) {
                // Submission errors go to showOrderError, separate from the error methods of the
                // earlier loading steps.
                view.showOrderError(code, msg);
            }
        });
    }
}
