/*
 * Shows a contact screen with two tappable number views; tapping either one opens the system
 * dialer with a fixed number already filled in, and the user then decides whether to place the
 * call.
 */
package com.ralderio.chaoshi.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.ralderio.chaoshi.R;

import widget.TitleBar;

public class NotescontactActivity extends BaseMVPActivity {

    TextView serviceTelView;
    TextView handFreeTelView;

    @Override
    public void createPresenters() {

    }

    @Override
    public void initTitleBar() {
        TitleBar titleBar = new TitleBar(context);
        titleBar.setTitle("联系客服");
        titleBar.showBackButton();
        setTitleBar(titleBar);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        setContentLayout(R.layout.notescontact);

        serviceTelView = findViewById(R.id.service_tel);
        handFreeTelView=findViewById(R.id.hand_free_tel);
    }

    @Override
    public void initPresenters() {
        super.initPresenters();

        // The listeners are attached here because the views must already have been found by
        // initView, otherwise setOnClickListener would run on null; ACTION_DIAL only fills in the
        // dialer, so no call permission is involved.
        serviceTelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:555-010-0001"));
                // The dialer is started in its own task rather than on top of this activity's
                // task.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });

        handFreeTelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:555-010-0002"));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
    }
}
