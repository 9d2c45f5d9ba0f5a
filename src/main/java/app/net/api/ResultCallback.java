/*
 * Receives what a RequestSender yields; HttpClient calls onError with a network code and onStream
 * with the raw body.
 */
package app.net.api;

import java.io.InputStream;

public interface ResultCallback {
    void onError(int errCode);

    void onRequestBody(RequestBody body);

    void onCommandResult(CommandCallback resultCallback);

    void onStream(InputStream is);
}
