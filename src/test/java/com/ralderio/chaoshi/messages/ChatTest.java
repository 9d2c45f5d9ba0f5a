package com.ralderio.chaoshi.messages;

import org.junit.After;
import static app.net.request.StandInServer.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ralderio.chaoshi.R;
import com.ralderio.chaoshi.activity.MessageChattingActivity;
import com.ralderio.chaoshi.entity.MessageIM;
import com.ralderio.chaoshi.json.MessageChattingCS;
import com.ralderio.chaoshi.json.MessageChattingSC;
import com.ralderio.chaoshi.json.MessageNotReadCountSC;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.net.request.CommandRequest;
import app.net.request.StandInServer;

/** M2: chat with a shop's contact: history, older pages, sending, marking read; an empty or failed send. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    /** Lets the commands this test sent be answered within it, before the next test begins. */
    @After
    public void settle() throws Exception {
        StandInServer.idleUntilAnswered();
    }

    @Test
    public void chatShowsHistorySendsAndMarksRead() throws Exception {
        StandInServer.login();
        Shop.message("shop-1", "草莓到货了");
        // The count is read before the chat opens, so a drop of exactly one can be tied to showing
        // this contact's conversation.
        int unread = unreadChats();
        MessageChattingActivity chat = open("shop-1");
        ListView list = chat.findViewById(R.id.message_chatting_list);
        // History loads asynchronously, so the list is empty until the first answer arrives.
        idleUntil(() -> rows(list) > 0);
        // Passing rows(list) as the position picks the last message row, where the newest message,
        // the one just posted, is expected.
        assertEquals("草莓到货了", text(list, rows(list), R.id.message_chatting_text));
        assertEquals("鲜果小铺", text(list, rows(list), R.id.message_chatting_name));
        // Opening the chat is what marks it read on the server. The count is polled because that
        // request also finishes later.
        idleUntil(() -> unreadChats() == unread - 1);
        assertEquals(unread - 1, unreadChats());

        ((TextView) chat.findViewById(R.id.message_chatting_input)).setText("明天能送吗");
        chat.findViewById(R.id.message_chatting_send).performClick();
        // This is read right after the click with no wait, so the test expects the new row to be
        // added before the server answers. Its position is the last one.
        int sent = rows(list);
        assertEquals("我", text(list, sent, R.id.message_chatting_name));
        // The progress marker hides once the send finishes. The fail marker staying hidden then
        // tells success from failure.
        idleUntil(() -> row(list, sent).findViewById(R.id.message_chatting_progress).getVisibility() == View.GONE);
        assertEquals(View.GONE, row(list, sent).findViewById(R.id.message_chatting_fail).getVisibility());
        MessageIM held = history("shop-1").getDatas().get(0);
        assertEquals("明天能送吗", held.getMessage());
        assertEquals("1001", held.getSenderIMUID());
    }

    @Test
    public void olderMessagesComeWithAPull() throws Exception {
        StandInServer.login();
        for (int i = 0; i < 16; i++) {
            Shop.message("shop-2", "消息" + i);
            // The pause keeps consecutive messages from being posted within the same millisecond,
            // so their order is fixed.
            Thread.sleep(2);
        }
        MessageChattingActivity chat = open("shop-2");
        ListView list = chat.findViewById(R.id.message_chatting_list);
        // The first page shows 15 of the 16 messages, which leaves exactly one older message for
        // the pull to fetch.
        idleUntil(() -> rows(list) == 15);
        list.setSelection(0); // the oldest shown at the top, where a pull starts
        shadowOf(Looper.getMainLooper()).idle();
        // The three events form a drag at x=10 from y=10 down to y=400. MotionEvent.obtain takes
        // down time, event time, action, x, y and meta state.
        for (int[] move : new int[][]{{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 400}, {MotionEvent.ACTION_UP, 400}}) {
            list.dispatchTouchEvent(MotionEvent.obtain(0, 0, move[0], 10, move[1], 0));
        }
        idleUntil(() -> rows(list) == 16);
        // The list is scrolled back to the top so that position 1 is a visible child. There the
        // oldest, first posted message is expected.
        list.setSelection(0);
        assertEquals("消息0", text(list, 1, R.id.message_chatting_text));
    }

    @Test
    public void emptyTextIsRefusedAndAFailedSendIsMarked() throws Exception {
        StandInServer.login();
        MessageChattingActivity chat = open("nobody");
        ListView list = chat.findViewById(R.id.message_chatting_list);
        // The input is still empty here. The click must only show a toast and add no row.
        chat.findViewById(R.id.message_chatting_send).performClick();
        assertEquals("请输入消息内容", ShadowToast.getTextOfLatestToast());
        assertEquals(0, rows(list));

        ((TextView) chat.findViewById(R.id.message_chatting_input)).setText("在吗");
        chat.findViewById(R.id.message_chatting_send).performClick();
        idleUntil(() -> {
            // Row 1 may not be laid out yet on early polls, so both the child and its fail marker
            // can be null.
            View fail = row(list, 1).findViewById(R.id.message_chatting_fail);
            return fail != null && fail.getVisibility() == View.VISIBLE;
        });
        // The refusal for the unknown contact is expected to reach the user as a toast.
        assertEquals("联系人不存在", ShadowToast.getTextOfLatestToast());
    }

    private static MessageChattingActivity open(String contact) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MessageChattingActivity.class)
                .putExtra("request_contacts_uid", contact);
        // setup() takes the activity through create, start and resume, so its first history
        // request is already under way on return.
        return Robolectric.buildActivity(MessageChattingActivity.class, intent).setup().get();
    }

    private static int rows(ListView list) {
        // Before the first load there is no adapter. After it, all but two adapter items are
        // counted as messages, and the tests read messages at positions 1 to rows(list).
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - 2;
    }

    private static View row(ListView list, int position) {
        // Idling first lets pending adapter changes be laid out. getChildAt counts only visible
        // children, so the first visible position is subtracted. The result is null when the
        // position is off screen.
        shadowOf(Looper.getMainLooper()).idle();
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    private static String text(ListView list, int position, int id) {
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
    }

    private static MessageChattingSC.MessagePageData history(String contact) {
        // The server's copy is read directly, bypassing the screen, so the tests can check what
        // was stored.
        return Shop.ask(new MessageChattingCS(1, contact, 0), MessageChattingSC.class).getMessagePageData();
    }

    private static int unreadChats() {
        return Shop.ask(new CommandRequest.JsonBuilder("AndroidBuyerExchangeMessageBoardQueryService/GetMessageCountList")
                .build(), MessageNotReadCountSC.class).getLinkManMessageCount();
    }
}
