/*
 * Lets a logged-in user change the password. submit checks both fields locally and passes valid
 * values to the presenter; it is reached from the OK button or from the keyboard's done action on
 * the new-password field. The presenter reports back through onPasswordChanged or onError, and on
 * success the stored login is cleared and the login screen is opened. Typed text is saved and
 * restored across instance state changes.
 */
package com.ralderio.chaoshi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralderio.chaoshi.R;
import com.ralderio.chaoshi.entity.LoginData;

import util.AppUtils;
import util.PriceFormatter;
import util.ToastUtil;

import app.net.request.ApiCommands;

import presenterimpl.ModifyPasswordPresenterImpl;

import presenters.ModifyPasswordPresenter;

import views.ModifyPasswordView;

import app.widget.timer.ViewUtil;

import widget.TitleBar;

import java.util.UUID;

/**
 * 修改密码页面
 */
public class UserModifyPswActivity extends BaseMVPActivity implements View.OnClickListener, ModifyPasswordView {

    public static final String KEY_OLD_PSW = "old_psw";

    public static final String KEY_NEW_PSW = "new_psw";

    private EditText oldPasswordEdit;

    private EditText newPasswordEdit;

    private ImageView eyeImage;

    private String oldPassword;

    private String newPassword;

    private ModifyPasswordPresenter modifyPasswordPresenter;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if (outState != null) {
            // Both fields are saved as typed, even when empty.
            outState.putString(KEY_OLD_PSW, oldPasswordEdit.getText().toString());
            outState.putString(KEY_NEW_PSW, newPasswordEdit.getText().toString());
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        // The old field is filled first and the new one last, so when both are restored the focus
        // ends on the new-password field, with each cursor placed after its text.
        if (savedInstanceState != null) {
            oldPassword = savedInstanceState.getString(KEY_OLD_PSW);
            if (oldPassword != null) {
                oldPasswordEdit.setText(oldPassword);
                oldPasswordEdit.setSelection(oldPassword.length());
                oldPasswordEdit.requestFocus();
            }

            newPassword = savedInstanceState.getString(KEY_NEW_PSW);
            if (newPassword != null) {
                newPasswordEdit.setText(newPassword);
                newPasswordEdit.setSelection(newPassword.length());
                newPasswordEdit.requestFocus();
            }
        }
    }

    @Override
    public void createPresenters() {
        modifyPasswordPresenter = new ModifyPasswordPresenterImpl(this);
    }

    @Override
    public void initTitleBar() {
        TitleBar titleBar = new TitleBar(this);
        titleBar.setTitle("修改密码");
        titleBar.showBackButton();
        setTitleBar(titleBar);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        setContentLayout(R.layout.user_modify_password);

        oldPasswordEdit = findViewById(R.id.user_modify_password_old);
        newPasswordEdit = findViewById(R.id.user_modify_password_new);
        newPasswordEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;

                // Only the done action from this field submits and hides the keyboard; returning
                // false for other actions leaves them to the default handling.
                if (UserModifyPswActivity.this.newPasswordEdit == v && actionId == EditorInfo.IME_ACTION_DONE) {
                    submit();

                    AppUtils.hideSoftInput(UserModifyPswActivity.this, UserModifyPswActivity.this.newPasswordEdit);
                    handled = true;
                }

                return handled;
            }
        });
        eyeImage = findViewById(R.id.user_modify_password_eye);
        eyeImage.setOnClickListener(this);
        findViewById(R.id.user_modify_password_ok).setOnClickListener(this);
        findViewById(R.id.user_modify_password_forget).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.user_modify_password_eye:
                // Passes true when the new-password field currently masks its text; only that
                // field is toggled, and the old-password field keeps its own setting.
                ViewUtil.togglePasswordVisibility(newPasswordEdit.getTransformationMethod() instanceof PasswordTransformationMethod,
                        newPasswordEdit, eyeImage);
                break;
            case R.id.user_modify_password_ok:
                //修改密码，弹出登录界面
                submit();
                break;
            case R.id.user_modify_password_forget:
                openActivity(FindPassActivity.class);
                break;
            default:
                break;
        }
    }

    @Override
    public void onPasswordChanged() {

        // A fresh random device UUID replaces the one ApiCommands holds, and the stored login data
        // is cleared before the next screens are started.
        ApiCommands.deviceUuid = UUID.randomUUID().toString();

        LoginData.clear(this);

        ToastUtil.show(this, R.string.user_modify_password_success);
        finish();

        // Started in this order, the login screen comes last and so appears on top of the main tab
        // screen.
        startActivity(new Intent(this, MainTabActivity.class));
        startActivity(new Intent(this, LoginActivity.class));
    }

    @Override
    public void onError(int result, String msg) {
        // Shows only the message; the result code is not used.
        ToastUtil.show(this, msg);
    }

    /**
     * Checks run in order and stop at the first failure: empty old password, old length outside 6
     * to 16, then the same two checks on the new password. The presenter is called only when all
     * four pass. For example, an old password of 5 characters stops with a toast before the new
     * field is even read, and 17 characters is rejected the same way.
     */
    private void submit() {
        oldPassword = oldPasswordEdit.getText().toString();
        if (PriceFormatter.isEmpty(oldPassword)) {
            ToastUtil.show(this, R.string.user_modify_password_input_old);
        } else if (oldPassword.length() < 6 || oldPassword.length() > 16) {
            ToastUtil.show(this, R.string.user_modify_password_input_new_hint);
        } else {
            newPassword = newPasswordEdit.getText().toString();
            if (PriceFormatter.isEmpty(newPassword)) {
                ToastUtil.show(this, R.string.user_modify_password_input_new);
            } else if (newPassword.length() < 6 || newPassword.length() > 16) {
                ToastUtil.show(this, R.string.user_modify_password_input_new_hint);
            } else {
                modifyPasswordPresenter.modifyPassword(oldPassword, newPassword);
            }
        }

    }
}
