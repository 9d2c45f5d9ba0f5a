/*
 * Makes two independent requests for the pay screen. Pay info is looked up by order GUID and ID
 * and parsed as OrderPay. Allinpay parameters are looked up by order ID alone and parsed as
 * AllinPayParaSC. Failures go to different callbacks: showLoadError for the info and
 * showErrorToast for the parameters. Neither request opens or closes a loading view. initModel
 * must run first, because model is null until then.
 */
package app.presenter.impl;

import contract.BasePresenter;
import model.HttpRequester;
import app.net.request.BaseRequest;
import app.net.request.CommandRequest;
import request.ResponseCallback;
import app.view.OrderPayView;

import com.ralderio.chaoshi.entity.OrderPay;
import com.ralderio.chaoshi.json.AllinPayParaSC;

import presenter.OrderPayPresenter;

/**
 * Pay info and Allinpay parameters of one order; it keeps no state.
 */
public class OrderPayPresenterImpl extends BasePresenter<OrderPayView> implements OrderPayPresenter {

    private static final String PAY_INFO_API = "AndroidBuyerOrderQueryService/GetOrderPayInfo";

    private static final String ALLINPAY_PARA_API = "AndroidBuyerOrderService/GetAllinPayPara";

    /**
     * Null until initModel.
     */
    private HttpRequester model;

    public OrderPayPresenterImpl(OrderPayView view) {
        super(view);
    }

    @Override
    public void initModel() {
        model = new HttpRequester();
    }

    /**
     * 获取订单支付信息
     */
    @Override
    public void requestPayInfo(String orderGuid, int orderId) {
        // A null GUID leaves the key out; the server then finds the order by its ID.
        BaseRequest request = new CommandRequest.JsonBuilder(PAY_INFO_API)
                .addString("OrdID_g", orderGuid)
                .addInt("OrderId", orderId)
                .build();
        model.send(request, new ResponseCallback<OrderPay>(view, OrderPay.class) {
            @Override
            public void onSuccess(OrderPay orderPay) {
                view.showPayInfo(orderPay);
            }

            @Override
            public void onFailure(int code, String msg) {
                view.showLoadError(code, msg);
            }
        });
    }

    /**
     * 获取通联支付参数
     */
    @Override
    public void requestAllinPayParams(int orderId) {
        // Only the numeric order ID is sent; no GUID goes with it.
        BaseRequest request = new CommandRequest.JsonBuilder(ALLINPAY_PARA_API)
                .addInt("OrderId", orderId)
                .build();
        model.send(request, new ResponseCallback<AllinPayParaSC>(view, AllinPayParaSC.class) {
            @Override
            public void onSuccess(AllinPayParaSC params) {
                view.onAllinPayParams(params);
            }

            @Override
            public void onFailure(int code, String msg) {
                view.showErrorToast(code, msg);
            }
        });
    }
}
