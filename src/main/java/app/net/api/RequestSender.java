/*
 * Sends a request in one of three ways: a JSON body, a plain GET to a given URL, or a
 * gzip-compressed body, each answered through a ResultCallback.
 */
package app.net.api;

public interface RequestSender {

    void send(RequestBody body, ResultCallback callback);

    void sendToUrl(String url, ResultCallback callback);

    void sendGzip(RequestBody body, ResultCallback callback);
}
