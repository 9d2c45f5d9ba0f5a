/*
 * Builds the request for one page of all orders. The constructor puts PageIndex and a fixed
 * PageSize of 15, adds SearchKey when PriceFormatter.isEmpty returns false, and getData returns
 * the body.
 */
package com.ralderio.chaoshi.json;

import util.PriceFormatter;

import app.net.request.BaseRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderAllListCS extends BaseRequest {

    public static final String COMMAND_NAME = "AndroidBuyerOrderQueryService/GetAllOrderListChaoShi";

    private JSONObject jsonObject;

    public OrderAllListCS (int pageIndex, String searchKey) {
        super();
        setCommandName(COMMAND_NAME);

        jsonObject = new JSONObject();
        try {
            jsonObject.put("PageIndex", pageIndex);
            jsonObject.put("PageSize", 15);
            // the search key is only sent when one was entered
            if (!PriceFormatter.isEmpty(searchKey)) {
                // Because the key is left out rather than sent as an empty string, page 1 with no
                // search gives just {"PageIndex":1,"PageSize":15}.
                jsonObject.put("SearchKey", searchKey);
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
