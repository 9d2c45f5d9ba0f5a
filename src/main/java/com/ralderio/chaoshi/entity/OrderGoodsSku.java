/*
 * Describes one product line of an order: product, SKU, unit price and quantity, plus a rating
 * kind and comment text that start at the positive rating and a default text and can be changed
 * before use.
 */
package com.ralderio.chaoshi.entity;

import app.constants.BusinessEnums;

/**
 * 订单产品基本属性
 */
public class OrderGoodsSku {
    private int ProID;
    private String ProName;
    private String DefaultPicture;
    private String UnitName;
    private double UnitPrice;
    private int Quantity;
    private double TotalPrice;
    private int SkuID;
    private String SkuID_g;
    private String SkuText;
    /**
     * Initializers run on every construction, so a new line rates GOOD until setKind changes it;
     * setKind leaves Content as it is, so the two must be set together.
     */
    private int Kind=BusinessEnums.RatingLevel.GOOD.getValue();
    private String Content="好评";

    private String ProID_g;

    public int getProID() {
        return ProID;
    }

    public String getProName() {
        return ProName;
    }

    public String getDefaultPicture() {
        return DefaultPicture;
    }

    public String getUnitName() {
        return UnitName;
    }

    public double getUnitPrice() {
        return UnitPrice;
    }

    public int getQuantity() {
        return Quantity;
    }

    public void setQuantity(int quantity) {
        Quantity = quantity;
    }

    public int getSkuID() {
        return SkuID;
    }

    public String getSkuText() {
        return SkuText;
    }

    public int getKind() {
        return Kind;
    }

    public void setKind(int kind) {
        Kind = kind;
    }


    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }
}
