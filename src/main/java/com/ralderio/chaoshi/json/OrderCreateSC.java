/*
 * Holds one string, OrdID_g, the same key that OrderDetailCS sends in its request.
 */
package com.ralderio.chaoshi.json;

public class OrderCreateSC {
	private String OrdID_g;
	public String getOrdID_g() {
		return OrdID_g;
	}
	public void setOrdID_g(String ordID_g) {
		OrdID_g = ordID_g;
	}

}
