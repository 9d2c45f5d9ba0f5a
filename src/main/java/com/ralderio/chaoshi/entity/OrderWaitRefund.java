/*
 * Adds pay time and ship time strings to OrderBase and carries both through a Parcel after the
 * base fields.
 */
package com.ralderio.chaoshi.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class OrderWaitRefund extends OrderBase {

    private String OrdPayTime;  //付款时间
    private String OrdShipTime;//发货时间

    public String getOrdPayTime() {
        return OrdPayTime;
    }

    public String getOrdShipTime() {
        return OrdShipTime;
    }


    public static final Parcelable.Creator<OrderWaitRefund> CREATOR = new Parcelable.Creator<OrderWaitRefund>() {
        @Override
        public OrderWaitRefund createFromParcel(Parcel source) {
            return new OrderWaitRefund(source);
        }

        @Override
        public OrderWaitRefund[] newArray(int size) {
            return new OrderWaitRefund[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Pay time is written before ship time and the constructor reads them in that order.
        // Swapping one side would put each time in the other's field, and no error is raised
        // because both are strings.
        dest.writeString(this.OrdPayTime);
        dest.writeString(this.OrdShipTime);
    }

    protected OrderWaitRefund(Parcel in) {
        super(in);
        this.OrdPayTime = in.readString();
        this.OrdShipTime = in.readString();
    }
}
