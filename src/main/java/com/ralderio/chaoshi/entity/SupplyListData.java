/*
 * Holds one page of supply listings. The outer PageIndex and PageSize sit beside SupplyPageData,
 * which has its own DataCount, PageSize and PageIndex and holds the Datas list, one entry per
 * listing with shop, contact, title, price text, origin and image. Every field is read-only, and
 * the two paging pairs are independent fields that can differ.
 */
package com.ralderio.chaoshi.entity;

import java.util.List;

public class SupplyListData {

    private SupplyPageData SupplyPageData;
    private int PageIndex;
    private int PageSize;

    public int getPageIndex() {
        return PageIndex;
    }

    public int getPageSize() {
        return PageSize;
    }

    public SupplyListData.SupplyPageData getSupplyPageData() {
        return SupplyPageData;
    }

    /**
     * Inner class, so each instance belongs to an enclosing SupplyListData.
     */
    public class SupplyPageData {

        private int DataCount;
        private int PageSize;
        private int PageIndex;
        private List<Datas> Datas;

        public int getDataCount() {
            return DataCount;
        }

        public int getPageSize() {
            return PageSize;
        }

        public int getPageIndex() {
            return PageIndex;
        }

        public List<Datas> getDatas() {
            return Datas;
        }
    }

    public class Datas {

        private int ExchID;
        private int ShopID;
        private String ShopName;
        private String LinkMan;
        private String Tel;
        /**
         * LTime is kept as a String, and no date parsing happens here.
         */
        private String LTime;
        private String Title;
        /**
         * Price is kept as text, not a number, so any arithmetic needs the caller to parse it
         * first.
         */
        private String SPrice;
        private String AreaFrom;
        private String ImageUrl;

        public String getLTime() {
            return LTime;
        }

        public String getSPrice() {
            return SPrice;
        }

        public String getImageUrl() {
            return ImageUrl;
        }

        public String getAreaFrom() {
            return AreaFrom;
        }

        public int getShopID() {
            return ShopID;
        }

        public String getShopName() {
            return ShopName;
        }

        public int getExchID() {
            return ExchID;
        }

        public String getTitle() {
            return Title;
        }

        public String getLinkMan() {
            return LinkMan;
        }

        public String getTel() {
            return Tel;
        }
    }
}
