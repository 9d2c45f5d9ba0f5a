/*
 * Holds the two floats returned by a freight calculation, TotalLogisticFee and NoFeeOrderTotal,
 * stored and returned with no arithmetic.
 */
package com.ralderio.chaoshi.json;

public class OrderCreateLogisticFeeSC {

    private float  TotalLogisticFee;
    private float  NoFeeOrderTotal;

    public float getNoFeeOrderTotal() {
        return NoFeeOrderTotal;
    }

    public void setNoFeeOrderTotal(float noFeeOrderTotal) {
        NoFeeOrderTotal = noFeeOrderTotal;
    }

    public float getTotalLogisticFee() {
        return TotalLogisticFee;
    }

    public void setTotalLogisticFee(float totalLogisticFee) {
        TotalLogisticFee = totalLogisticFee;
    }
}
