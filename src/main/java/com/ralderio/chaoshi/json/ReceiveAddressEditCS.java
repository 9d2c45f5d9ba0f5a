/*
 * Builds an UpdateShippingAddress request. It sends the Address's AddID, then the same six fields
 * the add request sends, with IsDefault read from the address itself.
 */
package com.ralderio.chaoshi.json;

import com.ralderio.chaoshi.entity.Address;

import app.net.request.BaseRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class ReceiveAddressEditCS extends BaseRequest {
	/**
	 * ReceiveAddressSetDefaultCS uses this same command text, so both requests go to one command.
	 * They differ only in where the IsDefault value comes from.
	 */
	public static final String COMMAND_NAME="AndroidBuyerAddressService/UpdateShippingAddress";
	private JSONObject jsonObject;
	public ReceiveAddressEditCS( Address shippingAddress) {
		setCommandName(COMMAND_NAME);
		jsonObject=new JSONObject();
		try {
			jsonObject.put("AddID", shippingAddress.getAddID());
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
