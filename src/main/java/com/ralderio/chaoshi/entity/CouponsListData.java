/*
 * Holds a list of Coupons entries. Each Coupons carries shop, name, amount, face value, validity
 * dates and period, a remaining amount, get and receive windows and status fields, and is
 * Parcelable. writeToParcel and the Parcel constructor move all twenty-seven fields in one shared
 * order, and CREATOR rebuilds entries from a parcel. Only Name and ReceiveStatus have setters.
 */
package com.ralderio.chaoshi.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 我的优惠券 的 javaBean 类
 */
public class CouponsListData {

	private List<Coupons> CouponsList;

	/**
	 * Returns the stored list itself, or null if nothing filled it, since the field has no
	 * initializer.
	 */
	public List<Coupons> getCouponsList(){
		return CouponsList;
	}

	/**
	 * A static nested class, so an instance needs no outer CouponsListData. This lets CREATOR
	 * build one from a parcel alone and lets CouponsListByPerIDData use the type directly.
	 */
	public static class Coupons implements Parcelable {

		private int ID;
		private int ShopID;
		private String ShopName;
		private String Name;
		private int Amount;
		private int TypeID;
		private float FaceValue;
		private int ValidPeriodType;
		private int Days;
		private String ValidBeginDateStr;
		private String ValidEndDateStr;
		private int Status;
		private double OrderAmount;
		private int LeaveAmount;
		private String Remark;
		private String GetBeginTime;
		private String GetEndTime;
		private int RuleFlag;
		private int UsePosition;
		/**
		 * ReceiveID is a String, while ReceiveCouponID and ReceivePerID are ints; each is
		 * parcelled with the matching write and read call.
		 */
		private String ReceiveID;
		private String ReceiveBeginDate;
		private String ReceiveEndDate;
		private String ReceiveBeginDateStr;
		private String ReceiveEndDateStr;
		private int ReceiveStatus;

		public int getAmount() {
			return Amount;
		}

		public int getTypeID() {
			return TypeID;
		}

		public int getLeaveAmount() {
			return LeaveAmount;
		}

		public String getRemark() {
			return Remark;
		}

		public String getGetBeginTime() {
			return GetBeginTime;
		}

		public String getGetEndTime() {
			return GetEndTime;
		}

		public int getReceiveCouponID() {
			return ReceiveCouponID;
		}

		private int ReceiveCouponID;

		public String getReceiveBeginDate() {
			return ReceiveBeginDate;
		}

		public String getReceiveEndDate() {
			return ReceiveEndDate;
		}

		public int getReceivePerID() {
			return ReceivePerID;
		}

		private int ReceivePerID;

		public String getReceiveBeginDateStr() {
			return ReceiveBeginDateStr;
		}

		public String getReceiveEndDateStr() {
			return ReceiveEndDateStr;
		}

		public int getID() {
			return ID;
		}

		public int getShopID() {
			return ShopID;
		}

		public String getShopName() {
			return ShopName;
		}

		public void setName(String name) {
			this.Name = name;
		}

		public String getName() {
			return Name;
		}

		public float getFaceValue() {
			return FaceValue;
		}

		public int getValidPeriodType() {
			return ValidPeriodType;
		}

		public int getDays() {
			return Days;
		}

		public String getValidBeginDateStr() {
			return ValidBeginDateStr;
		}

		public String getValidEndDateStr() {
			return ValidEndDateStr;
		}

		public int getStatus() {
			return Status;
		}

		public double getOrderAmount() {
			return OrderAmount;
		}

		public int getRuleFlag() {
			return RuleFlag;
		}

		public int getUsePosition() {
			return UsePosition;
		}

		public String getReceiveID() {
			return ReceiveID;
		}

		public void setReceiveStatus(int receiveStatus) {
			this.ReceiveStatus = receiveStatus;
		}

		public int getReceiveStatus() {
			return ReceiveStatus;
		}

		/**
		 * Returns 0 because no field holds a file descriptor.
		 */
		@Override
		public int describeContents() {
			return 0;
		}

		/**
		 * The write order is the parcel layout and differs from the declaration order:
		 * ReceiveCouponID follows ReceiveID, ReceivePerID follows ReceiveEndDate, and
		 * ReceiveStatus comes before the two DateStr strings. The Parcel constructor mirrors this
		 * order exactly; changing one side without the other makes every later read take another
		 * field's bytes.
		 */
		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeInt(this.ID);
			dest.writeInt(this.ShopID);
			dest.writeString(this.ShopName);
			dest.writeString(this.Name);
			dest.writeInt(this.Amount);
			dest.writeInt(this.TypeID);
			// FaceValue is written as a float and OrderAmount below as a double; each must be read
			// back with the same width, or every value after it shifts.
			dest.writeFloat(this.FaceValue);
			dest.writeInt(this.ValidPeriodType);
			dest.writeInt(this.Days);
			dest.writeString(this.ValidBeginDateStr);
			dest.writeString(this.ValidEndDateStr);
			dest.writeInt(this.Status);
			dest.writeDouble(this.OrderAmount);
			dest.writeInt(this.LeaveAmount);
			dest.writeString(this.Remark);
			dest.writeString(this.GetBeginTime);
			dest.writeString(this.GetEndTime);
			dest.writeInt(this.RuleFlag);
			dest.writeInt(this.UsePosition);
			dest.writeString(this.ReceiveID);
			dest.writeInt(this.ReceiveCouponID);
			dest.writeString(this.ReceiveBeginDate);
			dest.writeString(this.ReceiveEndDate);
			dest.writeInt(this.ReceivePerID);
			dest.writeInt(this.ReceiveStatus);
			dest.writeString(this.ReceiveBeginDateStr);
			dest.writeString(this.ReceiveEndDateStr);
		}

		/**
		 * The only declared constructor. Each read must match the write at the same position; for
		 * example, the twentieth value is ReceiveID, read as a string.
		 */
		protected Coupons(Parcel in) {
			this.ID = in.readInt();
			this.ShopID = in.readInt();
			this.ShopName = in.readString();
			this.Name = in.readString();
			this.Amount = in.readInt();
			this.TypeID = in.readInt();
			this.FaceValue = in.readFloat();
			this.ValidPeriodType = in.readInt();
			this.Days = in.readInt();
			this.ValidBeginDateStr = in.readString();
			this.ValidEndDateStr = in.readString();
			this.Status = in.readInt();
			this.OrderAmount = in.readDouble();
			this.LeaveAmount = in.readInt();
			this.Remark = in.readString();
			this.GetBeginTime = in.readString();
			this.GetEndTime = in.readString();
			this.RuleFlag = in.readInt();
			this.UsePosition = in.readInt();
			this.ReceiveID = in.readString();
			this.ReceiveCouponID = in.readInt();
			this.ReceiveBeginDate = in.readString();
			this.ReceiveEndDate = in.readString();
			this.ReceivePerID = in.readInt();
			this.ReceiveStatus = in.readInt();
			this.ReceiveBeginDateStr = in.readString();
			this.ReceiveEndDateStr = in.readString();
		}

		/**
		 * Android uses this static field to rebuild Coupons from a parcel; newArray returns a
		 * sized array whose slots are all null.
		 */
		public static final Creator<Coupons> CREATOR = new Creator<Coupons>() {
			@Override
			public Coupons createFromParcel(Parcel source) {
				return new Coupons(source);
			}

			@Override
			public Coupons[] newArray(int size) {
				return new Coupons[size];
			}
		};
	}
}
