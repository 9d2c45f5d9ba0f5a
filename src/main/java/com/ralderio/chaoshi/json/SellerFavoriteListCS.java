/*
 * Builds the request for the GetFavShopList command. The constructor sets the command name and a
 * JSON body holding the page index and a page size, and getData returns that body.
 */
package com.ralderio.chaoshi.json;

import app.net.request.BaseRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class SellerFavoriteListCS extends BaseRequest {

    public static final String COMMAND_NAME = "AndroidBuyerFavouriteQueryService/GetFavShopList";
    private JSONObject jsonObject;

    public SellerFavoriteListCS(int pageIndex) {

        this.setCommandName(COMMAND_NAME);

        jsonObject = new JSONObject();

        try {
            jsonObject.put("PageIndex", pageIndex);
            // The page size is fixed at 15 for every page. A JSONException is only printed.
            jsonObject.put("PageSize", 15);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    @Override
    public JSONObject getData() {
        return jsonObject;
    }
}
