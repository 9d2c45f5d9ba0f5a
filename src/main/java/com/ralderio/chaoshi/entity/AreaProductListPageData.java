/*
 * Combines an area product-list query with its result. The filter fields (source and target area,
 * price range, sort type, keyword, MBID) and the paging fields sit on the outer class, and
 * ProductPageData holds the returned Datas entries with a DataCount. Only paging, keyword and MBID
 * have setters, so the other filter values cannot be set through this class.
 */
package com.ralderio.chaoshi.entity;

import java.util.List;

/**
 * 地区产品列表页 javaBean 类
 */
public class AreaProductListPageData {
    private int AreaFromId;

    private float MinPrice;
    private float MaxPrice;
    private int AreaAtId;
    private int SortType;

    private int PageIndex;
    private int PageSize;
    private String Keyword;

    public int getPageIndex() {
        return PageIndex;
    }

    public void setPageIndex(int pageIndex) {
        PageIndex = pageIndex;
    }

    public int getPageSize() {
        return PageSize;
    }

    public void setPageSize(int pageSize) {
        PageSize = pageSize;
    }

    public String getKeyword() {
        return Keyword;
    }

    public void setKeyword(String keyword) {
        Keyword = keyword;
    }

    public int getMBID() {return MBID;}

    public void setMBID(int MBID) {this.MBID = MBID;}

    private int MBID;


    /**
     * Returns null when no page data was assigned, since the field has no initializer.
     */
    public ProductPageData getProductPageData() {
        return ProductPageData;
    }

    private ProductPageData ProductPageData;

    /**
     * A non-static inner class, so creating one directly needs an outer instance, as in outer.new
     * ProductPageData().
     */
    public class ProductPageData {

        private List<Datas> Datas;

        public int getDataCount() {
            return DataCount;
        }

        private int DataCount;
        /**
         * Returns the stored list itself, so a caller that changes it changes this object's data.
         */
        public List<Datas> getDatas() {
            return Datas;
        }

    }

    /**
     * One product row of the result page; it carries its own MBID, separate from the outer query's
     * MBID.
     */
    public class Datas {

        public boolean isPerson20MFlag_67108864() {
            return Person20MFlag_67108864;
        }

        private boolean Person20MFlag_67108864;

        public int getProductId() {
            return ProductId;
        }

        private int ProductId;
        private String ProductName;

        public int getMBID() {
            return MBID;
        }

        public void setMBID(int MBID) {
            this.MBID = MBID;
        }

        private int MBID;
        private String Title;

        public String getTitle() {
            return Title;
        }

        public void setTitle(String title) {
            Title = title;
        }

        public String getProductName() {
            return ProductName;
        }

        public String getImageUrl() {
            return ImageUrl;
        }

        private String ImageUrl;

        public int getTradeCount() {
            return TradeCount;
        }

        public String getUnitName() {
            return UnitName;
        }

        public float getUnitPrice() {
            return UnitPrice;
        }

        private int TradeCount;
        private String UnitName;
        private float UnitPrice;
        /**
         * SellerId and the flag fields below have no accessors in this class.
         */
        private int SellerId;
        private boolean ProFlag_33554432;
        private boolean ProFlag_16777216;
        private boolean Person20MFlag_16777216;
        private boolean Person20MFlag_33554432;
        private boolean Person20MFlag_524288;
    }
}
