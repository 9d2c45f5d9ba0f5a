/*
 * Combines a product list query with its result. The outer fields hold filter, sort, keyword,
 * price range, page and MBID, and ListDatas holds the returned Datas entries with their own count
 * and paging. The outer PageIndex and PageSize are separate from those in ListDatas, so setting
 * the query page does not change what getListDatas reports, and the reverse holds too.
 */
package com.ralderio.chaoshi.entity;

import java.util.List;

/**
 * 产品列表数据
 */
public class ProductListPageData {
    private int AreaFromId;
    private String Keyword;
    private int FilterType;
    private int SortType;
    private int PageIndex;
    private int PageSize;
    private int MBID;

    public String getKeyword() {
        return Keyword;
    }

    public void setKeyword(String keyword) {
        Keyword = keyword;
    }

    /**
     * Fields may follow methods; position does not matter in Java. Prices here are floats with
     * about seven significant digits, unlike the double prices in the other entities.
     */
    private float MinPrice;
    private float MaxPrice;
    private ListDatas ListDatas;

    public ProductListPageData.ListDatas getListDatas() {
        return ListDatas;
    }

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

    public int getMBID() {
        return MBID;
    }

    public void setMBID(int MBID) {
        this.MBID = MBID;
    }

    public class ListDatas {
        private List<Datas> Datas;
        private int DataCount;
        private int PageSize;
        private int PageIndex;

        public List<Datas> getDatas() {
            return Datas;
        }

        public int getDataCount() {
            return DataCount;
        }

        public int getPageSize() {
            return PageSize;
        }

        public int getPageIndex() {
            return PageIndex;
        }
    }

    /**
     * A different class from OrderProductCommentData.Datas despite the same simple name; write
     * ProductListPageData.Datas when both are in scope.
     */
    public class Datas {
        private boolean Person20MFlag_524288;
        private boolean Person20MFlag_33554432;
        private boolean Person20MFlag_16777216;
        private boolean Person20MFlag_67108864;
        private int ProductId;
        private String Title;
        private String ImageUrl;
        private int MBID;
        private int SkuId;
        private int TradeCount;
        private float UnitPrice;
        private String UnitName;
        private String ProductName;
        private boolean ProFlag_16777216;
        private boolean ProFlag_33554432;
        private int SellerId;

        public int getSkuId() {
            return SkuId;
        }

        public int getProductId() {
            return ProductId;
        }

        public int getMBID() {
            return MBID;
        }

        /**
         * MBID and Title are the only entry fields with setters, so a caller can adjust them on a
         * returned entry without building a new one.
         */
        public void setMBID(int MBID) {
            this.MBID = MBID;
        }

        public String getTitle() {
            return Title;
        }

        public void setTitle(String title) {
            Title = title;
        }

        public String getImageUrl() {
            return ImageUrl;
        }

        public int getTradeCount() {
            return TradeCount;
        }

        public float getUnitPrice() {
            return UnitPrice;
        }

        public String getUnitName() {
            return UnitName;
        }
    }
}
