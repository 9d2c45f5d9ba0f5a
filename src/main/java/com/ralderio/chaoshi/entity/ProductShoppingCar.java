/*
 * Represents one cart line for a product SKU, with quantity, prices, stock, four range limit and
 * price pairs and a selected flag, and lets Android pass it between components as a Parcelable.
 * writeToParcel writes every field in a fixed order, and the Parcel constructor reads them back in
 * that same order. The only constructor is protected and takes a Parcel, so code outside the
 * package gets instances through CREATOR. After creation, only setSelected, setQuantity and
 * setSpec change state.
 */
package com.ralderio.chaoshi.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class ProductShoppingCar implements Parcelable{
    /**
     * Travels with the rest of the object in the parcel, written last as a single byte.
     */
    private boolean selected;

    public int getProID() {
        return ProID;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Declared after the getters that read them; Java field order does not affect access.
     */
    private int ProID;
    private int SkuID;
    private int Quantity;
    private float UnitPrice;
    private float TotalPrice;
    private int IsOffShelf;
    private int StateID;
    private int CartTag;
    private int CartFlag;
    private String ProName;
    private String SkuText;
    private String Spec;
    private int UnitsInStock;
    private String UnitName;
    private int RangeLimit1;
    private float RangePrice1;
    private int RangeLimit2;
    private float RangePrice2;
    private int RangeLimit3;
    private float RangePrice3;
    private int RangeLimit4;
    private float RangePrice4;
    private String DefaultPicture;

    public int getSkuID() {
        return SkuID;
    }

    public int getQuantity() {
        return Quantity;
    }

    /**
     * Only Quantity changes; TotalPrice is not recomputed here and keeps its earlier value.
     */
    public void setQuantity(int quantity) {
        Quantity = quantity;
    }

    public float getUnitPrice() {
        return UnitPrice;
    }

    public float getTotalPrice() {
        return TotalPrice;
    }

    public int getIsOffShelf() {
        return IsOffShelf;
    }

    public String getProName() {
        return ProName;
    }

    public String getSkuText() {
        return SkuText;
    }

    public String getSpec() {
        return Spec;
    }

    public void setSpec(String spec) {
        Spec = spec;
    }

    public int getUnitsInStock() {
        return UnitsInStock;
    }

    public String getUnitName() {
        return UnitName;
    }

    public int getRangeLimit1() {
        return RangeLimit1;
    }

    public String getDefaultPicture() {
        return DefaultPicture;
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors, which matches the fields: each one is a
        // primitive or a String.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the parcel format. The Parcel constructor must read the same types
        // in the same sequence, so adding, removing or reordering a field means changing both
        // methods together, or every later field decodes from the wrong bytes.
        dest.writeInt(this.ProID);
        dest.writeInt(this.SkuID);
        dest.writeInt(this.Quantity);
        dest.writeFloat(this.UnitPrice);
        dest.writeFloat(this.TotalPrice);
        dest.writeInt(this.IsOffShelf);
        dest.writeInt(this.StateID);
        dest.writeInt(this.CartTag);
        dest.writeInt(this.CartFlag);
        dest.writeString(this.ProName);
        dest.writeString(this.SkuText);
        dest.writeString(this.Spec);
        dest.writeInt(this.UnitsInStock);
        dest.writeString(this.UnitName);
        dest.writeInt(this.RangeLimit1);
        dest.writeFloat(this.RangePrice1);
        dest.writeInt(this.RangeLimit2);
        dest.writeFloat(this.RangePrice2);
        dest.writeInt(this.RangeLimit3);
        dest.writeFloat(this.RangePrice3);
        dest.writeInt(this.RangeLimit4);
        dest.writeFloat(this.RangePrice4);
        dest.writeString(this.DefaultPicture);
        // true is stored as 1 and false as 0; the constructor treats any nonzero byte as true.
        dest.writeByte(this.selected ? (byte) 1 : (byte) 0);
    }

    /**
     * Each read mirrors one write in writeToParcel, ending with the selected byte.
     */
    protected ProductShoppingCar(Parcel in) {
        this.ProID = in.readInt();
        this.SkuID = in.readInt();
        this.Quantity = in.readInt();
        this.UnitPrice = in.readFloat();
        this.TotalPrice = in.readFloat();
        this.IsOffShelf = in.readInt();
        this.StateID = in.readInt();
        this.CartTag = in.readInt();
        this.CartFlag = in.readInt();
        this.ProName = in.readString();
        this.SkuText = in.readString();
        this.Spec = in.readString();
        this.UnitsInStock = in.readInt();
        this.UnitName = in.readString();
        this.RangeLimit1 = in.readInt();
        this.RangePrice1 = in.readFloat();
        this.RangeLimit2 = in.readInt();
        this.RangePrice2 = in.readFloat();
        this.RangeLimit3 = in.readInt();
        this.RangePrice3 = in.readFloat();
        this.RangeLimit4 = in.readInt();
        this.RangePrice4 = in.readFloat();
        this.DefaultPicture = in.readString();
        this.selected = in.readByte() != 0;
    }

    /**
     * Android unparcels this type by looking up this public static field named CREATOR.
     * createFromParcel delegates to the Parcel constructor, and newArray returns an array of the
     * requested size whose slots are all null.
     */
    public static final Creator<ProductShoppingCar> CREATOR = new Creator<ProductShoppingCar>() {
        @Override
        public ProductShoppingCar createFromParcel(Parcel source) {
            return new ProductShoppingCar(source);
        }

        @Override
        public ProductShoppingCar[] newArray(int size) {
            return new ProductShoppingCar[size];
        }
    };
}
