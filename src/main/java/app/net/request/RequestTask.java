package app.net.request;

import org.json.JSONException;

import java.io.InputStream;
import java.util.concurrent.CountDownLatch;

import app.net.api.CommandCallback;
import app.net.api.RequestBody;
import app.net.api.ResultCallback;

/**
 * Sends one command body through HttpClient and hands the parsed envelope, or the failure code, to
 * the CommandCallback. A network failure is sent again until the given number of tries is used up.
 */
public class RequestTask implements ResultCallback {

    /**
     * Passed to onCode when the answer is not a readable envelope.
     */
    public static final int ERROR_RESPONSE = 9999;

    /**
     * Passed to onCode when the server cannot be reached.
     */
    public static final int ERROR_CONNECT = 11;

    private RequestBody body;
    private CommandCallback callback;
    private int tries;
    private CountDownLatch done;

    public RequestTask(JsonRequestBody body, CommandCallback callback) {
        onRequestBody(body);
        onCommandResult(callback);
    }

    /**
     * Blocks the calling thread until the callback has been given the answer.
     */
    public void execute(int tries) {
        done = new CountDownLatch(1);
        executeAsync(tries);
        try {
            done.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    public void executeAsync(int tries) {
        this.tries = tries;
        new HttpClient().send(body, this);
    }

    @Override
    public void onError(int errCode) {
        if (errCode == HttpClient.ERROR_NETWORK && --tries > 0) {
            new HttpClient().send(body, this);
            return;
        }
        callback.onCode(errCode == HttpClient.ERROR_NETWORK ? ERROR_CONNECT : errCode);
        finish();
    }

    @Override
    public void onRequestBody(RequestBody body) {
        this.body = body;
    }

    @Override
    public void onCommandResult(CommandCallback resultCallback) {
        this.callback = resultCallback;
    }

    @Override
    public void onStream(InputStream is) {
        ApiResponse response;
        try {
            response = new ApiResponse().parse(is);
        } catch (JSONException e) {
            e.printStackTrace();
            callback.onCode(ERROR_RESPONSE);
            finish();
            return;
        }
        callback.onResponse(response);
        finish();
    }

    private void finish() {
        if (done != null) {
            done.countDown();
        }
    }
}
