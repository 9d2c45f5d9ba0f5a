/*
 * Holds one favourited product for a list: its ids, name, unit price and unit name, picture and
 * total sold count. All of these are read-only. The selected flag is the only field with a setter,
 * so a list screen can mark items without changing product data.
 */
package com.ralderio.chaoshi.entity;

//商品收藏夹
public class GoodsFavorite {
    private int ProID;
    /**
     * Has no accessor, so it cannot be read through this class.
     */
    private String SKUID_g;
    private String ProName;
    /**
     * A float, so the unit price has even less precision than a double.
     */
    private float UnitPrice;
    private String UnitName;
    private String DefaultPicture;
    private int SkuID;
    private int SellCountSum;
    private boolean selected;

    public int getProID() {
        return ProID;
    }

    public String getProName() {
        return ProName;
    }

    public float getUnitPrice() {
        return UnitPrice;
    }

    public String getUnitName() {
        return UnitName;
    }

    public String getDefaultPicture() {
        return DefaultPicture;
    }

    public int getSkuID() {
        return SkuID;
    }

    public int getSellCountSum() {
        return SellCountSum;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
