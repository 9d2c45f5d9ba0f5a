/*
 * Describes one SKU line for creating an order by SKU id, unit price and quantity, and can pass
 * through a Parcel in that field order.
 */
package com.ralderio.chaoshi.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class OrderCreateSku implements Parcelable {
    private int SkuID;
    private float UnitPrice;
    private int Quantity;


    public OrderCreateSku(int skuId, float price, int quantity) {
        SkuID = skuId;
        UnitPrice = price;
        Quantity = quantity;
    }

    /**
     * Leaves UnitPrice at its default 0.0f, so getUnitPrice returns 0 for lines built this way.
     * For example, new OrderCreateSku(12, 3) parcels as SkuID 12, UnitPrice 0.0, Quantity 3.
     */
    public OrderCreateSku(int skuID, int quantity) {
        SkuID = skuID;
        Quantity = quantity;
    }

    public int getSkuID() {
        return SkuID;
    }

    public float getUnitPrice() {
        return UnitPrice;
    }

    public int getQuantity() {
        return Quantity;
    }

    /**
     * Quantity is the only field that can change after construction. No range check is made, so
     * zero or negative values are stored as given.
     */
    public void setQuantity(int quantity) {
        Quantity = quantity;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.SkuID);
        dest.writeFloat(this.UnitPrice);
        dest.writeInt(this.Quantity);
    }

    protected OrderCreateSku(Parcel in) {
        this.SkuID = in.readInt();
        this.UnitPrice = in.readFloat();
        this.Quantity = in.readInt();
    }

    public static final Creator<OrderCreateSku> CREATOR = new Creator<OrderCreateSku>() {
        @Override
        public OrderCreateSku createFromParcel(Parcel source) {
            return new OrderCreateSku(source);
        }

        @Override
        public OrderCreateSku[] newArray(int size) {
            return new OrderCreateSku[size];
        }
    };
}
