/*
 * Tests the order detail screen for orders in several states, opened from the list, by guid or by
 * numeric id. open and waitStatus idle StandInServer until the status line reads the expected
 * state. Screens started from here are checked through the intents Robolectric records rather than
 * opened. The SMS code for confirming receipt is read back from OrderCommands for the buyer's
 * phone.
 */
package com.ralderio.chaoshi.orders;

import org.junit.After;
import static com.ralderio.chaoshi.orders.Buyer.text;
import static com.ralderio.chaoshi.orders.Buyer.waitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ralderio.chaoshi.R;
import com.ralderio.chaoshi.activity.OrderCommentActivity;
import com.ralderio.chaoshi.activity.OrderDetailActivity;
import com.ralderio.chaoshi.activity.OrderPayActivity;
import com.ralderio.chaoshi.activity.ProductDetailsActivity;
import com.ralderio.chaoshi.entity.OrderAll;
import com.ralderio.chaoshi.entity.OrderDetail;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.net.request.StandInServer;
import shopserver.OrderCommands;

/**
 * Every test except the last creates its own Buyer. The last test feeds the screen a parsed reply
 * directly.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderDetailTest {

    /** Lets the commands this test sent be answered within it, before the next test begins. */
    @After
    public void settle() throws Exception {
        StandInServer.idleUntilAnswered();
    }

    /** Opens the detail screen with the intent and waits until it shows the status. */
    static OrderDetailActivity open(Intent intent, String status) throws Exception {
        // Shared with OrderCommentTest, which reaches the rating screen from here.
        OrderDetailActivity activity = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();
        waitStatus(activity, status);
        return activity;
    }

    private static OrderDetailActivity open(OrderAll order, String status) throws Exception {
        return open(new Intent().putExtra(OrderDetailActivity.EXTRA_ORDER_GUID, order.getOrdID_g()), status);
    }

    static void waitStatus(OrderDetailActivity activity, String status) throws Exception {
        TextView view = activity.findViewById(R.id.order_detail_status);
        // The label carries the prefix 订单状态：, so the state 待收货 must read 订单状态：待收货.
        StandInServer.idleUntil(() -> view.getText().toString().equals("订单状态：" + status));
        assertEquals("订单状态：" + status, view.getText().toString());
    }

    /** O2: open a shipped order from the list, confirm receipt with the SMS code the phone gets, go on to rate it. */
    @Test
    public void confirmsReceiptWithSmsCode() throws Exception {
        Buyer buyer = new Buyer();
        // Button 0 taps the row of the state-300 order, which the detail screen shows as 待收货.
        OrderDetailActivity activity = open(buyer.fromList(300, 0), "待收货");
        activity.findViewById(R.id.order_detail_option).performClick();
        // The dialog opened by the option button is the latest one.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.comment_guide_get_code).performClick();
        // Waits until a code has been issued to this buyer's phone before typing it.
        StandInServer.idleUntil(() -> OrderCommands.receiveSmsCode(buyer.phone) != null);
        ((TextView) dialog.findViewById(R.id.comment_guide_code)).setText(OrderCommands.receiveSmsCode(buyer.phone));
        dialog.findViewById(R.id.comment_guide_confirm).performClick();
        waitStatus(activity, "待评价");

        // The same dialog stays in use after confirmation and offers the rating.
        dialog.findViewById(R.id.comment_guide_comment).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(OrderCommentActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(buyer.orders.get(300).getOrdID_g(), next.getStringExtra(OrderCommentActivity.EXTRA_ORDER_GUID));
    }

    @Test
    public void wrongSmsCodeClosesTheDialogAndUnknownOrderShowsError() throws Exception {
        Buyer buyer = new Buyer();
        OrderDetailActivity activity = open(buyer.orders.get(300), "待收货");
        activity.findViewById(R.id.order_detail_option).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.comment_guide_code)).setText("000000");
        dialog.findViewById(R.id.comment_guide_confirm).performClick();
        waitToast("短信验证码错误");
        // A wrong code closes the dialog as well as showing the toast.
        assertFalse(dialog.isShowing());

        // Reuses the variable for a second screen, opened with a guid the server does not know.
        activity = Robolectric.buildActivity(OrderDetailActivity.class,
                new Intent().putExtra(OrderDetailActivity.EXTRA_ORDER_GUID, "no-such-order")).setup().get();
        waitToast("订单不存在");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.result_network_error).getVisibility());
    }

    @Test
    public void remindsGoesToPayOpensProductAndCancels() throws Exception {
        Buyer buyer = new Buyer();
        // For a 待发货 order, the option button sends a reminder.
        open(buyer.orders.get(200), "待发货").findViewById(R.id.order_detail_option).performClick();
        waitToast(text(R.string.order_manage_remind_send_success));

        OrderAll order = buyer.orders.get(100);
        // The order paid, as the pay screen opens it: by id alone.
        OrderDetailActivity activity = open(new Intent().putExtra(OrderDetailActivity.EXTRA_ORDER_ID, order.getOrdID()), "待付款");
        activity.findViewById(R.id.order_detail_go_pay).performClick();
        Intent pay = shadowOf(activity).getNextStartedActivity();
        assertEquals(OrderPayActivity.class.getName(), pay.getComponent().getClassName());
        // getIntExtra's default of 0 makes a missing id fail the check.
        assertEquals(order.getOrdID(), pay.getIntExtra(OrderPayActivity.ORDER_ID_KEY, 0));

        ((ListView) activity.findViewById(R.id.order_detail_goods_listview)).performItemClick(null, 0, 0);
        Intent product = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProductDetailsActivity.class.getName(), product.getComponent().getClassName());
        // 101 is the product id of the first goods row in the seeded wait-pay order.
        assertEquals(101, product.getIntExtra(ProductDetailsActivity.PRODUCT_ID_EXTRA, 0));

        // On a 待付款 order, the option button asks for confirmation before cancelling, and the pay
        // bar is hidden afterwards.
        activity.findViewById(R.id.order_detail_option).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm_ok).performClick();
        waitStatus(activity, "交易关闭");
        assertEquals(View.GONE, activity.findViewById(R.id.order_detail_pay_bar).getVisibility());
    }

    /** An order detail answered without a product list shows no products instead of crashing. */
    @Test
    public void detailWithoutProductListCountsNoGoods() throws Exception {
        // Built without extras. showOrderDetail is called directly with a reply that has no
        // product list.
        OrderDetailActivity activity = Robolectric.buildActivity(OrderDetailActivity.class).setup().get();
        // Gson's fromJson reads leniently, so unquoted keys and single quotes parse.
        activity.showOrderDetail(new Gson().fromJson("{OrderInfo:{OrdBizState:200,OrdBizStateName:'待发货'},SupplierInfo:{}}", OrderDetail.class));
        assertEquals("共0种商品", ((TextView) activity.findViewById(R.id.order_detail_goods_num)).getText().toString());
    }
}
