/*
 * Shows the settings screen and routes each row tap either to the SettingPresenter or to another
 * screen. The presenter's results come back through the SettingView callbacks: version name,
 * update state, login state, logout success and update info. These decide what the version row and
 * the logout button show and do. The push message switch lives only in shared preferences under
 * setting_config and PushMessage, read with a default of true. One ConfirmDialog instance serves
 * both the update prompt and the clear-cache prompt, and each path sets its text and listeners
 * again before showing it.
 */
package com.ralderio.chaoshi.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralderio.chaoshi.R;
import com.ralderio.chaoshi.app.RalderioApplication;
import com.ralderio.chaoshi.entity.LoginData;
import com.ralderio.chaoshi.entity.VersionInfo;
import com.ralderio.chaoshi.service.UpdateVersionService;
import com.ralderio.chaoshi.view.ConfirmDialog;

import util.AppUtils;
import util.SharedPrefs;
import util.ToastUtil;

import presenters.SettingPresenter;

import app.presenter.impl.SettingPresenterImpl;

import app.view.SettingView;

import widget.TitleBar;

/**
 * @Description 设置界面
 */
public class SettingActivity extends BaseMVPActivity implements OnClickListener, SettingView{
    private LinearLayout versionLayout;
    private TextView versionCodeText;
    private TextView hasNewVersionText;

    private LinearLayout messageLayout;
    private ImageView messageCheckImage;

    private Button loginOutButton;

    private SettingPresenter settingPresenter;

    /**
     * Shared by the update prompt and the clear-cache prompt. Each path sets the message alignment
     * again (left for release notes, the confirm type centres it), so neither keeps the other's.
     */
    private ConfirmDialog updateDialog;

    @Override
    public void initTitleBar() {
        TitleBar titleBar = new TitleBar(this);
        setTitleBar(titleBar);
        titleBar.setTitle("设置");
        titleBar.showBackButton();
        titleBar.build();
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        setContentLayout(R.layout.setting);

        versionLayout = findViewById(R.id.setting_version);
        versionCodeText = findViewById(R.id.setting_version_code);
        hasNewVersionText = findViewById(R.id.setting_has_new_version);

        messageLayout = findViewById(R.id.setting_message);
        messageCheckImage = findViewById(R.id.setting_message_check);

        loginOutButton = findViewById(R.id.setting_login_out);

        findViewById(R.id.setting_use_agreement).setOnClickListener(this);
        findViewById(R.id.setting_clear_cache).setOnClickListener(this);
        findViewById(R.id.setting_complaint_advice).setOnClickListener(this);
        findViewById(R.id.setting_server_tel).setOnClickListener(this);
        messageLayout.setOnClickListener(this);
        loginOutButton.setOnClickListener(this);
    }

    @Override
    public void initPresenters() {
        // Requests the version name, update state and login state, whose results the SettingView
        // callbacks below display.
        super.initPresenters();

        settingPresenter.loadVersionCode();
        settingPresenter.checkNewVersion();
        settingPresenter.loadLoginState();

        // With no stored value the switch shows as on, matching the default used when toggling in
        // onClick.
        if (SharedPrefs.getBoolean(RalderioApplication.getInstance(), "setting_config", "PushMessage", true)) {
            messageCheckImage.setImageResource(R.mipmap.setting_checked);
        } else {
            messageCheckImage.setImageResource(R.mipmap.setting_uncheck);
        }
    }

    @Override
    public void createPresenters() {
        settingPresenter = new SettingPresenterImpl(this);
    }

    @Override
    public void showVersionCode(int versionInt, String versionName) {
        // The version name fills the format placeholder in setting_version_code.
        versionCodeText.setText(String.format(getString(R.string.setting_version_code), versionName));
    }

    @Override
    public void showUpdateState(boolean hasNewVersion, VersionInfo versionInfo) {
        // The version row is clickable only while an update exists; with no update its listener is
        // removed, so the setting_version case in onClick cannot fire.
        if (hasNewVersion) {
            versionLayout.setOnClickListener(this);
            hasNewVersionText.setText(R.string.setting_has_new_version);
            hasNewVersionText.setTextColor(getResources().getColor(R.color.main_color));
        } else {
            versionLayout.setOnClickListener(null);
            hasNewVersionText.setText(R.string.setting_is_new_version);
            hasNewVersionText.setTextColor(getResources().getColor(R.color.main_text_secondary_color));
        }
    }

    @Override
    public void showLoginOutState(LoginData loginData) {
        // A null login or an empty token counts as logged out and hides the logout button.
        if(loginData == null || TextUtils.isEmpty(loginData.getToken())){
            loginOutButton.setVisibility(View.GONE);
        }else {
            loginOutButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onLoginOutSuccess() {
        ToastUtil.show(this, R.string.setting_login_out_success);
        // RESULT_OK tells a caller that started this screen for a result that the user logged out.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void showUpdateDialog(final VersionInfo versionInfo) {
        // Without update info there is nothing to show, so the check is run again instead of
        // opening the dialog.
        if(versionInfo == null){
            settingPresenter.checkNewVersion();
        }else {
            // 对话框与清除缓存共用，每次都重新设置内容
            if (updateDialog == null) {
                updateDialog = new ConfirmDialog(this, versionInfo.getRemark());
            }
            updateDialog.setMessage(versionInfo.getRemark());
            updateDialog.setMessageGravity(Gravity.LEFT);
            updateDialog.setConfirmText(getString(R.string.setting_update_now));
            updateDialog.setCancelText(getString(R.string.setting_update_not_now));
            updateDialog.setCancelListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    updateDialog.dismiss();
                }
            });
            updateDialog.setConfirmListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The VersionInfo goes to UpdateVersionService under the "version" extra, and
                    // the dialog closes right after the service is started.
                    Intent intent = new Intent(SettingActivity.this, UpdateVersionService.class);
                    intent.putExtra("version", versionInfo);
                    startService(intent);

                    updateDialog.dismiss();
                }
            });
            updateDialog.show();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.setting_version:
                settingPresenter.requestUpdateInfo();
                break;
            case R.id.setting_use_agreement:
                startActivity(new Intent(this, SoftUseAgreementActivity.class));
                break;
            case R.id.setting_message:
                // Reads the current value with the same default of true and stores its opposite,
                // so an unset value becomes false.
                boolean hasPushMessage = SharedPrefs.getBoolean(RalderioApplication.getInstance(), "setting_config", "PushMessage", true);
                setPushMessage(!hasPushMessage);
                break;
            case R.id.setting_complaint_advice:
                startActivity(new Intent(this, UserComplaintAdviceActivity.class));
                break;
            case R.id.setting_server_tel:
                // Places the call through AppUtils with a fixed service number.
                AppUtils.call(this, "4001234567");
                break;
            case R.id.setting_clear_cache:
                showClearCacheDialog();
                break;
            case R.id.setting_login_out:
                // The screen stays open here; it closes in onLoginOutSuccess.
                settingPresenter.loginOut();
                break;
        }
    }

    /**
     * Persists the new value and updates the icon with the same mapping that initPresenters uses.
     */
    private void setPushMessage(boolean hasPushMessage) {
        SharedPrefs.putBoolean(RalderioApplication.getInstance(), "setting_config", "PushMessage", hasPushMessage);
        if(hasPushMessage){
            messageCheckImage.setImageResource(R.mipmap.setting_checked);
        }else {
            messageCheckImage.setImageResource(R.mipmap.setting_uncheck);
        }
    }

    private void showClearCacheDialog(){
        if(updateDialog == null){
            updateDialog = new ConfirmDialog(this, getString(R.string.setting_clear_cache_prompt));
        }
        updateDialog.setMessage(getString(R.string.setting_clear_cache_prompt));
        // Only this path sets the dialog type; cancel just dismisses the dialog.
        updateDialog.setDialogType(ConfirmDialog.TYPE_CONFIRM);
        updateDialog.setConfirmText(getString(R.string.app_sure));
        updateDialog.setCancelText(getString(R.string.app_cancel));
        updateDialog.setCancelListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                updateDialog.dismiss();
            }
        });
        // The cache is cleared through the presenter before the dialog closes.
        updateDialog.setConfirmListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                settingPresenter.clearCache();
                updateDialog.dismiss();
            }
        });
        updateDialog.show();
    }
}
