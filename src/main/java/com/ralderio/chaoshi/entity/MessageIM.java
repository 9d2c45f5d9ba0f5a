/*
 * Holds one instant message between two parties: each side's ids, name, shop name and open-shop
 * flag, plus the text, the send time as a string and as ticks, and integer mode and state codes.
 * An instance can be filled in three ways: the no-argument constructor plus setters, the
 * all-fields constructor, or copyValues from another instance. It passes between Android
 * components as a Parcelable whose write and read methods share one fixed field order.
 */
package com.ralderio.chaoshi.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class MessageIM implements Parcelable {
    private int UserId;
    private String MessageGuid;
    private String SenderIMUID;
    private int SenderPersonId;
    private String ReceiverIMUID;
    private int ReceiverPersonId;
    private String SenderName;
    private String SenderShopName;
    private boolean SenderIsOpenShop;
    private String ReceiverName;
    private String ReceiverShopName;
    private boolean ReceiverIsOpenShop;
    private String Message;
    private String SendTime;
    private long SendTimeTicks;
    private int Mode;
    private int State;

    /**
     * Overwrites each of the 17 fields with the other instance's value, so the two end up equal
     * field by field, and the String fields then refer to the same objects. Passing null throws
     * NullPointerException at the first getter call. The two open-shop flags come through Boolean
     * getters and are unboxed back, which cannot fail because those getters box primitive fields.
     */
    public void copyValues(MessageIM messageIM) {
        UserId = messageIM.getUserId();
        MessageGuid = messageIM.getMessageGuid();
        SenderIMUID = messageIM.getSenderIMUID();
        SenderPersonId = messageIM.getSenderPersonId();
        ReceiverIMUID = messageIM.getReceiverIMUID();
        ReceiverPersonId = messageIM.getReceiverPersonId();
        SenderName = messageIM.getSenderName();
        SenderShopName = messageIM.getSenderShopName();
        SenderIsOpenShop = messageIM.getSenderIsOpenShop();
        ReceiverName = messageIM.getReceiverName();
        ReceiverShopName = messageIM.getReceiverShopName();
        ReceiverIsOpenShop = messageIM.getReceiverIsOpenShop();
        Message = messageIM.getMessage();
        SendTime = messageIM.getSendTime();
        SendTimeTicks = messageIM.getSendTimeTicks();
        Mode = messageIM.getMode();
        State = messageIM.getState();
    }

    public MessageIM() {
        super();
    }

    /**
     * Takes boxed types but stores primitives, so each Integer, Boolean and Long argument is
     * auto-unboxed and must not be null or a NullPointerException is thrown; the String arguments
     * may be null.
     */
    public MessageIM(Integer userId, String messageGuid, String senderIMUID, Integer senderPersonId, String receiverIMUID, Integer receiverPersonId, String senderName, String senderShopName, Boolean senderIsOpenShop, String receiverName, String receiverShopName, Boolean receiverIsOpenShop, String message, String sendTime, Long sendTimeTicks, Integer mode, Integer state) {
        UserId = userId;
        MessageGuid = messageGuid;
        SenderIMUID = senderIMUID;
        SenderPersonId = senderPersonId;
        ReceiverIMUID = receiverIMUID;
        ReceiverPersonId = receiverPersonId;
        SenderName = senderName;
        SenderShopName = senderShopName;
        SenderIsOpenShop = senderIsOpenShop;
        ReceiverName = receiverName;
        ReceiverShopName = receiverShopName;
        ReceiverIsOpenShop = receiverIsOpenShop;
        Message = message;
        SendTime = sendTime;
        SendTimeTicks = sendTimeTicks;
        Mode = mode;
        State = state;
    }


    public int getUserId() {
        return UserId;
    }

    public void setUserId(int userId) {
        UserId = userId;
    }

    public String getMessageGuid() {
        return MessageGuid;
    }

    public void setMessageGuid(String messageGuid) {
        MessageGuid = messageGuid;
    }

    public String getSenderIMUID() {
        return SenderIMUID;
    }

    public void setSenderIMUID(String senderIMUID) {
        SenderIMUID = senderIMUID;
    }

    public int getSenderPersonId() {
        return SenderPersonId;
    }

    public void setSenderPersonId(int senderPersonId) {
        SenderPersonId = senderPersonId;
    }

    public String getReceiverIMUID() {
        return ReceiverIMUID;
    }

    public void setReceiverIMUID(String receiverIMUID) {
        ReceiverIMUID = receiverIMUID;
    }

    public int getReceiverPersonId() {
        return ReceiverPersonId;
    }

    public void setReceiverPersonId(int receiverPersonId) {
        ReceiverPersonId = receiverPersonId;
    }

    public String getSenderName() {
        return SenderName;
    }

    public void setSenderName(String senderName) {
        SenderName = senderName;
    }

    public String getSenderShopName() {
        return SenderShopName;
    }

    public void setSenderShopName(String senderShopName) {
        SenderShopName = senderShopName;
    }

    /**
     * Returns the primitive flag, while getSenderIsOpenShop below returns the same value boxed as
     * a Boolean.
     */
    public boolean isSenderIsOpenShop() {

        return SenderIsOpenShop;
    }

    /**
     * Boxed form of the sender flag, never null because it wraps a primitive field; copyValues
     * reads the flag through this getter.
     */
    public Boolean getSenderIsOpenShop() {
        return SenderIsOpenShop;
    }

    public void setSenderIsOpenShop(boolean senderIsOpenShop) {
        SenderIsOpenShop = senderIsOpenShop;
    }

    public String getReceiverName() {
        return ReceiverName;
    }

    public void setReceiverName(String receiverName) {
        ReceiverName = receiverName;
    }

    public String getReceiverShopName() {
        return ReceiverShopName;
    }

    public void setReceiverShopName(String receiverShopName) {
        ReceiverShopName = receiverShopName;
    }

    /**
     * Boxed getter for the receiver flag; unlike the sender flag, it has no primitive is-style
     * getter.
     */
    public Boolean getReceiverIsOpenShop() {
        return ReceiverIsOpenShop;
    }

    public void setReceiverIsOpenShop(boolean receiverIsOpenShop) {
        ReceiverIsOpenShop = receiverIsOpenShop;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public String getSendTime() {
        return SendTime;
    }

    public void setSendTime(String sendTime) {
        SendTime = sendTime;
    }

    public long getSendTimeTicks() {
        return SendTimeTicks;
    }

    public void setSendTimeTicks(long sendTimeTicks) {
        SendTimeTicks = sendTimeTicks;
    }

    public int getMode() {
        return Mode;
    }

    public void setMode(int mode) {
        Mode = mode;
    }

    public int getState() {
        return State;
    }

    public void setState(int state) {
        State = state;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the fields in declaration order. The Parcel constructor must read them back in
     * exactly this order and with the same types: a Parcel carries no field names, so any mismatch
     * shifts every later value. Each boolean goes out as one byte, 1 for true and 0 for false.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.UserId);
        dest.writeString(this.MessageGuid);
        dest.writeString(this.SenderIMUID);
        dest.writeInt(this.SenderPersonId);
        dest.writeString(this.ReceiverIMUID);
        dest.writeInt(this.ReceiverPersonId);
        dest.writeString(this.SenderName);
        dest.writeString(this.SenderShopName);
        dest.writeByte(this.SenderIsOpenShop ? (byte) 1 : (byte) 0);
        dest.writeString(this.ReceiverName);
        dest.writeString(this.ReceiverShopName);
        dest.writeByte(ReceiverIsOpenShop ? (byte) 1 : (byte) 0);
        dest.writeString(this.Message);
        dest.writeString(this.SendTime);
        dest.writeLong(this.SendTimeTicks);
        dest.writeInt(this.Mode);
        dest.writeInt(this.State);
    }

    /**
     * Reads each value in the same order writeToParcel wrote it. A boolean byte counts as true
     * when nonzero, so a written 1 reads back true and 0 reads back false.
     */
    protected MessageIM(Parcel in) {
        this.UserId = in.readInt();
        this.MessageGuid = in.readString();
        this.SenderIMUID = in.readString();
        this.SenderPersonId = in.readInt();
        this.ReceiverIMUID = in.readString();
        this.ReceiverPersonId = in.readInt();
        this.SenderName = in.readString();
        this.SenderShopName = in.readString();
        this.SenderIsOpenShop = in.readByte() != 0;
        this.ReceiverName = in.readString();
        this.ReceiverShopName = in.readString();
        this.ReceiverIsOpenShop = in.readByte() != 0;
        this.Message = in.readString();
        this.SendTime = in.readString();
        this.SendTimeTicks = in.readLong();
        this.Mode = in.readInt();
        this.State = in.readInt();
    }

    /**
     * Android requires this public static CREATOR to rebuild objects from a Parcel.
     * createFromParcel delegates to the Parcel constructor, and newArray only allocates an array
     * of nulls of the requested size.
     */
    public static final Creator<MessageIM> CREATOR = new Creator<MessageIM>() {
        @Override
        public MessageIM createFromParcel(Parcel source) {
            return new MessageIM(source);
        }

        @Override
        public MessageIM[] newArray(int size) {
            return new MessageIM[size];
        }
    };
}
