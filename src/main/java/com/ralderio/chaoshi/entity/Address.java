/*
 * Holds one delivery address (contact, region levels, street text, postcode, phone and a default
 * marker) and moves between Android components as a Parcelable. writeToParcel and the Parcel
 * constructor handle the same eleven fields in the same order, and CREATOR is how the platform
 * rebuilds an instance from a parcel. getAreaText joins the three region levels into one display
 * string.
 */
package com.ralderio.chaoshi.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 地址实体类
 */
public class Address implements Parcelable {
    private int AddID;
    /**
     * 联系人
     */
    private String LinkMan;
    /**
     * 国家
     */
    private String Country;
    /**
     * 省份
     */
    private String Region;
    /**
     * 市
     */
    private String City;
    /**
     * 区
     */
    private String Area;
    /**
     * 地址
     */
    private String Address;
    /**
     * A second int ID beside AddID; both are parcelled separately, and neither is derived from the
     * other here.
     */
    private int AddressID;
    /**
     * 邮政编码
     */
    private String Postcode;
    /**
     * 电话
     */
    private String Mobile;
    /**
     * 是否是默认
     */
    private boolean IsDefault;

    public void setAddID(int addID) {
        AddID = addID;
    }

    public void setLinkMan(String linkMan) {
        LinkMan = linkMan;
    }

    public void setCountry(String country) {
        Country = country;
    }

    public void setRegion(String region) {
        Region = region;
    }

    public void setCity(String city) {
        City = city;
    }

    public void setArea(String area) {
        Area = area;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public void setAddressID(int addressID) {
        AddressID = addressID;
    }

    public void setPostcode(String postcode) {
        Postcode = postcode;
    }

    public void setMobile(String mobile) {
        Mobile = mobile;
    }

    public void setDefault(boolean aDefault) {
        IsDefault = aDefault;
    }

    public int getAddID() {
        return AddID;
    }

    public String getLinkMan() {
        return LinkMan;
    }

    public String getCountry() {
        return Country;
    }

    public String getRegion() {
        return Region;
    }

    public String getCity() {
        return City;
    }

    public String getArea() {
        return Area;
    }

    /** Province, city and county as one text; a level the address lacks is left out. */
    public String getAreaText() {
        // Levels are joined with no separator: Region "X", City null and Area "Z" give "XZ", and
        // all three null give an empty string.
        return (Region == null ? "" : Region) + (City == null ? "" : City) + (Area == null ? "" : Area);
    }

    public String getAddress() {
        return Address;
    }

    public int getAddressID() {
        return AddressID;
    }

    public String getPostcode() {
        return Postcode;
    }

    public String getMobile() {
        return Mobile;
    }

    public boolean isDefault() {
        return IsDefault;
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order here is the wire format, and the Parcel constructor reads the same fields in the
     * same order. Any field that is added, removed or moved must change on both sides, or every
     * later field reads the wrong value.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.AddID);
        dest.writeString(this.LinkMan);
        dest.writeString(this.Country);
        dest.writeString(this.Region);
        dest.writeString(this.City);
        dest.writeString(this.Area);
        dest.writeString(this.Address);
        dest.writeInt(this.AddressID);
        dest.writeString(this.Postcode);
        dest.writeString(this.Mobile);
        // The boolean is written as one byte, 1 or 0, and is read back as true for any nonzero
        // byte.
        dest.writeByte(this.IsDefault ? (byte) 1 : (byte) 0);
    }

    /**
     * Empty constructor for building an address field by field through the setters.
     */
    public Address() {
    }

    protected Address(Parcel in) {
        this.AddID = in.readInt();
        this.LinkMan = in.readString();
        this.Country = in.readString();
        this.Region = in.readString();
        this.City = in.readString();
        this.Area = in.readString();
        this.Address = in.readString();
        this.AddressID = in.readInt();
        this.Postcode = in.readString();
        this.Mobile = in.readString();
        this.IsDefault = in.readByte() != 0;
    }

    /**
     * Android looks up this static CREATOR field to rebuild Address objects and arrays from a
     * parcel.
     */
    public static final Creator<Address> CREATOR = new Creator<Address>() {
        @Override
        public Address createFromParcel(Parcel source) {
            return new Address(source);
        }

        @Override
        public Address[] newArray(int size) {
            return new Address[size];
        }
    };
}
