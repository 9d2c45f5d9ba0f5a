/*
 * Holds one chat contact: IMUID, display and shop names, an open-shop flag, and the latest
 * message's time, id, content and unread count. It implements Parcelable, so writeToParcel can
 * flatten an instance into an Android Parcel and CREATOR rebuilds it through the Parcel
 * constructor. After creation, only the unread count and the last message content can be changed.
 */
package com.ralderio.chaoshi.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class UserContacts implements Parcelable {

    private String IMUID;
    private String DispalayName;
    private String ShopName;
    private boolean IsOpenShop;

    private String LastMessageTime;
    private int NotReadMessageCount;
    private String LastMessageID;
    private String LastMessageContent;

    public String getIMUID() {
        return IMUID;
    }

    public String getDispalayName() {
        return DispalayName;
    }

    public String getShopName() {
        return ShopName;
    }

    public boolean isOpenShop() {
        return IsOpenShop;
    }

    public String getLastMessageTime() {
        return LastMessageTime;
    }

    public int getNotReadMessageCount() {
        return NotReadMessageCount;
    }

    public void setNotReadMessageCount(int notReadMessageCount) {
        NotReadMessageCount = notReadMessageCount;
    }

    public String getLastMessageContent() {
        return LastMessageContent;
    }

    public void setLastMessageContent(String lastMessageContent) {
        LastMessageContent = lastMessageContent;
    }

    public UserContacts() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the eight fields in a fixed order, and the Parcel constructor reads them back in that
     * same order and type. Adding or reordering a field means changing both together, otherwise
     * every later field is read misaligned.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.IMUID);
        dest.writeString(this.DispalayName);
        dest.writeString(this.ShopName);
        // The flag is written as one byte, 1 for true and 0 for false. Reading treats any nonzero
        // byte as true.
        dest.writeByte(this.IsOpenShop ? (byte) 1 : (byte) 0);
        dest.writeString(this.LastMessageTime);
        dest.writeInt(this.NotReadMessageCount);
        dest.writeString(this.LastMessageID);
        dest.writeString(this.LastMessageContent);
    }

    protected UserContacts(Parcel in) {
        this.IMUID = in.readString();
        this.DispalayName = in.readString();
        this.ShopName = in.readString();
        this.IsOpenShop = in.readByte() != 0;
        this.LastMessageTime = in.readString();
        this.NotReadMessageCount = in.readInt();
        this.LastMessageID = in.readString();
        this.LastMessageContent = in.readString();
    }

    public static final Parcelable.Creator<UserContacts> CREATOR = new Parcelable.Creator<UserContacts>() {
        @Override
        public UserContacts createFromParcel(Parcel source) {
            return new UserContacts(source);
        }

        @Override
        public UserContacts[] newArray(int size) {
            return new UserContacts[size];
        }
    };
}
