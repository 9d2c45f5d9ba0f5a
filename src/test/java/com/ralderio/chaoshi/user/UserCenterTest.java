/*
 * Checks the user centre, logged in and logged out, against StandInServer, which is started before
 * each test. The logged-in test first asks the server directly for the order counts and the unread
 * message counts, then expects the screen to show those same numbers, so it holds for whatever
 * data the server has. It also posts a chat message on EventBus to raise the badge and checks the
 * screens that the rows open. The logged-out test checks the login prompt, a zero count and that
 * protected rows send the user to LoginActivity.
 */
package com.ralderio.chaoshi.user;

import org.junit.After;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ralderio.chaoshi.R;
import com.ralderio.chaoshi.activity.LoginActivity;
import com.ralderio.chaoshi.activity.OrderManageActivity;
import com.ralderio.chaoshi.activity.SettingActivity;
import com.ralderio.chaoshi.activity.UserCenterActivity;
import com.ralderio.chaoshi.activity.UserReceiveAddressActivity;
import com.ralderio.chaoshi.entity.MessageIM;
import com.ralderio.chaoshi.json.MessageNotReadCountSC;
import com.ralderio.chaoshi.json.OrderTypeCountSC;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.constants.BusinessEnums;
import app.net.request.ApiCommands;
import app.net.request.CommandRequest;
import app.net.request.StandInServer;
import de.greenrobot.event.EventBus;

/** U1: the user centre. */
@RunWith(RobolectricTestRunner.class)
public class UserCenterTest {

    /** Lets the commands this test sent be answered within it, before the next test begins. */
    @After
    public void settle() throws Exception {
        StandInServer.idleUntilAnswered();
    }

    @Before
    public void startServer() throws Exception {
        StandInServer.start();
    }

    private static String text(UserCenterActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String started(UserCenterActivity a, int clicked) {
        a.findViewById(clicked).performClick();
        // getNextStartedActivity consumes each Intent, so each call returns the launch of its own
        // click.
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void showsProfileCountsAndBadgeAndOpensItsScreens() throws Exception {
        StandInServer.login();
        OrderTypeCountSC counts = Commands.send(new CommandRequest.JsonBuilder(
                ApiCommands.GET_ORDER_STATUS_COUNT_COMMAND).build(), OrderTypeCountSC.class);
        MessageNotReadCountSC unread = Commands.send(new CommandRequest.JsonBuilder(
                ApiCommands.GET_MESSAGE_COUNT_COMMAND).build(), MessageNotReadCountSC.class);
        // The badge shows the sum of the four unread counts, e.g. 1 + 0 + 2 + 0 gives 3.
        int total = unread.getOrderMessageCount() + unread.getLinkManMessageCount()
                + unread.getWordsMessageCount() + unread.getSystemMessageCount();

        // The controller is kept so the screen can be paused, stopped and destroyed at the end.
        ActivityController<UserCenterActivity> screen = Robolectric.buildActivity(UserCenterActivity.class).setup();
        UserCenterActivity a = screen.get();
        // The screen loads its counts after setup, so this waits until the badge and the
        // wait-comment number both match before any field is read.
        StandInServer.idleUntil(() -> text(a, R.id.user_center_message_num).equals(String.valueOf(total))
                && text(a, R.id.user_center_wait_comment_num).equals(String.valueOf(counts.getWaitCreditCount())));
        assertEquals("buyer", text(a, R.id.user_center_name));
        assertEquals("13800000000", text(a, R.id.user_center_phone));
        assertEquals(String.valueOf(counts.getWaitPayCount()), text(a, R.id.user_center_wait_pay_num));
        assertEquals(String.valueOf(counts.getWaitShipCount()), text(a, R.id.user_center_wait_send_num));
        assertEquals(String.valueOf(counts.getWaitReceiveCount()), text(a, R.id.user_center_wait_receive_num));
        assertEquals(String.valueOf(counts.getWaitCreditCount()), text(a, R.id.user_center_wait_comment_num));
        assertEquals(String.valueOf(total), text(a, R.id.user_center_message_num));
        // The badge is hidden when the total is zero.
        assertEquals(total > 0 ? View.VISIBLE : View.GONE, a.findViewById(R.id.user_center_message_num).getVisibility());
        MessageIM chat = new MessageIM();
        chat.setMode(BusinessEnums.MessageSource.ONE.getValue());
        EventBus.getDefault().post(chat);
        // A posted message whose mode is MessageSource.ONE raises the badge by one at once, with
        // no idling: a total of 3 then shows 4.
        assertEquals(String.valueOf(total + 1), text(a, R.id.user_center_message_num));
        assertEquals(View.VISIBLE, a.findViewById(R.id.user_center_message_num).getVisibility());

        assertEquals(UserReceiveAddressActivity.class.getName(), started(a, R.id.user_center_receive_address));
        assertEquals(SettingActivity.class.getName(), started(a, R.id.header_right));
        a.findViewById(R.id.user_center_wait_receive).performClick();
        Intent orders = shadowOf(a).getNextStartedActivity();
        assertEquals(OrderManageActivity.class.getName(), orders.getComponent().getClassName());
        // The wait-receive row opens the order list on tab position 3.
        assertEquals(3, orders.getIntExtra("key_tab_position", 0));
        screen.pause().stop().destroy();
    }

    @Test
    public void loggedOutAsksForLoginAndShowsNoCounts() throws Exception {
        UserCenterActivity a = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
        assertEquals(a.getString(R.string.user_center_click_login), text(a, R.id.user_center_name));
        assertEquals(View.GONE, a.findViewById(R.id.user_center_phone).getVisibility());
        // Logged out, the wait-pay number reads 0.
        assertEquals("0", text(a, R.id.user_center_wait_pay_num));
        // Favourites and tapping the name both lead to LoginActivity while logged out.
        assertEquals(LoginActivity.class.getName(), started(a, R.id.user_center_favorite));
        assertEquals(LoginActivity.class.getName(), started(a, R.id.user_center_name));
    }
}
