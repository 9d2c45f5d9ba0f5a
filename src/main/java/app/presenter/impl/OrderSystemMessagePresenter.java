/*
 * Pages through the buyer's order system messages, 15 per page, and can confirm them as received.
 * loadFirstPage fixes the page at 1 and sends the result to showMessages. loadPage takes the page
 * number from the caller and sends the result to appendMessages, so the view resets its list on
 * the first load and grows it afterwards. The caller keeps track of pages, not this presenter.
 * initModel must run before any request, because it creates the requester.
 */
package app.presenter.impl;

import contract.BasePresenter;
import contract.OrderSystemMessageContract;
import model.HttpRequester;
import app.net.request.ApiResponse;
import app.net.request.CommandRequest;
import request.ResponseCallback;
import app.view.MessageOrderCallback;

import com.ralderio.chaoshi.json.MessageOrderListSC;

public class OrderSystemMessagePresenter extends BasePresenter<MessageOrderCallback> implements OrderSystemMessageContract {
    public static final String ORDER_SYSTEM_MESSAGE_API = "AndroidBuyerIMQueryService/GetOrderSystemMessage";
    private HttpRequester model;

    public OrderSystemMessagePresenter(MessageOrderCallback view) {
        super(view);
    }

    @Override
    public void initModel() {
        model = new HttpRequester();
    }

    /**
     * 加载第一页消息列表
     */
    @Override
    public void loadFirstPage() {
        CommandRequest.JsonBuilder builder = new CommandRequest.JsonBuilder(ORDER_SYSTEM_MESSAGE_API);
        // Page numbering starts at 1; after the first page, the caller passes 2, then 3, and so
        // on.
        builder.addInt("PageIndex", 1);
        builder.addInt("PageSize", 15);
        model.send(builder.build(), new ResponseCallback<MessageOrderListSC>(view, MessageOrderListSC.class) {
            @Override
            public void onSuccess(MessageOrderListSC data) {
                view.showMessages(data);
            }

            @Override
            public void onFailure(int code, String msg) {
                view.showError(code, msg);
            }
        });
    }

    /**
     * 加载更多列表消息
     *
     * @param nextPageIndex 下一页索引
     */
    @Override
    public void loadPage(int nextPageIndex) {
        CommandRequest.JsonBuilder builder = new CommandRequest.JsonBuilder(ORDER_SYSTEM_MESSAGE_API);
        builder.addInt("PageIndex", nextPageIndex);
        // This is the same size as the first page, so pages 1, 2 and 3 request consecutive blocks
        // of 15.
        builder.addInt("PageSize", 15);
        model.send(builder.build(), new ResponseCallback<MessageOrderListSC>(view, MessageOrderListSC.class) {
            @Override
            public void onSuccess(MessageOrderListSC data) {
                view.appendMessages(data);
            }

            @Override
            public void onFailure(int code, String msg) {
                view.showLoadMoreError(code, msg);
            }
        });
    }

    /**
     * 确认已收到订单系统消息
     */
    @Override
    public void confirmReceived() {
        CommandRequest.JsonBuilder builder = new CommandRequest.JsonBuilder("AndroidBuyerIMService/ConfirmReceivedOrderSystemMessage");
        // Neither outcome is passed on, so the caller gets no sign of whether the confirmation
        // went through.
        model.send(builder.build(), new ResponseCallback<ApiResponse>(view, ApiResponse.class) {
            @Override
            public void onSuccess(ApiResponse response) {

            }

            @Override
            public void onFailure(int code, String msg) {

            }
        });
    }
}
