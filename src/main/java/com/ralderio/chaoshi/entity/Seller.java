/*
 * Carries a supplier's id, shop name, contact name, mobile number and MFlagID, and can be passed
 * between Android components as a Parcelable. An instance is built from the five-argument
 * constructor, the empty constructor or a Parcel through CREATOR. There are no setters, so fields
 * do not change after construction.
 */
package com.ralderio.chaoshi.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class Seller implements Parcelable{
    private int SupplierID;

    public String getShopName() {
        return ShopName;
    }

    public String getLinkMan() {
        return LinkMan;
    }

    public String getMobile() {
        return Mobile;
    }

    public int getMFlagID() {
        return MFlagID;
    }

    private String ShopName;
    private String LinkMan;
    private String Mobile;
    private int MFlagID;

    /**
     * Arguments map in order to SupplierID, ShopName, LinkMan, Mobile and MFlagID.
     */
    public Seller(int id,String shopname,String linkMan,String mobile,int mFlagID){
        this.SupplierID = id;
        this.ShopName = shopname;
        this.LinkMan = linkMan;
        this.Mobile = mobile;
        this.MFlagID = mFlagID;
    }
    public int getSupplierID() {
        return SupplierID;
    }

    /**
     * Leaves the strings null and both ints zero.
     */
    public Seller(){

    }
    /**
     * Reads in the exact order writeToParcel writes: int, three strings, int. Changing one side
     * without the other makes every later field decode from the wrong bytes.
     */
    protected Seller(Parcel in) {
        this.SupplierID = in.readInt();
        this.ShopName = in.readString();
        this.LinkMan = in.readString();
        this.Mobile = in.readString();
        this.MFlagID = in.readInt();
    }

    /**
     * Android looks up this public static field to rebuild a Seller. createFromParcel delegates to
     * the Parcel constructor, and newArray returns an array whose slots are all null.
     */
    public static final Creator<Seller> CREATOR = new Creator<Seller>() {
        @Override
        public Seller createFromParcel(Parcel source) {
            return new Seller(source);
        }

        @Override
        public Seller[] newArray(int size) {
            return new Seller[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors, which matches the fields: each one is
        // an int or a String.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.SupplierID);
        dest.writeString(this.ShopName);
        dest.writeString(this.LinkMan);
        dest.writeString(this.Mobile);
        dest.writeInt(this.MFlagID);
    }

}
