/*
 * Holds one pick-up point record; only the area ID PCAID and the PickUpAddress text can be read
 * from outside.
 */
package com.ralderio.chaoshi.entity;

public class AddressPickUp {
    private int PickUpID;
    /**地址ID*/
    private int StateID;
    /**市级ID*/
    private int PCAID;
    /**是否启用 0 否 1 是*/
    private int UsedFlag;
    /**是否是默认*/
    private int IsDefault;

    public int getPCAID() {
        return PCAID;
    }

    public String getPickUpAddress() {
        return PickUpAddress;
    }

    private String PickUpAddress;
}
