/*
 * Base activity that gives its subclasses a loading overlay, toasts and a round trip through the
 * login screen. initPresenters hands off to the subclass's createPresenters. startLoginActivity
 * opens LoginActivity for result, and onActivityResult sends the answer to onLoginSuccess or
 * onLoginCancelled; results for other request codes go to onOtherActivityResult. The isProgressing
 * flag and the shared BaseFragment.loginPageShown flag are cleared again in onRestart and
 * onLoginSuccess. The cancelable flag set by showLoading decides whether the back key may close
 * the overlay.
 */
package com.ralderio.chaoshi.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.ralderio.chaoshi.entity.LoginData;

import app.view.BaseCallback;
import app.assessment.BaseFragment;
import frame.BasesActivity;
import util.ToastUtil;

public abstract class BaseMVPActivity extends BasesActivity implements BaseCallback {

    /**
     * Request code of the login screen; onActivityResult matches the result on it, and every other
     * code is passed to onOtherActivityResult.
     */
    public static final int REQUEST_LOGIN = 1001;

    /**
     * Key under which the LoginData parcelable is read from the extras of the intent the login
     * screen returns.
     */
    public static final String LOGIN_EXTRA_KEY = "j8";

    /**
     * Extra of the login screen's intent: the command that asked for the login, handed back in
     * LoginData.ErrorCommandName.
     */
    public static final String LOGIN_TARGET_KEY = "returnTarget";

    /**
     * Builds the subclass's presenters; it runs from initPresenters, so a subclass override that
     * calls super.initPresenters() first can use them afterwards.
     */
    public abstract void createPresenters();

    @Override
    public boolean isLoadingShown() {
        // Only VISIBLE counts as shown; INVISIBLE and GONE both give false.
        return loadingView.getVisibility()==View.VISIBLE;
    }

    @Override
    public void initPresenters() {
        createPresenters();
    }

    @Override
    public void showLoading(boolean cancelable,String content) {
        // Kept for onKeyDown, which lets the back key close the overlay only when this is true.
        this.cancelable = cancelable;
        loadingView.setVisibility(View.VISIBLE);
        // The default variants pass null, which a TextView shows as empty text.
        loadingText.setText(content);
    }

    @Override
    public void setLoadingText(int resId) {
        loadingText.setText(resId);
    }

    @Override
    public void showLoadingMessage(String message) {
        showLoading(true, message);
    }

    @Override
    public void showLoadingDefault() {
        showLoading(true,null);
    }

    @Override
    public void showLoadingCancelable(boolean cancelable) {
        showLoading(cancelable,null);
    }

    @Override
    public void hideLoading() {
        if (loadingView.getVisibility()==View.VISIBLE){
            loadingView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showToastRes(int resId) {
        ToastUtil.show(activity,resId);
    }

    @Override
    public void showToast(String content) {
        ToastUtil.show(activity,content);
    }



    @Override
    public void finishActivity() {
        activity.finish();
    }

    /**
     * Starts true, so the back key can close the overlay unless showLoading was last called with
     * false.
     */
    boolean cancelable = true;

    boolean loginChecked = false;

    // While the loading view is shown, the back key only closes it (if cancelable) instead of leaving
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the overlay is visible the back key is always consumed, even when it is not
        // cancelable, so a non-cancelable overlay blocks leaving the screen.
        boolean handled = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (null!=this&&loadingView.getVisibility()==View.VISIBLE){
                if (cancelable){
                    hideLoading();
                }
            }else{
                handled = super.onKeyDown(keyCode, event);
            }
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    /**
     * The target of the latest startLoginActivity call, kept for subclasses to act on after login.
     */
    protected String returnTarget;

    /**
     * Set when the login screen is launched, so further login requests are ignored until onRestart
     * or onLoginSuccess clears it.
     */
    private boolean isProgressing = false;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_LOGIN:
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null) {
                        Bundle extras = data.getExtras();
                        // Only RESULT_OK with an intent that carries the parcelable reaches
                        // onLoginSuccess; any other outcome of this branch does nothing.
                        LoginData loginData = extras.getParcelable(LOGIN_EXTRA_KEY);
                        if (loginData != null) {
                            onLoginSuccess(loginData);
                        }
                    }
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    onLoginCancelled();
                }
                break;
            default:
                onOtherActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    /**
     * Hook for subclasses; it does nothing here.
     */
    protected void onLoginCancelled() {
    }

    @Override
    public void startLoginActivity(String target) {
            if (!isProgressing) {
                isProgressing = true;
                Intent intent = new Intent(activity, LoginActivity.class);
                returnTarget = target;
                intent.putExtra(LOGIN_TARGET_KEY, target);
                startActivityForResult(intent, REQUEST_LOGIN);
            }
        }

    @Override
    public void onOtherActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onExtraResult(int resultCode, String jsonResult) {
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Coming back to this activity, however the login screen closed, re-arms
        // startLoginActivity.
        isProgressing = false;
        BaseFragment.loginPageShown = false;
    }

    @Override
    public void onLoginSuccess(LoginData data) {
        // An override that skips super leaves the guard set until the next onRestart.
        BaseFragment.loginPageShown = false;
        isProgressing = false;
        showToast("登录成功");
    }

    @Override
    public void showContentView() {
        // Shows the content and hides the empty view together, so only one of them is visible.
        contentLayout.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
    }
}
