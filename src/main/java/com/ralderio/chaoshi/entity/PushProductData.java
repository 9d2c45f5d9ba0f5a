/*
 * Wraps a list of PushDatas entries that tie a pushed item to a product and SKU, with unit price
 * and unit name, image source, title, URL and keyword. This PushDatas is a separate type from the
 * one in PushAdsListData despite the shared name.
 */
package com.ralderio.chaoshi.entity;

import java.util.List;

public class PushProductData {
    private List<PushDatas> PushDatas;

    public List<PushDatas> getPushDatas() {
        return PushDatas;
    }

    /**
     * DCID, Url, Title and Keyword can be set; ProId, SkuId, RangeLimit1, ImgSrc, unit price and
     * unit name are read-only.
     */
    public class PushDatas{
        private int DCID;

        private int ProId;
        private int SkuId;
        private int RangeLimit1;

        public int getProId() {
            return ProId;
        }

        public int getSkuId() {
            return SkuId;
        }

        public int getRangeLimit1() {
            return RangeLimit1;
        }

        public int getDCID() {
            return DCID;
        }

        public void setDCID(int DCID) {
            this.DCID = DCID;
        }

        public String getUrl() {
            return Url;
        }

        public void setUrl(String url) {
            Url = url;
        }

        public String getImgSrc() {
            return ImgSrc;
        }

        public String getTitle() {
            return Title;
        }

        public void setTitle(String title) {
            Title = title;
        }

        public String getKeyword() {
            return Keyword;
        }

        public void setKeyword(String keyword) {
            Keyword = keyword;
        }

        /**
         * Remarks, SubjectID and the two time strings are stored without any accessor.
         */
        private String Url;
        private String ImgSrc;
        private String Title;
        private String Keyword;
        private String Remarks;
        private int SubjectID;
        private String CreateTime;
        private String LastUpdateTime;

        /**
         * UnitPrice is stored as a double in this type.
         */
        public double getUnitPrice() {
            return UnitPrice;
        }

        public String getUnitName() {
            return UnitName;
        }

        private double UnitPrice;
        private String UnitName;
    }

}
