/*
 * Main screen built on TabActivity: five tabs each host their own activity, and a customer-service
 * image opens a confirm dialog that leads to the phone dialer. On creation it restores the last
 * tab from saved state, starts MessageService when saved login data holds a token, and asks the
 * server for version info. It shows an update dialog when the installed version code is lower than
 * the server's. The selected tab is saved in onSaveInstanceState and can be switched by a new
 * Intent carrying TAB_INDEX_KEY, and every tab change recolours all indicators through
 * updateTabStyle.
 */
package com.ralderio.chaoshi.activity;

import android.app.TabActivity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ralderio.chaoshi.R;
import com.ralderio.chaoshi.app.RalderioApplication;
import com.ralderio.chaoshi.entity.LoginData;
import com.ralderio.chaoshi.entity.VersionInfo;
import com.ralderio.chaoshi.service.MessageService;
import com.ralderio.chaoshi.service.UpdateVersionService;
import com.ralderio.chaoshi.view.ConfirmDialog;

import util.AppUtils;
import util.DensityUtil;

import model.HttpRequester;

import app.net.request.BaseResponseHandler;
import app.net.request.HttpClient;

/**
 * <p>
 * Title:MainTabActivity
 * </p>
 * <p>
 * <p>
 * Description: 主界面
 * </p>
 */
public class MainTabActivity extends TabActivity implements TabHost.OnTabChangeListener {

    /**
     * Positions follow the order in which initTabs adds the tabs: home 0, activity 1, type 2,
     * shopping car 3, user center 4. updateTabStyle looks up indicator views by these numbers, so
     * changing the order of the addTab calls means changing these values too.
     */
    public final static int TAB_HOME = 0;
    public final static int TAB_TYPE = 2;
    public final static int TAB_ACTIVITY = 1;
    public final static int TAB_SHOPPING_CAR = 3;
    public final static int TAB_USER_CENTER = 4;

    /**
     * Key used both in the saved-state bundle and in Intents delivered to onNewIntent.
     */
    public final static String TAB_INDEX_KEY = "tabIndex";

    private TabHost tabHost;

    /**
     * Both dialogs are built on first use and reused after that.
     */
    private ConfirmDialog updateDialog;
    private ConfirmDialog callDialog;
    private ImageView customerImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_tabs);

        customerImage = findViewById(R.id.main_tab_customer);
        // A fresh start opens home; a recreated activity reopens the tab saved by
        // onSaveInstanceState.
        initTabs(savedInstanceState == null ? TAB_HOME : savedInstanceState.getInt(TAB_INDEX_KEY, TAB_HOME));

        LoginData data = new LoginData().readData(this);
        // Only saved login data with a non-empty token starts MessageService; without it nothing
        // is started.
        if (data != null && !TextUtils.isEmpty(data.getToken())) {
            startService(new Intent(this, MessageService.class));
        }


        checkVersion();

        customerImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Built on the first tap; later taps show the same dialog again.
                if (callDialog == null) {
                    callDialog = new ConfirmDialog(MainTabActivity.this, "确定拨打客服电话？");
                    callDialog.setMessageGravity(Gravity.CENTER);
                    callDialog.setButtonStyle(ConfirmDialog.BUTTON_STYLE_TEXT);
                    callDialog.setConfirmText("确定");
                    callDialog.setCancelText("取消");
                    callDialog.setConfirmColor(R.color.main_color);
                    callDialog.setCancelColor(R.color.main_color);
                    callDialog.setCancelListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            callDialog.dismiss();
                        }
                    });

                    callDialog.setConfirmListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // ACTION_DIAL opens the dialer with the number filled in and needs no
                            // permission; the user places the call there.
                            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:00000000000"));
                            startActivity(intent);
                            callDialog.dismiss();
                        }
                    });
                }

                callDialog.show();
            }
        });
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null && tabHost != null) {
            // A missing extra falls back to home; tabHost is null only before initTabs has run.
            tabHost.setCurrentTab(intent.getIntExtra(TAB_INDEX_KEY, TAB_HOME));
        }

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            // Saved so that onCreate can reopen the same tab after the activity is recreated.
            outState.putInt(TAB_INDEX_KEY, tabHost.getCurrentTab());
        }
    }

    /**
     * Fetches version info from UPGRADE_URL and parses it into VersionInfo with Gson. The update
     * dialog shows only when the installed version code is below the server's, for example 12
     * against 13. A null response skips the check, and a parse error is swallowed by the catch.
     */
    private void checkVersion() {
        HttpRequester requester = new HttpRequester();
        requester.request(HttpClient.UPGRADE_URL, new BaseResponseHandler() {

            @Override
            public void onStatus(int status) {
            }

            @Override
            public void handleString(String responseStr) {


                try {
                    if (responseStr != null) {
                        Gson gson = new Gson();
                        VersionInfo versionInfo = gson.fromJson(responseStr, VersionInfo.class);

                        if (AppUtils.getVersionCode(RalderioApplication
                                .getInstance()) < versionInfo.getVerCode()) {
                            showUpdateDialog(versionInfo);
                        }
                    }
                } catch (Exception e) {
                    // an unreadable version response is ignored
                }

            }
        });
    }

    public void showUpdateDialog(final VersionInfo versionInfo) {
        // The dialog is built only on the first call that has version info; later calls reuse it
        // with its first message and listeners.
        if (versionInfo != null && updateDialog == null) {
            updateDialog = new ConfirmDialog(this,
                    versionInfo.getRemark());
            updateDialog.setMessage(versionInfo.getRemark());
            updateDialog.setMessageGravity(Gravity.LEFT);
            updateDialog.setConfirmText(getString(R.string.setting_update_now));
            updateDialog.setCancelText(getString(R.string.setting_update_not_now));
            updateDialog.setCancelListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    updateDialog.dismiss();
                }
            });
            updateDialog.setConfirmListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(
                            MainTabActivity.this,
                            UpdateVersionService.class);
                    // The parsed VersionInfo is handed to UpdateVersionService as the version
                    // extra.
                    intent.putExtra("version", versionInfo);
                    startService(intent);
                    updateDialog.dismiss();
                }
            });
        }
        updateDialog.show();
    }

    /**
     * Each tab's tag is its label string from resources, and updateTabStyle compares against the
     * same strings to find the selected tab. updateTabStyle is also called directly at the end,
     * because the first addTab already makes home current. setCurrentTab with that same index then
     * fires no change callback.
     */
    private void initTabs(int currentTab) {

        tabHost = getTabHost();

        String key = getString(R.string.main_tab_home);
        TabHost.TabSpec tabSpec = tabHost.newTabSpec(key).setIndicator(createTabIndicator(key, R.mipmap.main_tab_home_indicator)).setContent(new Intent(this, NewHomeActivity.class));
        tabHost.addTab(tabSpec);

        key = getString(R.string.main_tab_all_activity);
        tabSpec = tabHost.newTabSpec(key).setIndicator(createTabIndicator(key, R.mipmap.main_tab_activity_indicator)).setContent(new Intent(this, ActivitiesActivity.class));
        tabHost.addTab(tabSpec);

        key = getString(R.string.main_tab_all_type);
        tabSpec = tabHost.newTabSpec(key).setIndicator(createTabIndicator(key, R.mipmap.main_tab_type_indicator)).setContent(new Intent(this, AllTypeActivity.class));
        tabHost.addTab(tabSpec);

        key = getString(R.string.main_tab_shopping_car);
        tabSpec = tabHost.newTabSpec(key).setIndicator(createTabIndicator(key, R.mipmap.main_tab_shopping_car_indicator)).setContent(new Intent(this, ShoppingCarActivity.class));
        tabHost.addTab(tabSpec);

        key = getString(R.string.main_tab_user_center);
        tabSpec = tabHost.newTabSpec(key).setIndicator(createTabIndicator(key, R.mipmap.main_tab_user_center_indicator)).setContent(new Intent(this, UserCenterActivity.class));
        tabHost.addTab(tabSpec);

        tabHost.setOnTabChangedListener(this);
        tabHost.setCurrentTab(currentTab);
        updateTabStyle(tabHost.getCurrentTabTag());

    }

    @Override
    public void onTabChanged(String tabId) {
        // TabHost calls this with the tag of the newly selected tab.
        updateTabStyle(tabId);
    }

    /**
     * Resets all five indicators to the plain text colour and unselected icon, then gives only the
     * tab whose tag matches the main colour and selected icon. A tag that matches none leaves all
     * five plain.
     */
    private void updateTabStyle(String currentTabTag) {
        TabWidget tabWidget = getTabWidget();
        TextView home = (TextView) tabWidget.getChildTabViewAt(TAB_HOME);
        TextView type = (TextView) tabWidget.getChildTabViewAt(TAB_TYPE);
        TextView specialAction = (TextView) tabWidget.getChildTabViewAt(TAB_ACTIVITY);
        TextView shoppingCar = (TextView) tabWidget.getChildTabViewAt(TAB_SHOPPING_CAR);
        TextView userCenter = (TextView) tabWidget.getChildTabViewAt(TAB_USER_CENTER);

        int textColor = getResources().getColor(R.color.main_text_color);
        home.setTextColor(textColor);
        home.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.main_tab_home_indicator, 0, 0);
        type.setTextColor(textColor);
        type.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.main_tab_type_indicator, 0, 0);
        specialAction.setTextColor(textColor);
        specialAction.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.main_tab_activity_indicator, 0, 0);
        shoppingCar.setTextColor(textColor);
        shoppingCar.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.main_tab_shopping_car_indicator, 0, 0);
        userCenter.setTextColor(textColor);
        userCenter.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.main_tab_user_center_indicator, 0, 0);

        if (currentTabTag.equals(getString(R.string.main_tab_home))) {
            home.setTextColor(getResources().getColor(R.color.main_color));
            home.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.main_tab_home_indicator_selected, 0, 0);
        } else if (currentTabTag.equals(getString(R.string.main_tab_all_type))) {
            type.setTextColor(getResources().getColor(R.color.main_color));
            type.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.main_tab_type_indicator_selected, 0, 0);
        } else if (currentTabTag.equals(getString(R.string.main_tab_all_activity))) {
            specialAction.setTextColor(getResources().getColor(R.color.main_color));
            specialAction.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.main_tab_activity_indicator_selected, 0, 0);
        } else if (currentTabTag.equals(getString(R.string.main_tab_shopping_car))) {
            shoppingCar.setTextColor(getResources().getColor(R.color.main_color));
            shoppingCar.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.main_tab_shopping_car_indicator_selected, 0, 0);
        } else if (currentTabTag.equals(getString(R.string.main_tab_user_center))) {
            userCenter.setTextColor(getResources().getColor(R.color.main_color));
            userCenter.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.main_tab_user_center_indicator_selected, 0, 0);
        }
    }

    private View createTabIndicator(String text, int imageId) {
        TextView view = new TextView(this);
        view.setGravity(Gravity.CENTER_HORIZONTAL);
        view.setSingleLine(true);
        view.setText(text);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        view.setTextColor(getResources().getColor(R.color.main_text_color));
        view.setPadding(0, (int) DensityUtil.dpToPx(this, 6), 0, (int) DensityUtil.dpToPx(this, 6));
        view.setCompoundDrawablePadding((int) DensityUtil.dpToPx(this, 4));
        view.setCompoundDrawablesWithIntrinsicBounds(0, imageId, 0, 0);
        ViewGroup.LayoutParams param = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1);
        view.setLayoutParams(param);
        return view;
    }
}
