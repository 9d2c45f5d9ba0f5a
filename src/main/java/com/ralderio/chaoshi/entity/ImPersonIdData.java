/*
 * Holds one IM user id string, readable only through its getter.
 */
package com.ralderio.chaoshi.entity;

public class ImPersonIdData {
    private String IMUID;

    public String getIMUID() {
        return IMUID;
    }
}
