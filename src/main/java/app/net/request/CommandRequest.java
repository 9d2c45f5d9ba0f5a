/*
 * Provides JsonBuilder, which collects a command's payload fields in a JSONObject; build wraps
 * them in a BaseRequest whose getData returns the builder itself. Because getData returns that
 * same builder, fields added after build still appear in the request's Data when toJSONObject
 * runs. The outer class has only a private constructor and supplies no data, so requests are made
 * through the builder.
 */
package app.net.request;

import android.text.TextUtils;

import com.google.gson.Gson;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommandRequest extends BaseRequest {

    private CommandRequest() {
        super();
    }

    public static class JsonBuilder extends JSONObject {
        private String command;

        public String getCommand() {
            return command;
        }

        public JsonBuilder(String commandName) {
            command = commandName;
        }

        /**
         * A null or empty key is skipped without notice; with org.json, a null value removes the
         * key instead of storing it.
         */
        public JsonBuilder addString(String key, String val) {
            try {
                if (!TextUtils.isEmpty(key))
                    put(key, val);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return this;
        }

        public JsonBuilder addInt(String key, int val) {
            try {
                if (!TextUtils.isEmpty(key))
                    put(key, val);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return this;
        }

        /**
         * The float is widened to double; a NaN or infinite value makes put throw, and the catch
         * prints it and leaves the key out.
         */
        public JsonBuilder addFloat(String key, float val) {
            try {
                if (!TextUtils.isEmpty(key))
                    put(key, val);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return this;
        }

        /**
         * A NaN or infinite value makes put throw, and the catch prints it and leaves the key out.
         */
        public JsonBuilder addDouble(String key, double val) {
            try {
                if (!TextUtils.isEmpty(key))
                    put(key, val);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return this;
        }

        /**
         * Gson turns the list into JSON text, which is then parsed back as a JSONArray; a null
         * list gives the text null, which JSONArray rejects, so the key is skipped.
         */
        public JsonBuilder addList(String key, List val) {
            try {
                if (!TextUtils.isEmpty(key)) {
                    Gson gson = new Gson();
                    put(key, new JSONArray(gson.toJson(val)));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return this;
        }

        /**
         * Each call makes a new request that shares this builder's fields; the command name is
         * fixed when build is called.
         */
        public BaseRequest build() {
            return new BaseRequest(this.command) {
                @Override
                public JSONObject getData() {
                    return JsonBuilder.this;
                }
            };
        }
    }

    /**
     * The outer class adds no Data key, since toJSONObject skips a null payload.
     */
    @Override
    public JSONObject getData() {
        return null;
    }
}
