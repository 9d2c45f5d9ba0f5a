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
 * A dialog with an optional title and icon and a message, from the given layout and views;
 * subclasses find their buttons in the same layout.
 */
public abstract class MessageDialog extends Dialog {

    private TextView titleView;
    private ImageView iconView;
    private TextView messageView;

    protected MessageDialog(Context context, int layoutId, int titleId, int iconId, int messageId) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(layoutId);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setLayout(context.getResources().getDimensionPixelSize(R.dimen.dialog_width),
                ViewGroup.LayoutParams.WRAP_CONTENT);
        titleView = findViewById(titleId);
        iconView = findViewById(iconId);
        messageView = findViewById(messageId);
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
}
