package app.net.request;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.ralderio.chaoshi.R;
import com.ralderio.chaoshi.activity.SpecialActivity;
import com.ralderio.chaoshi.entity.LoginData;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import model.HttpRequester;
import request.ResponseCallback;

import shopserver.ShopServer;

/**
 * Starts the shop server stand-in once per test run and points the app at it.
 */
public final class StandInServer {
    private static ShopServer server;

    public static synchronized void start() throws Exception {
        if (server == null) {
            server = new ShopServer();
            server.start(0);
            System.setProperty(HttpClient.SERVER_PROPERTY, "http://127.0.0.1:" + server.getPort());
        }
    }

    /**
     * Logs the seeded buyer (buyer / 123456) in through the app's login command and saves the login
     * as the login screen does; returns it.
     */
    public static LoginData login() throws Exception {
        start();
        final LoginData[] result = new LoginData[1];
        new HttpRequester().send(new CommandRequest.JsonBuilder(ApiCommands.LOGIN_COMMAND)
                .addString("UserName", "buyer").addString("Password", "123456").build(),
                new ResponseCallback<LoginData>(null, LoginData.class) {
                    public void onSuccess(LoginData data) { result[0] = data; }
                    public void onFailure(int code, String msg) { throw new AssertionError(msg); }
                });
        idleUntil(() -> result[0] != null);
        result[0].saveData(RuntimeEnvironment.getApplication());
        return result[0];
    }

    /**
     * Opens the topic on the special page as a topic link does, taps the link of its HTML whose
     * address holds the given part, and returns the screen that the tap starts.
     */
    public static Intent followTopicLink(int topicId, String part) throws Exception {
        start();
        return followLink(new Intent(RuntimeEnvironment.getApplication(), SpecialActivity.class)
                .putExtra("URL", "http://127.0.0.1:" + server.getPort() + "/pages/topic/" + topicId), part);
    }

    /**
     * Opens the special page as the intent gives it, taps its link whose address holds the given
     * part, and returns the screen that the tap starts.
     */
    public static Intent followLink(Intent page, String part) throws Exception {
        SpecialActivity screen = Robolectric.buildActivity(SpecialActivity.class, page).setup().get();
        WebView web = screen.findViewById(R.id.special_details_content);
        idleUntil(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        Matcher link = Pattern.compile("href=\"([^\"]*" + part + "[^\"]*)\"").matcher(shadowOf(web).getLastLoadDataWithBaseURL().data);
        if (!link.find()) throw new AssertionError("the page has no link to " + part);
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link.group(1));
        return shadowOf(screen).getNextStartedActivity();
    }

    /** Runs the main looper until every command sent so far has been answered and handed on. */
    public static void idleUntilAnswered() throws InterruptedException {
        idleUntil(() -> ClientFactory.getDefaultClient().dispatcher().runningCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main looper until the condition holds, for at most ten seconds. A condition that
     * throws (a view not built yet) does not hold yet; the test's own assertions come after.
     */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!holds(condition) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    private static boolean holds(BooleanSupplier condition) {
        try {
            return condition.getAsBoolean();
        } catch (RuntimeException notYet) {
            return false;
        }
    }
}
