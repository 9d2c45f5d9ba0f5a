/*
 * Tests the order management screen: its tabs, keyword search, reload after recreation and the
 * buttons on each order row. Each test makes a new Buyer, whose six seeded orders give the
 * expected counts. Buyer.list idles StandInServer until the chosen tab's list holds that many
 * orders. Results of row buttons are checked by toast, by list contents or by the intent the
 * screen starts.
 */
package com.ralderio.chaoshi.orders;

import org.junit.After;
import static com.ralderio.chaoshi.orders.Buyer.list;
import static com.ralderio.chaoshi.orders.Buyer.row;
import static com.ralderio.chaoshi.orders.Buyer.text;
import static com.ralderio.chaoshi.orders.Buyer.waitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ralderio.chaoshi.R;
import com.ralderio.chaoshi.activity.OrderManageActivity;
import com.ralderio.chaoshi.activity.OrderRefundActivity;
import com.ralderio.chaoshi.entity.OrderAll;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import app.net.request.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class OrderManageTest {

    /** Lets the commands this test sent be answered within it, before the next test begins. */
    @After
    public void settle() throws Exception {
        StandInServer.idleUntilAnswered();
    }

    /**
     * Opens the screen, opens the search header, then types and runs the search without waiting.
     * Callers do the waiting through list.
     */
    private static OrderManageActivity search(String keyword) {
        OrderManageActivity activity = Robolectric.buildActivity(OrderManageActivity.class).setup().get();
        activity.findViewById(R.id.header_search).performClick();
        ((TextView) activity.findViewById(R.id.header_search_text)).setText(keyword);
        activity.findViewById(R.id.header_search_go).performClick();
        return activity;
    }

    /**
     * The tab strip's first child holds one view per tab, clicked by index.
     */
    private static void tab(OrderManageActivity activity, int tab) {
        ((ViewGroup) ((ViewGroup) activity.findViewById(R.id.order_sliding_tabs)).getChildAt(0)).getChildAt(tab).performClick();
    }

    /** O1: the all tab, a keyword search, then the wait-pay tab. */
    @Test
    public void listsOrdersByTabAndKeyword() throws Exception {
        new Buyer();
        OrderManageActivity activity = search("苹果");
        // The keyword 苹果 matches two orders on the all tab, and tab 1 then lists one order.
        list(activity, 0, 2);
        tab(activity, 1);
        list(activity, 1, 1);
    }

    @Test
    public void tabOpenedByTheUserCentreLoadsAndReloadsAfterRecreation() throws Exception {
        new Buyer();
        ActivityController<OrderManageActivity> controller = Robolectric.buildActivity(OrderManageActivity.class,
                new Intent().putExtra(OrderManageActivity.TAB_POSITION_KEY, 3)).setup();
        list(controller.get(), 3, 1);
        tab(controller.get(), 5);
        list(controller.get(), 5, 1);
        // recreate rebuilds the activity, and tab 5 must load its one order again there.
        list(controller.recreate().get(), 5, 1);
    }

    @Test
    public void emptyKeywordHintsAndBackClosesTheSearch() throws Exception {
        new Buyer();
        OrderManageActivity activity = search("");
        // An empty keyword shows the hint toast.
        waitToast(text(R.string.order_manage_search_hint));
        ((TextView) activity.findViewById(R.id.header_search_text)).setText("香蕉");
        activity.findViewById(R.id.header_search_go).performClick();
        list(activity, 0, 1);
        // Back first leaves the search, which brings back all six orders, and the screen stays
        // open.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        list(activity, 0, 6);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void rowButtonsRemindAndCancel() throws Exception {
        new Buyer();
        OrderManageActivity activity = Robolectric.buildActivity(OrderManageActivity.class).setup().get();
        ListView list = list(activity, 0, 6);
        // On the 200 row, the right button reminds. On the 100 row, the left button cancels after
        // a confirm dialog.
        row(list, 200).findViewById(R.id.order_manage_right).performClick();
        waitToast(text(R.string.order_manage_remind_send_success));

        row(list, 100).findViewById(R.id.order_manage_left).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm_ok).performClick();
        waitToast(text(R.string.order_manage_cancel_success));
        // The cancelled order sits at position 1, the first order row, and turns to state 800,
        // which is shown as 交易关闭.
        StandInServer.idleUntil(() -> ((OrderAll) list.getItemAtPosition(1)).getOrdBizState() == 800);
        // A freshly built row reflects the adapter's current data.
        TextView status = list.getAdapter().getView(1, null, list).findViewById(R.id.order_manage_status);
        assertEquals("交易关闭", status.getText().toString());
    }

    /** O5: the refund help page of a paid order, from its row's "申请退款": call the service. */
    @Test
    public void refundHelpCallsTheService() throws Exception {
        Activity activity = Robolectric.buildActivity(OrderRefundActivity.class,
                new Buyer().fromList(200, R.id.order_manage_left)).setup().get();
        activity.findViewById(R.id.order_refund_service_call).performClick();
        // Calling the service starts a dial intent, and the header back button then finishes the
        // screen.
        assertEquals(Intent.ACTION_DIAL, shadowOf(activity).getNextStartedActivity().getAction());
        activity.findViewById(R.id.header_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
