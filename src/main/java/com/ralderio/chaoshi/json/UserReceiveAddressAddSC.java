/*
 * Carries one AddID integer behind a plain getter and setter.
 */
package com.ralderio.chaoshi.json;

public class UserReceiveAddressAddSC {

    private int AddID;

    public int getAddID() {
        return AddID;
    }

    public void setAddID(int addID) {
        AddID = addID;
    }
}
