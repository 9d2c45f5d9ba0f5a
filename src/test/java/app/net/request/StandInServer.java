package app.net.request;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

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

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
