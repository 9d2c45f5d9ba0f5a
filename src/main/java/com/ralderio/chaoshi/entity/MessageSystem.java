/*
 * Holds a system message: an id string, text, send time, mode, state and a system message type,
 * and lets it pass through a Parcel. The protected Parcel constructor reads the base fields first.
 * Subclasses such as MessageOrder call it, then read their own additions in the same order they
 * wrote them.
 */
package com.ralderio.chaoshi.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class MessageSystem implements Parcelable {
    public static final Creator<MessageSystem> CREATOR = new Creator<MessageSystem>() {
        @Override
        public MessageSystem createFromParcel(Parcel in) {
            return new MessageSystem(in);
        }

        @Override
        public MessageSystem[] newArray(int size) {
            return new MessageSystem[size];
        }
    };

    private String MessageGuid;
    private String Message;
    private String SendTime;
    private int Mode;
    private int State;
    private int SystemMessageType;

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public String getSendTime() {
        return SendTime;
    }


    public int getMode() {
        return Mode;
    }

    public int getState() {
        return State;
    }

    public void setState(int state) {
        State = state;
    }

    public int getSystemMessageType() {
        return SystemMessageType;
    }

    public MessageSystem() {

    }


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The field order here defines the layout that the Parcel constructor reads back and that
     * subclasses append to. MessageGuid has no getter; apart from this method, only that
     * constructor touches it.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.MessageGuid);
        dest.writeString(this.Message);
        dest.writeString(this.SendTime);
        dest.writeInt(this.Mode);
        dest.writeInt(this.State);
        dest.writeInt(this.SystemMessageType);
    }

    protected MessageSystem(Parcel in) {
        this.MessageGuid = in.readString();
        this.Message = in.readString();
        this.SendTime = in.readString();
        this.Mode = in.readInt();
        this.State = in.readInt();
        this.SystemMessageType = in.readInt();
    }

}
