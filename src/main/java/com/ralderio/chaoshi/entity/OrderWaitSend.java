/*
 * Adds a pay time string and a reminder-sent flag to OrderBase and carries both through a Parcel
 * after the base fields. The flag is the only field here with a setter, so it can be changed after
 * construction.
 */
package com.ralderio.chaoshi.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class OrderWaitSend extends OrderBase {
    private String OrdPayTime;
    private boolean IsSendReminMessage;

    public String getOrdPayTime() {
        return OrdPayTime;
    }

    public boolean isSendReminMessage() {
        return IsSendReminMessage;
    }

    public void setIsSendReminMessage(boolean isSendReminMessage) {
        IsSendReminMessage = isSendReminMessage;
    }

    public static final Parcelable.Creator<OrderWaitSend> CREATOR = new Parcelable.Creator<OrderWaitSend>() {
        @Override
        public OrderWaitSend createFromParcel(Parcel source) {
            return new OrderWaitSend(source);
        }

        @Override
        public OrderWaitSend[] newArray(int size) {
            return new OrderWaitSend[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.OrdPayTime);
        // Parcel is given the boolean as one byte, 1 for true and 0 for false; the constructor
        // treats any nonzero byte as true, so the value survives the round trip.
        dest.writeByte(this.IsSendReminMessage ? (byte) 1 : (byte) 0);
    }

    protected OrderWaitSend(Parcel in) {
        super(in);
        this.OrdPayTime = in.readString();
        this.IsSendReminMessage = in.readByte() != 0;
    }
}
