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
 * A notice with an optional title and icon, a message and one button. The button does nothing
 * until a listener is set.
 */
public class OneButtonDialog extends Dialog {

    private TextView titleView;
    private ImageView iconView;
    private TextView messageView;
    private TextView button;

    public OneButtonDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_one_button);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setLayout(context.getResources().getDimensionPixelSize(R.dimen.dialog_width),
                ViewGroup.LayoutParams.WRAP_CONTENT);
        titleView = (TextView) findViewById(R.id.dialog_one_button_title);
        iconView = (ImageView) findViewById(R.id.dialog_one_button_icon);
        messageView = (TextView) findViewById(R.id.dialog_one_button_message);
        button = (TextView) findViewById(R.id.dialog_one_button_button);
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

    public void setButtonListener(View.OnClickListener listener) {
        button.setOnClickListener(listener);
    }
}
