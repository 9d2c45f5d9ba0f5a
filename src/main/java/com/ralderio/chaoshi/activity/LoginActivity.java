/*
 * Login screen that passes the name, password and captcha fields to LoginPresenter, which answers
 * through the LoginCallback methods. The captcha row starts hidden and appears only when the
 * presenter calls showCaptchaLayout; tapping the image asks for a new captcha. After a login, a
 * flag in the returned data either sends the user to registration verification or saves the login,
 * starts MessageService and returns the data to the caller as RESULT_OK. The register and
 * forgotten-password links open their own screens.
 */
package com.ralderio.chaoshi.activity;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralderio.chaoshi.R;
import com.ralderio.chaoshi.entity.LoginCodeData;
import com.ralderio.chaoshi.entity.LoginData;
import com.ralderio.chaoshi.service.MessageService;

import app.presenter.impl.LoginPresenter;

import contract.LoginPresenterContract;

import app.view.LoginCallback;

import widget.TitleBar;

public class LoginActivity extends BaseMVPActivity implements TextView.OnEditorActionListener,LoginCallback {

    public static final String PHONE_KEY = "phone";

    LoginPresenterContract presenter;

    EditText nameEdit;
    EditText passEdit;
    EditText verifyEdit;
    ImageView captchaImage;
    TextView loginButton;
    TextView registerButton;
    TextView forgetPassButton;
    LinearLayout captchaLayout;


    @Override
    public void initTitleBar() {
        TitleBar titleBar = new TitleBar(context);
        titleBar.setTitle("登录");
        titleBar.showBackButton();
        setTitleBar(titleBar);
    }

    @Override
    public void initData() {
        // returnTarget is read from the launching extras under LOGIN_TARGET_KEY and is later
        // copied into the login data.
        returnTarget = getExtras().getString(LOGIN_TARGET_KEY);
    }


    @Override
    public void initView() {
        setContentLayout(R.layout.login);
        nameEdit = findViewById(R.id.login_edit_name);
        passEdit = findViewById(R.id.login_edit_pass);
        verifyEdit = findViewById(R.id.login_edit_vifi);
        captchaImage = findViewById(R.id.login_img_vifi);
        loginButton = findViewById(R.id.login_button_login);
        registerButton = findViewById(R.id.login_button_reg);
        forgetPassButton = findViewById(R.id.login_button_fopass);
        captchaLayout = findViewById(R.id.vifi_code);
        passEdit.setOnEditorActionListener(this);
        verifyEdit.setOnEditorActionListener(this);
        // The captcha row stays hidden until the presenter reports that a captcha is needed.
        hideCaptchaLayout();
    }

    @Override
    public void initPresenters() {
        super.initPresenters();

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String name = nameEdit.getText().toString();
                String pass = passEdit.getText().toString();
                String verify = verifyEdit.getText().toString();
                // Values are passed as typed, without trimming, and the captcha text is passed
                // even while its row is hidden.
                presenter.login(name, pass, verify);
            }
        });

        captchaImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.refreshCaptcha();
            }
        });

        registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               openActivity(RegisterActivity.class);
            }
        });

        forgetPassButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openActivity(FindPassActivity.class);
            }
        });

    }

    @Override
    public void onLoginDataLoaded(LoginData data) {
        // 0x100 is 256, so the test asks whether bit 8 of the flag is clear. Example: flag 0x0FF
        // masks to 0 and goes to RegisterVerifyActivity with the phone in the bundle; flag 0x1FF
        // masks to 256 and takes the login branch.
        if ((data.getMFlag() & 0x100) != 256) {
            getBundle().putString(PHONE_KEY, data.getPhoneNumber());
            openActivityWithData(RegisterVerifyActivity.class, data);
        } else {
            // The login is saved here; MainTabActivity reads saved login data on start and starts
            // MessageService when its token is non-empty.
            data.saveData(context);
            data.setErrorCommandName(returnTarget);
            startService(new Intent(this, MessageService.class));
            Intent intent=new Intent();
            intent.putExtra("j8",data);
            // The caller receives the whole login data object in the result Intent.
            setResult(RESULT_OK,intent);
            finish();
        }


    }

    @Override
    protected void onDestroy() {
        // A result set here counts only if finish() has not yet run. The login branch calls
        // finish() right after RESULT_OK, and finish() hands the result over at that point, so
        // that result reaches the caller first.
        setResult(RESULT_CANCELED,new Intent());
        super.onDestroy();
    }

    @Override
    public void onExtraResult(int resultCode, String data) {

    }

    @Override
    public void createPresenters() {
        presenter = new LoginPresenter(this);
    }

    @Override
    public void showCaptcha(LoginCodeData data) {
        captchaImage.setImageBitmap(data.transformBitMap());
    }

    @Override
    public void showCaptchaLayout() {
        captchaLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideCaptchaLayout() {
        captchaLayout.setVisibility(View.GONE);
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        // Done on the password or captcha field is consumed and does nothing else, so the keyboard
        // action neither logs in nor runs the default handling; other actions and fields return
        // false.
        if((textView == passEdit || textView == verifyEdit) && actionId == EditorInfo.IME_ACTION_DONE){
            return true;
        }

        return false;
    }


}
