/*
 * Describes one product SKU with inventory, unit, base unit price and four range limit and price
 * pairs. Only the SKU id, unit price, unit name, first range limit and product name can be read,
 * and nothing in this class assigns any field.
 */
package com.ralderio.chaoshi.entity;

public class ProductSkuData {
    private int MerchantID;
    private int SupplierId;
    private int ProId;
    private int ProductID;
    private String ProName;
    private int TradeNumber;
    private int Inventory;
    private int SkuId;
    private String SkuGuid;
    private int LowestSaleCount;
    private int UnitId;
    private float UnitPrice;
    private float RangeLimitPrice1;
    private float RangeLimitPrice2;
    private float RangeLimitPrice3;
    private float TradeTotal;

    public int getSkuId() {
        return SkuId;
    }

    public float getUnitPrice() {
        return UnitPrice;
    }

    public String getUnitName() {
        return UnitName;
    }

    public int getRangeLimit1() {
        return RangeLimit1;
    }

    public String getProName() {
        return ProName;
    }

    /**
     * Declared after the getters that read RangeLimit1 and UnitName; Java allows this, so those
     * getters still return these fields.
     */
    private int RangeLimit1;
    private int RangeLimit2;
    private int RangeLimit3;
    private int RangeLimit4;
    private float RangeLimitPrice4;
    private String ProductGuid;
    private String UnitName;
}
