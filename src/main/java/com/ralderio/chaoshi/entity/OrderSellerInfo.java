/*
 * Holds the seller side of an order: shop id and name, contact person and mobile number, each
 * returned as stored.
 */
package com.ralderio.chaoshi.entity;

public class OrderSellerInfo {
    private int ShopID;//供应商ID
    private String ShopName;//供应商名称
    private String LinkMan;//联系人
    private String Mobile;//手机号
    private int MFlagID;//角色

    public int getShopID() {
        return ShopID;
    }

    public String getShopName() {
        return ShopName;
    }

    public String getLinkMan() {
        return LinkMan;
    }

    public String getMobile() {
        return Mobile;
    }
}
