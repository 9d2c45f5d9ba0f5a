/*
 * Holds four unread counts (private messages, contact list, system and order messages) and can be
 * passed between Android components as a Parcelable. writeToParcel writes the four ints and the
 * protected Parcel constructor reads them back in the same order; CREATOR is what Android calls to
 * rebuild an instance.
 */
package com.ralderio.chaoshi.json;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * [简要描述]:各种消息历史的数量<br>
 */
public class MessageNotReadCountSC implements Parcelable {

    // 未阅私信条数
    private int WordsMessageCount;
    // 联系人列表的未读消息条数
    private int LinkManMessageCount;
    // 系统消息的未阅条数
    private int SystemMessageCount;

    //订单未读消息的个数
    private int OrderMessageCount;

    public int getOrderMessageCount() {
        return OrderMessageCount;
    }

    public void setOrderMessageCount(int orderMessageCount) {
        OrderMessageCount = orderMessageCount;
    }

    public int getWordsMessageCount() {
        return WordsMessageCount;
    }

    public void setWordsMessageCount(int wordsMessageCount) {
        WordsMessageCount = wordsMessageCount;
    }

    public int getLinkManMessageCount() {
        return LinkManMessageCount;
    }

    public void setLinkManMessageCount(int linkManMessageCount) {
        LinkManMessageCount = linkManMessageCount;
    }

    public int getSystemMessageCount() {
        return SystemMessageCount;
    }

    public void setSystemMessageCount(int systemMessageCount) {
        SystemMessageCount = systemMessageCount;
    }

    /**
     * Must stay a public static field named CREATOR for Android to unparcel this class; newArray
     * only allocates an array of nulls.
     */
    public static final Creator<MessageNotReadCountSC> CREATOR = new Creator<MessageNotReadCountSC>() {
        @Override
        public MessageNotReadCountSC createFromParcel(Parcel in) {
            return new MessageNotReadCountSC(in);
        }

        @Override
        public MessageNotReadCountSC[] newArray(int size) {
            return new MessageNotReadCountSC[size];
        }
    };

    public MessageNotReadCountSC() {
    }

    @Override
    public int describeContents() {
        // Zero declares that the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order Words, LinkMan, System, Order must match the reads below; swapping the LinkMan
        // and System writes would put the system count into LinkManMessageCount on the receiving
        // side.
        dest.writeInt(WordsMessageCount);
        dest.writeInt(LinkManMessageCount);
        dest.writeInt(SystemMessageCount);
        dest.writeInt(OrderMessageCount);
    }

    /**
     * A new field must be added at the same position here and in writeToParcel.
     */
    protected MessageNotReadCountSC(Parcel in) {
        WordsMessageCount = in.readInt();
        LinkManMessageCount = in.readInt();
        SystemMessageCount = in.readInt();
        OrderMessageCount=in.readInt();
    }
}
