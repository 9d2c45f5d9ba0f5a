/*
 * Builds the request that sends a chat message to a contact; the constructor puts the receiver's
 * IM id and the text into the body that getData returns.
 */
package com.ralderio.chaoshi.json;

import app.net.request.BaseRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * [简要描述]:发送聊天消息回复<br>
 */
public class MessageIMSendCS extends BaseRequest {

    public static final String COMMAND_NAME = "AndroidBuyerIMService/SendImMessage";

    private JSONObject jsonObject;

    public MessageIMSendCS (String contactIMUID, String message) {
        super();
        setCommandName(COMMAND_NAME);

        jsonObject = new JSONObject();
        try {
            // The contact id goes under the key ReceivePersonIMUID, not under a name matching the
            // parameter.
            jsonObject.put("ReceivePersonIMUID", contactIMUID);
            jsonObject.put("Message", message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public JSONObject getData() {
        return jsonObject;
    }
}
