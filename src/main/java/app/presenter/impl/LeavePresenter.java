/*
 * Posts one message-board entry as a JSON command through HttpRequester and reports the result to
 * the LeaveView. initModel creates the requester that submitLeave uses, so it must run first;
 * before that model is null.
 */
package app.presenter.impl;

import contract.BasePresenter;
import contract.LeavePresenterContract;
import model.HttpRequester;
import app.net.request.ApiResponse;
import app.net.request.CommandRequest;
import request.ResponseCallback;
import app.view.LeaveView;

/**
 * Sends a message left on a supply or purchase entry, with the contact's name and phone.
 */
public class LeavePresenter extends BasePresenter<LeaveView> implements LeavePresenterContract {
    public static final String LEAVE_API = "AndroidBuyerExchangeMessageBoardService/AddLeavewordMessage";
    private HttpRequester model;

    public LeavePresenter(LeaveView view) {
        super(view);
    }

    @Override
    public void initModel() {
        model = new HttpRequester();
    }

    /**
     * 提交留言
     */
    @Override
    public void submitLeave(int exchId, String phone, String linkman, String content, int type) {
        // exchId goes out as ExchangeID and type as TypeId. The phone, name and content strings
        // are sent as given, with no checks here.
        CommandRequest.JsonBuilder builder = new CommandRequest.JsonBuilder(LEAVE_API);
        builder.addInt("ExchangeID", exchId);
        builder.addString("ContactPhone", phone);
        builder.addString("ContactName", linkman);
        builder.addString("MessageContent", content);
        builder.addInt("TypeId", type);
        // The body is read only as an ApiResponse, so the view learns just success or failure. The
        // server's code and message pass through unchanged.
        model.send(builder.build(), new ResponseCallback<ApiResponse>(view, ApiResponse.class) {
            @Override
            public void onSuccess(ApiResponse response) {
                view.onLeaveSuccess();
            }

            @Override
            public void onFailure(int code, String msg) {
                view.onLeaveFailed(code, msg);
            }
        });
    }
}
