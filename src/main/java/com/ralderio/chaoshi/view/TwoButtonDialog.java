package com.ralderio.chaoshi.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ralderio.chaoshi.R;

/**
 * A question with an optional title and icon, a message, a plain left button and a filled right
 * button. The buttons do nothing until listeners are set.
 */
public class TwoButtonDialog extends MessageDialog {

    private TextView leftButton;
    private TextView rightButton;

    public TwoButtonDialog(Context context) {
        super(context, R.layout.dialog_two_button, R.id.dialog_two_button_title,
                R.id.dialog_two_button_icon, R.id.dialog_two_button_message);
        leftButton = findViewById(R.id.dialog_two_button_left);
        rightButton = findViewById(R.id.dialog_two_button_right);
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
