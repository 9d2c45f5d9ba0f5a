/*
 * Plain data holder for one supply entry: goods name, spec, unit, amount, origin area, contact
 * details, message text and a creation time string. Unlike the message classes beside it, it is
 * not Parcelable.
 */
package com.ralderio.chaoshi.entity;

public class MessageSupplyLeave {

    private  int TypeId;
    private  String MName;
    private  String MSpec;
    private  String Unit;
    private  int Amount;
    private  String AreaFrom;
    private  String ContactPhone;
    private  String ContactName;
    private String MessageContent;
    private int ExchangeID;

    private String CTime;

    /**
     * Only MName and CTime have setters, and the class itself never assigns the other fields, so
     * they keep Java defaults (0 or null) unless something writes the private fields directly.
     */
    public int getTypeId() {
        return TypeId;
    }

    public String getMName() {
        return MName;
    }
    public String getUnit() {
        return Unit;
    }

    public void setMName(String MName) {
        this.MName = MName;
    }

    public String getMSpec() {
        return MSpec;
    }

    public int getAmount() {
        return Amount;
    }

    public String getAreaFrom() {
        return AreaFrom;
    }
    public String getContactPhone() {
        return ContactPhone;
    }

    public String getContactName() {
        return ContactName;
    }

    public String getMessageContent() {
        return MessageContent;
    }

    public String getCTime() {
        return CTime;
    }

    public void setCTime(String CTime) {
        this.CTime = CTime;
    }
}
