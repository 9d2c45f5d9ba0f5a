/*
 * Collects complaint or advice text plus a contact way and hands both to the presenter on submit.
 * Success shows a thank-you toast and closes the screen, and an error shows the returned message.
 * Both fields are saved and restored across activity recreation so typed text survives.
 */
package com.ralderio.chaoshi.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;

import com.ralderio.chaoshi.R;

import util.ToastUtil;

import presenterimpl.UserComplaintAdvicePresenterImpl;
import view.UserComplaintAdviceView;

import presenter.UserComplaintAdvicePresenter;

import widget.TitleBar;

public class UserComplaintAdviceActivity extends BaseMVPActivity implements OnClickListener,
        UserComplaintAdviceView {

    private EditText contentInput;
    private EditText contactInput;

    private UserComplaintAdvicePresenter presenter;

    private static final String KEY_FEEDBACK = "feedback_key";
    private static final String KEY_CONTACT_WAY = "feedback_contact_way_key";


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            // Both field texts are saved under fixed keys so that a recreated activity can refill
            // them.
            outState.putString(KEY_FEEDBACK, contentInput.getText().toString());
            outState.putString(KEY_CONTACT_WAY, contactInput.getText().toString());
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            String content = savedInstanceState.getString(KEY_FEEDBACK);
            if (content != null) {
                contentInput.setText(content);
                // Places the cursor after the restored text rather than at its start.
                contentInput.setSelection(content.length());
            }

            String contactWay = savedInstanceState.getString(KEY_CONTACT_WAY);
            if (contactWay != null) {
                contactInput.setText(contactWay);
                contactInput.setSelection(contactWay.length());
            }
        }
    }

    @Override
    public void createPresenters() {
        presenter = new UserComplaintAdvicePresenterImpl(this);
    }

    @Override
    public void initTitleBar() {
        TitleBar header = new TitleBar(this);
        setTitleBar(header);
        header.setTitle("投诉建议");
        header.showBackButton();
        header.build();
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        setContentLayout(R.layout.user_complaint_advice);

        contentInput = findViewById(R.id.feedback);
        contactInput = findViewById(R.id.feedback_contact_way);
        findViewById(R.id.feedback_submit).setOnClickListener(this);

        contentInput.requestFocus();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.feedback_submit:
                // Both texts go to the presenter as typed, and the outcome comes back through
                // onSubmitSuccess or onSubmitError.
                presenter.submitAdvice(contentInput.getText().toString(), contactInput.getText().toString());
                break;
        }
    }

    @Override
    public void onSubmitSuccess() {
        // toast
        ToastUtil.show(this, R.string.complaint_advice_thinks);
        // Closes the form after the thank-you toast, so a second submit needs a new visit.
        finish();
    }

    @Override
    public void onSubmitError(int error, String message) {
        ToastUtil.show(this, message);
    }
}
