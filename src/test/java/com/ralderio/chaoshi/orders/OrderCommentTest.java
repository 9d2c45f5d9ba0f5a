/*
 * Drives the rating screen and the follow-up comment screen under Robolectric against
 * StandInServer. Helpers open a screen and idle until its content has loaded, or submit and wait
 * for the screen to finish. Other helpers read the rows that the follow-up list builds. Tests pass
 * a rating's result back to the order detail, then check what the follow-up screen shows for the
 * same order.
 */
package com.ralderio.chaoshi.orders;

import org.junit.After;
import static com.ralderio.chaoshi.orders.Buyer.text;
import static com.ralderio.chaoshi.orders.Buyer.waitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ralderio.chaoshi.R;
import com.ralderio.chaoshi.activity.AdditionalCommentActivity;
import com.ralderio.chaoshi.activity.OrderCommentActivity;
import com.ralderio.chaoshi.activity.OrderDetailActivity;
import com.ralderio.chaoshi.entity.OrderAll;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.net.request.StandInServer;

/**
 * Every test builds a new Buyer, so no test depends on orders that another test rated.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderCommentTest {

    /** Lets the commands this test sent be answered within it, before the next test begins. */
    @After
    public void settle() throws Exception {
        StandInServer.idleUntilAnswered();
    }

    /**
     * Waits for product rows or for the screen to finish, since an order that can no longer be
     * rated closes the screen before any row appears.
     */
    private static OrderCommentActivity rate(Intent intent) throws Exception {
        OrderCommentActivity activity = Robolectric.buildActivity(OrderCommentActivity.class, intent).setup().get();
        ViewGroup rows = activity.findViewById(R.id.order_comment_goods_views);
        StandInServer.idleUntil(() -> rows.getChildCount() > 0 || activity.isFinishing());
        return activity;
    }

    private static OrderCommentActivity rate(OrderAll order) throws Exception {
        return rate(new Intent().putExtra(OrderCommentActivity.EXTRA_ORDER_GUID, order.getOrdID_g()));
    }

    /**
     * Clicks the button and idles until the screen finishes, so a submit that leaves the screen
     * open fails the assertion.
     */
    private static void submit(Activity activity, int button) throws Exception {
        activity.findViewById(button).performClick();
        StandInServer.idleUntil(activity::isFinishing);
        assertTrue(activity.isFinishing());
    }

    /** The follow-up screen, opened with the intent once loaded. */
    private static Activity followUps(Intent intent) throws Exception {
        Activity activity = Robolectric.buildActivity(AdditionalCommentActivity.class, intent).setup().get();
        ListView list = activity.findViewById(R.id.additional_comment_list);
        StandInServer.idleUntil(() -> list.getAdapter() != null);
        return activity;
    }

    private static Activity followUps(OrderAll order) throws Exception {
        // This screen takes the numeric order id under "OrdID", not the guid that the rating
        // screen takes.
        return followUps(new Intent().putExtra("OrdID", order.getOrdID()));
    }

    /** The row of the follow-up screen's list, as the list shows it. */
    private static View row(Activity activity, int i) {
        ListView list = activity.findViewById(R.id.additional_comment_list);
        return list.getAdapter().getView(i, null, list);
    }

    private static String shown(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static void write(Activity activity, String comment) {
        // Fills the first child of the first row's comment box, then submits without waiting.
        ViewGroup box = row(activity, 0).findViewById(R.id.item_additional_comment_comment_lin);
        ((TextView) box.getChildAt(0)).setText(comment);
        activity.findViewById(R.id.additional_comment_submit).performClick();
    }

    /** O3: from the order's "我要评价", stars, a rating and a comment per product, submit, back to the order. */
    @Test
    public void ratesTheOrder() throws Exception {
        // State 400 is the order that the detail screen shows as 待评价.
        OrderAll order = new Buyer().orders.get(400);
        OrderDetailActivity detail = OrderDetailTest.open(
                new Intent().putExtra(OrderDetailActivity.EXTRA_ORDER_GUID, order.getOrdID_g()), "待评价");
        // On an order awaiting a rating, the option button starts the rating screen.
        detail.findViewById(R.id.order_detail_option).performClick();
        Intent intent = shadowOf(detail).getNextStartedActivity();
        OrderCommentActivity activity = rate(intent);
        activity.findViewById(R.id.order_comment_goods_three).performClick();
        activity.findViewById(R.id.order_comment_logistics_four).performClick();
        // Three goods stars are shown as 一般.
        assertEquals("一般", ((TextView) activity.findViewById(R.id.order_comment_goods_result)).getText().toString());
        // Tapped before the second product's row, child 1, is used.
        activity.findViewById(R.id.order_comment_other_goods_layout).performClick();
        ViewGroup rows = activity.findViewById(R.id.order_comment_goods_views);
        rows.getChildAt(1).findViewById(R.id.order_comment_bad).performClick();
        ((TextView) rows.getChildAt(1).findViewById(R.id.order_comment_text)).setText("不新鲜");
        submit(activity, R.id.order_comment_submit);
        assertEquals(text(R.string.order_comment_success), ShadowToast.getTextOfLatestToast());

        // Hands the rating screen's result to the detail screen, which the test then waits on
        // until it shows 交易成功.
        shadowOf(detail).receiveResult(intent, Activity.RESULT_OK, shadowOf(activity).getResultIntent());
        OrderDetailTest.waitStatus(detail, "交易成功");
        // Row 1 is the second product. startsWith leaves whatever follows the bracket unchecked.
        View bad = row(followUps(order), 1);
        assertEquals("差评", shown(bad, R.id.item_additional_comment_kind));
        assertTrue(shown(bad, R.id.item_additional_comment_ext0).startsWith("我的评价：不新鲜["));
    }

    /** Try: submit without rating; then rate it again, and follow up with nothing written. */
    @Test
    public void submitUnrated() throws Exception {
        OrderAll order = new Buyer().orders.get(400);
        // Submitting with the stars untouched still succeeds, and both products' rows then show
        // 好评.
        submit(rate(order), R.id.order_comment_submit);
        Activity followUps = followUps(order);
        assertEquals("好评", shown(row(followUps, 0), R.id.item_additional_comment_kind));
        assertEquals("好评", shown(row(followUps, 1), R.id.item_additional_comment_kind));

        // An order that is already rated closes the rating screen at once with the not-stage
        // toast.
        assertTrue(rate(order).isFinishing());
        assertEquals(text(R.string.order_comment_not_stage), ShadowToast.getTextOfLatestToast());

        // An empty submit is refused first. Text made only of spaces is refused with a separate
        // message.
        followUps.findViewById(R.id.additional_comment_submit).performClick();
        waitToast("至少填写一条评论");
        write(followUps, "  ");
        waitToast("追评内容不能为空");
    }

    /** O4: from the rated order's "追加评价" in the list, write a follow-up and send it. */
    @Test
    public void addsAFollowUp() throws Exception {
        Buyer buyer = new Buyer();
        // Rates the order first. The map still holds it under 400, its state when the Buyer was
        // made.
        submit(rate(buyer.orders.get(400)), R.id.order_comment_submit);
        // The left button of the first row in state 600 opens the follow-up screen.
        Activity activity = followUps(buyer.fromList(600, R.id.order_manage_left));
        write(activity, "很甜");
        StandInServer.idleUntil(activity::isFinishing);
        assertEquals("发表成功", ShadowToast.getTextOfLatestToast());

        View row = row(followUps(buyer.orders.get(400)), 0);
        assertTrue(shown(row, R.id.item_additional_comment_ext2).startsWith("我的追评：很甜["));
        // After a follow-up, the row's comment box is hidden.
        assertEquals(View.GONE, row.findViewById(R.id.item_additional_comment_comment).getVisibility());
    }

    /** A failed load tells the buyer why, beside the error layout. */
    @Test
    public void unknownOrderShowsTheServersMessage() throws Exception {
        // Made only for its login and for starting StandInServer.
        new Buyer();
        OrderCommentActivity activity = Robolectric.buildActivity(OrderCommentActivity.class,
                new Intent().putExtra(OrderCommentActivity.EXTRA_ORDER_GUID, "no-such-order")).setup().get();
        waitToast("订单不存在");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.result_network_error).getVisibility());
    }
}
