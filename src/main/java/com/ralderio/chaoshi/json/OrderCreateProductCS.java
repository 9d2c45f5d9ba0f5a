/*
 * Builds the JSON body for GetCreateOrderProductInfo: an SKUList array of SkuID and Quantity
 * objects, followed by the OrderSourceType value. Unlike the delivery and pay-way requests, it
 * sends no shop ID and no PCAID.
 */
package com.ralderio.chaoshi.json;

import com.ralderio.chaoshi.entity.OrderCreateSku;

import app.net.request.BaseRequest;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderCreateProductCS extends BaseRequest {
//	{
//	  "SKUList": [
//	    {
//	      "SkuID": 0,
//	      "Quantity": 0
//	    }
//	  ],
//	  "OrderSourceType": 0
//	}
	private JSONObject jsonObject;
	public OrderCreateProductCS(List<OrderCreateSku> skuList, int orderSourceType){
		setCommandName("AndroidBuyerOrderQueryService/GetCreateOrderProductInfo");
		jsonObject=new JSONObject();
		try {
			JSONObject jsonSku;
			JSONArray jsonArray=new JSONArray();
			// List order is kept. An empty list sends an empty SKUList array, and a null list
			// throws before OrderSourceType is put.
			for(OrderCreateSku sku:skuList){
				jsonSku=new JSONObject();
				jsonSku.put("SkuID", sku.getSkuID());
				jsonSku.put("Quantity", sku.getQuantity());
				jsonArray.put(jsonSku);
			}
			jsonObject.put("SKUList", jsonArray);
			jsonObject.put("OrderSourceType", orderSourceType);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
	@Override
	public JSONObject getData() {
		return jsonObject;
	}
	

}
