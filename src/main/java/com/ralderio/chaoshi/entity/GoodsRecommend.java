/*
 * Holds a recommended product's numeric ids, name and picture. ProID_g and SKUID_g have no
 * getters, so only the other four fields can be read.
 */
package com.ralderio.chaoshi.entity;

public class GoodsRecommend {
    private int ProID;
    private String ProID_g;
    private String SKUID_g;
    private String ProName;
    private String DefaultPicture;
    private int SkuID;

    public int getProID() {
        return ProID;
    }

    public String getProName() {
        return ProName;
    }

    public String getDefaultPicture() {
        return DefaultPicture;
    }

    public int getSkuID() {
        return SkuID;
    }

}
