/*
 * Models one purchase bill. An Item holds the bill's header fields and a list of
 * PurchaseBillSkuList lines, and each line holds a SKU id, quantity, price and a
 * ProductDetailPageViewModel with the product's name, images, shop, unit and option data. That
 * view model in turn points to a default SKU selection, a QuickSnapSku holder and lists of images
 * and circulation standard entries. Every nested type is a non-static inner class, so each
 * instance needs an enclosing PurchaseDetailsData. Apart from a few setters, nothing here assigns
 * these fields, so unset values read as null or zero.
 */
package com.ralderio.chaoshi.entity;

import java.util.List;

public class PurchaseDetailsData {
    /**
     * Field and type share the name Item; Java keeps the two apart, so the accessors work on this
     * reference.
     */
    private Item Item;

    public void setItem(Item Item) {
        this.Item = Item;
    }

    public Item getItem() {
        return Item;
    }
    /**
     * Header of the bill. Only CTime has accessors, so Brief, the ids, Status and the SKU line
     * list are held but not reachable through this class.
     */
    public class Item {
        private String Brief;

        private String CTime;

        public void setCTime(String CTime) {
            this.CTime = CTime;
        }

        public String getCTime() {
            return CTime;
        }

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
     * One entry of the Item's PurchaseBillSkuList list; only SkuID, Quantity and CTime are read or
     * written through methods.
     */
    public class PurchaseBillSkuList {


        public int getSkuID() {
            return SkuID;
        }

        /**
         * NewPrice, the two item ids and the nested view model have no accessors here.
         */
        private double NewPrice;
        private int PurchaseBillItemID;
        private int PurchaseBillID;
        private int Quantity;
        private int SkuID;
        private String CTime;
        private ProductDetailPageViewModel ProductDetailPageViewModel;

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
    }

    /**
     * Product detail attached to a bill line. MBID, MName and Spec can be set and read; product
     * name, image, area, unit name and shop name are read-only, and the remaining fields have no
     * accessors.
     */
    public class ProductDetailPageViewModel { private String AreaAt;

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
         * Raw List with no element type, so its entries come back as Object and need a cast when
         * read.
         */
        private List ProductSkuList;

        private int  UnitId;
        private String UnitName;

        public String getProductName() {
            return ProductName;
        }

        public String getImageUrl() {
            return ImageUrl;
        }

        public String getAreaFrom() {
            return AreaFrom;
        }

        public String getUnitName() {
            return UnitName;
        }

        public String getShopName() {
            return ShopName;
        }


    }

    /**
     * Default SKU choice with up to three range limit and price pairs held as doubles; IsSelected
     * is the only field that can be changed through a method.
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
     * Has no accessors at all; SkuPriceList is also a raw List.
     */
    public class QuickSnapSku  {
        private boolean HasOption;
        private boolean IsViewOnly;
        private List SkuPriceList;

    }

    /**
     * One product image; only ImageUrl is readable, and the two sized URLs are stored without
     * getters.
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
