package app.net.request;

import com.ralderio.chaoshi.R;
import com.ralderio.chaoshi.app.RalderioApplication;

import ft.y_2;

import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/**
 * Each client is created once and reused; synchronized so concurrent first calls still build a
 * single instance.
 */
public class ClientFactory {
    private static y_2 defaultClient;
    private static y_2 sslClient;
    private static long timeout = 10;
    private static TimeUnit timeUnit = TimeUnit.SECONDS;

    public static synchronized y_2 getDefaultClient() {
        if (defaultClient == null) {
            defaultClient = new y_2.a_2()
                    .a(10000, TimeUnit.MILLISECONDS)
                    .b(10000, TimeUnit.MILLISECONDS)
                    .c();
        }
        return defaultClient;
    }

    public static synchronized y_2 getSslClient() {
        if (sslClient == null) {
            // The client key store is read from a raw resource on first use.
            InputStream keysrc = RalderioApplication.c().getResources().openRawResource(getKeystoreResId());
            // No trusted certificates are passed, so server trust uses the system store.
            SslConfig.SslResult r = SslConfig.createSslResult(null, keysrc, getKeystoreAlias());
            sslClient = new y_2.a_2()
                    .a(10000, TimeUnit.MILLISECONDS)
                    .b(10000, TimeUnit.MILLISECONDS)
                    .a(new HostnameVerifier() {
                        @Override
                        public boolean verify(String str, SSLSession session) {
                            // Host names are checked by the platform default verifier.
                            return HttpsURLConnection.getDefaultHostnameVerifier().verify(str, session);
                        }
                    }).a(r.socketFactory, r.trustManager)
                    .c();
        }
        return sslClient;
    }


    /**
     * The value returned is used as the key store password.
     */
    private static final String getKeystoreAlias() {
        return "KEYSTORE_PASSWORD";
    }

    private static final int getKeystoreResId() {
        return R.raw.zyctdw;
    }
}
