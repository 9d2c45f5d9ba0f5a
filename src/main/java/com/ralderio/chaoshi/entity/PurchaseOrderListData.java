/*
 * Models a list of purchase bills plus a MaxPurchaseBillNum value. Each PurchaseBillList holds
 * header fields and its own list of PurchaseBillSkuList lines, and each line points to a
 * ProductDetailPageViewModel describing the product, shop, images and default SKU. Every nested
 * type is a non-static inner class, so each instance needs an enclosing PurchaseOrderListData. The
 * nested types share names and fields with those in PurchaseDetailsData but are separate types, so
 * an instance of one cannot be assigned to a field of the other.
 */
package com.ralderio.chaoshi.entity;

import java.util.List;

public class PurchaseOrderListData {

    /**
     * The outer class has no accessors, so this list and MaxPurchaseBillNum cannot be reached
     * through methods of this class.
     */
    private List<PurchaseBillList> PurchaseBillList;
    private int MaxPurchaseBillNum;

    /**
     * One bill in the list. Only CTime can be read or set; Brief, the ids, Status and the SKU line
     * list are stored without accessors.
     */
    public class PurchaseBillList{

        private String CTime;

        public void setCTime(String CTime) {
            this.CTime = CTime;
        }

        public String getCTime() {
            return CTime;
        }

        private String Brief;

        private int OwnerPerID;

        private int FlagID;

        private String LTime;

        private int PurchaseBillID;

        private String PurchaseBillName;

        private int Status;

        private int TypeID;

        private int UserID;

        private List<PurchaseBillSkuList> PurchaseBillSkuList;
    }

    /**
     * One SKU line of a bill; only SkuID, Quantity and CTime have accessors.
     */
    public class PurchaseBillSkuList {


        public int getSkuID() {
            return SkuID;
        }

        private double NewPrice;
        private int PurchaseBillItemID;
        private int PurchaseBillID;
        private int Quantity;
        private int SkuID;
        private String CTime;

        public void setQuantity(int Quantity) {
            this.Quantity = Quantity;
        }

        public int getQuantity() {
            return Quantity;
        }

        public void setCTime(String CTime) {
            this.CTime = CTime;
        }

        public String getCTime() {
            return CTime;
        }

        /**
         * This is the ProductDetailPageViewModel nested in this file, not the one in
         * PurchaseDetailsData; it has no accessor here.
         */
        private ProductDetailPageViewModel ProductDetailPageViewModel;


    }

    /**
     * Product detail for a bill line. MBID, MName and Spec can be set and read; product name,
     * image, shop name, area and unit name are read-only, and the other fields have no accessors.
     */
    public class ProductDetailPageViewModel {private String AreaAt;

        public void setMBID(int MBID) {
            this.MBID = MBID;
        }

        public int getMBID() {
            return MBID;
        }

        public void setMName(String MName) {
            this.MName = MName;
        }

        public String getMName() {
            return MName;
        }

        public void setSpec(String Spec) {
            this.Spec = Spec;
        }

        public String getSpec() {
            return Spec;
        }

        private String AreaFrom;

        public String getProductName() {
            return ProductName;
        }

        private String CirculateStandardDescription;
        private int ClassID;
        private String ClassName;
        private String DefaultImageUrl;
        private int DefaultSkuId;
        /**
         * Nothing in this class creates this object, so it stays null unless supplied from
         * outside.
         */
        private DefaultSelectProductSkuItemViewModel DefaultSelectProductSkuItemViewModel;
        private boolean HasOption;
        private String ImageUrl;

        public String getImageUrl() {
            return ImageUrl;
        }

        public String getShopName() {
            return ShopName;
        }

        private String Introduce;
        private int IsOffShelf;
        private boolean IsPreviewModel;
        private boolean IsQuickSnapMode;
        private int MBID;
        private String MName;
        private int MinSellCount;
        private boolean Person20MFlag_16777216;
        private boolean Person20MFlag_33554432;
        private boolean Person20MFlag_524288;
        private String PhoneNumber;
        private boolean ProFlag_256;
        private String ProductCirculationStandardAuth;
        private String ProductGuid;
        private int ProductId;
        private String ProductName;

        private QuickSnapSku QuickSnapSku;
        private String QualityLevelName;
        private int SellCountSum;
        private boolean ShopAlipayAuth;
        private String ShopAreaAt;
        private boolean ShopIdCardAuth;
        private String ShopLinkMan;
        private boolean ShopMobileAuth;
        private String ShopName;
        private String Spec;
        private int StateID;
        private int SupplierID;
        private int TradeCount;
        private List<CirculateStandardSetList> CirculateStandardSetList;
        private List<CirculateStandardOptionList> CirculateStandardOptionList;
        private List<ProductImageList> ProductImageList;
        /**
         * Raw List with no element type, so reading an entry yields Object and needs a cast.
         */
        private List ProductSkuList;

        public String getAreaFrom() {
            return AreaFrom;
        }
        public String getUnitName() {
            return UnitName;
        }

        /**
         * Declared after getUnitName; field order does not matter to Java, so the getter still
         * returns this field.
         */
        private int  UnitId;
        private String UnitName;
    }

    /**
     * Default SKU choice with three range limit and price pairs stored as doubles; only IsSelected
     * can be changed through a method.
     */
    public class DefaultSelectProductSkuItemViewModel  {
        private boolean IsSelected;
        private boolean IsViewOnly;
        private int SkuId;
        private int ProductId;
        private int OptionId;
        private int RangeLimit1;
        private int RangeLimit2;
        private int RangeLimit3;
        private int SkuOptID;
        private int Stock;
        private String OptionName;
        private String UnitName;
        private double RangePrice1;
        private double RangePrice2;
        private double RangePrice3;

        public void setIsSelected(boolean IsSelected) {
            this.IsSelected = IsSelected;
        }

        public boolean getIsSelected() {
            return IsSelected;
        }

        public int getSkuId() {
            return SkuId;
        }

        public String getUnitName() {
            return UnitName;
        }

        public int getRangeLimit1() {
            return RangeLimit1;
        }

    }

    /**
     * Has no accessors; SkuPriceList is a raw List.
     */
    public class QuickSnapSku  {
        private boolean HasOption;
        private boolean IsViewOnly;
        private List SkuPriceList;
    }

    /**
     * One product image; only ImageUrl has a getter, and the sized URLs are stored without
     * accessors.
     */
    public class ProductImageList {
        private int ImageId;
        private int ImageIndex;
        private boolean IsDefault;
        private String ImageUrl;
        private String Image70SizeUrl;
        private String Image320SizeUrl;

        public String getImageUrl() {
            return ImageUrl;
        }
    }

    /**
     * Held as data only: no method reads any of its fields.
     */
    public class CirculateStandardOptionList {
        private int OptionId;
        private int OrderId;
        private int AttributeId;
        private String OptionName;
        private String AttributeName;
        private String Description;

    }

    /**
     * MBID and Spec have setters and getters; ProductId and ShowIndex are stored without
     * accessors.
     */
    public class  CirculateStandardSetList {
        private int MBID;
        private int ProductId;
        private int ShowIndex;
        private String Spec;

        public void setSpec(String Spec) {
            this.Spec = Spec;
        }

        public String getSpec() {
            return Spec;
        }

        public void setMBID(int MBID) {
            this.MBID = MBID;
        }

        public int getMBID() {
            return MBID;
        }

    }
}
