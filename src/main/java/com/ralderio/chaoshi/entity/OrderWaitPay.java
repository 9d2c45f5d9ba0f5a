/*
 * Adds a creation time string to OrderBase and carries it through a Parcel after whatever the base
 * writes.
 */
package com.ralderio.chaoshi.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class OrderWaitPay extends OrderBase {

    private String OrdCreateTime;

    public String getOrdCreateTime() {
        return OrdCreateTime;
    }

    public static final Parcelable.Creator<OrderWaitPay> CREATOR = new Parcelable.Creator<OrderWaitPay>() {
        @Override
        public OrderWaitPay createFromParcel(Parcel source) {
            return new OrderWaitPay(source);
        }

        @Override
        public OrderWaitPay[] newArray(int size) {
            return new OrderWaitPay[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.OrdCreateTime);
    }

    /**
     * Reads must mirror writeToParcel: base fields first through super(in), then the time.
     * Reordering either side shifts every later value.
     */
    protected OrderWaitPay(Parcel in) {
        super(in);
        this.OrdCreateTime = in.readString();
    }
}
