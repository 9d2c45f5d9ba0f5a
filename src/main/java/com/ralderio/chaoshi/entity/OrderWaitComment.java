/*
 * Extends OrderBase with a receive time string and carries it through a Parcel. writeToParcel lets
 * the base write its part first and then appends the time, and the Parcel constructor reads back
 * in that same order.
 */
package com.ralderio.chaoshi.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class OrderWaitComment extends OrderBase {
    private String OrdReceiveTime;

    public String getOrdReceiveTime() {
        return OrdReceiveTime;
    }

    /**
     * Android finds this static field by the name CREATOR when it rebuilds the object, so it must
     * stay public, static and named exactly so.
     */
    public static final Parcelable.Creator<OrderWaitComment> CREATOR = new Parcelable.Creator<OrderWaitComment>() {
        @Override
        public OrderWaitComment createFromParcel(Parcel source) {
            return new OrderWaitComment(source);
        }

        @Override
        public OrderWaitComment[] newArray(int size) {
            return new OrderWaitComment[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.OrdReceiveTime);
    }

    protected OrderWaitComment(Parcel in) {
        super(in);
        this.OrdReceiveTime = in.readString();
    }
}
