/*
 * Fetches the payment details for one order and passes them to the view. initModel creates the
 * HTTP requester. loadPayInfo then sends the order ID and routes either the decoded
 * OrderAllinpayPayInfoData or the error code and message to one of two view methods.
 */
package app.presenter.impl;

import contract.BasePresenter;
import contract.OrderAlipayPayInfoContract;
import model.HttpRequester;
import app.net.request.BaseRequest;
import app.net.request.CommandRequest;
import request.ResponseCallback;
import app.view.AllinpayCallback;

import com.ralderio.chaoshi.entity.OrderAllinpayPayInfoData;

public class AlipayPayInfoPresenter extends BasePresenter<AllinpayCallback> implements OrderAlipayPayInfoContract {
    private static final String PAY_INFO_API = "AndroidBuyerOrderService/GetOrderAlipayPayInfo";

    /**
     * Assigned only in initModel, so initModel must run before loadPayInfo, which sends through
     * this requester.
     */
    private HttpRequester model;

    public AlipayPayInfoPresenter(AllinpayCallback view) {
        super(view);
    }

    @Override
    public void initModel() {
        model = new HttpRequester();
    }

    /**
     * 获取支付信息
     */
    @Override
    public void loadPayInfo(int orderId) {
        // The order ID is the request's only field, sent under the name OrderId.
        BaseRequest request = new CommandRequest.JsonBuilder(PAY_INFO_API).addInt("OrderId", orderId).build();
        model.send(request, new ResponseCallback<OrderAllinpayPayInfoData>(view, OrderAllinpayPayInfoData.class) {
            @Override
            public void onSuccess(OrderAllinpayPayInfoData data) {
                view.showPayInfo(data);
            }

            @Override
            public void onFailure(int code, String msg) {
                view.showPayInfoError(code, msg);
            }
        });
    }
}
