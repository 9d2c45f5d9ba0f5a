/*
 * Reads a response stream into a ResponseParser, and may fail with a JSONException.
 */
package app.net.api;

import java.io.InputStream;

import org.json.JSONException;

public interface ResponseParser {
    ResponseParser parse(InputStream is) throws JSONException;
}
