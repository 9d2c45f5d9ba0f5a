package model;

import app.net.api.CommandCallback;
import app.net.api.ResultCallback;
import app.net.request.BaseRequest;
import app.net.request.BaseResponseHandler;
import app.net.request.HttpClient;
import app.net.request.RequestDispatcher;
import request.ResponseCallback;

/**
 * Sends commands to the shop server, or fetches a plain URL for a response handler.
 */
public class HttpRequester {

    public <T> void send(BaseRequest request, ResponseCallback<T> callback) {
        RequestDispatcher.sendRequestAsync(request, callback);
    }

    public void sendRequest(BaseRequest request, CommandCallback callback) {
        RequestDispatcher.sendRequestAsync(request, callback);
    }

    /**
     * The body is handed to the handler's main-thread stream reader; a failure arrives as its code.
     */
    public void request(String url, final BaseResponseHandler handler) {
        new HttpClient().sendToUrl(url, new ResultCallback() {
            @Override
            public void onError(int errCode) {
                handler.handleCode(errCode);
            }

            @Override
            public void onRequestBody(app.net.api.RequestBody body) {
            }

            @Override
            public void onCommandResult(CommandCallback resultCallback) {
            }

            @Override
            public void onStream(java.io.InputStream is) {
                handler.deliverStream(is);
            }
        });
    }
}
