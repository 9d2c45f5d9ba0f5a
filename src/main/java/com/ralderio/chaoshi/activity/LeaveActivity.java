/*
 * Message form for a supply or purchase entry. The launching extras choose the form type and the
 * entry id, the view collects a contact name, phone and message text, and the submit button hands
 * them to LeavePresenter. The presenter answers through onLeaveSuccess, which confirms and closes
 * the screen, or onLeaveFailed, which shows the reason. Tapping anywhere in the message area
 * focuses the text field and raises the keyboard.
 */
package com.ralderio.chaoshi.activity;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.ralderio.chaoshi.R;

import util.ToastUtil;

import contract.LeavePresenterContract;

import app.presenter.impl.LeavePresenter;

import app.view.LeaveView;

import widget.TitleBar;

public class LeaveActivity extends BaseMVPActivity implements LeaveView{

    /**
     * Values of the EXTRA_FROM extra; they pick the title and are sent along with the message.
     */
    public static final int TYPE_SUPPLY = 0;
    public static final int TYPE_PURCHASE = 1;

    public static final String EXTRA_FROM = "From";
    public static final String EXTRA_EXCH_ID = "ExchID";

    /**
     * Read from EXTRA_FROM and EXTRA_EXCH_ID in initView; Bundle.getInt gives 0 when an extra is
     * absent, which for type means the supply form.
     */
    int type;
    int exchId;

    EditText linkmanEdit;
    EditText phoneEdit;
    EditText contentEdit;
    Button submitButton;
    ViewGroup leaveLayout;

    LeavePresenterContract presenter;

    @Override
    public void initTitleBar() {
        TitleBar titleBar = new TitleBar(context);
        // type is assigned in initView, so while it is still 0 the supply title is used; a value
        // matching neither constant leaves the title unset.
        switch (type) {
            case TYPE_SUPPLY:
                titleBar.setTitle("供应留言");
                break;
            case TYPE_PURCHASE:
                titleBar.setTitle("求购留言");
                break;
        }
        titleBar.showBackButton();
        titleBar.hideRightButton();
        setTitleBar(titleBar);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        type = getExtras().getInt(EXTRA_FROM);
        exchId = getExtras().getInt(EXTRA_EXCH_ID);

        setContentLayout(R.layout.leave_layout);
        linkmanEdit = findViewById(R.id.leave_layout_linkman);
        phoneEdit = findViewById(R.id.leave_layout_linkphone);
        contentEdit = findViewById(R.id.leave_layout_leave_content);
        submitButton = findViewById(R.id.leave_layout_submit);
        leaveLayout = findViewById(R.id.leave_layout_leave);
    }

    @Override
    public void createPresenters() {
        presenter = new LeavePresenter(this);
    }

    @Override
    public void initPresenters() {
        super.initPresenters();

        //点击整体,focus到留言edittext
        leaveLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The field is made focusable again before focus is requested, so the tap still
                // works if focusability had been turned off.
                contentEdit.setFocusable(true);
                contentEdit.setFocusableInTouchMode(true);
                contentEdit.requestFocus();
                contentEdit.findFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                // SHOW_FORCED opens the keyboard even without an explicit tap on the field.
                imm.showSoftInput(contentEdit, InputMethodManager.SHOW_FORCED);
            }
        });

        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // The toast fires on every change while the text is at least 150 characters long;
                // the text itself is not shortened here.
                if (charSequence.length() >= 150) {
                    showToast("长度不能超过150个字！");
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String linkman = linkmanEdit.getText().toString().trim();
                String phone = phoneEdit.getText().toString().trim();
                String content = contentEdit.getText().toString().trim();
                // Only the phone is required; an empty contact name or message is still submitted.
                // Values are trimmed first, so a phone made only of spaces counts as empty.
                if (!TextUtils.isEmpty(phone)) {
                    presenter.submitLeave(exchId, phone, linkman, content, type);
                } else {
                    ToastUtil.show(context, "联系电话不能为空!");
                }
            }
        });
    }

    @Override
    public void onLeaveSuccess() {
        ToastUtil.show(context, "留言成功！");
        finish();
    }

    @Override
    public void onLeaveFailed(int status, String msg) {
        // Status 5 gets a fixed prompt to log in again; any other status shows the server message
        // after the generic failure text.
        if(status == 5){
            showToast("您未登录或登录过期，请重新登录");
        }else {
            ToastUtil.show(context, "留言失败！" + msg);
        }
    }
}
