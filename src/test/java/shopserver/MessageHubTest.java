package shopserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ralderio.chaoshi.app.RalderioApplication;
import com.ralderio.chaoshi.entity.MessageIM;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import config.DefaultConnectionConfig;
import connection.ConnectionStatus;
import hub.HubConnection;
import hub.HubInvokeCallback;
import hub.HubMessageHandler;
import hub.HubProxy;
import status.ConnectionState;

/**
 * The push hub with the hub client stand-in, the message commands, and the app's message store.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageHubTest {
    private ShopServer server;
    private String token;
    private HubProxy proxy;
    private final BlockingQueue<String> events = new LinkedBlockingQueue<>();

    @Before
    public void setUp() throws Exception {
        server = new ShopServer();
        server.start(0);
        token = server.store().newSession(server.store().findUser("buyer"));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void shopMessageIsPushedStoredAndConfirmedOnce() throws Exception {
        HubConnection hub = connect(token);
        assertEquals("Connected", events.poll(10, TimeUnit.SECONDS));
        assertEquals("result true true", invoke(proxy, "ValidateToken", token, 10));

        JsonObject sent = post("/hub/shop-message", "{\"To\":\"13800000000\",\"Message\":\"你好\"}");
        assertEquals(1, sent.get("Delivered").getAsInt());
        JSONObject pushed = new JSONArray(events.poll(10, TimeUnit.SECONDS).substring("push ".length())).getJSONObject(0);
        JSONObject pushData = new JSONObject(pushed.getString("PushData"));
        assertEquals("ImService/SendImMessage", pushData.getString("CommandName"));
        JSONObject message = pushData.getJSONObject("Data").getJSONObject("Message");
        assertEquals("诚实通超市", message.getString("SenderShopName"));
        assertEquals("你好", message.getString("Message"));
        assertEquals("1001", message.getString("ReceiverIMUID"));
        String tag = pushed.getString("DeliveryTag");
        assertEquals(sent.get("DeliveryTag").getAsString(), tag);

        JsonObject history = command("AndroidBuyerIMQueryService/GetMessageHistory",
                "{\"PageIndex\":1,\"PageSize\":15,\"ContactIMUID\":\"shop-0\",\"LastSendDateTime\":0}");
        JsonObject page = history.getAsJsonObject("Data").getAsJsonObject("MessagePageData");
        assertEquals(1, page.get("DataCount").getAsInt());
        assertEquals(100, page.getAsJsonArray("Datas").get(0).getAsJsonObject().get("State").getAsInt());
        assertEquals(1, unread("LinkManMessageCount"));

        assertEquals("result true true", invoke(proxy, "ConfirmReceivedMessage", tag));
        assertEquals("result true false", invoke(proxy, "ConfirmReceivedMessage", tag));
        history = command("AndroidBuyerIMQueryService/GetMessageHistory",
                "{\"PageIndex\":1,\"PageSize\":15,\"ContactIMUID\":\"shop-0\",\"LastSendDateTime\":0}");
        assertEquals(102, history.getAsJsonObject("Data").getAsJsonObject("MessagePageData")
                .getAsJsonArray("Datas").get(0).getAsJsonObject().get("State").getAsInt());
        command("AndroidBuyerIMService/ConfirmReceivedImMessage", "{\"SenderIMUID\":\"shop-0\"}");
        assertEquals(0, unread("LinkManMessageCount"));

        JsonObject reply = command("AndroidBuyerIMService/SendImMessage", "{\"ReceivePersonIMUID\":\"shop-0\",\"Message\":\"在吗\"}");
        assertEquals("1001", reply.getAsJsonObject("Data").getAsJsonObject("Message").get("SenderIMUID").getAsString());
        assertEquals(1, command("AndroidBuyerIMService/SendImMessage", "{\"ReceivePersonIMUID\":\"nobody\",\"Message\":\"x\"}")
                .get("ErrorCode").getAsInt());

        hub.stop();
        assertEquals("Disconnected", events.poll(10, TimeUnit.SECONDS));
    }

    @Test
    public void unknownTokenIsAskedToLogIn() throws Exception {
        HubConnection hub = connect("no-such-token");
        assertEquals("Connected", events.poll(10, TimeUnit.SECONDS));
        assertEquals("result true false", invoke(proxy, "ValidateToken", "no-such-token", 10));
        assertEquals("LoginRequired", events.poll(10, TimeUnit.SECONDS));
        hub.stop();
    }

    @Test
    public void informationIsPagedReadAndDeleted() throws Exception {
        JsonObject data = command("AndroidBuyerInformationQueryService/GetSysInformationList", "{\"PageIndex\":1,\"PageSize\":2}")
                .getAsJsonObject("Data").getAsJsonObject("PageData");
        assertEquals(3, data.get("DataCount").getAsInt());
        JsonArray datas = data.getAsJsonArray("Datas");
        assertEquals(2, datas.size());
        assertEquals(3, datas.get(0).getAsJsonObject().get("ID").getAsInt());
        assertEquals(3, command("AndroidBuyerInformationQueryService/GetUnreadInformationCount", "{}")
                .getAsJsonObject("Data").get("Count").getAsInt());
        command("AndroidBuyerInformationService/ReadInformation", "{\"InfoIds\":[3,2]}");
        command("AndroidBuyerInformationService/DeleteInformation", "{\"InfoIds\":[3]}");
        assertEquals(1, unread("SystemMessageCount"));
        data = command("AndroidBuyerInformationQueryService/GetSysInformationList", "{\"PageIndex\":1,\"PageSize\":20}")
                .getAsJsonObject("Data").getAsJsonObject("PageData");
        assertEquals(2, data.get("DataCount").getAsInt());
        assertEquals(1, data.getAsJsonArray("Datas").get(0).getAsJsonObject().get("State").getAsInt());
        token = "";
        assertEquals(5, command("AndroidBuyerInformationQueryService/GetUnreadInformationCount", "{}").get("ErrorCode").getAsInt());
    }

    @Test
    public void messagesAreSavedAndUpdatedByGuid() {
        MessageIM message = new MessageIM();
        message.setMessageGuid("guid-1");
        message.setMessage("你好");
        message.setState(100);
        RalderioApplication.getDbManager().getDao().saveMessage(message);
        message.setState(102);
        RalderioApplication.getDbManager().getDao().updateMessage(message);
        RalderioApplication.getDbManager().getDao().saveMessage(message);
        Cursor cursor = RalderioApplication.getDbManager().getReadableDatabase()
                .rawQuery("SELECT Message, State FROM messages WHERE MessageGuid = ?", new String[]{"guid-1"});
        assertEquals(1, cursor.getCount());
        assertTrue(cursor.moveToFirst());
        assertEquals("你好", cursor.getString(0));
        assertEquals(102, cursor.getInt(1));
        cursor.close();
    }

    private HubConnection connect(String tokenToUse) throws Exception {
        HubConnection hub = new HubConnection(server.baseUrl(), null, new DefaultConnectionConfig()) {
            @Override
            public void onStateChanged(ConnectionStatus old, ConnectionStatus cur) {
                if (cur.getState() != ConnectionState.Connecting) events.add(cur.getState().toString());
            }

            @Override
            public void onError(Exception e) {
                events.add("error " + e);
            }
        };
        proxy = hub.createHubProxy("PushHub");
        proxy.on("ReceivePushMessage", new HubMessageHandler() {
            @Override
            public void onReceived(JSONArray args) {
                events.add("push " + args);
            }
        });
        proxy.on("LoginRequired", new HubMessageHandler() {
            @Override
            public void onReceived(JSONArray args) {
                events.add("LoginRequired");
            }
        });
        hub.start();
        return hub;
    }

    private String invoke(HubProxy proxy, String method, Object... args) throws InterruptedException {
        final BlockingQueue<String> answer = new LinkedBlockingQueue<>();
        List<Object> list = new ArrayList<>(List.of(args));
        proxy.invoke(method, list, new HubInvokeCallback() {
            @Override
            public void onResult(boolean succeeded, String response) {
                answer.add("result " + succeeded + " " + response);
            }

            @Override
            public void onError(Exception e) {
                answer.add("error " + e);
            }
        });
        return answer.poll(10, TimeUnit.SECONDS);
    }

    private int unread(String key) {
        return command("AndroidBuyerExchangeMessageBoardQueryService/GetMessageCountList", "{}")
                .getAsJsonObject("Data").get(key).getAsInt();
    }

    private JsonObject command(String name, String data) {
        String body = "{\"Token\":\"" + token + "\",\"CommandName\":\"" + name + "\",\"Data\":" + data + "}";
        return server.dispatch(body.getBytes(StandardCharsets.UTF_8));
    }

    private JsonObject post(String path, String body) throws Exception {
        HttpURLConnection http = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        http.setDoOutput(true);
        http.setRequestMethod("POST");
        try (OutputStream out = http.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, http.getResponseCode());
        return JsonParser.parseString(new String(http.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
    }
}
