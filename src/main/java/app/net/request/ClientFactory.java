package app.net.request;

import com.ralderio.chaoshi.R;
import com.ralderio.chaoshi.app.RalderioApplication;

import okhttp3.OkHttpClient;

import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/**
 * Builds two OkHttp clients on first use and caches them: a plain one, and one whose TLS setup
 * loads a client key store from a raw resource through SslConfig. Both getters are synchronized,
 * so concurrent first calls build a single instance, and later calls return that same client. Both
 * clients use 10-second connect and read timeouts.
 */
public class ClientFactory {
    private static OkHttpClient defaultClient;
    private static OkHttpClient sslClient;
    private static long timeout = 10;
    private static TimeUnit timeUnit = TimeUnit.SECONDS;

    public static synchronized OkHttpClient getDefaultClient() {
        if (defaultClient == null) {
            defaultClient = new OkHttpClient.Builder()
                    .connectTimeout(10000, TimeUnit.MILLISECONDS)
                    .readTimeout(10000, TimeUnit.MILLISECONDS)
                    .build();
        }
        return defaultClient;
    }

    public static synchronized OkHttpClient getSslClient() {
        if (sslClient == null) {
            // No certificates are passed to SslConfig, so server trust comes from the platform
            // default store, and this stream is read as a BKS client key store.
            InputStream keysrc = RalderioApplication.getInstance().getResources().openRawResource(getKeystoreResId());
            SslConfig.SslResult sslResult = SslConfig.createSslResult(null, keysrc, getKeystorePassword());
            sslClient = new OkHttpClient.Builder()
                    .connectTimeout(10000, TimeUnit.MILLISECONDS)
                    .readTimeout(10000, TimeUnit.MILLISECONDS)
                    .hostnameVerifier(new HostnameVerifier() {
                        @Override
                        public boolean verify(String hostname, SSLSession session) {
                            // Delegates to the platform's default hostname check, so the requested
                            // host has to match the server certificate.
                            return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
                        }
                    }).sslSocketFactory(sslResult.socketFactory, sslResult.trustManager)
                    .build();
        }
        return sslClient;
    }


    private static final String getKeystorePassword() {
        return "KEYSTORE_PASSWORD";
    }

    private static final int getKeystoreResId() {
        return R.raw.zyctdw;
    }
}
