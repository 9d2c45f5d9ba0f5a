/*
 * Describes one shop: names, contacts, address, counts, a favorite flag and a list of nested
 * Categorys entries. The outer class has getters but no setters. Nothing here assigns its fields,
 * so they keep Java defaults (0, false or null) unless something sets them reflectively.
 */
package com.ralderio.chaoshi.entity;

import java.util.List;

public class ShopInfoData {

    private String PerName;
    private String ShopName;
    private String Address;
    private String LinkMan;
    private String Mobile;
    private String CTime;
    private String EMail;
    private String QQ;
    private String Tel;
    private String Fax;
    private String Banner;
    private String StoreImgSrc;
    private int MFlagID;
    private String PostCode;
    private String MainProduct;
    private String Introduce;
    private String SMSMobile;
    private int ShopAddType;
    private int AddID;
    private int AddTag;
    private int AddFlag;
    private int ProductCount;
    private int SkuCount;
    private int AddressID;
    private boolean IsFavorite;
    private String CustomerMobile;
    /**
     * PerId (String) and PerID (int) are two distinct fields whose names differ only in case.
     */
    private String PerId;
    private int PerID;
    private int Hits;
    /**
     * The field shares its name with the nested type Categorys. Java keeps field and type names in
     * separate namespaces, so both resolve.
     */
    private List<Categorys> Categorys;

    public String getLinkMan() {
        return LinkMan;
    }

    public String getAddress() {
        return Address;
    }

    public String getMobile() {
        return Mobile;
    }

    public String getShopName() {
        return ShopName;
    }

    public String getCTime() {
        return CTime;
    }

    public int getMFlagID() {
        return MFlagID;
    }

    public int getProductCount() {
        return ProductCount;
    }

    public boolean isFavorite() {
        return IsFavorite;
    }

    public List<Categorys> getCategorys() {
        return Categorys;
    }

    /**
     * Static nested, so it can be created without a ShopInfoData instance. Only CategoryName can
     * be changed after creation.
     */
    public static class Categorys {

        private int ShopCategoryID;
        private String CategoryName;
        private int ShowOrder;

        public void setCategoryName(String CategoryName) {
            this.CategoryName = CategoryName;
        }

        public int getShopCategoryID() {
            return ShopCategoryID;
        }

        public String getCategoryName() {
            return CategoryName;
        }
    }
}
