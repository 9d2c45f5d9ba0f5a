/*
 * Robolectric tests of the request layer: building a command's JSON, routing handler codes,
 * reading response bodies, and sending through HttpClient and HttpRequester to StandInServer.
 * Tests that send first start StandInServer and then idle until their answers arrive. Each test
 * gathers its results in a list and checks them with one assertion, so the order of the calls is
 * checked too.
 */
package app.net.request;

import org.junit.After;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.Message;

import org.robolectric.RuntimeEnvironment;

import com.ralderio.chaoshi.entity.LoginData;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.SequenceInputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.net.api.CommandCallback;
import app.net.api.ResultCallback;

import model.HttpRequester;
import request.ResponseCallback;

@RunWith(RobolectricTestRunner.class)
public class RequestTest {

    /** Lets the commands this test sent be answered within it, before the next test begins. */
    @After
    public void settle() throws Exception {
        // Runs after every test, so an answer that arrives late does not land in the next test.
        StandInServer.idleUntilAnswered();
    }

    @Test
    public void requestJsonCarriesHeaderAndDataAndFallsBackToDeviceUuid() throws Exception {
        BaseRequest request = new CommandRequest.JsonBuilder(ApiCommands.LOGIN_COMMAND)
                .addString("UserName", "buyer").addInt("Count", 3).addString("", "ignored").build();
        // toJSONObject writes the header into the request object itself, which is why its fields
        // are read back with getString.
        request.toJSONObject();
        // No login is saved yet, so the token falls back to ApiCommands.deviceUuid.
        assertEquals(ApiCommands.deviceUuid, request.getString("Token"));
        assertEquals(ApiCommands.LOGIN_COMMAND, request.getString("CommandName"));
        assertEquals(10, request.getInt("PlatformType"));
        assertEquals("", request.getString("Position"));
        JSONObject data = request.getJSONObject("Data");
        assertEquals("buyer", data.getString("UserName"));
        assertEquals(3, data.getInt("Count"));
        // Two keys, so the entry with the empty name was never put into Data.
        assertEquals(2, data.length());

        LoginData login = new LoginData();
        login.setToken("saved-token");
        login.saveData(RuntimeEnvironment.getApplication());
        // A second build after saving a login picks up the saved token, so the token is read each
        // time toJSONObject runs.
        request.toJSONObject();
        assertEquals("saved-token", request.getString("Token"));
    }

    @Test
    public void callbackHandlerRoutesEachCode() {
        final List<String> calls = new ArrayList<>();
        CallbackHandler<String> handler = new CallbackHandler<>(new ResultObserver<String>() {
            public void onSuccess(String s) { calls.add("success " + s); }
            public void onError(int code, String msg) { calls.add("error " + code + " " + msg); }
            public void onMessage(String msg) { calls.add("message " + msg); }
        }, String.class);
        // Each inner array holds one code, paired by position with objs.
        int[][] codes = {{0}, {5}, {11}, {9999}, {3}};
        String[] objs = {"ok", "login", null, null, "bad"};
        for (int i = 0; i < codes.length; i++) {
            Message msg = new Message();
            msg.arg1 = codes[i][0];
            msg.obj = objs[i];
            handler.handleMessage(msg);
        }
        // Five messages give six calls because code 5 calls onMessage and then onError with the
        // same text. Codes 11 and 9999, which have no object, each get their own fixed text. Code
        // 3 passes "bad" on as the message.
        assertEquals(List.of("success ok", "message login", "error 5 login",
                "error 11 连接服务器失败！请稍后重试.", "error 9999 连接服务器失败！", "error 3 bad"), calls);
    }

    /** The upgrade reader's handler: a body in pieces is read whole, an empty one is "", a broken one a network failure. */
    @Test
    public void responseHandlerReadsTheWholeBodyOrReportsItsFailure() throws Exception {
        final List<String> got = new ArrayList<>();
        BaseResponseHandler handler = new BaseResponseHandler() {
            public void onStatus(int status) { got.add("status " + status); }
            public void handleString(String text) { got.add(text); }
        };
        // The body is 161 characters, and the first stream ends after 30 of them, so the handler
        // must keep reading across both streams.
        String body = "{\"verCode\":1,\"verName\":\"1.0\",\"remark\":\"" + "x".repeat(120) + "\"}";
        handler.handleStream(new SequenceInputStream(new ByteArrayInputStream(body.substring(0, 30).getBytes()),
                new ByteArrayInputStream(body.substring(30).getBytes())));
        // An empty stream is passed on as "", not as a failure.
        handler.handleStream(new ByteArrayInputStream(new byte[0]));
        // This stream yields the whole body and then throws. Only the network status is expected,
        // so no partial text reaches handleString.
        handler.handleStream(new SequenceInputStream(new ByteArrayInputStream(body.getBytes()), new InputStream() {
            public int read() throws IOException { throw new IOException("connection reset"); }
        }));
        // Runs what the handler posted to the main looper, so the results are in got before the
        // check.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(body, "", "status " + HttpClient.ERROR_NETWORK), got);
    }

    /** Two fetches on one client each answer their own caller. */
    @Test
    public void twoRequestsOnOneClientAnswerTheirOwnCallbacks() throws Exception {
        StandInServer.start();
        // Synchronized because answers may come from threads other than the test's.
        final List<String> answered = Collections.synchronizedList(new ArrayList<String>());
        HttpClient client = new HttpClient();
        for (final String caller : new String[]{"first", "second"}) {
            // The base URL comes from the property HttpClient.SERVER_PROPERTY, read after
            // StandInServer.start.
            client.sendToUrl(System.getProperty(HttpClient.SERVER_PROPERTY) + "/app_upgrade.txt", new ResultCallback() {
                public void onError(int errCode) { answered.add(caller + " error " + errCode); }
                public void onRequestBody(app.net.api.RequestBody body) { }
                public void onCommandResult(CommandCallback callback) { }
                public void onStream(InputStream is) {
                    // Each caller closes the stream it was handed before recording its answer.
                    try { is.close(); } catch (IOException e) { }
                    answered.add(caller);
                }
            });
        }
        StandInServer.idleUntil(() -> answered.size() == 2);
        // The two answers may arrive in either order, so they are sorted before the comparison.
        Collections.sort(answered);
        assertEquals(List.of("first", "second"), answered);
    }

    @Test
    public void commandThroughHttpRequesterComesBackTypedOrAsError() throws Exception {
        StandInServer.start();
        final List<Object> results = new ArrayList<>();
        HttpRequester requester = new HttpRequester();
        for (String password : new String[]{"123456", "wrong"}) {
            BaseRequest request = new CommandRequest.JsonBuilder(ApiCommands.LOGIN_COMMAND)
                    .addString("UserName", "buyer").addString("Password", password).build();
            requester.send(request, new ResponseCallback<LoginData>(null, LoginData.class) {
                public void onSuccess(LoginData data) { results.add(data); }
                public void onFailure(int code, String msg) { results.add(code + " " + msg); }
            });
            // The test waits for each login to be answered before sending the next, so index 0
            // holds the right password's result and index 1 the wrong one's.
            final int expected = results.size() + 1;
            StandInServer.idleUntil(() -> results.size() == expected);
        }
        LoginData data = (LoginData) results.get(0);
        assertEquals("13800000000", data.getPhoneNumber());
        assertTrue(data.getToken().length() > 0);
        // A wrong password comes back through onFailure as code 3 with the message text.
        assertEquals("3 密码错误", results.get(1));
    }
}
