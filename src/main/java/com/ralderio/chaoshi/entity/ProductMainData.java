/*
 * Holds a product listing as nested objects: the outer object wraps a ProductMainDatas, which
 * holds a list of MainDatas, each describing one product with name, brand, spec, origin, price,
 * unit, stock and image fields. Only some fields have getters, and nothing here assigns the outer
 * field or most product fields, so their values must come from outside this code. Until then,
 * references read as null and numbers as zero.
 */
package com.ralderio.chaoshi.entity;

import java.util.List;

public class ProductMainData {
    /**
     * The field shares its name with its type; Java keeps field and type names apart, so
     * getProductMainDatas simply returns this reference, or null if it was never filled.
     */
    private ProductMainDatas ProductMainDatas;

    public ProductMainDatas getProductMainDatas() {
        return ProductMainDatas;
    }

    /**
     * Non-static inner class, so each instance is tied to an enclosing ProductMainData; getDatas
     * returns null until setDatas or some other means supplies a list.
     */
    public class ProductMainDatas{
        private List<MainDatas> Datas;

        public List<MainDatas> getDatas() {
            return Datas;
        }
        public void setDatas(List<MainDatas> Datas) {
            this.Datas = Datas;
        }
    }
    /**
     * Also a non-static inner class. setMBID is its only setter, so every other field keeps its
     * Java default unless it is assigned by other means.
     */
    public class MainDatas {
        private String AreaFrom;
        private int AreaFromID;
        private String Brand;
        private float CalculateScore;
        private int ClassID;
        private String ClassIndex;
        private String DefaultImageUrl;
        private String ExpTime;
        private int ForbidFlagID;
        private String LTime;
        /**
         * These flag fields, score, stock and time strings are stored without getters and are not
         * read anywhere in this class.
         */
        private boolean Person20MFlag_33554432;
        private boolean Person20MFlag_524288;
        private boolean Person20MFlag_67108864;
        private boolean Person20MFlag_8;
        private boolean Person20MFlag_16777216;
        private int ProID;
        private String ProID_g;
        private String ProName;
        private String STime;
        private float ScoreAvg;
        private String Spec;
        private int StateID;
        private int SupplierID;
        private String SupplierID_g;
        private float TradeSum;
        private int TradeTotal;
        private int UnitID;
        private String UnitName;
        private int UnitsInStock;
        private int MBID;

        public void setMBID(int MBID) {
            this.MBID = MBID;
        }

        private float UnitPrice;

        public String getSpec() {
            return Spec;
        }

        public String getDefaultImageUrl() {
            return DefaultImageUrl;
        }

        public int getProID() {
            return ProID;
        }

        public String getBrand() {
            return Brand;
        }

        public String getProName() {
            return ProName;
        }

        public String getAreaFrom() {
            return AreaFrom;
        }

        public float getUnitPrice() {
            return UnitPrice;
        }

        public int getMBID() {
            return MBID;
        }

        public String getUnitName() {
            return UnitName;
        }
    }

}
