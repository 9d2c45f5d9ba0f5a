/*
 * Handles two-step password recovery: the user verifies a phone number with an SMS code, then sets
 * a new password. requestVerifyCode asks the presenter to send a code, and onCodeSent starts a
 * 60-second countdown tied to the get-code button. requestPasswordReset validates the phone number
 * and code and asks the presenter to check them; switchToSetPassword then swaps the tabs and
 * panels to the second step. The submit button checks the two password fields and sends them with
 * the phone number and code that the first step saved in fields. onPasswordChanged stops the timer
 * and closes the screen, and presenter errors are shown as toasts.
 */
package com.ralderio.chaoshi.activity;

import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralderio.chaoshi.R;

import util.PriceFormatter;

import util.ToastUtil;

import app.presenter.impl.FindPassPresenterImpl;

import eb.FindPassPresenter;

import app.view.FindPassView;

import app.widget.timer.CodeCountDownTimer;
import app.widget.timer.ViewUtil;

import widget.TitleBar;

public class FindPassActivity extends BaseMVPActivity implements FindPassView {

    private EditText phoneEdit;// 手机号码
    private EditText codeEdit;// 验证码
    private Button getCodeButton;// 获取验证码

    /**
     * Overwritten by both requestVerifyCode and requestPasswordReset. The value from the last of
     * these calls is what the reset request sends.
     */
    private String phoneNumber;//输入手机号
    /**
     * Set only in requestPasswordReset and reused by the submit button, so the second step depends
     * on the first having run.
     */
    private String verifyCode;//安全码

    private Button nextButton;
    private FindPassPresenter presenter;

    TextView securityTab; // 手机验证
    TextView setPassTab;//设置新密码
    LinearLayout securityContent;
    LinearLayout setPassContent;
    private EditText newPassEdit;//密码输入框
    private EditText confirmPassEdit;//确认密码输入框
    private ImageView newPassEyeButton;//密码显示按钮
    private ImageView confirmPassEyeButton;//确认密码显示按钮
    private Button submitButton;

    /**
     * Created in initPresenters, started only in onCodeSent, and cancelled in onPasswordChanged.
     */
    CodeCountDownTimer countDownTimer;


    @Override
    public void initTitleBar() {
        TitleBar titleBar = new TitleBar(context);
        titleBar.setTitle("\u627e\u56de\u5bc6\u7801");
        titleBar.showBackButton();
        titleBar.hideRightButton();
        setTitleBar(titleBar);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        setContentLayout(R.layout.findpass);
        phoneEdit = findViewById(R.id.findpass_phone);
        codeEdit = findViewById(R.id.findpass_verify_et_code);
        getCodeButton = findViewById(R.id.findpass_verify_btn_get);
        nextButton = findViewById(R.id.findpass_next);
        securityTab = findViewById(R.id.findpass_security);// 手机验证标签
        setPassTab = findViewById(R.id.findpass_set_new_pass);//设置新密码标签
        securityContent = findViewById(R.id.findpass_security_content);
        setPassContent = findViewById(R.id.findpass_set_new_pass_content);
        newPassEdit = findViewById(R.id.findpass_new_pass);
        confirmPassEdit = findViewById(R.id.findpass_verify_pass);
        newPassEyeButton = findViewById(R.id.findpass_new_pass_eye);//密码显示按钮
        confirmPassEyeButton = findViewById(R.id.findpass_verify_pass_eye);//确认密码显示按钮
        submitButton = findViewById(R.id.findpass_submit);

        // The screen opens on the phone-verification step, with the new-password panel hidden.
        securityContent.setVisibility(View.VISIBLE);
        setPassContent.setVisibility(View.GONE);

    }

    /**
     * 找回密码
     */
    private void requestPasswordReset() {
        // Checks run in order: empty phone, invalid phone via PriceFormatter.isValidPhone, then
        // empty code. Each failure shows its own toast and sends nothing. Success only starts
        // checkVerifyCode; moving to the next step is done by switchToSetPassword.
        phoneNumber = phoneEdit.getText().toString().trim();
        if (!TextUtils.isEmpty(phoneNumber)) {
            if (PriceFormatter.isValidPhone(phoneNumber)) {
                verifyCode = codeEdit.getText().toString().trim();
                if (!TextUtils.isEmpty(verifyCode)) {
                    //判断短信验证码是否输入正确
                    showLoadingMessage("\u52a0\u8f7d\u4e2d");
                    presenter.checkVerifyCode(phoneNumber, verifyCode);
                } else {
                    showToast("\u9a8c\u8bc1\u7801\u4e0d\u80fd\u4e3a\u7a7a\uff01");
                }
            } else {
                showToast("\u7535\u8bdd\u53f7\u7801\u4e0d\u5408\u6cd5\uff01");
            }

        } else {
            showToast("\u8bf7\u8f93\u5165\u624b\u673a\u53f7\uff01");
        }
    }

    private void requestVerifyCode() {
        phoneNumber = phoneEdit.getText().toString().trim();
        // A single combined check: an empty or invalid number shows one toast and sends nothing.
        if (!TextUtils.isEmpty(phoneNumber) && PriceFormatter.isValidPhone(phoneNumber)) {
            //发送短信验证码
            showLoadingMessage("\u52a0\u8f7d\u4e2d");
            presenter.sendVerifyCode(phoneNumber);
        } else {
            showToast("\u7535\u8bdd\u53f7\u7801\u4e0d\u80fd\u4e3a\u7a7a\uff0c\u6216\u4e0d\u5408\u6cd5\uff01");
        }
    }

    @Override
    public void initPresenters() {
        super.initPresenters();

        // 60000 ms in total with a 1000 ms tick gives 60 ticks. The get-code button is passed to
        // the timer.
        countDownTimer = new CodeCountDownTimer(context, 60000L, 1000L, getCodeButton);

        getCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestVerifyCode();
            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestPasswordReset();
            }
        });

        newPassEyeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // masked is true while the text is hidden; ViewUtil toggles visibility based on it
                // for this field and its eye button.
                boolean masked = newPassEdit.getTransformationMethod() instanceof PasswordTransformationMethod;
                ViewUtil.togglePasswordVisibility(masked, newPassEdit, newPassEyeButton);
            }
        });

        confirmPassEyeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean masked = confirmPassEdit.getTransformationMethod() instanceof PasswordTransformationMethod;
                ViewUtil.togglePasswordVisibility(masked, confirmPassEdit, confirmPassEyeButton);
            }
        });

        //设置新密码
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the phone number and code, the passwords are not trimmed.
                String newPass = newPassEdit.getText().toString();
                String confirmPass = confirmPassEdit.getText().toString();
                // Checks run in order: either field empty, then mismatch, then length. Example:
                // matching "12345" is rejected as too short, while matching "123456" is sent.
                if (TextUtils.isEmpty(newPass) || TextUtils.isEmpty(confirmPass)) {
                    showToast("\u65b0\u5bc6\u7801\u6216\u786e\u8ba4\u5bc6\u7801\u4e0d\u80fd\u4e3a\u7a7a\uff01");
                } else if (newPass.equals(confirmPass)) {
                    //信息无误发送修改密码请求
                    if (newPass.length() >= 6) {
                        showLoadingMessage("\u52a0\u8f7d\u4e2d");
                        // confirmPass equals newPass at this point. It is sent with the phone
                        // number and code stored by requestPasswordReset.
                        presenter.resetPassword(phoneNumber, verifyCode, confirmPass);
                    } else {
                        showToast("\u5bc6\u7801\u4e0d\u80fd\u5c11\u4e8e6\u4f4d\uff01");
                    }
                } else {
                    showToast("\u65b0\u5bc6\u7801\u548c\u786e\u8ba4\u5bc6\u7801\u4e0d\u4e00\u81f4\u8bf7\u68c0\u67e5\uff01");
                }
            }
        });
    }

    @Override
    public void createPresenters() {
        presenter = new FindPassPresenterImpl(this);
    }

    @Override
    public void onCodeSent() {
        ToastUtil.show(context, R.string.register_send_succeed);
        // The countdown starts only after the presenter reports that the code was sent, not on the
        // tap itself.
        countDownTimer.start();
    }

    @Override
    public void onError(int errorCode, String errorMessage) {
        // The presenter's error message is shown to the user as it is.
        showToast(errorMessage);
    }

    @Override
    public void switchToSetPassword() {
        // Swaps the backgrounds and text colours of the two tabs so the second one appears
        // selected.
        securityTab.setBackgroundResource(R.drawable.shape_round_find_radiobutton_left_uncheck);
        setPassTab.setBackgroundResource(R.drawable.shape_round_find_radiobutton_right_check);
        securityTab.setTextColor(getResources().getColor(android.R.color.black));
        setPassTab.setTextColor(getResources().getColor(android.R.color.white));
        securityContent.setVisibility(View.GONE);
        setPassContent.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPasswordChanged() {
        showToast("\u4fee\u6539\u5bc6\u7801\u6210\u529f\uff01");
        // A successful reset stops the code countdown and closes the screen.
        countDownTimer.cancel();
        finish();
    }
}
