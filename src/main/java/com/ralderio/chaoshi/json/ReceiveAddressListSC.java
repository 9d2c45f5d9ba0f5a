/*
 * Holds the shipping addresses as a plain List of Address. It is null, not empty, until
 * setShippingAddressList is called.
 */
package com.ralderio.chaoshi.json;

import com.ralderio.chaoshi.entity.Address;

import java.util.List;

public class ReceiveAddressListSC {
	private List<Address> ShippingAddressList;

	public List<Address> getShippingAddressList() {
		return ShippingAddressList;
	}

	public void setShippingAddressList(List<Address> shippingAddressList) {
		ShippingAddressList = shippingAddressList;
	}

}
