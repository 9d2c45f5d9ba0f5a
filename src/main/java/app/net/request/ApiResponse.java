/*
 * Reads a whole command answer into memory, decodes it as UTF-8 JSON and copies its four top-level
 * fields into this object. parse returns the object itself, so a caller can write new
 * ApiResponse().parse(is). An IO failure while reading becomes a JSONException, so the caller
 * deals with only one kind of failure.
 */
package app.net.request;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import app.net.api.ResponseParser;

/**
 * The envelope of every command answer: the command's name, its error code (0 for success) and
 * text, and the payload under "Data", kept as JSON text for the caller's result class.
 */
public class ApiResponse implements ResponseParser {

    private String CommandName;
    private int ErrorCode;
    private String ErrorMessage;
    private transient String Data;

    @Override
    public ApiResponse parse(InputStream is) throws JSONException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        try {
            int len;
            while ((len = is.read(buffer)) >= 0) {
                out.write(buffer, 0, len);
            }
            is.close();
        } catch (IOException e) {
            throw new JSONException(e.toString());
        }
        JSONObject json = new JSONObject(new String(out.toByteArray(), java.nio.charset.StandardCharsets.UTF_8));
        CommandName = json.optString("CommandName");
        // optInt yields 0 when ErrorCode is missing or not a number, which reads the same as
        // success.
        ErrorCode = json.optInt("ErrorCode");
        ErrorMessage = json.optString("ErrorMessage");
        Object data = json.opt("Data");
        // A missing key and a JSON null both leave Data null; an object such as {"Id":3} is kept
        // as the text {"Id":3}.
        Data = data == null || data == JSONObject.NULL ? null : data.toString();
        return this;
    }

    public String getCommandName() {
        return CommandName;
    }

    public int getErrorCode() {
        return ErrorCode;
    }

    public String getErrorMessage() {
        return ErrorMessage;
    }

    public String getData() {
        return Data;
    }
}
