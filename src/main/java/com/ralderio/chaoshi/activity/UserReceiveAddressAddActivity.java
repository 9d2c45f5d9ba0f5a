/*
 * Collects a new shipping address in a form and returns it to the caller once the presenter saves
 * it. The area comes from AreaChooseActivity through onOtherActivityResult, the default flag from
 * taps on its text, and the other values from the fields in submit; all of them are written into
 * the one address field. submit validates and then calls send, which a subclass can replace. The
 * presenter reports back through onAddressSaved, which finishes with RESULT_OK and the address
 * under KEY_RECEIVE_ADDRESS.
 */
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

public class UserReceiveAddressAddActivity extends BaseMVPActivity implements View.OnClickListener,
        ReceiveAddressAddView {

    public static final int REQUEST_CHOOSE_AREA = 10001;

    /**
     * The address list screen reads this same extra name for both the add and the edit results.
     */
    public static final String KEY_RECEIVE_ADDRESS = "request_receive_address";

    private ReceiveAddressAddPresenter addAddressPresenter;

    private EditText nameEdit;

    private EditText phoneEdit;

    private TextView areaText;

    private EditText streetEdit;

    private EditText postcodeEdit;

    private TextView defaultText;

    /**
     * Created with the activity, so the area choice and default flag set before submit stay on
     * this object until it is sent.
     */
    protected Address address = new Address();

    @Override
    public void createPresenters() {
        addAddressPresenter = new ReceiveAddressAddPresenterImpl(this);
    }

    @Override
    public void initTitleBar() {
        TitleBar titleBar = new TitleBar(this);
        titleBar.setTitle("添加收货地址");
        titleBar.showBackButton();
        setTitleBar(titleBar);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        setContentLayout(R.layout.user_receive_address_edit);

        nameEdit = findViewById(R.id.user_receive_address_name);
        phoneEdit = findViewById(R.id.user_receive_address_phone);
        areaText = findViewById(R.id.user_receive_address_area);
        streetEdit = findViewById(R.id.user_receive_address_street);
        postcodeEdit = findViewById(R.id.user_receive_address_postcode);
        defaultText = findViewById(R.id.user_receive_address_default);
        defaultText.setOnClickListener(this);
        areaText.setOnClickListener(this);
        findViewById(R.id.user_receive_address_sure).setOnClickListener(this);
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
                // Each tap flips the flag, and the left drawable shows a checked or unchecked mark
                // to match.
                defaultText.setCompoundDrawablesWithIntrinsicBounds(address.isDefault() ?
                                R.mipmap.setting_checked : R.mipmap.setting_uncheck,
                        0, 0, 0);
                break;
            case R.id.user_receive_address_sure:
                submit();
                break;
        }
    }

    /**
     * Checks stop at the first failure, in this order: empty name, name of one character, empty
     * phone, no area shown, empty street; the postcode is not checked and may be empty. For
     * example, a two-character name passes the length check, while a one-character name is
     * rejected with the cursor moved to its end. The area check reads the displayed text, not the
     * address field.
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
                    String postcode = postcodeEdit.getText().toString();

                    // Only these four values are set here; the area and default flag were already
                    // written by earlier steps.
                    address.setLinkMan(name);
                    address.setMobile(phone);
                    address.setAddress(street);
                    address.setPostcode(postcode);

                    send(addAddressPresenter, address);
                }
            }
        }
    }

    /**
     * Sends the checked address; the edit screen sends an edit instead.
     */
    protected void send(ReceiveAddressAddPresenter presenter, Address address) {
        presenter.saveAddress(address);
    }

    @Override
    public void onAddressSaved(int addressID) {
        // An ID of 0 or less leaves the screen open with no result; a positive ID is stored on the
        // address before it is returned.
        if (addressID > 0) {
            address.setAddID(addressID);
            Intent intent = new Intent();
            intent.putExtra(UserReceiveAddressAddActivity.KEY_RECEIVE_ADDRESS, address);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * The address ID comes from the deepest level returned: county, then city, then province.
     * The names of every level are copied; a level not returned is cleared, so an earlier choice
     * leaves none behind. The display text comes from the string extra in every case.
     */
    @Override
    public void onOtherActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CHOOSE_AREA && resultCode == RESULT_OK && data != null) {
            Area province = (Area) data.getSerializableExtra("result_address_province_key");
            Area city = (Area) data.getSerializableExtra("result_address_city_key");
            Area county = (Area) data.getSerializableExtra("result_address_county_key");

            Area last = county != null ? county : city != null ? city : province;
            // When none of the three levels came back, the ID and names keep their earlier values.
            if (last != null) {
                address.setAddressID(last.getPCAID());
                address.setRegion(province == null ? null : province.getPCAName());
                address.setCity(city == null ? null : city.getPCAName());
                address.setArea(county == null ? null : county.getPCAName());
            }

            areaText.setText(data.getStringExtra("result_address_string_key"));
        }
        super.onOtherActivityResult(requestCode, resultCode, data);
    }
}
