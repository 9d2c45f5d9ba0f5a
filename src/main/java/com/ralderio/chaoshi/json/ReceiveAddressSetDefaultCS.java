/*
 * Sends UpdateShippingAddress with every field copied from the given Address, except IsDefault,
 * which comes from the isDefault argument instead of address.isDefault(). The rest of the record
 * is sent again as it stands, so the Address passed in must hold the values the record should
 * keep.
 */
package com.ralderio.chaoshi.json;

import com.ralderio.chaoshi.entity.Address;

import app.net.request.BaseRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class ReceiveAddressSetDefaultCS extends BaseRequest {
	public static final String COMMAND_NAME="AndroidBuyerAddressService/UpdateShippingAddress";
	private JSONObject jsonObject;
	public ReceiveAddressSetDefaultCS(Address address,boolean isDefault) {
		setCommandName(COMMAND_NAME);
		jsonObject=new JSONObject();
		try {
			jsonObject.put("AddID", address.getAddID());
			jsonObject.put("LinkMan", address.getLinkMan());
			jsonObject.put("Address", address.getAddress());
			jsonObject.put("AddressID", address.getAddressID());
			jsonObject.put("Postcode", address.getPostcode());
			jsonObject.put("Mobile", address.getMobile());
			// The argument wins: for an address whose isDefault() is false, passing true sends
			// IsDefault as true.
			jsonObject.put("IsDefault", isDefault);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}

	@Override
	public JSONObject getData() {
		return jsonObject;
	}

}
