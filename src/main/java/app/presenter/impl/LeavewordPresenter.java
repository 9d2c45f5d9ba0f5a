/*
 * Loads the buyer's message board leaveword list in pages of 15 and can confirm the leavewords.
 * loadFirstPage always asks for page 1 and hands the result to showMessages. loadPage asks for a
 * given page and hands the result to appendMessages, so the view replaces its list on the first
 * call and extends it on later ones. The caller tracks which page comes next, because the
 * presenter keeps no paging state. initModel must run before any request.
 */
package app.presenter.impl;

import contract.BasePresenter;
import contract.LeavewordContract;
import model.HttpRequester;
import app.net.request.ApiResponse;
import app.net.request.CommandRequest;
import request.ResponseCallback;
import app.view.MessageSupplyCallback;

import com.ralderio.chaoshi.json.MessageSupplyLeaveListSC;

public class LeavewordPresenter extends BasePresenter<MessageSupplyCallback> implements LeavewordContract {
    public static final String LEAVEWORD_LIST_API = "AndroidBuyerExchangeMessageBoardQueryService/GetLeavewordListPage";
    private HttpRequester model;

    public LeavewordPresenter(MessageSupplyCallback view) {
        super(view);
    }

    @Override
    public void initModel() {
        model = new HttpRequester();
    }

    /**
     * 加载首页
     */
    @Override
    public void loadFirstPage() {
        CommandRequest.JsonBuilder builder = new CommandRequest.JsonBuilder(LEAVEWORD_LIST_API);
        // The first page is index 1, so paging is one-based: after two pages have been shown, the
        // caller passes 3 to loadPage.
        builder.addInt("PageIndex", 1);
        builder.addInt("PageSize", 15);
        model.send(builder.build(), new ResponseCallback<MessageSupplyLeaveListSC>(view, MessageSupplyLeaveListSC.class) {
            @Override
            public void onSuccess(MessageSupplyLeaveListSC data) {
                view.showMessages(data);
            }

            @Override
            public void onFailure(int code, String msg) {
                view.showError(code, msg);
            }
        });
    }

    /**
     * 加载更多
     *
     * @param nextPageIndex 下一页索引
     */
    @Override
    public void loadPage(int nextPageIndex) {
        CommandRequest.JsonBuilder builder = new CommandRequest.JsonBuilder(LEAVEWORD_LIST_API);
        builder.addInt("PageIndex", nextPageIndex);
        builder.addInt("PageSize", 15);
        model.send(builder.build(), new ResponseCallback<MessageSupplyLeaveListSC>(view, MessageSupplyLeaveListSC.class) {
            @Override
            public void onSuccess(MessageSupplyLeaveListSC data) {
                view.appendMessages(data);
            }

            @Override
            public void onFailure(int code, String msg) {
                // A failure on a later page is reported through showLoadMoreError, kept apart from
                // showError, which only the first page uses.
                view.showLoadMoreError(code, msg);
            }
        });
    }

    /**
     * 标记为已确认
     */
    @Override
    public void confirmLeaveword() {
        CommandRequest.JsonBuilder builder = new CommandRequest.JsonBuilder("AndroidBuyerExchangeMessageBoardService/ConfirmLeavewordMessage");
        // Both callbacks are empty, so the confirmation is fire-and-forget: the view hears nothing
        // whether it succeeds or fails.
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
