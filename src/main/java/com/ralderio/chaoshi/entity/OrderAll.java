/*
 * Extends the base order with a last-time string and two flags, of which only IsSendReminMessage
 * has a setter, and carries them through a Parcel after the base fields.
 */
package com.ralderio.chaoshi.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class OrderAll extends OrderBase implements Parcelable {
    private String LastTime;
    private boolean IsSendReminMessage;
    private boolean IsEvaluationExt;

    public boolean isEvaluationExt() {
        return IsEvaluationExt;
    }

    public String getLastTime() {
        return LastTime;
    }

    public void setLastTime(String LastTime) {
        this.LastTime = LastTime;
    }

    public boolean isSendReminMessage() {
        return IsSendReminMessage;
    }

    public void setIsSendReminMessage(boolean IsSendReminMessage) {
        this.IsSendReminMessage = IsSendReminMessage;
    }

    public OrderAll() {
        super();
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // super.writeToParcel must run first because the Parcel constructor calls super(in) before
        // reading LastTime and the two flag bytes. Both sides therefore see the base fields, then
        // LastTime, then IsSendReminMessage, then IsEvaluationExt.
        super.writeToParcel(dest, flags);
        dest.writeString(this.LastTime);
        dest.writeByte(this.IsSendReminMessage ? (byte) 1 : (byte) 0);
        dest.writeByte(this.IsEvaluationExt ? (byte) 1 : (byte) 0);
    }

    protected OrderAll(Parcel in) {
        super(in);
        this.LastTime = in.readString();
        this.IsSendReminMessage = in.readByte() != 0;
        this.IsEvaluationExt = in.readByte() != 0;
    }

    /**
     * Hides OrderBase.CREATOR, so unparcelling through OrderAll.CREATOR builds an OrderAll rather
     * than a plain OrderBase.
     */
    public static final Creator<OrderAll> CREATOR = new Creator<OrderAll>() {
        @Override
        public OrderAll createFromParcel(Parcel source) {
            return new OrderAll(source);
        }

        @Override
        public OrderAll[] newArray(int size) {
            return new OrderAll[size];
        }
    };
}
