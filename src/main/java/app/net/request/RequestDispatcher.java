/*
 * Fills a request's common JSON fields, wraps the request in a JsonRequestBody and starts a
 * RequestTask with the callback. The two methods differ only in calling execute or executeAsync,
 * both with the argument 1.
 */
package app.net.request;

import app.net.api.CommandCallback;

public class RequestDispatcher {

    public static void sendRequest(BaseRequest request, CommandCallback callback) {
        JsonRequestBody body = new JsonRequestBody();
        // toJSONObject fills the request in place, so the body set just after holds the completed
        // object.
        request.toJSONObject();
        body.setJson(request);
        RequestTask task = new RequestTask(body, callback);
        task.execute(1);
    }

    public static void sendRequestAsync(BaseRequest request, CommandCallback callback) {
        JsonRequestBody body = new JsonRequestBody();
        request.toJSONObject();
        body.setJson(request);
        RequestTask task = new RequestTask(body, callback);
        task.executeAsync(1);
    }

}
