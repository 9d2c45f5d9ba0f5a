package com.ralderio.chaoshi.activity;

import android.content.Intent;
import android.widget.TextView;

import com.ralderio.chaoshi.R;
import com.ralderio.chaoshi.entity.Address;

import presenters.ReceiveAddressAddPresenter;

import widget.TitleBar;

/**
 * Edits an address. It is started for a result with the address under KEY_RECEIVE_ADDRESS, saves
 * the changes on the server and returns the edited address under the same key. The form, its
 * checks and the area chooser are the add screen's.
 */
public class UserReceiveAddressEditActivity extends UserReceiveAddressAddActivity {

    @Override
    public void initTitleBar() {
        TitleBar titleBar = new TitleBar(this);
        titleBar.setTitle("编辑收货地址");
        titleBar.showBackButton();
        setTitleBar(titleBar);
    }

    @Override
    public void initView() {
        super.initView();

        address = getIntent().getParcelableExtra(KEY_RECEIVE_ADDRESS);
        if (address == null) {
            address = new Address();
        }
        ((TextView) findViewById(R.id.user_receive_address_name)).setText(address.getLinkMan());
        ((TextView) findViewById(R.id.user_receive_address_phone)).setText(address.getMobile());
        ((TextView) findViewById(R.id.user_receive_address_area)).setText(address.getAreaText());
        ((TextView) findViewById(R.id.user_receive_address_street)).setText(address.getAddress());
        ((TextView) findViewById(R.id.user_receive_address_postcode)).setText(address.getPostcode());
        ((TextView) findViewById(R.id.user_receive_address_default)).setCompoundDrawablesWithIntrinsicBounds(address.isDefault() ?
                        R.mipmap.setting_checked : R.mipmap.setting_uncheck,
                0, 0, 0);
    }

    @Override
    protected void send(ReceiveAddressAddPresenter presenter, Address address) {
        presenter.editAddress(address);
    }

    /**
     * Only a positive id counts as saved; otherwise the screen stays open. Unlike the add screen,
     * the id is not stored on the address.
     */
    @Override
    public void onAddressSaved(int addressID) {
        if (addressID > 0) {
            Intent intent = new Intent();
            intent.putExtra(KEY_RECEIVE_ADDRESS, address);
            setResult(RESULT_OK, intent);
            finish();
        }
    }
}
