/*
 * Verifies a phone by SMS code. The phone comes from the intent, or, when that is absent, from a
 * field the user fills in; a code is sent on arrival when the phone is known. Finishing posts the
 * phone and the entered code to the server. On success any login data passed in is saved and the
 * main tabs open, while a failure only shows the server message.
 */
package com.ralderio.chaoshi.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ralderio.chaoshi.R;
import com.ralderio.chaoshi.entity.LoginData;

import util.PriceFormatter;
import util.ToastUtil;

import app.net.request.BaseRequest;
import app.net.request.CommandRequest;
import request.ResponseCallback;
import app.net.request.RequestDispatcher;
import app.widget.timer.CodeCountDownTimer;

import model.HttpRequester;

import widget.TitleBar;

public class RegisterVerifyActivity extends BaseMVPActivity {

    private EditText codeInput;
    private LoginData loginData;
    private String phone;
    private Button getCodeButton;
    private TextView notReceivedText;
    private Button finishButton;
    private CodeCountDownTimer countDownTimer;
    private EditText phoneInput;

    @Override
    public void initTitleBar() {
        TitleBar titleBar = new TitleBar(context);
        titleBar.setTitle("手机验证");
        titleBar.build();
        setTitleBar(titleBar);
    }

    @Override
    public void initData() {
    }

    @Override
    public void initView() {
        // Login data and phone are read only when a bundle exists, and initPresenters may later
        // replace phone with the intent extra.
        if (getBundle() != null) {
            loginData = (LoginData) getExtraData();
            phone = getExtras().getString("phone");
        }

        setContentLayout(R.layout.register_verify_phone);
        codeInput = findViewById(R.id.verify_et_code);
        getCodeButton = findViewById(R.id.verify_btn_get);
        notReceivedText = findViewById(R.id.verify_tv_not);
        finishButton = findViewById(R.id.verify_btn_finish);
        phoneInput = findViewById(R.id.verify_et_phone);
    }

    private void verifyCode() {
        String verifyCode = codeInput.getText().toString().trim();
        // An empty code stops here with a toast and sends no request.
        if (!TextUtils.isEmpty(verifyCode)) {
            showLoadingMessage("加载中");
            BaseRequest checkRequest = new CommandRequest.JsonBuilder("AndroidBuyerUserRegisterService/MobileAuthenticate")
                    .addString("Mobile", phone)
                    .addString("SMSVCode", verifyCode)
                    .build();

            RequestDispatcher.sendRequestAsync(checkRequest, new ResponseCallback<Object>(this, Object.class) {
                @Override
                public void onSuccess(Object data) {
                    // 验证码验证成功
                    // Opened without login data (no registration or login before), the phone is
                    // verified but no one is logged in.
                    if (loginData != null) {
                        loginData.saveData(context);
                        loginData.setErrorCommandName(returnTarget);
                    }
                    // The main tabs open whether or not login data was saved, and this screen then
                    // closes.
                    startActivity(new Intent(context, MainTabActivity.class));
                    finish();
                }

                @Override
                public void onFailure(int code, String message) {
                    // A failure keeps the screen open for another code attempt.
                    ToastUtil.show(context, message);
                    hideLoading();
                }
            });
        } else {
            ToastUtil.show(context, R.string.register_send_codeisnull);
        }
    }

    /**
     * Uses the known phone, or reads the field and retries once if the number is valid; with an
     * empty or invalid field it only toasts.
     */
    private void sendCode() {
        if (!TextUtils.isEmpty(phone)) {
            getCodeButton.setClickable(false);
            countDownTimer.start();
            BaseRequest codeRequest = new CommandRequest.JsonBuilder("AndroidBuyerUserRegisterService/SendMoblileCheckCode")
                    .addString("Mobile", phone)
                    .build();

            HttpRequester httpRequester = new HttpRequester();
            httpRequester.send(codeRequest, new ResponseCallback<LoginData>(this, LoginData.class) {
                @Override
                public void onSuccess(LoginData data) {
                    ToastUtil.show(context, R.string.register_send_succeed);
                }

                @Override
                public void onFailure(int code, String message) {
                    showToast(message);
                }
            });

        } else {
            phone = phoneInput.getText().toString().trim();
            if (!TextUtils.isEmpty(phone) && PriceFormatter.isValidPhone(phone)) {
                sendCode();
            } else {
                showToast("手机号码为空，或格式不正确！");
            }
        }
    }

    @Override
    public void initPresenters() {
        // Created before sendCode is first called below, since sendCode starts this timer.
        countDownTimer = new CodeCountDownTimer(context, 60 * 1000, 1000, getCodeButton);
        // Without a phone extra, the number field is shown and no code is sent until the user taps
        // the button.
        if (getIntent() == null || TextUtils.isEmpty(getIntent().getStringExtra("phone"))) {
            phoneInput.setVisibility(View.VISIBLE);
        } else {
            phone = getIntent().getStringExtra("phone");
            sendCode();
        }
        getCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendCode();
            }
        });

        notReceivedText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivity(NotescontactActivity.class);
            }
        });

        finishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                verifyCode();
            }
        });
    }

    @Override
    public void createPresenters() {

    }
}
