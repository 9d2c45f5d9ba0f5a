/*
 * Holds a list of frequently bought items, each joining purchase-record fields (ids, two time
 * strings, a SKU id, a price and a status) with a nested product view model. That model carries
 * product, shop, default-SKU, image and circulation-standard details. The outer class has only a
 * getter for the list, so the list stays null until something assigns the field directly. Every
 * nested type here is an inner (non-static) class, so building one in code needs an enclosing
 * FrequentlyPurchaseBilListData instance. isCheck is the only field with an initializer: it starts
 * false and changes only through setCheck.
 */
package com.ralderio.chaoshi.entity;

import java.util.List;

public class FrequentlyPurchaseBilListData {
    /**
     * Has the same name as its element type and its getter. No setter exists, so the field cannot
     * be changed through this class's methods and is null by default.
     */
    private List<FrequentlyPurchaseBilList> FrequentlyPurchaseBilList;

    public List<FrequentlyPurchaseBilList> getFrequentlyPurchaseBilList() {
        return FrequentlyPurchaseBilList;
    }

    /**
     * One purchase entry. Unlike most types in this file, it has both a getter and a setter for
     * every field, so entries can be built or edited in code as well as read.
     */
    public class FrequentlyPurchaseBilList {
        /**
         * The purchase record's own id, which is separate from SkuID.
         */
        private int PurchaseID;
        private int PerID;
        /**
         * LTime and CTime are kept as raw strings. Nothing here parses or checks them, so any
         * format passes through unchanged.
         */
        private String LTime;
        private String CTime;
        private int SkuID;
        /**
         * A double, so the price carries binary floating-point rounding. Exact money sums need
         * rounding wherever the price is shown or added up.
         */
        private double NewPrice;
        /**
         * A raw int status. No values are defined or checked in this class.
         */
        private int Status;
        /**
         * A selection flag, false for every new entry. It is read with isCheck() rather than a get
         * method, which matters for code that looks accessors up by name.
         */
        private boolean isCheck = false;
        /**
         * Nested product details. This is null until setProductDetailPageViewModel is called or
         * the field is filled some other way, so callers must check it before reading product
         * fields.
         */
        private FrequentlyPurchaseBilListData.ProductDetailPageViewModel ProductDetailPageViewModel;

        public int getPurchaseID() {
            return PurchaseID;
        }

        public void setPurchaseID(int purchaseID) {
            PurchaseID = purchaseID;

        }

        public int getPerID() {
            return PerID;
        }

        public void setPerID(int perID) {
            PerID = perID;
        }

        public String getLTime() {
            return LTime;
        }


        public void setSkuID(int skuID) {
            SkuID = skuID;
        }

        public int getStatus() {
            return Status;
        }

        public void setStatus(int status) {
            Status = status;
        }

        public void setProductDetailPageViewModel(FrequentlyPurchaseBilListData.ProductDetailPageViewModel productDetailPageViewModel) {
            ProductDetailPageViewModel = productDetailPageViewModel;
        }

        public void setNewPrice(double newPrice) {
            NewPrice = newPrice;
        }

        /**
         * Returns only the in-memory selection state. Nothing else in the entry changes with it.
         */
        public boolean isCheck() {
            return isCheck;
        }

        /**
         * Toggling this does not touch any other field.
         */
        public void setCheck(boolean check) {
            isCheck = check;
        }

        public void setCTime(String CTime) {
            this.CTime = CTime;
        }

        public String getCTime() {
            return CTime;
        }

        public void setLTime(String LTime) {
            this.LTime = LTime;
        }

        public int getSkuID() {
            return SkuID;
        }

        public FrequentlyPurchaseBilListData.ProductDetailPageViewModel getProductDetailPageViewModel() {
            return ProductDetailPageViewModel;
        }

        public double getNewPrice() {
            return NewPrice;
        }

    }

    /**
     * Product details for one purchase entry. Most fields have a getter and a setter, but
     * ProductSkuList has only a getter. The nested lists and objects stay null until assigned.
     */
    public class ProductDetailPageViewModel {
        private int ProductId;
        private int DefaultSkuId;
        private String ProductName;
        /**
         * The simple name resolves to the nested FrequentlyPurchaseBilListData.ProductImageList,
         * not to any outside type.
         */
        private List<ProductImageList> ProductImageList;
        /**
         * This is the only field typed with ProductDetailData.ProductSku from another class. Only
         * getProductSkuList reads it, and no setter exists.
         */
        private List<ProductDetailData.ProductSku> ProductSkuList;
        private int ClassID;
        private String ClassName;
        private String DefaultImageUrl;
        private String ImageUrl;
        private String ProductGuid;
        /**
         * A raw int count with no bounds checks here. Zero or negative values are stored as given.
         */
        private int MinSellCount;
        /**
         * The SKU item chosen by default. This type has a setter only for IsSelected, so code can
         * flip selection but cannot change its ids or prices.
         */
        private FrequentlyPurchaseBilListData.DefaultSelectProductSkuItemViewModel DefaultSelectProductSkuItemViewModel;
        private String AreaFrom;
        private String AreaAt;
        private int TradeCount;
        private int SellCountSum;
        private String Spec;
        private int UnitId;
        private String UnitName;
        private int SupplierID;
        /**
         * The PhoneNumber through ShopAlipayAuth fields describe the selling shop, and each has
         * both a getter and a setter.
         */
        private String PhoneNumber;
        private String ShopName;
        private String ShopAreaAt;
        private String ShopLinkMan;
        /**
         * The three shop auth booleans each read through an is-prefixed getter, for example
         * isShopMobileAuth.
         */
        private boolean ShopMobileAuth;
        private boolean ShopIdCardAuth;
        private boolean ShopAlipayAuth;
        /**
         * Read with isHasOption, which keeps the full field name after the is prefix.
         */
        private boolean HasOption;
        /**
         * Its accessors drop the field's Is prefix: isQuickSnapMode and setQuickSnapMode.
         */
        private boolean IsQuickSnapMode;
        /**
         * The three Person20MFlag fields and ProFlag_256 each keep the number in their name. Each
         * one is a separate boolean with its own is and set method, with no bit arithmetic in this
         * class.
         */
        private boolean Person20MFlag_16777216;
        private boolean Person20MFlag_33554432;
        private boolean Person20MFlag_524288;
        private boolean ProFlag_256;
        private String Introduce;
        /**
         * Holds two booleans that have no accessors, so this object can be stored and passed along
         * but not inspected through its methods.
         */
        private FrequentlyPurchaseBilListData.QuickSnapSku QuickSnapSku;
        /**
         * Read with isPreviewModel and written with setPreviewModel, which differ from the field
         * name.
         */
        private boolean IsPreviewModel;
        /**
         * An int rather than a boolean. getIsOffShelf returns the raw number, and no meaning is
         * assigned to any value here.
         */
        private int IsOffShelf;
        /**
         * The set list and the option list are separate lists with their own getters and setters.
         * Nothing links their entries or keeps their sizes in step.
         */
        private List<FrequentlyPurchaseBilListData.CirculateStandardSetList> CirculateStandardSetList;
        private List<FrequentlyPurchaseBilListData.CirculateStandardOptionList> CirculateStandardOptionList;
        private String QualityLevelName;
        private String CirculateStandardDescription;
        private String ProductCirculationStandardAuth;
        /**
         * The StateID, MBID and MName fields each have a getter and a setter. The values are
         * stored as given.
         */
        private int StateID;
        private int MBID;
        private String MName;

        /**
         * The only way to reach the SKU list, so a caller that needs a different list has to
         * replace the whole model.
         */
        public List<ProductDetailData.ProductSku> getProductSkuList() {
            return ProductSkuList;
        }

        public int getStateID() {
            return StateID;
        }

        public void setStateID(int stateID) {
            StateID = stateID;
        }

        public int getSupplierID() {
            return SupplierID;
        }

        public void setSupplierID(int supplierID) {
            SupplierID = supplierID;
        }

        public int getProductId() {
            return ProductId;
        }

        public void setProductId(int productId) {
            ProductId = productId;
        }

        public int getDefaultSkuId() {
            return DefaultSkuId;
        }

        public void setDefaultSkuId(int defaultSkuId) {
            DefaultSkuId = defaultSkuId;
        }

        public void setProductName(String productName) {
            ProductName = productName;
        }

        public int getClassID() {
            return ClassID;
        }

        public void setClassID(int classID) {
            ClassID = classID;
        }

        public String getClassName() {
            return ClassName;
        }

        public void setClassName(String className) {
            ClassName = className;
        }

        public void setDefaultImageUrl(String defaultImageUrl) {
            DefaultImageUrl = defaultImageUrl;
        }

        public void setImageUrl(String imageUrl) {
            ImageUrl = imageUrl;
        }

        public String getProductGuid() {
            return ProductGuid;
        }

        public void setProductGuid(String productGuid) {
            ProductGuid = productGuid;
        }

        public int getMinSellCount() {
            return MinSellCount;
        }

        public void setMinSellCount(int minSellCount) {
            MinSellCount = minSellCount;
        }

        public FrequentlyPurchaseBilListData.DefaultSelectProductSkuItemViewModel getDefaultSelectProductSkuItemViewModel() {
            return DefaultSelectProductSkuItemViewModel;
        }

        public void setDefaultSelectProductSkuItemViewModel(FrequentlyPurchaseBilListData.DefaultSelectProductSkuItemViewModel defaultSelectProductSkuItemViewModel) {
            DefaultSelectProductSkuItemViewModel = defaultSelectProductSkuItemViewModel;
        }

        public void setAreaFrom(String areaFrom) {
            AreaFrom = areaFrom;
        }

        public String getAreaAt() {
            return AreaAt;
        }

        public void setAreaAt(String areaAt) {
            AreaAt = areaAt;
        }

        public int getTradeCount() {
            return TradeCount;
        }

        public void setTradeCount(int tradeCount) {
            TradeCount = tradeCount;
        }

        public int getSellCountSum() {
            return SellCountSum;
        }

        public void setSellCountSum(int sellCountSum) {
            SellCountSum = sellCountSum;
        }

        public int getUnitId() {
            return UnitId;
        }

        public void setUnitId(int unitId) {
            UnitId = unitId;
        }

        public void setUnitName(String unitName) {
            UnitName = unitName;
        }

        public String getPhoneNumber() {
            return PhoneNumber;
        }

        public void setPhoneNumber(String phoneNumber) {
            PhoneNumber = phoneNumber;
        }

        public void setShopName(String shopName) {
            ShopName = shopName;
        }

        public String getShopAreaAt() {
            return ShopAreaAt;
        }

        public void setShopAreaAt(String shopAreaAt) {
            ShopAreaAt = shopAreaAt;
        }

        public String getShopLinkMan() {
            return ShopLinkMan;
        }

        public void setShopLinkMan(String shopLinkMan) {
            ShopLinkMan = shopLinkMan;
        }

        public boolean isShopMobileAuth() {
            return ShopMobileAuth;
        }

        public void setShopMobileAuth(boolean shopMobileAuth) {
            ShopMobileAuth = shopMobileAuth;
        }

        public boolean isShopIdCardAuth() {
            return ShopIdCardAuth;
        }

        public void setShopIdCardAuth(boolean shopIdCardAuth) {
            ShopIdCardAuth = shopIdCardAuth;
        }

        public boolean isShopAlipayAuth() {
            return ShopAlipayAuth;
        }

        public void setShopAlipayAuth(boolean shopAlipayAuth) {
            ShopAlipayAuth = shopAlipayAuth;
        }

        public boolean isHasOption() {
            return HasOption;
        }

        public void setHasOption(boolean hasOption) {
            HasOption = hasOption;
        }

        public boolean isQuickSnapMode() {
            return IsQuickSnapMode;
        }

        public void setQuickSnapMode(boolean quickSnapMode) {
            IsQuickSnapMode = quickSnapMode;
        }

        public boolean isPerson20MFlag_524288() {
            return Person20MFlag_524288;
        }

        public void setPerson20MFlag_524288(boolean person20MFlag_524288) {
            Person20MFlag_524288 = person20MFlag_524288;
        }

        public boolean isPerson20MFlag_16777216() {
            return Person20MFlag_16777216;
        }

        public void setPerson20MFlag_16777216(boolean person20MFlag_16777216) {
            Person20MFlag_16777216 = person20MFlag_16777216;
        }

        public boolean isPerson20MFlag_33554432() {
            return Person20MFlag_33554432;
        }

        public void setPerson20MFlag_33554432(boolean person20MFlag_33554432) {
            Person20MFlag_33554432 = person20MFlag_33554432;
        }

        public boolean isProFlag_256() {
            return ProFlag_256;
        }

        public void setProFlag_256(boolean proFlag_256) {
            ProFlag_256 = proFlag_256;
        }

        public String getIntroduce() {
            return Introduce;
        }

        public void setIntroduce(String introduce) {
            Introduce = introduce;
        }

        /**
         * Returns the stored list reference itself, so changes made through it show in this model.
         */
        public List<FrequentlyPurchaseBilListData.ProductImageList> getProductImageList() {
            return ProductImageList;
        }

        public void setProductImageList(List<FrequentlyPurchaseBilListData.ProductImageList> productImageList) {
            ProductImageList = productImageList;
        }

        public FrequentlyPurchaseBilListData.QuickSnapSku getQuickSnapSku() {
            return QuickSnapSku;
        }

        public void setQuickSnapSku(FrequentlyPurchaseBilListData.QuickSnapSku quickSnapSku) {
            QuickSnapSku = quickSnapSku;
        }

        public boolean isPreviewModel() {
            return IsPreviewModel;
        }

        public void setPreviewModel(boolean previewModel) {
            IsPreviewModel = previewModel;
        }

        public int getIsOffShelf() {
            return IsOffShelf;
        }

        public void setIsOffShelf(int isOffShelf) {
            IsOffShelf = isOffShelf;
        }

        public List<FrequentlyPurchaseBilListData.CirculateStandardSetList> getCirculateStandardSetList() {
            return CirculateStandardSetList;
        }

        public void setCirculateStandardSetList(List<FrequentlyPurchaseBilListData.CirculateStandardSetList> circulateStandardSetList) {
            CirculateStandardSetList = circulateStandardSetList;
        }

        public List<FrequentlyPurchaseBilListData.CirculateStandardOptionList> getCirculateStandardOptionList() {
            return CirculateStandardOptionList;
        }

        public void setCirculateStandardOptionList(List<FrequentlyPurchaseBilListData.CirculateStandardOptionList> circulateStandardOptionList) {
            CirculateStandardOptionList = circulateStandardOptionList;
        }

        public String getQualityLevelName() {
            return QualityLevelName;
        }

        public void setQualityLevelName(String qualityLevelName) {
            QualityLevelName = qualityLevelName;
        }

        public String getCirculateStandardDescription() {
            return CirculateStandardDescription;
        }

        public void setCirculateStandardDescription(String circulateStandardDescription) {
            CirculateStandardDescription = circulateStandardDescription;
        }

        public String getProductCirculationStandardAuth() {
            return ProductCirculationStandardAuth;
        }

        public void setProductCirculationStandardAuth(String productCirculationStandardAuth) {
            ProductCirculationStandardAuth = productCirculationStandardAuth;
        }

        public String getProductName() {
            return ProductName;
        }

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

        public String getDefaultImageUrl() {
            return DefaultImageUrl;
        }

        public String getImageUrl() {
            return ImageUrl;
        }

        public void setSpec(String spec) {
            Spec = spec;
        }

        public String getSpec() {
            return Spec;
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
     * One product image. Only ImageUrl has an accessor, so the id, index, sized URLs and default
     * flag cannot be read or set through this class.
     */
    public class ProductImageList {
        private String ImageUrl;
        private int ImageId;
        private int ImageIndex;
        private String Image70SizeUrl;
        private String Image320SizeUrl;
        private boolean IsDefault;

        public String getImageUrl() {
            return ImageUrl;
        }

    }

    /**
     * The default SKU option, with three quantity-limit and price tiers. Everything except
     * IsSelected is read-only here.
     */
    public class DefaultSelectProductSkuItemViewModel {
        private int SkuId;
        private int ProductId;
        private int SkuOptID;
        private String OptionName;
        private int OptionId;
        private boolean IsSelected;
        private String UnitName;
        private int Stock;
        /**
         * Each RangeLimitN pairs with RangePriceN for N from 1 to 3. This class stores the tiers
         * but never compares a quantity against them, so choosing a tier is up to the caller.
         */
        private int RangeLimit1;
        private double RangePrice1;
        private int RangeLimit2;
        private double RangePrice2;
        private int RangeLimit3;
        private double RangePrice3;
        /**
         * Read through isViewOnly. No setter exists.
         */
        private boolean IsViewOnly;

        public int getProductId() {
            return ProductId;
        }

        public int getOptionId() {
            return OptionId;
        }

        public int getSkuOptID() {
            return SkuOptID;
        }

        public String getOptionName() {
            return OptionName;
        }

        public int getStock() {
            return Stock;
        }

        public boolean isSelected() {
            return IsSelected;
        }

        public double getRangePrice1() {
            return RangePrice1;
        }

        public int getRangeLimit2() {
            return RangeLimit2;
        }

        public double getRangePrice2() {
            return RangePrice2;
        }

        public int getRangeLimit3() {
            return RangeLimit3;
        }

        public double getRangePrice3() {
            return RangePrice3;
        }

        public boolean isViewOnly() {
            return IsViewOnly;
        }

        public int getSkuId() {
            return SkuId;
        }

        /**
         * The only setter on this type. It changes the flag that both isSelected and getIsSelected
         * return.
         */
        public void setIsSelected(boolean isSelected) {
            IsSelected = isSelected;
        }

        /**
         * Returns the same field as isSelected. The two readers always agree.
         */
        public boolean getIsSelected() {
            return IsSelected;
        }

        public String getUnitName() {
            return UnitName;
        }

        public int getRangeLimit1() {
            return RangeLimit1;
        }
    }

    /**
     * Both fields lack accessors, so they cannot be read or changed through this class.
     */
    public class QuickSnapSku {
        private boolean IsViewOnly;
        private boolean HasOption;

    }

    /**
     * No accessors are defined, so instances can only be carried inside
     * CirculateStandardOptionList as whole objects.
     */
    public class CirculateStandardOptionList {
        private int AttributeId;
        private int OptionId;
        private int OrderId;
        private String AttributeName;
        private String OptionName;
        private String Description;
    }

    /**
     * Only Spec and MBID have accessors. ProductId and ShowIndex cannot be reached through this
     * class.
     */
    public class CirculateStandardSetList {
        private int ProductId;
        private int ShowIndex;
        private int MBID;
        private String Spec;

        public void setSpec(String spec) {
            Spec = spec;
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
