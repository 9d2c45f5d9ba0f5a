package com.ralderio.chaoshi.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ralderio.chaoshi.R;
import com.ralderio.chaoshi.entity.Address;
import com.ralderio.chaoshi.entity.Area;

import util.PriceFormatter;
import util.ToastUtil;

import presenterimpl.ReceiveAddressAddPresenterImpl;

import presenters.ReceiveAddressAddPresenter;

import views.ReceiveAddressAddView;

import widget.TitleBar;

/**
 * Edits an address. It is started for a result with the address under KEY_RECEIVE_ADDRESS, saves
 * the changes on the server and returns the edited address under the same key.
 */
public class UserReceiveAddressEditActivity extends BaseMVPActivity implements View.OnClickListener,
        ReceiveAddressAddView {

    /**
     * Request code for the area chooser, checked in onOtherActivityResult.
     */
    public static final int REQUEST_CHOOSE_AREA = 10001;

    /**
     * Extra key of the address, both given and returned.
     */
    public static final String KEY_RECEIVE_ADDRESS = "request_receive_address";

    private ReceiveAddressAddPresenter editAddressPresenter;

    private EditText nameEdit;

    private EditText phoneEdit;

    private TextView areaText;

    private EditText streetEdit;

    private EditText postcodeEdit;

    private TextView defaultText;

    private Address address;

    @Override
    public void createPresenters() {
        editAddressPresenter = new ReceiveAddressAddPresenterImpl(this);
    }

    @Override
    public void initTitleBar() {
        TitleBar titleBar = new TitleBar(this);
        titleBar.setTitle("编辑收货地址");
        titleBar.showBackButton();
        setTitleBar(titleBar);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        setContentLayout(R.layout.user_receive_address_edit);

        nameEdit = (EditText) findViewById(R.id.user_receive_address_name);
        phoneEdit = (EditText) findViewById(R.id.user_receive_address_phone);
        areaText = (TextView) findViewById(R.id.user_receive_address_area);
        streetEdit = (EditText) findViewById(R.id.user_receive_address_street);
        postcodeEdit = (EditText) findViewById(R.id.user_receive_address_postcode);
        defaultText = (TextView) findViewById(R.id.user_receive_address_default);
        defaultText.setOnClickListener(this);
        areaText.setOnClickListener(this);
        findViewById(R.id.user_receive_address_sure).setOnClickListener(this);

        address = getIntent().getParcelableExtra(KEY_RECEIVE_ADDRESS);
        if (address == null) {
            address = new Address();
        }
        nameEdit.setText(address.getLinkMan());
        phoneEdit.setText(address.getMobile());
        areaText.setText(text(address.getRegion()) + text(address.getCity()) + text(address.getArea()));
        streetEdit.setText(address.getAddress());
        postcodeEdit.setText(address.getPostcode());
        showDefault();
    }

    private static String text(String s) {
        return s == null ? "" : s;
    }

    private void showDefault() {
        defaultText.setCompoundDrawablesWithIntrinsicBounds(address.isDefault() ?
                        R.mipmap.setting_checked : R.mipmap.setting_uncheck,
                0, 0, 0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.user_receive_address_area:
                //选择城区
                startActivityForResult(new Intent(this, AreaChooseActivity.class), REQUEST_CHOOSE_AREA);
                break;
            case R.id.user_receive_address_default:
                //是否设为默认地址
                address.setDefault(!address.isDefault());
                showDefault();
                break;
            case R.id.user_receive_address_sure:
                submit();
                break;
        }
    }

    /**
     * The same checks, in the same order, as the add screen.
     */
    private void submit() {
        String name = nameEdit.getText().toString();
        if (PriceFormatter.isEmpty(name)) {
            ToastUtil.show(this, "请输入收货人姓名");
            nameEdit.requestFocus();
        } else if (name.length() <= 1) {
            ToastUtil.show(this, "收货人姓名长度至少2位");
            nameEdit.requestFocus();
            nameEdit.setSelection(name.length());
        } else {
            String phone = phoneEdit.getText().toString();
            if (PriceFormatter.isEmpty(phone)) {
                ToastUtil.show(this, "请输入收货人联系方式");
                phoneEdit.requestFocus();
            } else if (PriceFormatter.isEmpty(areaText.getText().toString())) {
                ToastUtil.show(this, "请选择区域");
            } else {
                String street = streetEdit.getText().toString();
                if (PriceFormatter.isEmpty(street)) {
                    ToastUtil.show(this, "请输入街道详细地址");
                    streetEdit.requestFocus();
                } else {
                    address.setLinkMan(name);
                    address.setMobile(phone);
                    address.setAddress(street);
                    address.setPostcode(postcodeEdit.getText().toString());

                    editAddressPresenter.editAddress(address);
                }
            }
        }
    }

    /**
     * Only a positive id counts as saved; otherwise the screen stays open.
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

    /**
     * The address takes the deepest level returned as its AddressID, and the names of every level;
     * a level not returned is cleared.
     */
    @Override
    public void onOtherActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CHOOSE_AREA && resultCode == RESULT_OK && data != null) {
            Area province = (Area) data.getSerializableExtra(AreaChooseActivity.RESULT_PROVINCE_KEY);
            Area city = (Area) data.getSerializableExtra(AreaChooseActivity.RESULT_CITY_KEY);
            Area county = (Area) data.getSerializableExtra(AreaChooseActivity.RESULT_COUNTY_KEY);

            Area last = county != null ? county : city != null ? city : province;
            if (last != null) {
                address.setAddressID(last.getPCAID());
                address.setRegion(province == null ? null : province.getPCAName());
                address.setCity(city == null ? null : city.getPCAName());
                address.setArea(county == null ? null : county.getPCAName());
            }

            areaText.setText(data.getStringExtra(AreaChooseActivity.RESULT_ADDRESS_KEY));
        }
        super.onOtherActivityResult(requestCode, resultCode, data);
    }
}
