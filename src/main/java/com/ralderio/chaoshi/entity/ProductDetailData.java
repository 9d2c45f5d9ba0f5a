/*
 * Holds what one product's detail needs: names, shop and contact data, images, the SKU list and a
 * default SKU, circulation standard entries, flags and text. ProductImage, ProductSku and
 * CirculateStandardSetList are inner classes, read through getters. ProductSku defines equality by
 * SkuId, so the default SKU can be matched against ProductSkuList even when it is a different
 * object. For example, if the list holds ids 11, 12 and 13 and the default has id 12, indexOf
 * returns 1.
 */
package com.ralderio.chaoshi.entity;

import java.util.List;

/**
 * product_detail实体类
 */
public class ProductDetailData {
    private String ProductGuid;
    private boolean ShopMobileAuth;
    private String ShopName;
    private String UnitName;
    private int UnitId;
    private boolean ShopAlipayAuth;
    private String ShopLinkMan;
    private String DefaultImageUrl;
    private String Spec;
    private String ProductName;
    private boolean ShopIdCardAuth;
    /**
     * List fields have no initializer, so each is null until filled; check them before iterating.
     */
    private List<ProductSku> ProductSkuList;
    private int ClassID;
    private int SellCountSum;
    private boolean Person20MFlag_16777216;
    private boolean ProFlag_256;
    private boolean Person20MFlag_67108864;
    private String AreaFrom;
    private List<ProductImage> ProductImageList;
    private List<CirculateStandardSetList> CirculateStandardSetList;
    private List<CirculateStandardOption> CirculateStandardOptionList;
    private String CirculateStandardDescription;
    private boolean IsFavorite;
    private String ClassName;
    private int SupplierID;
    /**
     * Matched to entries of ProductSkuList through ProductSku.equals by SkuId, not by reference,
     * so contains and indexOf find it whether or not it is the same object.
     */
    private ProductSku DefaultSelectProductSkuItemViewModel;
    private String AreaAt;
    private String QualityLevelName;
    private String Introduce;
    private boolean Person20MFlag_524288;
    private int MBID;
    private int StateID;
    private String PhoneNumber;
    private String MName;
    private String ProductCirculationStandardAuth;
    private boolean Person20MFlag_33554432;
    /**
     * Read through isQuickSnapMode; like the other booleans it stays false unless filled.
     */
    private boolean IsQuickSnapMode;

    public int getSellCountSum() {
        return SellCountSum;
    }

    public boolean isQuickSnapMode() {
        return IsQuickSnapMode;
    }
    public int getSupplierID() {
        return SupplierID;
    }
    public String getProductName() {
        return ProductName;
    }
    public int getMBID() {
        return MBID;
    }
    public String getMName() {
        return MName;
    }
    public String getDefaultImageUrl() {
        return DefaultImageUrl;
    }
    public List<ProductImage> getProductImageList() {
        return ProductImageList;
    }
    public ProductSku getDefaultSelectProductSkuItemViewModel() {
        return DefaultSelectProductSkuItemViewModel;
    }
    public List<ProductSku> getProductSkuList() {
        return ProductSkuList;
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
    public String getShopLinkMan() {
        return ShopLinkMan;
    }
    public String getPhoneNumber() {
        return PhoneNumber;
    }
    public boolean isPerson20MFlag_524288() {
        return Person20MFlag_524288;
    }
    public boolean isPerson20MFlag_67108864() {
        return Person20MFlag_67108864;
    }
    public List<CirculateStandardSetList> getCirculateStandardSetList() {
        return CirculateStandardSetList;
    }
    public String getQualityLevelName() {
        return QualityLevelName;
    }
    public String getCirculateStandardDescription() {
        return CirculateStandardDescription;
    }
    public String getIntroduce() {
        return Introduce;
    }
    public boolean isFavorite() {
        return IsFavorite;
    }

    /**
     * Each image has a full URL, an Image320SizeUrl and an IsDefault flag. Nothing here keeps
     * exactly one image marked default, so callers that pick the default should handle none or
     * several.
     */
    public class ProductImage{
        private String ImageUrl;
        private int ImageIndex;
        private int ImageId;
        private String Image70SizeUrl;
        private String Image320SizeUrl;
        private boolean IsDefault;
        public String getImageUrl() {
            return ImageUrl;
        }
        public String getImage320SizeUrl() {
            return Image320SizeUrl;
        }
        public boolean isDefault() {
            return IsDefault;
        }
    }
    /**
     * Range limits and prices come as three numbered pairs of separate fields, one getter each;
     * nothing here orders the limits or ties a price to its limit.
     */
    public class ProductSku{
        private int SkuId;
        private int ProductId;
        private int OptionId;
        private int SkuOptID;
        private boolean IsViewOnly;
        private String OptionName;
        private int Stock;
        private boolean IsSelected;
        private String UnitName;
        private int RangeLimit1;
        private double RangePrice1;
        private int RangeLimit2;
        private double RangePrice2;
        private int RangeLimit3;
        private double RangePrice3;
        public boolean isViewOnly() {
            return IsViewOnly;
        }
        public int getSkuId() {
            return SkuId;
        }
        public int getOptionId() {
            return OptionId;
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
        public String getUnitName() {
            return UnitName;
        }
        public int getRangeLimit1() {
            return RangeLimit1;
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
        /**
         * Equality uses SkuId alone, so two SKUs with the same id but different stock or prices
         * count as equal in contains, indexOf and remove, and hash alike. Null or any other type
         * is not equal.
         */
        @Override
        public boolean equals(Object obj) {
            // instanceof also accepts SKUs that belong to another ProductDetailData, because inner
            // class instances share one class whatever their enclosing object.
            if (!(obj instanceof ProductSku)) return false;
            ProductSku productSku = (ProductSku)obj;
            return SkuId == productSku.getSkuId();
        }

        @Override
        public int hashCode() {
            // A SKU with SkuId 12 hashes to 12. Making the hash use more fields than equals uses
            // would break HashMap and HashSet lookups.
            return SkuId;
        }
    }
    /**
     * Each entry links a product id and MBID to a spec string.
     */
    public class CirculateStandardSetList {
        private int ShowIndex;
        private int ProductId;
        private String Spec;
        private int MBID;
        public int getProductId() {
            return ProductId;
        }
        public String getSpec() {
            return Spec;
        }
        public int getMBID() {
            return MBID;
        }
    }
    public class CirculateStandardOption{
        private int AttributeId;
        private String AttributeName;
        private int OptionId;
        private String OptionName;
        private int OrderId;
        private String Description;
    }
}
