/*
 * Builds the request for a page of chat history with one contact. The constructor puts the page
 * index, a page size of 15, the contact's IM id and lastSendDateTime into the body that getData
 * returns.
 */
package com.ralderio.chaoshi.json;

import app.net.request.BaseRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * [简要描述]:获取顾客和供应商的聊天记录<br>
 */
public class MessageChattingCS extends BaseRequest {

    public static final String COMMAND_NAME = "AndroidBuyerIMQueryService/GetMessageHistory";
    private JSONObject jsonObject;

    public MessageChattingCS (int pageIndex, String contactIMUID, long lastSendDateTime) {
        super();
        setCommandName(COMMAND_NAME);
        jsonObject = new JSONObject();
        try {
            jsonObject.put("PageIndex", pageIndex);
            jsonObject.put("PageSize", 15);
            jsonObject.put("ContactIMUID", contactIMUID);
            // The long is sent exactly as passed in; no conversion of units or time zone happens
            // here.
            jsonObject.put("LastSendDateTime", lastSendDateTime);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public JSONObject getData() {
        return jsonObject;
    }
}
