/*
 * Holds one Address, AddressDetails, which stays null until setAddressDetails is called.
 */
package com.ralderio.chaoshi.json;

import com.ralderio.chaoshi.entity.Address;

public class ReceiveAddressDefaultSC {
	private Address AddressDetails;

	public Address getAddressDetails() {
		return AddressDetails;
	}

	public void setAddressDetails(Address addressDetails) {
		AddressDetails = addressDetails;
	}

}
