/*
 * Builds the DeleteShoppingCart request. The constructor sets the command name and copies the
 * given SKU ids, in list order, into a SKUIDList JSON array, and getData returns the body that
 * holds it.
 */
package com.ralderio.chaoshi.json;

import app.net.request.BaseRequest;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShoppingCarDeleteCS extends BaseRequest {

    public static final String COMMAND_NAME = "AndroidBuyerShoppingCartService/DeleteShoppingCart";

    private JSONObject jsonObject;

    public ShoppingCarDeleteCS(List<Integer> skuIdList) {

        this.setCommandName(COMMAND_NAME);
        jsonObject = new JSONObject();

        try {
            JSONArray jsonArray = new JSONArray();
            // An empty list sends an empty array. The list must not be null, because the for-each
            // loop would throw before the body is filled.
            for (Integer id : skuIdList) {
                jsonArray.put(id);
            }
            jsonObject.put("SKUIDList", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public JSONObject getData() {
        return jsonObject;
    }
}
