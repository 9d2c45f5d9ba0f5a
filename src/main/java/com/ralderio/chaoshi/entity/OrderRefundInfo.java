/*
 * Holds an order's refund method and refund reason as two strings, each returned unchanged.
 */
package com.ralderio.chaoshi.entity;

public class OrderRefundInfo {
    private String RefundType;//退款方式
    private String RefundReason;//退款原因

    public String getRefundType() {
        return RefundType;
    }

    public String getRefundReason() {
        return RefundReason;
    }
}
