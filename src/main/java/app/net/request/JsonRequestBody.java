/*
 * Wraps a JSONObject given through setJson and returns it either as the object itself or as its
 * UTF-8 text bytes. setJson has to be called before either method, and toJson logs the JSON every
 * time it runs, including when toBytes calls it.
 */
package app.net.request;

import java.io.UnsupportedEncodingException;

import org.json.JSONObject;

import app.net.api.RequestBody;
import util.LogUtils;

public class JsonRequestBody implements RequestBody {

    private JSONObject json;

    public void setJson(JSONObject json) {
        this.json = json;
    }

    @Override
    public byte[] toBytes() {
        byte[] temp = null;
        try {
            temp = this.toJson().toString().getBytes("utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return temp;
    }

    @Override
    public JSONObject toJson() {
        LogUtils.log("Requset", json.toString());
        return json;
    }

}
