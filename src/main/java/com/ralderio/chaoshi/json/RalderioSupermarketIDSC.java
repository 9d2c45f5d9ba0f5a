/*
 * Carries one ChaoShiID integer behind a plain getter and setter.
 */
package com.ralderio.chaoshi.json;

public class RalderioSupermarketIDSC {

    private int ChaoShiID;

    public int getChaoShiID() {
        return ChaoShiID;
    }

    public void setChaoShiID(int chaoShiID) {
        ChaoShiID = chaoShiID;
    }
}
