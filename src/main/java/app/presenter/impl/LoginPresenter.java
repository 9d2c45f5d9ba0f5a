/*
 * Checks the login form on the device, then sends it as a JSON command and hands the result to
 * LoginCallback. A check that fails shows a toast and sends nothing. The loading message opened
 * before the request is closed in both callbacks. The captchaShown flag ties login and
 * refreshCaptcha together. initModel must run before either of them, since model is null until
 * then.
 */
package app.presenter.impl;

import android.text.TextUtils;

import com.ralderio.chaoshi.entity.LoginCodeData;
import com.ralderio.chaoshi.entity.LoginData;

import app.net.request.ApiCommands;
import app.net.request.BaseRequest;
import app.net.request.CommandRequest;
import app.view.LoginCallback;
import contract.BasePresenter;
import contract.LoginPresenterContract;
import model.HttpRequester;
import request.ResponseCallback;

/**
 * Logs in with name (or phone) and password. When the server answers CODE_NEED_CAPTCHA the
 * captcha row is shown and a captcha image fetched; from then on every failed login fetches a new
 * one, because the server takes each captcha only once.
 */
public class LoginPresenter extends BasePresenter<LoginCallback> implements LoginPresenterContract {
    private static final String LOGIN_API = ApiCommands.LOGIN_COMMAND;
    private static final String VALIDATE_CODE_API = "AndoridBuyerLoginService/GetValidateCode";

    /**
     * ErrorCode of a login that needs the captcha (missing or wrong).
     */
    public static final int CODE_NEED_CAPTCHA = 6;

    private HttpRequester model;

    /**
     * Once true it stays true for the presenter's life. It makes the captcha field required in
     * login, and it makes every later failed login fetch a new image.
     */
    private boolean captchaShown = false;

    public LoginPresenter(LoginCallback view) {
        super(view);
    }

    @Override
    public void initModel() {
        model = new HttpRequester();
    }

    @Override
    public void login(String name, String password, String verifyCode) {
        // Rejects null, empty and blank names. For "  ", TextUtils.isEmpty is false, but
        // trim().isEmpty() catches it.
        if (TextUtils.isEmpty(name) || name.trim().isEmpty()) {
            view.showToast("请输入用户名或手机号");
            return;
        }
        // The password is never trimmed, so "   " passes this check and is sent as typed.
        if (TextUtils.isEmpty(password)) {
            view.showToast("请输入密码");
            return;
        }
        // A null code becomes "", so ValidateCode is always in the request. Before the captcha row
        // is shown, that value is empty.
        String code = verifyCode == null ? "" : verifyCode.trim();
        if (captchaShown && code.isEmpty()) {
            view.showToast("请输入验证码");
            return;
        }
        view.showLoadingMessage("登录中，请稍后");
        BaseRequest request = new CommandRequest.JsonBuilder(LOGIN_API)
                .addString("UserName", name.trim())
                .addString("Password", password)
                .addString("ValidateCode", code)
                .build();
        model.send(request, new ResponseCallback<LoginData>(view, LoginData.class) {
            @Override
            public void onSuccess(LoginData data) {
                view.hideLoading();
                view.onLoginDataLoaded(data);
            }

            @Override
            public void onFailure(int code, String msg) {
                view.hideLoading();
                view.showToast(msg);
                // Example: a first failure with code 6 sets the flag, shows the row and fetches an
                // image. A later failure with code 2 still refreshes, because the flag is set. A
                // failure other than 6 before that only shows the toast.
                if (code == CODE_NEED_CAPTCHA || captchaShown) {
                    captchaShown = true;
                    view.showCaptchaLayout();
                    refreshCaptcha();
                }
            }
        });
    }

    @Override
    public void refreshCaptcha() {
        // The request carries no parameters. The answer is parsed as LoginCodeData and handed to
        // showCaptcha.
        BaseRequest request = new CommandRequest.JsonBuilder(VALIDATE_CODE_API).build();
        model.send(request, new ResponseCallback<LoginCodeData>(view, LoginCodeData.class) {
            @Override
            public void onSuccess(LoginCodeData data) {
                view.showCaptcha(data);
            }

            @Override
            public void onFailure(int code, String msg) {
                // A failed fetch only shows the toast; the image already on screen stays.
                view.showToast(msg);
            }
        });
    }
}
