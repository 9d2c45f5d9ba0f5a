/*
 * Carries an Amount and an AvgScore for a product; only AvgScore has a getter.
 */
package com.ralderio.chaoshi.entity;

public class ProductScoreData {

    private int Amount;

    private float AvgScore;

    public float getAvgScore() {
        return AvgScore;
    }

}
