/*
 * Base for API requests that are JSON objects themselves: toJSONObject writes the token, client
 * version, platform type, command name, position and the subclass's getData payload into this
 * object. RequestDispatcher calls it before wrapping the object in a JsonRequestBody, so it has to
 * run before sending. The private fields back the getters and setters only; of them, just
 * CommandName and Position reach the JSON.
 */
package app.net.request;

import android.text.TextUtils;

import com.ralderio.chaoshi.app.RalderioApplication;

import org.json.JSONException;
import org.json.JSONObject;

import app.constants.BusinessEnums;
import util.AppUtils;
import util.LogUtils;
import util.SharedPrefs;

public abstract class BaseRequest extends JSONObject {

    private String CommandName;
    private String DeviceUUID;
    private String Position;
    private String ClientVersion;
    private String Token;

    public void setCommandName(String commandName) {
        this.CommandName = commandName;
    }

    public String getDeviceUUID() {
        return DeviceUUID;
    }

    public void setDeviceUUID(String deviceUUID) {
        this.DeviceUUID = deviceUUID;
    }

    public String getPosition() {
        return Position;
    }

    public void setPosition(String position) {
        this.Position = position;
    }

    public String getClientVersion() {
        return ClientVersion;
    }

    public void setClientVersion(String clientVersion) {
        this.ClientVersion = clientVersion;
    }

    public String getToken() {
        return Token;
    }

    public void setToken(String token) {
        this.Token = token;
    }

    public abstract JSONObject getData();

    public String getCommandName() {
        return CommandName;
    }

    /**
     * Logs the object's text while nothing has been put yet, so it logs "{}".
     */
    public BaseRequest() {
        LogUtils.log("RequstBuilder", this.toString());
    }

    /**
     * Used by JsonBuilder.build; unlike the no-arg constructor it logs nothing.
     */
    public BaseRequest(String commandName) {
        this.CommandName = commandName;
    }

    /**
     * Calling it again overwrites the same keys, since put replaces existing values; a
     * JSONException is only printed, which can leave the object partly filled.
     */
    public void toJSONObject() {
        try {
            // Uses the stored login token, or the device id when none is stored; an empty stored
            // token also falls back to the device id just below.
            String token = SharedPrefs.get(RalderioApplication.getInstance(), "loginInfo", "Token", ApiCommands.deviceUuid);
            if (!TextUtils.isEmpty(token)) {
                this.put("Token", token);
            } else
                this.put("Token", ApiCommands.deviceUuid);

            // Position is always present: an empty string unless the field is set, in which case
            // it is overwritten a few lines down.
            this.put("Position", "");
            this.put("ClientVersion", AppUtils.getVersionName(RalderioApplication.getInstance()));
            this.put("PlatformType", BusinessEnums.UserRole.RALDERIO_BUYER.getValue());
            if (CommandName != null) {
                this.put("CommandName", CommandName);
            }
            if (Position != null) {
                this.put("Position", Position);
            }
            // getData is called twice here, so a subclass has to return the same data on each
            // call.
            if (getData() != null) {
                this.put("Data", getData());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
