/*
 * Builds a GetOrderDetails request whose body carries both keys as given: the OrdID_g string and
 * the numeric OrderId.
 */
package com.ralderio.chaoshi.json;

import app.net.request.BaseRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderDetailCS extends BaseRequest {
	/**
	 * Holds the same command text that the constructor sets from a string literal.
	 */
	public static final String COMMAND_ORDER_DETAIL="AndroidBuyerOrderQueryService/GetOrderDetails";
	private JSONObject jsonObject;
	public OrderDetailCS(String ordId_g, int orderId){
		setCommandName("AndroidBuyerOrderQueryService/GetOrderDetails");
		jsonObject=new JSONObject();
		try {
			jsonObject.put("OrdID_g", ordId_g);
			jsonObject.put("OrderId", orderId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
	@Override
	public JSONObject getData() {
		return jsonObject;
	}
	

}
