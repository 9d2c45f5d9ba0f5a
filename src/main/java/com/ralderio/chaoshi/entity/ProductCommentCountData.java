/*
 * Holds a product's review counts as all, average, good and bad; only All has a setter, and
 * nothing here ties it to the sum of the others.
 */
package com.ralderio.chaoshi.entity;

public class ProductCommentCountData {
    private int All;
    private int Average;
    private int Good;
    private int Bad;

    public int getGood() {
        return Good;
    }

    public int getAverage() {
        return Average;
    }

    public int getBad() {
        return Bad;
    }

    public int getAll() {
        return All;
    }

    public void setAll(int all) {
        All = all;
    }
}
