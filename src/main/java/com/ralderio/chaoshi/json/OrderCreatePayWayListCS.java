/*
 * Builds the JSON body for the GetMerchantPayWays command from a shop ID, SKU and quantity pairs,
 * and a PCAID. The constructor fills one JSONObject, which getData returns unchanged.
 */
package com.ralderio.chaoshi.json;

import com.ralderio.chaoshi.entity.OrderCreateSku;

import app.net.request.BaseRequest;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderCreatePayWayListCS extends BaseRequest {
//	{
//	  "ShopID": 0,
//	  "OrderSKus": [
//		{
//		  "SkuID": 0,
//		  "Quantity": 0
//		}
//	  ],
//	  "PCAID": 0
//	}
	private JSONObject jsonObject;
	/**
	 * Here pcaID comes second, before the list. Because shopID and pcaID are both int, passing
	 * them in swapped order still compiles.
	 */
	public OrderCreatePayWayListCS(int shopID,int pcaID,List<OrderCreateSku> skuList){
		setCommandName("AndroidBuyerShopQueryService/GetMerchantPayWays");
		jsonObject=new JSONObject();
		try {
			jsonObject.put("ShopID", shopID);
			
			JSONObject jsonSku;
			JSONArray jsonArray=new JSONArray();
			// Input order is kept, and an empty list sends an empty OrderSKus array.
			for(OrderCreateSku sku:skuList){
				jsonSku=new JSONObject();
				jsonSku.put("SkuID", sku.getSkuID());
				jsonSku.put("Quantity", sku.getQuantity());
				jsonArray.put(jsonSku);
			}
			jsonObject.put("OrderSKus", jsonArray);
			jsonObject.put("PCAID", pcaID);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
	@Override
	public JSONObject getData() {
		return jsonObject;
	}
	

}
