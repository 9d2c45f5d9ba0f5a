/*
 * Builds the request confirming that a contact's messages were received; its body holds a single
 * key, returned by getData.
 */
package com.ralderio.chaoshi.json;

import app.net.request.BaseRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * [简要描述]:确定消息已读<br>
 */
public class MessageIMSureReadCS extends BaseRequest {

    public static final String COMMAND_NAME = "AndroidBuyerIMService/ConfirmReceivedImMessage";

    private JSONObject jsonObject;

    public MessageIMSureReadCS (String contactIMUID) {
        super();
        setCommandName(COMMAND_NAME);

        jsonObject = new JSONObject();
        try {
            // The same contact id that MessageIMSendCS sends as ReceivePersonIMUID is sent here
            // under SenderIMUID.
            jsonObject.put("SenderIMUID", contactIMUID);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public JSONObject getData() {
        return jsonObject;
    }
}
