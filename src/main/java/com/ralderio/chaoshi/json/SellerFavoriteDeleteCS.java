/*
 * Builds a DeleteFavShop request whose ShopIDList array holds getPerID() of each SellerFavorite,
 * in list order.
 */
package com.ralderio.chaoshi.json;

import com.ralderio.chaoshi.entity.SellerFavorite;

import app.net.request.BaseRequest;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SellerFavoriteDeleteCS extends BaseRequest {
	public static final String COMMAND_NAME="AndroidBuyerFavouriteService/DeleteFavShop";
	private JSONObject jsonObject;
	public SellerFavoriteDeleteCS(List<SellerFavorite> favorites) {
		setCommandName(COMMAND_NAME);
		jsonObject=new JSONObject();
		try {
			JSONArray shopIDArray=new JSONArray();
			// Nothing is filtered: duplicates are sent as given, and an empty list yields an empty
			// ShopIDList array.
			for(SellerFavorite sf:favorites){
				shopIDArray.put(sf.getPerID());
			}
			jsonObject.put("ShopIDList", shopIDArray);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}

	@Override
	public JSONObject getData() {
		return jsonObject;
	}

}
