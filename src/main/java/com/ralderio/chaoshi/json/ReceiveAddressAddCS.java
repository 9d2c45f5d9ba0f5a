/*
 * Builds an AddShippingAddress request by copying six fields of an Address into one JSONObject.
 * These include AddressID and IsDefault but not AddID, which the edit request sends in addition.
 */
package com.ralderio.chaoshi.json;

import com.ralderio.chaoshi.entity.Address;

import app.net.request.BaseRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class ReceiveAddressAddCS extends BaseRequest {
	public static final String COMMAND_NAME="AndroidBuyerAddressService/AddShippingAddress";
	private JSONObject jsonObject;
	/**
	 * A null address throws NullPointerException at the first getter. The JSONException handler
	 * does not catch it, so the constructor fails.
	 */
	public ReceiveAddressAddCS( Address shippingAddress) {
		setCommandName(COMMAND_NAME);
		jsonObject=new JSONObject();
		try {
			jsonObject.put("LinkMan", shippingAddress.getLinkMan());
			jsonObject.put("Address", shippingAddress.getAddress());
			jsonObject.put("AddressID", shippingAddress.getAddressID());
			jsonObject.put("Postcode", shippingAddress.getPostcode());
			jsonObject.put("Mobile", shippingAddress.getMobile());
			jsonObject.put("IsDefault", shippingAddress.isDefault());
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}

	@Override
	public JSONObject getData() {
		return jsonObject;
	}

}
