package com.ralderio.chaoshi.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.ralderio.chaoshi.R;

/**
 * A message with a confirm and a cancel button. The buttons do nothing until a listener is set;
 * callers dismiss the dialog from their listeners.
 */
public class ConfirmDialog extends Dialog {

    /** Dialog type of a short question: the message centred. */
    public static final int TYPE_CONFIRM = 0;

    /** Button style with both buttons as plain text, coloured by setConfirmColor and setCancelColor. */
    public static final int BUTTON_STYLE_TEXT = 2;

    private TextView messageView;
    private TextView confirmButton;
    private TextView cancelButton;

    public ConfirmDialog(Context context, String message) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_confirm);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setLayout(context.getResources().getDimensionPixelSize(R.dimen.dialog_width),
                ViewGroup.LayoutParams.WRAP_CONTENT);
        messageView = findViewById(R.id.dialog_confirm_message);
        confirmButton = findViewById(R.id.dialog_confirm_ok);
        cancelButton = findViewById(R.id.dialog_confirm_cancel);
        messageView.setText(message);
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }

    /**
     * Aligns the message text, for example Gravity.LEFT for release notes.
     */
    public void setMessageGravity(int gravity) {
        messageView.setGravity(gravity);
    }

    /**
     * TYPE_CONFIRM centres the message; any other type (longer texts such as release notes)
     * aligns it left. A dialog reused for another prompt is set back this way.
     */
    public void setDialogType(int type) {
        messageView.setGravity(type == TYPE_CONFIRM ? Gravity.CENTER : Gravity.LEFT);
    }

    /**
     * BUTTON_STYLE_TEXT draws both buttons as plain text; any other style (the default) fills the
     * confirm button with the accent colour and white text.
     */
    public void setButtonStyle(int style) {
        if (style == BUTTON_STYLE_TEXT) {
            confirmButton.setBackgroundColor(Color.TRANSPARENT);
            cancelButton.setBackgroundColor(Color.TRANSPARENT);
            confirmButton.setTextColor(getContext().getResources().getColor(R.color.dialog_text));
        } else {
            confirmButton.setBackgroundResource(R.drawable.dialog_button_fill);
            cancelButton.setBackgroundResource(R.drawable.dialog_button_plain);
            confirmButton.setTextColor(getContext().getResources().getColor(R.color.dialog_button_fill_text));
        }
    }

    public void setConfirmText(String text) {
        confirmButton.setText(text);
    }

    public void setCancelText(String text) {
        cancelButton.setText(text);
    }

    /**
     * @param colorRes a colour resource for the confirm button's text
     */
    public void setConfirmColor(int colorRes) {
        confirmButton.setTextColor(getContext().getResources().getColor(colorRes));
    }

    /**
     * @param colorRes a colour resource for the cancel button's text
     */
    public void setCancelColor(int colorRes) {
        cancelButton.setTextColor(getContext().getResources().getColor(colorRes));
    }

    public void setConfirmVisibility(int visibility) {
        confirmButton.setVisibility(visibility);
    }

    public void setCancelVisibility(int visibility) {
        cancelButton.setVisibility(visibility);
    }

    public void setConfirmListener(View.OnClickListener listener) {
        confirmButton.setOnClickListener(listener);
    }

    public void setCancelListener(View.OnClickListener listener) {
        cancelButton.setOnClickListener(listener);
    }
}
