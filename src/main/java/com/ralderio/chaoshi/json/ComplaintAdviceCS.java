/*
 * Builds the request for sending a suggestion with contact details. The constructor sets the
 * command name and fills a body with Suggestion and Contact, which getData returns unchanged.
 */
package com.ralderio.chaoshi.json;

import app.net.request.BaseRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * [简要描述]:发送投诉建议请求<br>
 */
public class ComplaintAdviceCS extends BaseRequest {

    public static final String COMMAND_NAME = "AndroidBuyerFeedBackService/SendFeedBack";

    private JSONObject jsonObject;

    public ComplaintAdviceCS (String suggestion, String contact) {
        super();
        setCommandName(COMMAND_NAME);

        jsonObject = new JSONObject();
        try {
            // With org.json, a null argument removes the key instead of storing a null value.
            jsonObject.put("Suggestion", suggestion);
            jsonObject.put("Contact", contact);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public JSONObject getData() {
        return jsonObject;
    }
}
