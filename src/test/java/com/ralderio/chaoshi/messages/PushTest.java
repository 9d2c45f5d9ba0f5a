package com.ralderio.chaoshi.messages;

import static app.net.request.StandInServer.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.os.Process;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ralderio.chaoshi.R;
import com.ralderio.chaoshi.activity.MessageChattingActivity;
import com.ralderio.chaoshi.app.RalderioApplication;
import com.ralderio.chaoshi.entity.LoginData;
import com.ralderio.chaoshi.json.MessageChattingCS;
import com.ralderio.chaoshi.json.MessageChattingSC;
import com.ralderio.chaoshi.service.MessageConfirmThread;
import com.ralderio.chaoshi.service.MessageService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;
import java.util.List;

import app.net.request.StandInServer;
import shopserver.ShopServer;

/**
 * M3: once logged in, MessageService connects to the push hub, receives a shop's chat message,
 * stores, shows, notifies and confirms it; connects again after the hub drops it; stops when the hub
 * asks for a login; is started again by the restart broadcast. Each test has a stand-in of its own,
 * so that it can drop the hub.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    /** Lets the commands this test sent be answered within it, before the next test begins. */
    @After
    public void settle() throws Exception {
        StandInServer.idleUntilAnswered();
    }
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * serviceConnectsAgainAfterTheHubDropsIt replaces this with a new instance, so the after-hook
     * stops whichever server is current.
     */
    private ShopServer server;
    /**
     * Stays null until start runs. The after-hook destroys the service only when this is set.
     */
    private ServiceController<MessageService> service;

    @Before
    public void ownStandIn() throws Exception {
        server = Shop.own();
    }

    @After
    public void sharedStandIn() {
        if (service != null) {
            service.destroy();
        }
        Shop.back(server);
    }

    @Test
    public void shopMessageIsStoredShownNotifiedAndConfirmed() throws Exception {
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(app.getPackageName(), Process.myPid(), null);
        // The app's own process is reported at cached importance, the background state in which
        // this test expects a notification to be posted.
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf(app.getSystemService(ActivityManager.class)).setProcesses(List.of(process));
        // The chat for shop-0 is opened before the service starts, so a shop-0 message that
        // arrives can be added to it.
        MessageChattingActivity chat = Robolectric.buildActivity(MessageChattingActivity.class,
                new Intent(app, MessageChattingActivity.class).putExtra("request_contacts_uid", "shop-0")).setup().get();
        start();
        // The other contact's message is sent first. The test then expects only the shop-0 message
        // in the store (state 102), while the other one is absent (-1).
        String other = Shop.message("shop-1", "别家的消息").get("MessageGuid").getAsString();
        String guid = Shop.message("shop-0", "你好").get("MessageGuid").getAsString();
        idleUntil(() -> state(guid) == 102);
        assertEquals(102, state(guid));
        assertEquals(-1, state(other));

        ListView list = chat.findViewById(R.id.message_chatting_list);
        // Three adapter items are one message plus the two non-message items, which puts the
        // message at child 1.
        idleUntil(() -> list.getAdapter().getCount() == 3);
        assertEquals("你好", ((TextView) list.getChildAt(1).findViewById(R.id.message_chatting_text)).getText().toString());
        Notification notification = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(MessageService.CHAT_NOTIFICATION_ID);
        assertEquals("诚实通超市新消息", notification.tickerText.toString());
        // The notification's content intent must open the chat with the sender's contact id.
        assertEquals("shop-0", shadowOf(notification.contentIntent).getSavedIntent().getStringExtra("request_contacts_uid"));
        idleUntil(() -> history().getDatas().get(0).getState() == 102);
        assertEquals(102, history().getDatas().get(0).getState());
    }

    @Test
    public void serviceConnectsAgainAfterTheHubDropsIt() throws Exception {
        start();
        String first = Shop.message("shop-0", "第一条").get("MessageGuid").getAsString();
        idleUntil(() -> state(first) == 102);
        // the hub goes down and comes back without the connection; the buyer logs in there again
        int port = server.getPort();
        server.stop();
        server = new ShopServer();
        server.start(port);
        StandInServer.login();
        String guid = Shop.message("shop-0", "重连之后").get("MessageGuid").getAsString();
        // Each turn advances the main looper's clock by a second, so delayed reconnect work can
        // run, and sleeps briefly so the background threads can work. The loop ends after ten
        // seconds of wall time, and the assert then reports the failure.
        for (long end = System.currentTimeMillis() + 10000; state(guid) != 102 && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Thread.sleep(20);
        }
        assertEquals(102, state(guid));
    }

    @Test
    public void aReconnectOfTheSameConnectionKeepsOneConfirmThread() throws Exception {
        start();
        String first = Shop.message("shop-0", "第一条").get("MessageGuid").getAsString();
        idleUntil(() -> state(first) == 102);
        // the hub is out of reach for a moment; the same connection then polls it again
        int port = server.getPort();
        // This time the same server is stopped and started again on its port, so it keeps its data
        // and sessions.
        server.stop();
        Thread.sleep(1500);
        server.start(port);
        Shop.message("shop-0", "重连之后");
        // the hub sends an unconfirmed message again when the connection validates anew, and the
        // copy is stored again; the stand-in's confirmation is what shows the confirm thread at work
        idleUntil(() -> history().getDatas().get(0).getState() == 102);
        assertEquals("重连之后", history().getDatas().get(0).getMessage());
        assertEquals(102, history().getDatas().get(0).getState());
        // Exactly one live MessageConfirmThread must remain, so the reconnect did not start a
        // second one.
        assertEquals(1, Thread.getAllStackTraces().keySet().stream().filter(MessageConfirmThread.class::isInstance).count());
    }

    @Test
    public void aMessageFromAContactWithoutAShopDoesNotStopThePush() throws Exception {
        JsonObject person = new JsonObject();
        person.addProperty("IMUID", "person-3");
        person.addProperty("PersonId", 2003);
        person.addProperty("Name", "赵先生");
        server.catalogue().list("chatContacts").add(person);
        start();
        Shop.message("person-3", "在吗");
        // The shop-0 message is sent after the contact's message. Its reaching state 102 shows the
        // push kept running.
        String guid = Shop.message("shop-0", "你好").get("MessageGuid").getAsString();
        idleUntil(() -> state(guid) == 102);
        assertEquals(102, state(guid));
    }

    @Test
    public void serviceStopsWhenTheHubAsksForLogin() throws Exception {
        // The session for the token saved in LoginData is ended on the server, so the service's
        // first call is refused.
        server.store().endSession(new LoginData().readData(app).getToken()); // the saved login has expired
        // The handle is taken before start because its closing is the sign awaited next.
        SQLiteDatabase store = RalderioApplication.getDbManager().getWritableDatabase();
        start();
        idleUntil(() -> !store.isOpen()); // the push connection stopped
        assertFalse(store.isOpen());
        StandInServer.login();
        String guid = Shop.message("shop-0", "登录之后").get("MessageGuid").getAsString();
        // Thirty seconds of main-looper time plus two seconds of wall time give any reconnect the
        // chance to happen. The message still being absent shows there was none.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        Thread.sleep(2000);
        assertEquals(-1, state(guid));
        // Start id 2 runs onStartCommand again on the same, already created service.
        service.startCommand(0, 2); // as the login screen does
        idleUntil(() -> state(guid) == 102);
        assertEquals(102, state(guid));
    }

    @Test
    public void restartBroadcastStartsTheServiceWhileLoggedIn() throws Exception {
        start();
        // Destroying the service while logged in must leave a start request for MessageService.
        // getNextStartedService also removes it from the queue.
        service.destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MessageService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        // With the login cleared, destroying the service must leave no start request.
        LoginData.clear(app);
        start();
        service.destroy();
        // The field is set to null because the service is already destroyed, so the after-hook
        // skips it.
        service = null;
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedService());
    }

    private void start() {
        // Creates the service and runs onStartCommand once with start id 1.
        service = Robolectric.buildService(MessageService.class).create().startCommand(0, 1);
    }

    private static int state(String guid) {
        // try-with-resources closes the cursor even when the read throws.
        try (Cursor cursor = RalderioApplication.getDbManager().getReadableDatabase()
                .rawQuery("SELECT State FROM messages WHERE MessageGuid = ?", new String[]{guid})) {
            return cursor.moveToFirst() ? cursor.getInt(0) : -1;
        }
    }

    private static MessageChattingSC.MessagePageData history() {
        return Shop.ask(new MessageChattingCS(1, "shop-0", 0), MessageChattingSC.class).getMessagePageData();
    }
}
