package com.ralderio.chaoshi.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ralderio.chaoshi.R;

/**
 * A notice with an optional title and icon, a message and one button. The button does nothing
 * until a listener is set.
 */
public class OneButtonDialog extends MessageDialog {

    private TextView button;

    public OneButtonDialog(Context context) {
        super(context, R.layout.dialog_one_button, R.id.dialog_one_button_title,
                R.id.dialog_one_button_icon, R.id.dialog_one_button_message);
        button = findViewById(R.id.dialog_one_button_button);
    }

    public void setButtonListener(View.OnClickListener listener) {
        button.setOnClickListener(listener);
    }
}
