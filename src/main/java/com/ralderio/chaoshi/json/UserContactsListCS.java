/*
 * Builds the GetContacts request. The constructor sets the command name and a JSON body with the
 * page index, a fixed count of 15 per page and, only when it is non-empty, a keyword. getData
 * returns that body.
 */
package com.ralderio.chaoshi.json;

import app.net.request.BaseRequest;

import util.PriceFormatter;

import org.json.JSONException;
import org.json.JSONObject;

public class UserContactsListCS extends BaseRequest {

    public static final String COMMAND_GET_USER_CONTACTS = "AndroidBuyerIMQueryService/GetContacts";

    private JSONObject jsonObject;

    public UserContactsListCS(int pageIndex, String keyWord) {

        this.setCommandName(COMMAND_GET_USER_CONTACTS);
        jsonObject = new JSONObject();

        try {
            jsonObject.put("PageIndex", pageIndex);
            jsonObject.put("PerPageCount", 15);
            // Emptiness is judged by PriceFormatter.isEmpty. When it reports empty, the Keyword
            // key is left out of the body entirely rather than sent blank.
            if (!PriceFormatter.isEmpty(keyWord)) {
                jsonObject.put("Keyword", keyWord);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    @Override
    public JSONObject getData() {
        return jsonObject;
    }
}
