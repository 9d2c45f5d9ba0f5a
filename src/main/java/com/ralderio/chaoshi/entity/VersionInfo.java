/*
 * Holds app version details (code, name, isConstraint flag, download URL, remark and updateTime)
 * and implements Parcelable so it can pass through an Android Parcel. writeToParcel and the Parcel
 * constructor must handle the six fields in one shared order: int, string, byte, string, string,
 * string.
 */
package com.ralderio.chaoshi.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class VersionInfo implements Parcelable {
    private int verCode;
    private String verName;
    private boolean isConstraint;
    private String appUrl;
    private String remark;
    private String updateTime;

    public int getVerCode() {
        return verCode;
    }

    public String getVerName() {
        return verName;
    }

    public String getAppUrl() {
        return appUrl;
    }


    public String getRemark() {
        return remark;
    }

    public VersionInfo() {
    }

    /**
     * Returns 0 because no file descriptors are written into the Parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.verCode);
        dest.writeString(this.verName);
        dest.writeByte(this.isConstraint ? (byte) 1 : (byte) 0);
        dest.writeString(this.appUrl);
        dest.writeString(this.remark);
        dest.writeString(this.updateTime);
    }

    protected VersionInfo(Parcel in) {
        this.verCode = in.readInt();
        this.verName = in.readString();
        // Any nonzero byte reads back as true, matching the 1 or 0 written for the flag.
        this.isConstraint = in.readByte() != 0;
        this.appUrl = in.readString();
        this.remark = in.readString();
        this.updateTime = in.readString();
    }

    public static final Parcelable.Creator<VersionInfo> CREATOR = new Parcelable.Creator<VersionInfo>() {
        @Override
        public VersionInfo createFromParcel(Parcel source) {
            return new VersionInfo(source);
        }

        // Returns an array of the requested size with every slot null.
        @Override
        public VersionInfo[] newArray(int size) {
            return new VersionInfo[size];
        }
    };
}
