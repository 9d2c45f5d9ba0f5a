/*
 * Sends requests asynchronously with OkHttp and hands each raw response stream, or a network error
 * code, to the ResultCallback given with that call. send posts the body's JSON to baseUrl,
 * sendToUrl replaces baseUrl and issues a GET, and sendGzip compresses the body's bytes and posts
 * them to the API address through the SSL client. Addresses come from the backup constants unless
 * the chaoshi.server property is set. OkHttp runs the callbacks on its worker threads, not on the
 * main thread.
 */
package app.net.request;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import app.net.api.RequestBody;
import app.net.api.RequestSender;
import app.net.api.ResultCallback;
import app.utils.EncodingUtils;
import util.LogUtils;

import java.io.IOException;

/**
 * 网络请求客户端，可执行异步请求
 */
public class HttpClient implements RequestSender {
    public static final String PRIMARY_HOST_URL = "https://android.shop-one.example/";
    public static final String PRIMARY_API_URL = "https://android.shop-one.example/RequestAjax.ashx";

    public static final String BACKUP_HOST_URL = "https://android.shop-two.example/";
    public static final String BACKUP_API_URL = "https://android.shop-two.example/RequestAjax.ashx";
    public static final String PUSH_URL = "http://push.shop-one.example:8123";
    public static final String BACKUP_PUSH_URL = "http://push.shop-two.example:18123";
    private static OkHttpClient httpClient;
    private static OkHttpClient gzipHttpClient;

    /**
     * Passed to onError when a call fails, and used by BaseResponseHandler when a body cannot be
     * read.
     */
    public static final int ERROR_NETWORK = 99999;

    /**
     * The system property "chaoshi.server" (such as "http://127.0.0.1:8080") points the host, API
     * and push addresses at another server; without it the addresses above are used.
     */
    public static final String SERVER_PROPERTY = "chaoshi.server";

    private static final String getBackupHostUrl() {
        String server = System.getProperty(SERVER_PROPERTY);
        return server == null ? BACKUP_HOST_URL : server + "/";
    }

    private static final String getBackupApiUrl() {
        String server = System.getProperty(SERVER_PROPERTY);
        return server == null ? BACKUP_API_URL : server + "/RequestAjax.ashx";
    }

    /**
     * Shared by every call on this instance; each send method overwrites them before executing.
     */
    private RequestBody requestBody;
    private ResultCallback resultCallback;

    /**
     * Read when the instance is created; after sendToUrl replaces it, later send calls on the same
     * instance post to that URL.
     */
    String baseUrl = getBackupHostUrl();
    /**
     * Fixed when the class loads, so setting the property afterwards does not change it.
     */
    public static final String UPGRADE_URL = getBackupHostUrl() + "app_upgrade.txt";

    public static final MediaType JSON_MEDIA_TYPE = MediaType.parse("application/json; charset=utf-8");
    public static final MediaType GZIP_MEDIA_TYPE = MediaType.parse("application/gzip; charset=utf-8");

    /**
     * Returns the backup push address, or the server of the "chaoshi.server" property.
     */
    public static final String getPushUrl() {
        // Unlike the other address getters, this one uses the property value as it is, with
        // nothing appended.
        return System.getProperty(SERVER_PROPERTY, BACKUP_PUSH_URL);
    }

    @Override
    public void sendToUrl(String url, ResultCallback callback) {
        this.resultCallback = callback;
        baseUrl = url;
        // A null body is what makes executeRequest choose GET instead of POST.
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
        // Each call keeps the callback it was sent with, so a later request on this instance
        // cannot take over an earlier one's answer.
        final ResultCallback resultCallback = this.resultCallback;

        // Takes the shared client cached in ClientFactory; the static field only keeps a reference
        // to it.
        httpClient = ClientFactory.getDefaultClient();

        Request request;
        if (this.requestBody != null) {
            // toJson is called here, so JsonRequestBody logs the request at send time, and its
            // text is posted as UTF-8 JSON.
            okhttp3.RequestBody body = okhttp3.RequestBody.create(JSON_MEDIA_TYPE, requestBody.toJson().toString());
            request = new Request.Builder().url(baseUrl).post(body).build();
        } else {
            request = new Request.Builder().url(baseUrl).get().build();
        }

        Callback requestCallback = new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                resultCallback.onError(ERROR_NETWORK);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response != null) {
                    // OkHttp calls this for any HTTP status, so error statuses also arrive as a
                    // stream; the stream is left open for the callback to read.
                    resultCallback.onStream(response.body().byteStream());
                } else {
                    LogUtils.log(this.getClass().getName(), "Response is null");
                }
            }
        };
        httpClient.newCall(request).enqueue(requestCallback);
    }


    /**
     * Unlike executeRequest, this always posts, always to the API address, and always through the
     * SSL client.
     */
    private void executeGzipRequest() {
        final ResultCallback resultCallback = this.resultCallback;
        gzipHttpClient = ClientFactory.getSslClient();
        okhttp3.RequestBody body = null;
        try {
            // For a JsonRequestBody, toBytes gives the UTF-8 JSON text, which is compressed before
            // posting.
            byte[] gzipData = EncodingUtils.gzip(requestBody.toBytes());
            body = okhttp3.RequestBody.create(JSON_MEDIA_TYPE, gzipData);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The API address is read again on each call, so a property change takes effect on the
        // next request.
        Request request = new Request.Builder().url(getBackupApiUrl()).post(body).build();
        Callback requestCallback = new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                resultCallback.onError(ERROR_NETWORK);
                e.printStackTrace();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response != null) {
                    resultCallback.onStream(response.body().byteStream());
                } else {
                    LogUtils.log(this.getClass().getName(), "Response is null");
                }

            }
        };
        gzipHttpClient.newCall(request).enqueue(requestCallback);
    }

}
