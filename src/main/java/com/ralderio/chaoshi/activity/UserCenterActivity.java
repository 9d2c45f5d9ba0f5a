/*
 * Runs the user-center screen: the account header, four order counters, an unread-message badge
 * and entries to order, favorite, address, password, coupon and other screens. Each onResume asks
 * the presenter for the login state. showLoginState then either fills the header and requests
 * counts, which come back through showOrderTypeCount and showMessageCount, or resets everything to
 * the logged-out look. Messages pushed over EventBus between initData and onDestroy raise the
 * stored unread counts and refresh the badge. Most entries lead to the login screen while no login
 * data is held, and the back key opens the main tab screen instead.
 */
package com.ralderio.chaoshi.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.ralderio.chaoshi.R;
import com.ralderio.chaoshi.entity.LoginData;
import com.ralderio.chaoshi.entity.MessageIM;
import com.ralderio.chaoshi.entity.MessageOrder;
import com.ralderio.chaoshi.json.MessageNotReadCountSC;
import com.ralderio.chaoshi.json.OrderTypeCountSC;

import app.constants.BusinessEnums;

import de.greenrobot.event.EventBus;

import presenterimpl.UserCenterPresenterImpl;
import view.UserCenterView;

public class UserCenterActivity extends BaseMVPActivity implements
        OnClickListener, UserCenterView {

    /**
     * Request code used when the settings screen is opened from the header's right item.
     */
    private static final int REQUEST_CODE_SETTING = 1002;

    private TextView nameView;
    private TextView phoneView;
    private TextView waitPayCountView;
    private TextView waitSendCountView;
    private TextView waitReceiveCountView;
    private TextView waitCommentCountView;
    private TextView messageBadge;

    private UserCenterPresenterImpl presenter;

    /**
     * Last unread counts from the server, raised locally by pushed messages. It is null while
     * logged out or before counts arrive, and the push handlers ignore messages while it is null.
     */
    private MessageNotReadCountSC messageCount;

    /**
     * Set by showLoginState, which nulls it when the token is empty, so a non-null value means a
     * token was present. The plain null checks in onClick rely on this.
     */
    private LoginData loginData;

    /**
     * Handles pushed chat messages on the main thread. Only mode ONE raises the link-man count,
     * and the badge is then recomputed from all four counters. Example: order 2, link-man 1, words
     * 0 and system 3 show 6, and one such message makes it 7.
     */
    public void onEventMainThread(MessageIM message) {
        if (message != null && messageCount != null) {

            if (message.getMode() == BusinessEnums.MessageSource.ONE.getValue()) {
                messageCount.setLinkManMessageCount(messageCount.getLinkManMessageCount() + 1);
            }

            int total = messageCount.getOrderMessageCount() + messageCount.getLinkManMessageCount() +
                    messageCount.getWordsMessageCount() + messageCount.getSystemMessageCount();

            messageBadge.setText(String.valueOf(total));
            messageBadge.setVisibility(total > 0 ? View.VISIBLE : View.GONE);
        }
    }

    public void onEventMainThread(MessageOrder message) {
        if (message != null && messageCount != null) {

            // System messages of the remind-receive type raise the order count, and those of the
            // supply-leave type raise the words count. Any other message leaves the counts as they
            // are but still refreshes the badge.
            if (message.getMode() == BusinessEnums.MessageSource.SYSTEM.getValue()
                    && message.getSystemMessageType() == BusinessEnums.MessageType.MESSAGE_REMIND_RECEIVE
                    .getValue()) {
                messageCount.setOrderMessageCount(messageCount.getOrderMessageCount() + 1);
            } else if (message.getMode() == BusinessEnums.MessageSource.SYSTEM.getValue()
                    && message.getSystemMessageType() == BusinessEnums.MessageType.MESSAGE_SUPPLY_LEAVE
                    .getValue()) {
                messageCount.setWordsMessageCount(messageCount.getWordsMessageCount() + 1);
            }

            int total = messageCount.getOrderMessageCount() + messageCount.getLinkManMessageCount() +
                    messageCount.getWordsMessageCount() + messageCount.getSystemMessageCount();

            messageBadge.setText(String.valueOf(total));
            messageBadge.setVisibility(total > 0 ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the login state each time the screen comes back, so a login or logout done
        // elsewhere shows up here.
        presenter.loadLoginState(this);
    }
    
    @Override
    protected void onPause() {
    	super.onPause();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.header_right:
                startActivityForResult(new Intent(this, SettingActivity.class), REQUEST_CODE_SETTING);
                break;
            case R.id.user_center_image:
            case R.id.user_center_name:
                // Image and name open login only when there is no usable token; when logged in,
                // tapping them does nothing.
                if (loginData == null || TextUtils.isEmpty(loginData.getToken())) {
                    startLoginActivity("");
                }
                break;
            case R.id.user_center_order_all:
                // 未登录跳登录页面
                if (loginData == null) {
                    startActivity(new Intent(this, LoginActivity.class));
                } else {
                    startActivity(new Intent(this, OrderManageActivity.class));
                }
                break;
            case R.id.user_center_wait_pay:
                // 未登录跳登录页面
                if (loginData == null) {
                    startActivity(new Intent(this, LoginActivity.class));
                } else {
                    // OrderManageActivity gets key_tab_position 1 for wait pay, 2 for wait send, 3
                    // for wait receive and 4 for wait comment. The all-orders entry passes no
                    // position.
                    Intent intent = new Intent(this, OrderManageActivity.class);
                    intent.putExtra("key_tab_position", 1);
                    startActivity(intent);
                }
                break;
            case R.id.user_center_wait_send:
                // 未登录跳登录页面
                if (loginData == null) {
                    startActivity(new Intent(this, LoginActivity.class));
                } else {
                    Intent intent = new Intent(this, OrderManageActivity.class);
                    intent.putExtra("key_tab_position", 2);
                    startActivity(intent);
                }
                break;
            case R.id.user_center_wait_receive:
                // 未登录跳登录页面
                if (loginData == null) {
                    startActivity(new Intent(this, LoginActivity.class));
                } else {
                    Intent intent = new Intent(this, OrderManageActivity.class);
                    intent.putExtra("key_tab_position", 3);
                    startActivity(intent);
                }
                break;
            case R.id.user_center_wait_comment:
                // 未登录跳登录页面
                if (loginData == null) {
                    startActivity(new Intent(this, LoginActivity.class));
                } else {
                    Intent intent = new Intent(this, OrderManageActivity.class);
                    intent.putExtra("key_tab_position", 4);
                    startActivity(intent);
                }
                break;
            case R.id.user_center_message:
                // 未登录跳登录页面
                if (loginData == null) {
                    startActivity(new Intent(this, LoginActivity.class));
                } else {
                    openActivity(SystemMessageListActivity.class);
                }
                break;
            case R.id.user_center_favorite:
                // 未登录跳登录页面
                if (loginData == null) {
                    startActivity(new Intent(this, LoginActivity.class));
                } else {
                    startActivity(new Intent(this, UserFavoriteActivity.class));
                }
                break;
            case R.id.user_center_common_manifest:
                // 未登录跳登录页面
                if (loginData == null) {
                    startActivity(new Intent(this, LoginActivity.class));
                } else {
                    startActivity(new Intent(this, CommonManifestActivity.class));
                }
                break;
            case R.id.user_center_receive_address:
                // 未登录跳登录页面
                if (loginData == null) {
                    startActivity(new Intent(this, LoginActivity.class));
                } else {
                    startActivity(new Intent(this, UserReceiveAddressActivity.class));
                }
                break;
            case R.id.user_center_modify_login_password:
                // 未登录跳登录页面
                if (loginData == null) {
                    startActivity(new Intent(this, LoginActivity.class));
                } else {
                    startActivity(new Intent(this, UserModifyPswActivity.class));
                }
                break;
            case R.id.user_center_share_app:
                // Share app and the settings header are the entries here that open without a login
                // check.
                openActivity(ShareAppActivity.class);
                break;
            case R.id.user_center_my_coupon:
                // 未登录跳登录页面
                if (loginData == null) {
                    startActivity(new Intent(this, LoginActivity.class));
                } else {
                    openActivity(MyCouponAvtivity.class);
                }
                break;

        }
    }

    @Override
    public void createPresenters() {
        presenter = new UserCenterPresenterImpl(this);
    }

    @Override
    public void initTitleBar() {

    }

    @Override
    public void initData() {
        // The onEventMainThread handlers above receive the pushed messages from here on.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        // Unregistering pairs with the register in initData, so the bus stops delivering to this
        // activity once it is destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void initView() {

        setContentLayout(R.layout.main_user_center, true);

        TextView title = findViewById(R.id.header_title);
        title.setText(R.string.user_center_title);

        TextView rightTextView = findViewById(R.id.header_right);
        rightTextView.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.user_center_setting, 0, 0);
        rightTextView.setText(R.string.user_center_header_right);
        rightTextView.setOnClickListener(this);

        findViewById(R.id.user_center_image).setOnClickListener(this);

        nameView = findViewById(R.id.user_center_name);
        nameView.setOnClickListener(this);

        phoneView = findViewById(R.id.user_center_phone);

        findViewById(R.id.user_center_order_all).setOnClickListener(this);
        findViewById(R.id.user_center_wait_pay).setOnClickListener(this);
        waitPayCountView = findViewById(R.id.user_center_wait_pay_num);
        findViewById(R.id.user_center_wait_send).setOnClickListener(this);
        waitSendCountView = findViewById(R.id.user_center_wait_send_num);
        findViewById(R.id.user_center_wait_receive).setOnClickListener(this);
        waitReceiveCountView = findViewById(R.id.user_center_wait_receive_num);
        findViewById(R.id.user_center_wait_comment).setOnClickListener(this);
        waitCommentCountView = findViewById(R.id.user_center_wait_comment_num);
        findViewById(R.id.user_center_message).setOnClickListener(this);
        messageBadge = findViewById(R.id.user_center_message_num);
        findViewById(R.id.user_center_favorite).setOnClickListener(this);
        findViewById(R.id.user_center_common_manifest).setOnClickListener(this);
        findViewById(R.id.user_center_receive_address).setOnClickListener(this);
        findViewById(R.id.user_center_modify_login_password).setOnClickListener(this);
        findViewById(R.id.user_center_share_app).setOnClickListener(this);
        findViewById(R.id.user_center_my_coupon).setOnClickListener(this);
    }

    @Override
    public void showLoginState(LoginData loginData) {

        this.loginData = loginData;

        // The user counts as logged in only with a non-empty token, and only then are the order
        // and message counts requested.
        if (loginData != null && !TextUtils.isEmpty(loginData.getToken())) {
            phoneView.setVisibility(View.VISIBLE);
            nameView.setText(loginData.getRoleName());
            phoneView.setText(loginData.getPhoneNumber());
            presenter.loadOrderAndMessageCounts();
        } else {
            this.loginData = null;
            nameView.setText(R.string.user_center_click_login);
            phoneView.setVisibility(View.GONE);
            // The logged-out state zeroes the order counters, drops the stored unread counts and
            // hides the badge, so an earlier session's numbers neither stay on screen nor return
            // with the next pushed message.
            waitPayCountView.setText("0");
            waitSendCountView.setText("0");
            waitReceiveCountView.setText("0");
            waitCommentCountView.setText("0");
            messageCount = null;
            messageBadge.setVisibility(View.GONE);
        }
    }

    @Override
    public void showOrderTypeCount(OrderTypeCountSC data) {
        // The server's ship count feeds the wait-send counter, and its credit count feeds the
        // wait-comment counter.
        waitPayCountView.setText(String.valueOf(data.getWaitPayCount()));
        waitSendCountView.setText(String.valueOf(data.getWaitShipCount()));
        waitReceiveCountView.setText(String.valueOf(data.getWaitReceiveCount()));
        waitCommentCountView.setText(String.valueOf(data.getWaitCreditCount()));
    }

    @Override
    public void showMessageCount(MessageNotReadCountSC messageCount) {
        // With null input the stored counts are kept and total stays 0, so the badge is hidden.
        // Otherwise the counts are stored for the push handlers and summed for the badge.
        int total = 0;
        if (messageCount != null) {
            this.messageCount = messageCount;

            total = messageCount.getOrderMessageCount() + messageCount.getLinkManMessageCount() +
                    messageCount.getWordsMessageCount() + messageCount.getSystemMessageCount();

            messageBadge.setText(String.valueOf(total));
        }
        messageBadge.setVisibility(total > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back opens MainTabActivity and consumes the key, so the default back handling never runs
        // for this screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            startActivity(new Intent(this, MainTabActivity.class));
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
