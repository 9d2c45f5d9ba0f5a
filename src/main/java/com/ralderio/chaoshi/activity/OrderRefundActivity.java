/*
 * Shows a static refund screen: the header back button closes it, and each of the two call buttons
 * passes a number to AppUtils.call. The title comes from a string resource.
 */
package com.ralderio.chaoshi.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zds.frame.app.BaseFragmentActivity;
import com.ralderio.chaoshi.R;

import util.AppUtils;

public class OrderRefundActivity extends BaseFragmentActivity implements View.OnClickListener {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.order_refund);
    findViewById(R.id.header_back).setOnClickListener(this);
    TextView headerTitle = findViewById(R.id.header_title);
    headerTitle.setText(R.string.order_refund_title);
    findViewById(R.id.order_refund_service_call).setOnClickListener(this);
    findViewById(R.id.order_refund_fixed_line_call).setOnClickListener(this);
  }

  @Override
  public void onClick(View v) {
    // Each case matches one of the three views registered in onCreate; any other id is ignored.
    switch (v.getId()) {
      case R.id.header_back:
        finish();
        break;
      case R.id.order_refund_service_call:
        AppUtils.call(this, "");
        break;
      case R.id.order_refund_fixed_line_call:
        AppUtils.call(this, "");
        break;
    }
  }
}
