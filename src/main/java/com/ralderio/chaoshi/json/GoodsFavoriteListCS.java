/*
 * Builds the request for one page of favourite products. The constructor sets the command name and
 * a body of PageIndex plus PageSize, returned by getData.
 */
package com.ralderio.chaoshi.json;

import app.net.request.BaseRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * [简要描述]:获取收藏商品列表<br>
 */
public class GoodsFavoriteListCS extends BaseRequest {

    public static final String COMMAND_NAME = "AndroidBuyerFavouriteQueryService/GetFavProductListChaoShi";

    private JSONObject jsonObject;

    public GoodsFavoriteListCS (int pageIndex) {
        super();
        setCommandName(COMMAND_NAME);
        jsonObject = new JSONObject();
        try {
            jsonObject.put("PageIndex", pageIndex);
            // Page size is fixed at 15, so callers choose only which page to fetch.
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
