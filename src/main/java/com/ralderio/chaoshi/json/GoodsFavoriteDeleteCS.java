/*
 * Builds the request that deletes favourite products. The constructor reduces each GoodsFavorite
 * to its SKU id and sends them all in one SKUIDList array, which getData returns.
 */
package com.ralderio.chaoshi.json;

import com.ralderio.chaoshi.entity.GoodsFavorite;

import app.net.request.BaseRequest;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * [简要描述]:删除收藏商品请求<br>
 */
public class GoodsFavoriteDeleteCS extends BaseRequest {

    public static final String COMMAND_NAME = "AndroidBuyerFavouriteService/DeleteFavProduct";

    private JSONObject jsonObject;

    public GoodsFavoriteDeleteCS (List<GoodsFavorite> deleteList) {
        super();
        setCommandName(COMMAND_NAME);

        jsonObject = new JSONObject();
        try {
            JSONArray skuList = new JSONArray();
            // deleteList must not be null: a null list throws NullPointerException here, which the
            // JSONException catch does not handle. An empty list sends {"SKUIDList":[]}.
            for (GoodsFavorite item : deleteList) {
                skuList.put(item.getSkuID());
            }
            jsonObject.put("SKUIDList", skuList);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public JSONObject getData() {
        return jsonObject;
    }
}
