package com.ralderio.chaoshi.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.ralderio.chaoshi.R;

/**
 * 确认收货弹窗：先填写短信验证码确认收货，收货成功后引导去评价。
 * The "get code" button calls the listener's onCodeRequested, the confirm button its onConfirm with
 * the typed code; after showCommentGuide the dialog offers the rating page instead.
 */
public class CommentGuideDialog extends Dialog implements View.OnClickListener {

    /**
     * What the receipt part of the dialog asks of its owner.
     */
    public interface CommentGuideListener {
        /**
         * The SMS code was asked for.
         */
        void onCodeRequested();

        /**
         * Receipt was confirmed with the typed code.
         */
        void onConfirm(String code);
    }

    private String orderGuid;
    private CommentGuideListener listener;

    private View receiveLayout;
    private EditText codeEdit;
    private TextView getCodeView;
    private View progressView;
    private TextView confirmView;
    private View commentLayout;

    public CommentGuideDialog(Context context, String orderGuid) {
        super(context);
        this.orderGuid = orderGuid;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_comment_guide);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setLayout(context.getResources().getDimensionPixelSize(R.dimen.dialog_width),
                ViewGroup.LayoutParams.WRAP_CONTENT);
        receiveLayout = findViewById(R.id.comment_guide_receive_layout);
        codeEdit = findViewById(R.id.comment_guide_code);
        getCodeView = findViewById(R.id.comment_guide_get_code);
        progressView = findViewById(R.id.comment_guide_progress);
        confirmView = findViewById(R.id.comment_guide_confirm);
        commentLayout = findViewById(R.id.comment_guide_comment_layout);
        getCodeView.setOnClickListener(this);
        confirmView.setOnClickListener(this);
        findViewById(R.id.comment_guide_cancel).setOnClickListener(this);
        findViewById(R.id.comment_guide_later).setOnClickListener(this);
    }

    /**
     * The order the dialog acts on; the dialog goes back to its receipt part with an empty code.
     */
    public void setOrder(String orderGuid, CommentGuideListener listener) {
        this.orderGuid = orderGuid;
        this.listener = listener;
        codeEdit.setText("");
        setLoading(false);
        receiveLayout.setVisibility(View.VISIBLE);
        commentLayout.setVisibility(View.GONE);
    }

    /**
     * The "去评价" button of the rating part.
     */
    public void setCommentClickListener(View.OnClickListener listener) {
        findViewById(R.id.comment_guide_comment).setOnClickListener(listener);
    }

    /**
     * While loading, a progress shows and the receipt buttons cannot be pressed.
     */
    public void setLoading(boolean loading) {
        progressView.setVisibility(loading ? View.VISIBLE : View.GONE);
        confirmView.setEnabled(!loading);
        getCodeView.setEnabled(!loading);
    }

    /**
     * Switches to the rating part: receipt is done, the buyer may rate the order now.
     */
    public void showCommentGuide() {
        receiveLayout.setVisibility(View.GONE);
        commentLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Closes the dialog and stops its loading, so a later show starts clean.
     */
    public void dismissDialog() {
        setLoading(false);
        dismiss();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.comment_guide_get_code) {
            if (listener != null) {
                listener.onCodeRequested();
            }
        } else if (id == R.id.comment_guide_confirm) {
            if (listener != null) {
                setLoading(true);
                listener.onConfirm(codeEdit.getText().toString().trim());
            }
        } else if (id == R.id.comment_guide_cancel || id == R.id.comment_guide_later) {
            dismissDialog();
        }
    }
}
