/*
 * Fills in and submits the complaint form and the leave-a-message form against StandInServer,
 * which is started before each test without a login. A successful submit closes the form with a
 * thanks toast; an empty complaint, a missing phone or a missing login keep the form open, and the
 * missing login also starts LoginActivity. The message form is opened from the Intent that a
 * purchase topic's link yields, so leave also checks that link's extras.
 */
package com.ralderio.chaoshi.user;

import org.junit.After;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.ralderio.chaoshi.R;
import com.ralderio.chaoshi.activity.LeaveActivity;
import com.ralderio.chaoshi.activity.LoginActivity;
import com.ralderio.chaoshi.activity.UserComplaintAdviceActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.net.request.StandInServer;

/** U7 complaint or advice, U8 a message left for a supplier. */
@RunWith(RobolectricTestRunner.class)
public class MessageFormsTest {

    /** Lets the commands this test sent be answered within it, before the next test begins. */
    @After
    public void settle() throws Exception {
        StandInServer.idleUntilAnswered();
    }

    @Before
    public void startServer() throws Exception {
        StandInServer.start();
    }

    /** The message form of a purchase entry, opened by a topic's link. */
    private static LeaveActivity leave() throws Exception {
        // Follows the /purchase/ link of topic 2; the Intent must name the purchase type and
        // exchange id 2, or the test fails here.
        Intent i = StandInServer.followTopicLink(2, "/purchase/");
        assertEquals(LeaveActivity.TYPE_PURCHASE, i.getIntExtra(LeaveActivity.EXTRA_FROM, -1));
        assertEquals(2, i.getIntExtra(LeaveActivity.EXTRA_EXCH_ID, 0));
        return Robolectric.buildActivity(LeaveActivity.class, i).setup().get();
    }

    /**
     * Sets the EditText's text directly, without key events.
     */
    private static void type(android.app.Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void sendsAComplaint() throws Exception {
        UserComplaintAdviceActivity c = Robolectric.buildActivity(UserComplaintAdviceActivity.class).setup().get();
        type(c, R.id.feedback, "送货很快");
        type(c, R.id.feedback_contact_way, "13900000001");
        c.findViewById(R.id.feedback_submit).performClick();
        // The submit is answered by the server, so this waits until the form finishes.
        StandInServer.idleUntil(c::isFinishing);
        assertTrue(c.isFinishing());
        assertEquals("感谢您的宝贵意见！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anEmptyComplaintIsRefusedAndTheFormStays() throws Exception {
        UserComplaintAdviceActivity c = Robolectric.buildActivity(UserComplaintAdviceActivity.class).setup().get();
        c.findViewById(R.id.feedback_submit).performClick();
        // Waits for any toast at all; the assertion below then checks it is the empty-content
        // message.
        StandInServer.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("请输入投诉或建议的内容", ShadowToast.getTextOfLatestToast());
        assertFalse(c.isFinishing());
    }

    @Test
    public void leavesAMessageForASupplier() throws Exception {
        // Only a logged-in user's message is accepted; aMessageNeedsAPhoneAndALogin covers the
        // other case.
        StandInServer.login();
        LeaveActivity l = leave();
        type(l, R.id.leave_layout_linkman, "王");
        type(l, R.id.leave_layout_linkphone, "13900000001");
        type(l, R.id.leave_layout_leave_content, "还有货吗");
        l.findViewById(R.id.leave_layout_submit).performClick();
        StandInServer.idleUntil(l::isFinishing);
        assertTrue(l.isFinishing());
        assertEquals("留言成功！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aMessageNeedsAPhoneAndALogin() throws Exception {
        LeaveActivity l = leave();
        l.findViewById(R.id.leave_layout_submit).performClick();
        // The missing phone is caught on the form itself: this toast is checked without idling.
        assertEquals("联系电话不能为空!", ShadowToast.getTextOfLatestToast());
        type(l, R.id.leave_layout_linkphone, "13900000001");
        l.findViewById(R.id.leave_layout_submit).performClick();
        // peekNextStartedActivity leaves the Intent in place, so getNextStartedActivity below
        // still returns it.
        StandInServer.idleUntil(() -> shadowOf(l).peekNextStartedActivity() != null);
        assertEquals("您未登录或登录过期，请重新登录", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), shadowOf(l).getNextStartedActivity().getComponent().getClassName());
        assertFalse(l.isFinishing());
    }
}
