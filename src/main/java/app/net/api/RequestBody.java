/*
 * Gives senders one payload in two forms: HttpClient.send posts the JSONObject as text, while
 * sendGzip compresses the bytes.
 */
package app.net.api;

import org.json.JSONObject;

/**
 * 封装请求体，可以转为JSON和byte[]
 */
public interface RequestBody {

    byte[] toBytes();

    JSONObject toJson();
}
