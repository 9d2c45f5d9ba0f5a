package com.ralderio.chaoshi.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralderio.chaoshi.R;

/**
 * A question with an optional title and icon, a message, a plain left button and a filled right
 * button. The buttons do nothing until listeners are set.
 */
public class TwoButtonDialog extends Dialog {

    private TextView titleView;
    private ImageView iconView;
    private TextView messageView;
    private TextView leftButton;
    private TextView rightButton;

    public TwoButtonDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_two_button);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setLayout(context.getResources().getDimensionPixelSize(R.dimen.dialog_width),
                ViewGroup.LayoutParams.WRAP_CONTENT);
        titleView = (TextView) findViewById(R.id.dialog_two_button_title);
        iconView = (ImageView) findViewById(R.id.dialog_two_button_icon);
        messageView = (TextView) findViewById(R.id.dialog_two_button_message);
        leftButton = (TextView) findViewById(R.id.dialog_two_button_left);
        rightButton = (TextView) findViewById(R.id.dialog_two_button_right);
    }

    /**
     * Shows the title above the message; an empty title hides the title line.
     */
    @Override
    public void setTitle(CharSequence title) {
        titleView.setText(title);
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
    }

    public void setIcon(int resId) {
        iconView.setImageResource(resId);
        iconView.setVisibility(View.VISIBLE);
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }

    public void setLeftText(String text) {
        leftButton.setText(text);
    }

    public void setLeftButtonListener(View.OnClickListener listener) {
        leftButton.setOnClickListener(listener);
    }

    public void setRightButtonListener(View.OnClickListener listener) {
        rightButton.setOnClickListener(listener);
    }
}
