/*
 * Holds one favorited seller record: shop identity, address, CTime, counts and a nested list of
 * GoodsRecommend items. Only CTime, Address and selected have setters. Nothing in the class writes
 * the other fields, so they keep Java defaults (0 or null) unless something sets them
 * reflectively.
 */
package com.ralderio.chaoshi.entity;

import java.util.List;

public class SellerFavorite {

    private int PerID;
    private String PerID_g;
    private String Address;
    private String CTime;
    private int SKUCount;
    private int MFlagID;
    private String ShopName;
    /**
     * Starts false and changes only through setSelected.
     */
    private boolean selected;
    private List<GoodsRecommend> ProductList;

    public int getPerID() {
        return PerID;
    }

    public String getShopName() {
        return ShopName;
    }

    public String getCTime() {
        return CTime;
    }

    public void setCTime(String CTime) {
        this.CTime = CTime;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public int getSKUCount() {
        return SKUCount;
    }

    public int getMFlagID() {
        return MFlagID;
    }

    public List<GoodsRecommend> getProductList() {
        return ProductList;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
