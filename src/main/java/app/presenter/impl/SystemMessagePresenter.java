/*
 * Lists system messages in pages of 15 and can confirm them. loadFirstPage always requests page 1
 * and hands the result to showMessages. loadPage requests the page its caller names and hands the
 * result to appendMessages, so the view replaces its list once and then adds to it. The presenter
 * keeps no page counter, only the requester built by initModel, which must exist before any call.
 */
package app.presenter.impl;

import contract.BasePresenter;
import contract.MessageSystemContract;
import model.HttpRequester;
import app.net.request.ApiResponse;
import app.net.request.CommandRequest;
import request.ResponseCallback;
import app.view.MessageSystemCallback;

import com.ralderio.chaoshi.json.MessageSystemListSC;

public class SystemMessagePresenter extends BasePresenter<MessageSystemCallback> implements MessageSystemContract {
    public static final String SYSTEM_MESSAGE_API = "AndroidBuyerIMQueryService/GetSystemMessage";
    private HttpRequester model;

    public SystemMessagePresenter(MessageSystemCallback view) {
        super(view);
    }

    @Override
    public void initModel() {
        model = new HttpRequester();
    }

    /**
     * 加载首页列表
     */
    @Override
    public void loadFirstPage() {
        CommandRequest.JsonBuilder builder = new CommandRequest.JsonBuilder(SYSTEM_MESSAGE_API);
        // Paging is one-based: a caller that has shown page 1 asks loadPage for page 2 next.
        builder.addInt("PageIndex", 1);
        builder.addInt("PageSize", 15);
        model.send(builder.build(), new ResponseCallback<MessageSystemListSC>(view, MessageSystemListSC.class) {
            @Override
            public void onSuccess(MessageSystemListSC data) {
                view.showMessages(data);
            }

            @Override
            public void onFailure(int code, String msg) {
                view.showError(code, msg);
            }
        });
    }

    /**
     * 加载更多列表
     *
     * @param nextPageIndex 下一页索引
     */
    @Override
    public void loadPage(int nextPageIndex) {
        CommandRequest.JsonBuilder builder = new CommandRequest.JsonBuilder(SYSTEM_MESSAGE_API);
        builder.addInt("PageIndex", nextPageIndex);
        builder.addInt("PageSize", 15);
        model.send(builder.build(), new ResponseCallback<MessageSystemListSC>(view, MessageSystemListSC.class) {
            @Override
            public void onSuccess(MessageSystemListSC data) {
                view.appendMessages(data);
            }

            @Override
            public void onFailure(int code, String msg) {
                // Load-more errors go to their own view method, apart from the showError that the
                // first page uses.
                view.showLoadMoreError(code, msg);
            }
        });
    }

    /**
     * 标记为已确认
     */
    @Override
    public void confirmSystemMessage() {
        CommandRequest.JsonBuilder builder = new CommandRequest.JsonBuilder("AndroidBuyerIMService/ConfirmSystemMessage");
        // Both callbacks are empty, so the result of the confirmation is dropped and the view is
        // not updated.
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
