/*
 * Builds the JSON body for the GetMerchantDeliverys command from a shop ID, SKU and quantity
 * pairs, a PCAID and a pay-way value. The constructor sets the command and fills one JSONObject,
 * which getData returns.
 */
package com.ralderio.chaoshi.json;

import com.ralderio.chaoshi.entity.OrderCreateSku;

import app.net.request.BaseRequest;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderCreateLogisticListCS extends BaseRequest {
//	{
//	  "OrderSKus": [
//	    {
//	      "SkuID": 0,
//	      "Quantity": 0
//	    }
//	  ],
//	  "ShopID": 0,
//	  "PCAID": 0,
//	  "PayWay": 0
//	}
	private JSONObject jsonObject;
	public OrderCreateLogisticListCS(int shopID,List<OrderCreateSku> skuList, int pcaID, int payWay){
		setCommandName("AndroidBuyerShopQueryService/GetMerchantDeliverys");
		jsonObject=new JSONObject();
		try {
			jsonObject.put("ShopID", shopID);
			
			JSONObject jsonSku;
			JSONArray jsonArray=new JSONArray();
			// Each SKU becomes its own SkuID and Quantity object, kept in input order. An empty
			// list sends an empty OrderSKus array. A null list throws NullPointerException, which
			// the JSONException handler does not catch.
			for(OrderCreateSku sku:skuList){
				jsonSku=new JSONObject();
				jsonSku.put("SkuID", sku.getSkuID());
				jsonSku.put("Quantity", sku.getQuantity());
				jsonArray.put(jsonSku);
			}
			jsonObject.put("OrderSKus", jsonArray);
			
			jsonObject.put("PCAID", pcaID);
			jsonObject.put("PayWay", payWay);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
	@Override
	public JSONObject getData() {
		return jsonObject;
	}
	

}
