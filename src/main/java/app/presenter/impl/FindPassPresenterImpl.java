/*
 * Runs the three steps of password recovery as separate commands. sendVerifyCode asks for an SMS
 * code for a phone, checkVerifyCode checks that code, and resetPassword sends the phone, the code
 * and the new password together. No state is kept between the steps, so the screen has to hold the
 * phone and code and pass them to each later call. Every failure goes to the same onError.
 */
package app.presenter.impl;

import app.net.request.ApiCommands;
import app.net.request.BaseRequest;
import app.net.request.CommandRequest;
import app.view.FindPassView;
import contract.BasePresenter;
import eb.FindPassPresenter;
import model.HttpRequester;
import request.ResponseCallback;

/**
 * Password recovery through the phone: sends the SMS code, checks it, then sets the new password
 * with the same phone and code. Each answer hides the loading view before the screen hears of it.
 */
public class FindPassPresenterImpl extends BasePresenter<FindPassView> implements FindPassPresenter {
    private static final String RESET_PASSWORD_API = "AndroidBuyerUserService/ResetPassword";

    private HttpRequester model;

    public FindPassPresenterImpl(FindPassView view) {
        super(view);
    }

    @Override
    public void initModel() {
        model = new HttpRequester();
    }

    @Override
    public void sendVerifyCode(String phone) {
        BaseRequest request = new CommandRequest.JsonBuilder(ApiCommands.SEND_MOBILE_CHECK_CODE_COMMAND)
                .addString("Mobile", phone)
                .build();
        // The payload is not read, so the answer is typed as plain Object; success only tells the
        // view that the code went out.
        model.send(request, new ResponseCallback<Object>(view, Object.class) {
            @Override
            public void onSuccess(Object o) {
                view.hideLoading();
                view.onCodeSent();
            }

            @Override
            public void onFailure(int code, String msg) {
                view.hideLoading();
                view.onError(code, msg);
            }
        });
    }

    @Override
    public void checkVerifyCode(String phone, String code) {
        BaseRequest request = new CommandRequest.JsonBuilder(ApiCommands.MOBILE_AUTHENTICATE_COMMAND)
                .addString("Mobile", phone)
                .addString("SMSVCode", code)
                .build();
        model.send(request, new ResponseCallback<Object>(view, Object.class) {
            @Override
            public void onSuccess(Object o) {
                view.hideLoading();
                // A correct code moves the screen to the new-password step; a wrong one keeps it
                // here through onError.
                view.switchToSetPassword();
            }

            @Override
            public void onFailure(int code, String msg) {
                view.hideLoading();
                view.onError(code, msg);
            }
        });
    }

    @Override
    public void resetPassword(String phone, String code, String newPassword) {
        // The SMS code is sent again with the new password as SMSVCode, since this class keeps
        // nothing from checkVerifyCode.
        BaseRequest request = new CommandRequest.JsonBuilder(RESET_PASSWORD_API)
                .addString("Mobile", phone)
                .addString("SMSVCode", code)
                .addString("NewPassword", newPassword)
                .build();
        model.send(request, new ResponseCallback<Object>(view, Object.class) {
            @Override
            public void onSuccess(Object o) {
                view.hideLoading();
                // onPasswordChanged is the only signal to the view that recovery has finished.
                view.onPasswordChanged();
            }

            @Override
            public void onFailure(int code, String msg) {
                view.hideLoading();
                view.onError(code, msg);
            }
        });
    }
}
