package app.net.request;

import ft.ab_2;
import ft.ac_2;
import ft.ad_2;
import ft.e_2;
import ft.f_2;
import ft.w_2;
import ft.y_2;

import app.net.api.RequestBody;
import app.net.api.RequestSender;
import app.net.api.ResultCallback;
import app.utils.EncodingUtils;
import app.utils.LogUtils;

import java.io.IOException;

/**
 * 网络请求客户端，可执行异步请求
 */
public class HttpClient implements RequestSender {
    /**
     * The API and host constants are full endpoints; requests use only the ones read below.
     */
    public static final String PRIMARY_HOST_URL = "https://android.shop-one.example/";
    public static final String PRIMARY_API_URL = "https://android.shop-one.example/RequestAjax.ashx";

    public static final String BACKUP_HOST_URL = "https://android.shop-two.example/";
    public static final String BACKUP_API_URL = "https://android.shop-two.example/RequestAjax.ashx";
    public static final String PUSH_URL = "http://push.shop-one.example:8123";
    public static final String BACKUP_PUSH_URL = "http://push.shop-two.example:18123";
    private static y_2 httpClient;
    /**
     * Shared across instances and refreshed from ClientFactory on every request.
     */
    private static y_2 gzipHttpClient;

    /**
     * Passed to onError for any I/O failure reported by the call.
     */
    public static final int ERROR_NETWORK = 99999;

    private static final String getBackupHostUrl() {
        return BACKUP_HOST_URL;
    }

    private static final String getBackupApiUrl() {
        return BACKUP_API_URL;
    }

    private RequestBody requestBody;
    private ResultCallback resultCallback;

    /**
     * Defaults to the backup host; sendToUrl replaces it for this instance and later send calls
     * reuse it.
     */
    String baseUrl = getBackupHostUrl();
    /**
     * Backup host followed by "app_upgrade.txt".
     */
    public static final String UPGRADE_URL = getBackupHostUrl() + "app_upgrade.txt";

    public static final w_2 JSON_MEDIA_TYPE = w_2.a("application/json; charset=utf-8");
    public static final w_2 GZIP_MEDIA_TYPE = w_2.a("application/gzip; charset=utf-8");

    /**
     * Always returns the backup push address.
     */
    public static final String getPushUrl() {
        return BACKUP_PUSH_URL;
    }

    @Override
    public void sendToUrl(String url, ResultCallback callback) {
        // The callbacks read requestBody and resultCallback when they run, so a second request on
        // the same instance redirects the first result to the newer callback.
        this.resultCallback = callback;
        baseUrl = url;
        // A null body makes executeRequest build the request without a JSON payload.
        requestBody = null;
        executeRequest();
    }

    @Override
    public void send(final RequestBody body, ResultCallback callback) {
        this.requestBody = body;
        this.resultCallback = callback;
        executeRequest();
    }

    @Override
    public void sendGzip(final RequestBody body, ResultCallback callback) {
        this.requestBody = body;
        this.resultCallback = callback;
        executeGzipRequest();
    }

    private void executeRequest() {

        httpClient = ClientFactory.getDefaultClient();

        ab_2 request;
        if (this.requestBody != null) {
            // The body is the JSON text of the request, sent as UTF-8 JSON.
            ac_2 body = ac_2.a(JSON_MEDIA_TYPE, requestBody.toJson().toString());
            request = new ab_2.a_2().a(baseUrl).a(body).d();
        } else {
            request = new ab_2.a_2().a(baseUrl).a().d();
        }

        f_2 requestCallback = new f_2() {

            @Override
            public void a(e_2 call, IOException e) {
                e.printStackTrace();
                resultCallback.onError(ERROR_NETWORK);
            }

            @Override
            public void a(e_2 call, ad_2 response) throws IOException {
                if (response != null) {
                    resultCallback.onStream(response.h().d());
                } else {
                    LogUtils.log(this.getClass().getName(), "Response is null");
                }
            }
        };
        httpClient.a(request).a(requestCallback);
    }


    /**
     * Always posts to the backup API endpoint, ignoring baseUrl.
     */
    private void executeGzipRequest() {
        gzipHttpClient = ClientFactory.getSslClient();
        ac_2 body = null;
        try {
            // The gzipped UTF-8 bytes of the JSON body are sent rather than the JSON text.
            byte[] gzipData = EncodingUtils.gzip(requestBody.toBytes());
            body = ac_2.a(JSON_MEDIA_TYPE, gzipData);
        } catch (Exception e) {
            e.printStackTrace();
        }
        ab_2 request = new ab_2.a_2().a(getBackupApiUrl()).a(body).d();
        f_2 requestCallback = new f_2() {
            @Override
            public void a(e_2 call, IOException e) {
                resultCallback.onError(ERROR_NETWORK);
                e.printStackTrace();
            }

            @Override
            public void a(e_2 call, ad_2 response) throws IOException {
                if (response != null) {
                    resultCallback.onStream(response.h().d());
                } else {
                    LogUtils.log(this.getClass().getName(), "Response is null");
                }

            }
        };
        gzipHttpClient.a(request).a(requestCallback);
    }

}
