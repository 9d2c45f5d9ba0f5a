/*
 * Holds what a payment step reads for one order: default and allowed pay ways, order ids, product
 * count and the money figures.
 */
package com.ralderio.chaoshi.entity;

public class OrderPay {
    private int DefaultPayWay;
    private int PayWays;
    private int OrdID;//订单ID
    private String OrdID_g;//订单ID表示符
    private int OrdTypeID;
    private String OrdTitle;//订单描述



    private int ProNum;//商品数量
    private double GrandTotal;//订单应付款
    private double DiscountAmount;
    private double Freight;//运费
    /**
     * Stored as received rather than derived here from GrandTotal, DiscountAmount and Freight, so
     * the figures are only as consistent as their source.
     */
    private double ShouldPayMoney;//实际应付款
    public int getDefaultPayWay() {
        return DefaultPayWay;
    }

    public int getPayWays() {
        return PayWays;
    }

    public int getOrdID() {
        return OrdID;
    }

    public String getOrdID_g() {
        return OrdID_g;
    }

    public int getProNum() {
        return ProNum;
    }

    public double getGrandTotal() {
        return GrandTotal;
    }

    public double getDiscountAmount() {
        return DiscountAmount;
    }

    public double getFreight() {
        return Freight;
    }

    public double getShouldPayMoney() {
        return ShouldPayMoney;
    }
}
