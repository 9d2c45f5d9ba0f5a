package app.view;

import android.content.Intent;

import com.ralderio.chaoshi.entity.LoginData;

/**
 * What every presenter may ask of its screen: loading state, toasts, the login screen and the
 * results that come back from other screens.
 */
public interface BaseCallback {

    boolean isLoadingShown();

    void showLoading(boolean cancelable, String content);

    void setLoadingText(int resId);

    void showLoadingMessage(String message);

    void showLoadingDefault();

    void showLoadingCancelable(boolean cancelable);

    void hideLoading();

    void showToastRes(int resId);

    void showToast(String content);

    void finishActivity();

    void startLoginActivity(String target);

    void onOtherActivityResult(int requestCode, int resultCode, Intent data);

    void onExtraResult(int resultCode, String jsonResult);

    void onLoginSuccess(LoginData data);

    void showContentView();
}
