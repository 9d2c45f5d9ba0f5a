/*
 * Carries a single Count value, read through getCount, which defaults to 0.
 */
package com.ralderio.chaoshi.entity;

public class ShoppingCartCountData {

    private int Count;

    public int getCount() {
        return Count;
    }

}
