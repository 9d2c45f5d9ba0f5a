/*
 * Manages the user's shipping addresses: the presenter loads the list, and the adapter shows it,
 * falling back to an empty layout or a network error layout. Each row's edit and delete controls
 * go through itemClickListener. Edit and add open other screens for a result, while delete asks
 * for confirmation before calling the presenter. selectedAddress carries the row from the click to
 * the dialog and is cleared when the delete finishes or is cancelled. In choose mode, set by the
 * intent and kept across saved state, tapping a row returns that address and the whole list, while
 * leaving returns the list alone.
 */
package com.ralderio.chaoshi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.ralderio.chaoshi.R;
import com.ralderio.chaoshi.entity.Address;
import com.ralderio.chaoshi.entity.LoginData;
import com.ralderio.chaoshi.view.ConfirmDialog;

import adapters.ReceiveAddressAdapter;

import presenterimpl.ReceiveAddressPresenterImpl;

import presenters.ReceiveAddressPresenter;

import views.ReceiveAddressView;

import widget.TitleBar;

import java.util.ArrayList;

public class UserReceiveAddressActivity extends BaseMVPActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, ReceiveAddressView {

    public static final String KEY_RESULT_ADDRESS = "result_address";

    public static final String KEY_RESULT_ADDRESS_LIST = "result_address_list";

    /**
     * Serves both as the intent extra that turns choose mode on and as the saved-state key that
     * keeps it when the activity is recreated.
     */
    public static final String KEY_CHOOSE_MODE = "request_choose_modle";

    /**
     * The two request codes tell the edit and add results apart in onOtherActivityResult.
     */
    private static final int REQUEST_EDIT_ADDRESS = 1002;

    private static final int REQUEST_ADD_ADDRESS = 1003;

    private ListView addressListView;

    private ReceiveAddressAdapter adapter;

    private LinearLayout noDataLayout;

    private LinearLayout networkErrorLayout;

    //确认对话框
    private ConfirmDialog confirmDialog;

    private Address selectedAddress;

    private boolean chooseMode = false;

    private ReceiveAddressPresenter presenter;

    /**
     * The adapter receives this listener; the address comes from the clicked view's tag, and a
     * view without one is ignored.
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            selectedAddress = (Address) v.getTag();

            if (selectedAddress != null) {
                switch (v.getId()) {
                    case R.id.receive_address_edit:
                        //编辑地址
                        Intent intent = new Intent(UserReceiveAddressActivity.this, UserReceiveAddressEditActivity.class);
                        // The edit screen gets the address under the same extra name it returns it
                        // under, read back for REQUEST_EDIT_ADDRESS.
                        intent.putExtra("request_receive_address", selectedAddress);
                        startActivityForResult(intent, REQUEST_EDIT_ADDRESS);

                        break;
                    case R.id.receive_address_delete:
                        //显示dialog
                        showDeleteDialog();
                        break;
                }
            }
        }
    };

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if (outState != null) {
            outState.putBoolean(KEY_CHOOSE_MODE, chooseMode);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        if (savedInstanceState != null) {
            chooseMode = savedInstanceState.getBoolean(KEY_CHOOSE_MODE);
        }
    }

    @Override
    public void createPresenters() {
        presenter = new ReceiveAddressPresenterImpl(this);
    }

    @Override
    public void initTitleBar() {
        TitleBar titleBar = new TitleBar(this);
        titleBar.setTitle("收货地址管理");
        titleBar.showBackButton();
        titleBar.setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithResult();
            }
        });
        setTitleBar(titleBar);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        setContentLayout(R.layout.user_receive_address);

        addressListView = findViewById(R.id.user_receive_address_listview);
        noDataLayout = findViewById(R.id.result_no_data);
        networkErrorLayout = findViewById(R.id.result_network_error);
        networkErrorLayout.setOnClickListener(this);
        findViewById(R.id.user_receive_address_add).setOnClickListener(this);
    }

    @Override
    public void initPresenters() {
        super.initPresenters();

        Intent intent = getIntent();
        // Only an intent that carries the extra changes chooseMode; otherwise it keeps its current
        // value, false by default.
        if (intent != null && intent.hasExtra(KEY_CHOOSE_MODE)) {
            chooseMode = intent.getBooleanExtra(KEY_CHOOSE_MODE, false);
        }

        // Results of this load arrive in onAddressesLoaded or showNetworkError.
        presenter.loadAddresses();
    }

    @Override
    public void onAddressesLoaded(ArrayList<Address> addresses) {
        showAddresses(addresses);
    }

    @Override
    public void onAddressDeleted(boolean result, boolean hasAddress) {
        // Cleared whatever the outcome. The list is refreshed only when the delete succeeded and
        // an adapter exists, and hasAddress from the presenter then decides whether the empty
        // layout shows.
        selectedAddress = null;

        if (result && adapter != null) {
            adapter.notifyDataSetChanged();
            setListVisible(hasAddress);
        }
    }

    @Override
    public void showNetworkError() {
        // This method and showContentView each show exactly one of the error layout and the list,
        // and both hide the empty layout, which setListVisible manages afterwards.
        noDataLayout.setVisibility(View.GONE);
        networkErrorLayout.setVisibility(View.VISIBLE);
        addressListView.setVisibility(View.GONE);
    }

    @Override
    public void showContentView() {
        noDataLayout.setVisibility(View.GONE);
        networkErrorLayout.setVisibility(View.GONE);
        addressListView.setVisibility(View.VISIBLE);
    }

    private void showAddresses(ArrayList<Address> addresses) {

        // The adapter is built from the first list and reused; later calls only notify it, and
        // their list argument is used only for the empty check below. For example, a first load of
        // 3 addresses creates the adapter and hides the empty layout, and a later load of 0
        // notifies it and shows the empty layout.
        if (adapter == null) {
            adapter = new ReceiveAddressAdapter(addresses, itemClickListener);
            addressListView.setOnItemClickListener(this);
            addressListView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }

        setListVisible(addresses.size() > 0);
    }

    /**
     * Changes only the empty layout and the footer dividers; the list's own visibility stays as
     * showContentView or showNetworkError set it.
     */
    private void setListVisible(boolean show) {
        if (show) {
            addressListView.setFooterDividersEnabled(true);
            noDataLayout.setVisibility(View.GONE);
        } else {
            addressListView.setFooterDividersEnabled(false);
            noDataLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.user_receive_address_add:
                //新增
                Intent intent = new Intent(this, UserReceiveAddressAddActivity.class);
                startActivityForResult(intent, REQUEST_ADD_ADDRESS);
                break;
            case R.id.result_network_error:
                // Tapping the error layout hides it and starts the load again.
                networkErrorLayout.setVisibility(View.GONE);
                presenter.loadAddresses();
                break;
            default:
                break;
        }
    }

    private void showDeleteDialog() {
        if (confirmDialog == null) {
            // The dialog is created once and reused; its texts and listeners are set again before
            // each show, and the listeners read selectedAddress only when tapped.
            confirmDialog = new ConfirmDialog(this, "");
        }

        confirmDialog.setMessage(getString(R.string.user_receive_address_notify));
        confirmDialog.setConfirmText(getString(R.string.app_sure));
        confirmDialog.setCancelText(getString(R.string.app_cancel));
        confirmDialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialog.dismiss();
                selectedAddress = null;
            }
        });

        confirmDialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The delete request is sent before the dialog closes; its answer comes back in
                // onAddressDeleted.
                presenter.deleteAddress(selectedAddress);
                confirmDialog.dismiss();
            }
        });

        confirmDialog.show();
    }

    @Override
    public void onLoginSuccess(LoginData loginData) {
        super.onLoginSuccess(loginData);
        // Reloads only when the login data names the address list query as its error command.
        if (loginData != null && loginData.getErrorCommandName().equals(
                "AndroidBuyerAddressQueryService/GetShippingAddressList")) {
            presenter.loadAddresses();
        }
    }

    @Override
    public void onOtherActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_EDIT_ADDRESS:
                //编辑完地址后
                if (resultCode == RESULT_OK && data != null) {
                    // The edited address comes back under the same extra name used to send it; the
                    // presenter updates its list and the adapter is told to redraw.
                    Address address = data.getParcelableExtra(
                            "request_receive_address"
                    );
                    if (address != null) {
                        presenter.updateAddress(address);

                        adapter.notifyDataSetChanged();
                    }
                }
                break;
            case REQUEST_ADD_ADDRESS:
                //添加完地址后
                if (resultCode == RESULT_OK && data != null) {
                    // A new address goes to the presenter's list and the empty layout is hidden,
                    // since the list now has at least one entry.
                    Address address = data.getParcelableExtra(UserReceiveAddressAddActivity.KEY_RECEIVE_ADDRESS);
                    if (address != null) {
                        presenter.addAddress(address);

                        adapter.notifyDataSetChanged();

                        setListVisible(true);
                    }
                }
                break;
        }

        // The base handling runs after both cases, and also for any other request code.
        super.onOtherActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //如果是选择界面
        if (chooseMode) {
            // The item comes from the list's own adapter at the tapped position; outside choose
            // mode taps do nothing.
            Address address = (Address) parent.getAdapter().getItem(position);
            if (address != null) {
                Intent intent = new Intent();
                intent.putExtra(UserReceiveAddressActivity.KEY_RESULT_ADDRESS, address);
                // Along with the chosen address, the whole current list is returned under a second
                // key.
                intent.putParcelableArrayListExtra(UserReceiveAddressActivity.KEY_RESULT_ADDRESS_LIST, adapter.getAddresses());
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }

    /**
     * In choose mode, RESULT_CANCELED still carries the current address list (empty when none
     * was loaded).
     */
    private void finishWithResult() {
        if (chooseMode) {
            Intent intent = new Intent();
            intent.putParcelableArrayListExtra(UserReceiveAddressActivity.KEY_RESULT_ADDRESS_LIST,
                    adapter == null ? new ArrayList<Address>() : adapter.getAddresses());
            setResult(RESULT_CANCELED, intent);
        }
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        // The back key is consumed so the choose-mode result is set before finishing; other keys
        // go to the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishWithResult();

            handled = true;
        } else {
            handled = super.onKeyDown(keyCode, event);
        }

        return handled;
    }

}
