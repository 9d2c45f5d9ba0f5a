package com.ralderio.chaoshi.messages;

import org.junit.After;
import static app.net.request.StandInServer.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralderio.chaoshi.R;
import com.ralderio.chaoshi.activity.SystemMessageListActivity;
import com.ralderio.chaoshi.entity.Count;
import com.ralderio.chaoshi.entity.NewMessageData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import app.net.request.CommandRequest;
import app.net.request.StandInServer;
import shopserver.ShopServer;

/** M1: system messages are shown, marked read on showing, and deleted in edit mode. */
@RunWith(RobolectricTestRunner.class)
public class SystemMessagesTest {

    /** Lets the commands this test sent be answered within it, before the next test begins. */
    @After
    public void settle() throws Exception {
        StandInServer.idleUntilAnswered();
    }

    @Test
    public void messagesAreShownMarkedReadAndDeleted() throws Exception {
        StandInServer.login();
        SystemMessageListActivity screen = Robolectric.buildActivity(SystemMessageListActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.system_message_list);
        idleUntil(() -> rows(list) > 0);
        // The list must show exactly what page 1 on the server holds, with up to 20 messages in
        // it.
        List<NewMessageData.Datas> held = information();
        assertEquals(held.size(), rows(list));
        assertEquals(held.get(0).getIMContent(), ((TextView) row(list, 1).findViewById(R.id.message_system_content)).getText().toString());
        // The position of the first message with a non-empty picture path is its list index plus
        // one, since rows start at 1. If no message has a picture, get() throws and the test fails
        // here.
        int pictured = 1 + held.indexOf(held.stream().filter(d -> !d.getImgPath().isEmpty()).findFirst().get());
        // The drawable can still be null, or the loading placeholder, until the image arrives. The
        // wait ends once the drawable comes from some other resource.
        idleUntil(() -> picture(list, pictured) != null && shadowOf(picture(list, pictured)).getCreatedFromResId() != R.mipmap.image_loading);
        assertNotEquals(R.mipmap.image_loading, shadowOf(picture(list, pictured)).getCreatedFromResId());
        // Showing the messages is what marks them read, so the server's unread count must fall to
        // zero.
        idleUntil(() -> unread() == 0);
        assertEquals(0, unread());

        // The title's right button enters edit mode and shows the bottom bar with the delete
        // action.
        screen.findViewById(R.id.title_right).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.system_message_botton).getVisibility());
        ((CheckBox) row(list, 1).findViewById(R.id.message_system_checkbox)).setChecked(true);
        screen.findViewById(R.id.system_message_delete).performClick();
        // After the delete, the list must shrink by one and the server must no longer hold the
        // first message's ID.
        idleUntil(() -> rows(list) == held.size() - 1);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(held.size() - 1, information().size());
        assertFalse(information().stream().anyMatch(d -> d.getID() == held.get(0).getID()));
    }

    @Test
    public void withNoMessagesDeleteAndSelectAllOnlySaySo() throws Exception {
        ShopServer own = Shop.own();
        try {
            // Deleting IDs 1 to 3 is expected to leave no system messages, which the toast awaited
            // next confirms. Object.class is used because only success matters.
            Shop.ask(new CommandRequest.JsonBuilder("AndroidBuyerInformationService/DeleteInformation")
                    .addList("InfoIds", List.of(1, 2, 3)).build(), Object.class);
            SystemMessageListActivity screen = Robolectric.buildActivity(SystemMessageListActivity.class).setup().get();
            idleUntil(() -> "没有系统消息！".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals("没有系统消息！", ShadowToast.getTextOfLatestToast());
            // In edit mode with no rows, delete must only warn that nothing is checked.
            screen.findViewById(R.id.title_right).performClick();
            screen.findViewById(R.id.system_message_delete).performClick();
            assertEquals("没有勾选任何商品！", ShadowToast.getTextOfLatestToast());
            ((CheckBox) screen.findViewById(R.id.system_message_all_select)).setChecked(true);
            // Select-all on an empty list must only warn that there is no data.
            assertEquals("没有数据！", ShadowToast.getTextOfLatestToast());
        } finally {
            Shop.back(own);
        }
    }

    private static int rows(ListView list) {
        // All but two adapter items are counted as messages, and before the first load there is no
        // adapter at all.
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - 2;
    }

    private static View row(ListView list, int position) {
        // Idling first applies pending list changes. The result is null for a position that is not
        // on screen.
        shadowOf(Looper.getMainLooper()).idle();
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    private static Drawable picture(ListView list, int position) {
        // The drawable may be null before an image is set, which is why the wait checks for null.
        return ((ImageView) row(list, position).findViewById(R.id.message_system_image)).getDrawable();
    }

    private static List<NewMessageData.Datas> information() {
        // Page 1 holds 20 messages, enough for the whole seeded list to be compared with the rows.
        return Shop.ask(new CommandRequest.JsonBuilder("AndroidBuyerInformationQueryService/GetSysInformationList")
                .addInt("PageIndex", 1).addInt("PageSize", 20).build(), NewMessageData.class).getPageData().getDatas();
    }

    private static int unread() {
        // The server's unread count, polled after showing the list until it reaches zero.
        return Shop.ask(new CommandRequest.JsonBuilder("AndroidBuyerInformationQueryService/GetUnreadInformationCount")
                .build(), Count.class).getCount();
    }
}
