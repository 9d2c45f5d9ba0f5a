/*
 * Runs the sign-up screen, where the phone, username and password fields are each checked when
 * they lose focus and again on submit; the phone is also checked as it is typed once it reaches 11
 * characters. The phone and username checks are server requests and the password check is local.
 * Each check sets a validity flag and shows or hides that field's red tip and background. Submit
 * registers only when all three flags are set and the agreement box is ticked. A 204 answer to the
 * phone check reveals the SMS code section and makes register() demand a code, which
 * sendVerifyCode() requests behind a 60-second countdown.
 */
package com.ralderio.chaoshi.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralderio.chaoshi.R;
import com.ralderio.chaoshi.entity.CheckUserData;
import com.ralderio.chaoshi.entity.LoginData;
import com.ralderio.chaoshi.service.MessageService;

import app.net.request.BaseRequest;
import app.net.request.CommandRequest;
import request.ResponseCallback;
import app.widget.timer.CodeCountDownTimer;
import app.widget.timer.ViewUtil;

import util.PriceFormatter;
import util.ToastUtil;

import model.HttpRequester;

import widget.TitleBar;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The Register Activity Include login
 */
public class RegisterActivity extends BaseMVPActivity {
    private EditText phoneInput; // register_phone
    private EditText usernameInput; // register_username
    private EditText passwordInput; // register_password
    private TextView ruleLink;
    private Button submitButton;
    private TextView phoneTip, usernameTip, passwordTip;
    private ViewGroup phoneContainer, passwordContainer, usernameContainer;
    private CheckBox ruleCheckBox;
    private String username;
    private String password;
    private String phone;
    private TextView verifyCodeText;
    private TextView getCodeButton;
    private CodeCountDownTimer countDownTimer;
    private View verifyCheckView;
    private ImageView passwordEyeIcon;
    /**
     * Set by the field checks and read together on submit; usernameValid and phoneValid change
     * only when the server answers, because both of those checks are network requests.
     */
    boolean usernameValid = false;
    boolean phoneValid = false;
    boolean passwordValid = false;
    /**
     * Set only by a 204 answer to the phone check and cleared when the phone drops below 11
     * characters or the screen resumes; while true, register() refuses an empty code.
     */
    private boolean needVerifyCode = false;
    /**
     * True as soon as the phone passes the local format test, before the server answers; it gates
     * the username check, which sends the phone along.
     */
    private boolean phoneFormatValid = false;
    /**
     * Shared client for the phone, username and register requests, created in initPresenters
     * before any listener that uses it is attached.
     */
    private HttpRequester httpClient;

    @Override
    public void initTitleBar() {
        TitleBar titleBar = new TitleBar(context);
        titleBar.setTitle("注册");
        titleBar.build();
        setTitleBar(titleBar);
    }

    @Override
    public void initData() {
    }

    @Override
    public void initView() {
        // initPresenters dereferences every view found here and hands getCodeButton to the
        // countdown timer, so it depends on this having run first.
        setContentLayout(R.layout.register);
        phoneContainer = findViewById(R.id.reg_phone_content);
        usernameContainer = findViewById(R.id.reg_username_content);
        passwordContainer = findViewById(R.id.reg_password_content);
        phoneInput = rootView.findViewById(R.id.register_phone);
        usernameInput = rootView.findViewById(R.id.register_username);
        passwordInput = rootView.findViewById(R.id.register_password);
        ruleCheckBox = rootView.findViewById(R.id.register_rule_cb);
        submitButton = rootView.findViewById(R.id.register_submit);
        ruleLink = findViewById(R.id.register_rule);
        phoneTip = findViewById(R.id.reg_tip_phone);
        usernameTip = findViewById(R.id.reg_tip_username);
        passwordTip = findViewById(R.id.reg_tip_password);
        passwordEyeIcon = findViewById(R.id.register_pass_eye);
        verifyCheckView = findViewById(R.id.register_check_verifi);
        getCodeButton = findViewById(R.id.verify_btn_get);
        verifyCodeText = findViewById(R.id.verify_et_code);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Coming back to this screen drops the code requirement. The phone must be checked again
        // (a change at 11 or more characters, focus loss or submit) before a code is required; a
        // phone that needed one counts as unchecked until then, so nothing is sent without it.
        if (needVerifyCode) {
            phoneValid = false;
        }
        needVerifyCode = false;
        verifyCodeText.setText("");
    }

    private void register() {
        // Checks run in the order phone format, username, password, code, and the first failure
        // shows its toast and stops; for example, a valid phone with an empty username toasts the
        // empty-name message without looking at the password.
        if (PriceFormatter.isValidPhone(phone)) {
            if (!TextUtils.isEmpty(username)) {
                if (!TextUtils.isEmpty(password)) {
                    // A code is demanded only after the server asked for one; otherwise the
                    // request below still sends whatever the code field holds, possibly empty.
                    if (needVerifyCode && verifyCodeText.getText().toString().trim().isEmpty()) {
                        showToast("请输入手机验证码!");
                        return;
                    }

                    // The loading message is hidden in the failure and unverified branches, while
                    // the logged-in branch closes the screen instead.
                    showLoadingMessage("注册中，请稍后");
                    // 注册
                    BaseRequest request = new CommandRequest.JsonBuilder("AndroidBuyerUserRegisterService/UserRegisterLogin")
                            .addString("Mobile", phone)
                            .addString("UserName", username)
                            .addString("Password", password)
                            .addString("MobileCheckCode", verifyCodeText.getText().toString().trim())
                            .addInt("RecommendPerID", 0) // 推荐人ID
                            .build();

                    httpClient.send(request, new ResponseCallback<LoginData>(this, LoginData.class) {
                        @Override
                        public void onSuccess(LoginData data) {
                            // Bit 256 of MFlag picks the branch: MFlag 257 (256 + 1) has the bit
                            // and takes the logged-in path, while 1 gives 1 & 256 = 0 and goes to
                            // the verify screen.
                            if ((data.getMFlag() & 256) != 256) { // 注册时手机未验证
                                // Stored under the key the verify screen reads as its phone, so
                                // that screen can send the code without asking for the number.
                                getBundle().putString("phone", data.getPhoneNumber());
                                hideLoading();
                                openActivityWithData(RegisterVerifyActivity.class, data);
                            } else { // 注册的同时也登陆了
                                // Saves the returned login data before starting the message
                                // service and the main tabs, then finishes so Back does not return
                                // to registration.
                                data.saveData(context);
                                data.setErrorCommandName(returnTarget);
                                startService(new Intent(RegisterActivity.this, MessageService.class));
                                startActivity(new Intent(context, MainTabActivity.class));
                                finish();
                            }
                        }

                        @Override
                        public void onFailure(int code, String message) {
                            // The server message is shown as is and the form stays filled, so the
                            // user can correct it and submit again.
                            ToastUtil.show(context, message);
                            hideLoading();
                        }
                    });

                } else {
                    ToastUtil.show(context, R.string.reg_pass_isempty);
                }

            } else {
                ToastUtil.show(context, R.string.reg_name_isempty);
            }

        } else {
            ToastUtil.show(context, R.string.reg_phone_format_error);
        }
    }

    @Override
    public void initPresenters() {
        // 60 000 ms in total with a tick every 1 000 ms, so 60 ticks on getCodeButton; it is built
        // here, and sendVerifyCode can only be reached through the listener attached below.
        countDownTimer = new CodeCountDownTimer(context, 60 * 1000, 1000, getCodeButton);
        httpClient = new HttpRequester();
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All three fields are read fresh on each tap; the password and phone are trimmed,
                // but the username is kept raw so checkUsername can spot surrounding spaces.
                password = passwordInput.getText().toString().trim();
                username = usernameInput.getText().toString();
                phone = phoneInput.getText().toString().trim();
                // checkPhone starts an asynchronous request, so the flags tested at the end of
                // this handler are the ones left by earlier checks, not by this call.
                checkPhone();
                // Replaces the tip text that checkPhone set for an empty phone with this handler's
                // wording.
                if (TextUtils.isEmpty(phone)) {
                    phoneValid = false;
                    phoneTip.setVisibility(View.VISIBLE);
                    phoneContainer.setBackgroundResource(R.mipmap.bg_input_check);
                    phoneTip.setText("手机号不能为空");
                }

                // The username is checked against the server only once the phone format is valid,
                // because that request sends the phone as SMSMobile.
                if (phoneFormatValid) {
                    checkUsername();
                    if (TextUtils.isEmpty(username)) {
                        usernameContainer.setBackgroundResource(R.mipmap.bg_input_check);
                        usernameTip.setVisibility(View.VISIBLE);
                        usernameTip.setText("用户名不能为空");
                    }
                }

                validatePassword();
                if (TextUtils.isEmpty(password)) {
                    passwordValid = false;
                    passwordContainer.setBackgroundResource(R.mipmap.bg_input_check);
                    passwordTip.setVisibility(View.VISIBLE);
                    passwordTip.setText("密码不能为空");
                }

                // The toast is only a hint; the condition below blocks registration on its own.
                if (!ruleCheckBox.isChecked()) {
                    showToast("您还未同意使用协议！");
                }

                // All four conditions must hold together, and each flag keeps its last value until
                // its check runs again.
                if (phoneValid && usernameValid && passwordValid && ruleCheckBox.isChecked()) {
                    register();
                }
            }
        });

        ruleLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivity(SoftUseAgreementActivity.class);
            }
        });

        // Losing focus rechecks the phone, and regaining it clears the error look so the user
        // edits a neutral field.
        phoneInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    checkPhone();
                } else {
                    phoneContainer.setBackgroundResource(R.mipmap.bg_input);
                    phoneTip.setVisibility(View.INVISIBLE);
                }
            }
        });

        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 11 characters is the trigger: each further change at or above it sends another
                // check, while going below hides and empties the code section and drops the code
                // requirement.
                if (s.length() >= 11) {
                    checkPhone();
                } else {
                    verifyCheckView.setVisibility(View.GONE);
                    verifyCodeText.setText("");
                    needVerifyCode = false;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        usernameInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) { // lost focus
                    // Skipped while the phone format is invalid, which leaves usernameValid at its
                    // previous value.
                    if (phoneFormatValid) {
                        checkUsername();
                    }
                } else {
                    usernameContainer.setBackgroundResource(R.mipmap.bg_input);
                    usernameTip.setVisibility(View.INVISIBLE);
                }
            }
        });

        passwordInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) { // lost focus
                    validatePassword();
                } else {
                    passwordContainer.setBackgroundResource(R.mipmap.bg_input);
                    passwordTip.setVisibility(View.INVISIBLE);
                }
            }
        });

        passwordEyeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes whether the field is currently masked, so ViewUtil can switch the
                // transformation and the eye icon together.
                ViewUtil.togglePasswordVisibility(passwordInput.getTransformationMethod() instanceof PasswordTransformationMethod, passwordInput, passwordEyeIcon);
            }
        });

        getCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendVerifyCode();
            }
        });

    }

    @Override
    public void createPresenters() {
    }

    /**
     * An empty password leaves passwordValid unchanged; the submit handler sets it false and shows
     * its own empty tip in that case.
     */
    private void validatePassword() { // 校检密码
        password = passwordInput.getText().toString().trim();
        if (!TextUtils.isEmpty(password)) {
            // Length is tested before the letter and digit rules, so "abc" gets the too-short tip
            // rather than the all-letters one; "abcdef" fails as all letters, "123456" as all
            // digits, and "abc123" or "!!!!!!" pass.
            if (password.length() >= 6) {
                if (!isAllLetters(password)) {
                    if (!isAllDigits(password)) {
                        passwordValid = true;
                        passwordTip.setVisibility(View.INVISIBLE);
                        passwordContainer.setBackgroundResource(R.mipmap.bg_input);
                    } else {
                        passwordValid = false;
                        passwordContainer.setBackgroundResource(R.mipmap.bg_input_check);
                        passwordTip.setVisibility(View.VISIBLE);
                        passwordTip.setText("密码不能是纯数字");
                    }

                } else {
                    passwordValid = false;
                    passwordContainer.setBackgroundResource(R.mipmap.bg_input_check);
                    passwordTip.setVisibility(View.VISIBLE);
                    passwordTip.setText("密码不能是纯字母");
                }
            } else {
                passwordValid = false;
                passwordContainer.setBackgroundResource(R.mipmap.bg_input_check);
                passwordTip.setVisibility(View.VISIBLE);
                passwordTip.setText("密码太短");
            }
        }
    }

    private void checkUsername() { // 校检用户名
        // Nothing happens when the phone or username is empty, so the flag and tip keep their
        // previous state.
        username = usernameInput.getText().toString();
        String smsMobile = phoneInput.getText().toString().trim();
        if (!TextUtils.isEmpty(smsMobile) && !TextUtils.isEmpty(username)) {
            // Comparing the trimmed length with the raw length detects leading or trailing
            // whitespace: " bob" gives 3 against 4 and shows the space tip without contacting the
            // server.
            if (usernameInput.getText().toString().trim().length() == username.length()) {
                BaseRequest request = new CommandRequest.JsonBuilder("AndroidBuyerUserRegisterService/CheckUserName")
                        .addString("UserName", username)
                        .addString("SMSMobile", smsMobile)
                        .build();

                httpClient.send(request, new ResponseCallback<CheckUserData>(this, CheckUserData.class) {
                    @Override
                    public void onSuccess(CheckUserData data) {
                        handleUsernameCheckResult(data);
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        // A failed request counts as an invalid username, with the failure message
                        // shown as the tip.
                        usernameValid = false;
                        usernameTip.setVisibility(View.VISIBLE);
                        usernameTip.setText(message);
                        usernameContainer.setBackgroundResource(R.mipmap.bg_input_check);
                    }
                });

            } else {
                usernameValid = false;
                usernameContainer.setBackgroundResource(R.mipmap.bg_input_check);
                usernameTip.setVisibility(View.VISIBLE);
                usernameTip.setText("用户名不能包含空格");
            }
        }
    }

    private void checkPhone() { // 校检手机号码
        // Also updates the phone field, so register() and sendVerifyCode() later use the number
        // from the most recent check.
        phone = phoneInput.getText().toString().trim();
        if (!TextUtils.isEmpty(phone)) {
            if (PriceFormatter.isValidPhone(phone)) {
                // Format validity and server validity are tracked separately; this one is set
                // before the server answers, and only phoneValid is required for submit.
                phoneFormatValid = true;
                BaseRequest request = new CommandRequest.JsonBuilder("AndroidBuyerUserRegisterService/CheckUserRegisterMobile")
                        .addString("Mobile", phone)
                        .build();

                httpClient.send(request, new ResponseCallback<CheckUserData>(this, CheckUserData.class) {
                    @Override
                    public void onSuccess(CheckUserData data) {
                        // 需要验证码错误码
                        if (data.getErrorCode() == 204) {
                            verifyCheckView.setVisibility(View.VISIBLE);
                            // A 204 answer still counts as a valid phone, but needVerifyCode makes
                            // register() require the SMS code.
                            phoneValid = true;
                            needVerifyCode = true;
                            phoneTip.setVisibility(View.INVISIBLE);
                        } else {
                            // Any other answer hides the code section; only error code 0 is taken
                            // as acceptance, and any other code shows the server's message as the
                            // tip.
                            verifyCheckView.setVisibility(View.GONE);
                            handlePhoneCheckResult(data);
                        }

                    }

                    @Override
                    public void onFailure(int code, String message) {
                        // A network or server failure marks the phone invalid and hides the code
                        // section.
                        phoneValid = false;
                        verifyCheckView.setVisibility(View.GONE);
                        phoneContainer.setBackgroundResource(R.mipmap.bg_input_check);
                        phoneTip.setVisibility(View.VISIBLE);
                        phoneTip.setText(message);
                    }
                });

            } else {
                phoneFormatValid = false;
                phoneValid = false;
                phoneTip.setVisibility(View.VISIBLE);
                phoneContainer.setBackgroundResource(R.mipmap.bg_input_check);
                phoneTip.setText("电话号码格式不正确");
            }
        } else {
            phoneFormatValid = false;
            phoneValid = false;
            phoneTip.setVisibility(View.VISIBLE);
            phoneContainer.setBackgroundResource(R.mipmap.bg_input_check);
            phoneTip.setText("电话号码不能为空");
        }
    }

    private void handlePhoneCheckResult(CheckUserData data) {
        if (data.getErrorCode() == 0) {
            phoneValid = true;
            phoneContainer.setBackgroundResource(R.mipmap.bg_input);
            phoneTip.setVisibility(View.INVISIBLE);
        } else {
            phoneValid = false;
            phoneContainer.setBackgroundResource(R.mipmap.bg_input_check);
            phoneTip.setVisibility(View.VISIBLE);
            phoneTip.setText(data.getErrorMessage());
        }
    }

    private void handleUsernameCheckResult(CheckUserData data) {
        // Error code 0 accepts the username; any other code shows the server's message under the
        // field.
        if (data.getErrorCode() == 0) {
            usernameValid = true;
            usernameContainer.setBackgroundResource(R.mipmap.bg_input);
            usernameTip.setVisibility(View.INVISIBLE);
        } else {
            usernameValid = false;
            usernameTip.setVisibility(View.VISIBLE);
            usernameTip.setText(data.getErrorMessage());
            usernameContainer.setBackgroundResource(R.mipmap.bg_input_check);
        }
    }

    /**
     * 是不是纯数字
     *
     * @param str 要判断的字符串
     * @return 都是数字则为true
     */
    private boolean isAllDigits(String str) {
        // The quantifier equals the string's length, so the whole string must be digits: "123456"
        // builds [0-9]{6} and matches, while "abc123" does not; the only caller passes non-empty
        // strings.
        String regex = "[0-9]{" + str.length() + "}";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(str);
        return matcher.matches();
    }

    /**
     * 是不是纯字母
     *
     * @param str 要判断的字符串
     * @return 都是字母则为true
     */
    private boolean isAllLetters(String str) {
        // Uses the same length-bound pattern with ASCII letters only, so accented or non-Latin
        // letters do not count; "abcdef" matches [a-zA-Z]{6}.
        String regex = "[a-zA-Z]{" + str.length() + "}";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(str);
        return matcher.matches();
    }

    /**
     * Uses the phone saved by the last check when there is one; otherwise it reads the field and,
     * if the number is valid, calls itself once, now entering the first branch.
     */
    private void sendVerifyCode() {
        if (!TextUtils.isEmpty(phone)) {
            // The button is made unclickable and the countdown started before the request goes
            // out, so a second tap does not send again.
            getCodeButton.setClickable(false);
            countDownTimer.start();
            BaseRequest request = new CommandRequest.JsonBuilder("AndroidBuyerUserRegisterService/SendMoblileCheckCode")
                    .addString("Mobile", phone)
                    .build();
            // Uses its own requester rather than httpClient; success only toasts, and a failure
            // shows the server message without stopping the countdown.
            HttpRequester httpRequester = new HttpRequester();
            httpRequester.send(request, new ResponseCallback<LoginData>(this, LoginData.class) {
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
                sendVerifyCode();
            } else {
                showToast("手机号码为空，或格式不正确！");
            }
        }
    }
}
