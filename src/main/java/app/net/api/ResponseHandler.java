/*
 * Consumes a response as a stream, bytes or text, or as a bare status code; BaseResponseHandler
 * chains stream to bytes to text.
 */
package app.net.api;

import java.io.InputStream;

/**
 * 用于处理请求结果，可以处理流、String、byte[]
 */
public interface ResponseHandler {
    void handleStream(InputStream is);

    void handleString(String resultStr);

    void handleBytes(byte[] bytes);

    void handleCode(int code);
}
