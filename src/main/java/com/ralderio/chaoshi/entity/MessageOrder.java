/*
 * Extends the system message with an order id and keeps it through parcelling by writing and
 * reading it after all of the base class's fields.
 */
package com.ralderio.chaoshi.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class MessageOrder extends MessageSystem {
    private int OrderId;

    public int getOrderId() {
        return OrderId;
    }

    public MessageOrder() {

    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The base fields must go first because the Parcel constructor calls super(in) before it
        // reads OrderId.
        super.writeToParcel(dest, flags);
        dest.writeInt(this.OrderId);
    }

    protected MessageOrder(Parcel in) {
        super(in);
        this.OrderId = in.readInt();
    }

    /**
     * Hides the inherited CREATOR, so unparcelling through this class yields a MessageOrder with
     * OrderId filled in.
     */
    public static final Parcelable.Creator<MessageOrder> CREATOR = new Parcelable.Creator<MessageOrder>() {
        @Override
        public MessageOrder createFromParcel(Parcel source) {
            return new MessageOrder(source);
        }

        @Override
        public MessageOrder[] newArray(int size) {
            return new MessageOrder[size];
        }
    };

}
