package com.ralderio.chaoshi.view;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.ralderio.chaoshi.R;
import com.ralderio.chaoshi.activity.OrderPayActivity;

/**
 * Offers to pay a cash-on-delivery order with Alipay on receipt. Confirming opens the payment
 * screen of that order (its GUID and ID), where Alipay is offered; cancelling only closes the
 * dialog.
 */
public class AlipayReceiveDialog extends TwoButtonDialog {

    public AlipayReceiveDialog(final Activity activity, final String payGuid, final String payId) {
        super(activity);
        setIcon(R.mipmap.alipay);
        setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setRightButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                Intent intent = new Intent(activity, OrderPayActivity.class);
                intent.putExtra(OrderPayActivity.ORDER_GUID_KEY, payGuid);
                intent.putExtra(OrderPayActivity.ORDER_ID_KEY, Integer.parseInt(payId));
                activity.startActivity(intent);
            }
        });
    }
}
