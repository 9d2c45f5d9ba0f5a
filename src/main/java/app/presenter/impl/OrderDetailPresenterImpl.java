/*
 * Loads an order through OrderDetailCS and stores it in orderDetail. handleOption,
 * toggleOtherGoods, cancelOrder, remindSend and confirmReceive all read that field, so each needs
 * a successful load first; otherwise it throws NullPointerException. handleOption looks at the
 * order's business state and opens a dialog or a page, or sends the ship reminder. Receipt takes
 * two steps: handleDialogAction asks the server to send an SMS code, then confirmReceive sends
 * that code with the order GUID. Action answers are parsed as EmptyHolder, so only success or
 * failure counts. initModel must run before any request.
 */
package app.presenter.impl;

import contract.BasePresenter;
import model.HttpRequester;
import app.constants.BusinessEnums;
import app.net.request.CommandRequest;
import app.net.request.EmptyHolder;
import request.ResponseCallback;
import app.view.OrderDetailView;
import presenter.OrderDetailPresenter;

import com.ralderio.chaoshi.entity.OrderDetail;
import com.ralderio.chaoshi.entity.OrderDetailInfo;
import com.ralderio.chaoshi.json.OrderDetailCS;

/**
 * Loads one order and runs its actions: cancel, remind the seller to ship, confirm receipt with an
 * SMS code. Keeps the last loaded order; every action works on it.
 */
public class OrderDetailPresenterImpl extends BasePresenter<OrderDetailView> implements OrderDetailPresenter {
    private static final String CANCEL_ORDER = "AndroidBuyerOrderService/CancelOrder";
    private static final String SHIP_REMIND = "AndroidBuyerOrderService/ShipRemind";
    private static final String SEND_RECEIVE_SMS_CODE = "AndroidBuyerOrderService/SendReceiveOrderSmsCode";
    private static final String RECEIVE_ORDER = "AndroidBuyerOrderService/ReceiveOrder";

    /**
     * Null until initModel.
     */
    private HttpRequester model;
    /**
     * Null until the first load succeeds; a failed load keeps the order loaded before.
     */
    private OrderDetail orderDetail;

    public OrderDetailPresenterImpl(OrderDetailView view) {
        super(view);
    }

    @Override
    public void initModel() {
        model = new HttpRequester();
    }

    /**
     * 加载订单详情
     */
    @Override
    public void loadOrderDetail(String orderGuid, int orderId) {
        // The loading message opened here is closed in both callbacks.
        view.showLoadingMessage("加载中");
        model.send(new OrderDetailCS(orderGuid, orderId), new ResponseCallback<OrderDetail>(view, OrderDetail.class) {
            @Override
            public void onSuccess(OrderDetail data) {
                // The order is stored before the view gets it, so any action the view starts from
                // showOrderDetail already works on the new order.
                orderDetail = data;
                view.hideLoading();
                view.hideNetworkError();
                view.showContent();
                view.showOrderDetail(data);
            }

            @Override
            public void onFailure(int code, String msg) {
                view.hideLoading();
                view.showToast(msg);
                // A failed load shows both a toast and the network-error state.
                view.showNetworkError();
            }
        });
    }

    @Override
    public void handleOption() {
        // Throws NullPointerException if no load has succeeded yet.
        OrderDetailInfo orderInfo = orderDetail.getOrderInfo();
        int state = orderInfo.getOrdBizState();
        // Waiting for payment leads to the cancel dialog, and waiting for shipment sends the
        // reminder straight away. Waiting for receipt leads to one of two dialogs, picked by pay
        // way. Waiting for a comment opens the comment page. Any other state does nothing.
        if (state == BusinessEnums.OrderStatus.WAIT_BUYER_PAY.getValue()) {
            view.showCancelDialog(orderDetail);
        } else if (state == BusinessEnums.OrderStatus.WAIT_SELLER_SEND.getValue()) {
            remindSend();
        } else if (state == BusinessEnums.OrderStatus.WAIT_BUYER_RECEIVE.getValue()) {
            // A cash-on-delivery order is paid on receipt.
            if (orderInfo.getPayWay() == BusinessEnums.PaymentChannel.ARRIVE_PAY.getValue()) {
                // Passes the order GUID and the numeric order ID, the latter turned into a string.
                view.showAlipayDialog(orderInfo.getOrdID_g(), String.valueOf(orderInfo.getOrdID()));
            } else {
                view.showCommentDialog(orderDetail);
            }
        } else if (state == BusinessEnums.OrderStatus.WAIT_BUYER_COMMENT.getValue()) {
            view.openCommentPage(orderDetail);
        }
    }

    @Override
    public void toggleOtherGoods() {
        // Hands the whole product list of the stored order to the view, so it needs a loaded
        // order.
        view.showGoodsList(orderDetail.getProductsInfo());
    }

    /**
     * 取消订单
     */
    @Override
    public void cancelOrder() {
        view.showLoadingMessage("处理中");
        // The order is identified by its GUID only.
        model.send(new CommandRequest.JsonBuilder(CANCEL_ORDER)
                .addString("OrdID_g", orderDetail.getOrderInfo().getOrdID_g())
                .build(), new ResponseCallback<EmptyHolder>(view, EmptyHolder.class) {
            @Override
            public void onSuccess(EmptyHolder result) {
                view.hideLoading();
                // The view gets the stored order, which still holds the state from the last load;
                // nothing here reloads it.
                view.onCancelOrderSuccess(orderDetail);
            }

            @Override
            public void onFailure(int code, String msg) {
                view.hideLoading();
                view.showToast(msg);
            }
        });
    }

    /**
     * 提醒发货
     */
    private void remindSend() {
        // Reached only through handleOption, with no dialog in between.
        view.showLoadingMessage("处理中");
        model.send(new CommandRequest.JsonBuilder(SHIP_REMIND)
                .addString("OrdID_g", orderDetail.getOrderInfo().getOrdID_g())
                .build(), new ResponseCallback<EmptyHolder>(view, EmptyHolder.class) {
            @Override
            public void onSuccess(EmptyHolder result) {
                view.hideLoading();
                view.onRemindSendSuccess(orderDetail);
            }

            @Override
            public void onFailure(int code, String msg) {
                view.hideLoading();
                view.showToast(msg);
            }
        });
    }

    /**
     * 获取确认收货短信验证码
     */
    @Override
    public void handleDialogAction() {
        // The request carries no order ID and opens no loading view. On success, only a toast
        // shows.
        model.send(new CommandRequest.JsonBuilder(SEND_RECEIVE_SMS_CODE).build(), new ResponseCallback<EmptyHolder>(view, EmptyHolder.class) {
            @Override
            public void onSuccess(EmptyHolder result) {
                view.showToast("验证码已发送");
            }

            @Override
            public void onFailure(int code, String msg) {
                view.showToast(msg);
            }
        });
    }

    /**
     * 确认收货
     */
    @Override
    public void confirmReceive(String smsCode) {
        // Sends the order GUID with the code from the SMS step. No loading message is shown for
        // this request.
        model.send(new CommandRequest.JsonBuilder(RECEIVE_ORDER)
                .addString("OrdID_g", orderDetail.getOrderInfo().getOrdID_g())
                .addString("SmsValidateCode", smsCode)
                .build(), new ResponseCallback<EmptyHolder>(view, EmptyHolder.class) {
            @Override
            public void onSuccess(EmptyHolder result) {
                // The stored order goes to the view unchanged; nothing here reloads it.
                view.onCommentSuccess(orderDetail);
            }

            @Override
            public void onFailure(int code, String msg) {
                // The dialog closes, so the receipt can be tried again from the option.
                view.dismissCommentDialog();
                view.showToast(msg);
            }
        });
    }
}
