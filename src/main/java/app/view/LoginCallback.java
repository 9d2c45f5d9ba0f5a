package app.view;

import com.ralderio.chaoshi.entity.LoginCodeData;
import com.ralderio.chaoshi.entity.LoginData;

/**
 * Declares only success and captcha callbacks, with no failure method of its own.
 */
public interface LoginCallback extends BaseCallback {

    void showCaptcha(LoginCodeData response);

    void onLoginDataLoaded(LoginData response);

    void showCaptchaLayout();

    void hideCaptchaLayout();

}
