/*
 * Adds a ship time string to OrderBase and passes it through a Parcel after the base fields.
 */
package com.ralderio.chaoshi.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class OrderWaitReceive extends OrderBase {

    private String OrdShipTime;

    public String getOrdShipTime() {
        return OrdShipTime;
    }

    public static final Parcelable.Creator<OrderWaitReceive> CREATOR = new Parcelable.Creator<OrderWaitReceive>() {
        @Override
        public OrderWaitReceive createFromParcel(Parcel source) {
            return new OrderWaitReceive(source);
        }

        @Override
        public OrderWaitReceive[] newArray(int size) {
            return new OrderWaitReceive[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The base part goes first, matching the constructor, which calls super(in) before reading
        // the time; a Parcel keeps no field names, only order.
        super.writeToParcel(dest, flags);
        dest.writeString(this.OrdShipTime);
    }

    protected OrderWaitReceive(Parcel in) {
        super(in);
        this.OrdShipTime = in.readString();
    }
}
