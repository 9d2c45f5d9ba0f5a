/*
 * Pairs a shop-list search request (Keyword, SortType, AddressID, FilterType, page size and index)
 * with its paged result in ListDatas, whose Datas list holds one entry per shop. On the outer
 * object only Keyword, PageSize and PageIndex are settable. The outer paging fields and those
 * inside ListDatas are separate copies, and setting one never updates the other.
 */
package com.ralderio.chaoshi.entity;

import java.util.List;

public class ShopListPageData {

    private String Keyword;
    private int SortType;
    private int AddressID;
    private int FilterType;
    private int PageSize;
    private int PageIndex;
    /**
     * Null until assigned, and getListDatas returns it as is, so a caller has to check it before
     * reading Datas.
     */
    private ListDatas ListDatas;

    public ShopListPageData.ListDatas getListDatas() {
        return ListDatas;
    }

    public String getKeyword() {
        return Keyword;
    }

    public void setKeyword(String Keyword) {
        this.Keyword = Keyword;
    }

    public int getPageIndex() {
        return PageIndex;
    }

    public void setPageIndex(int PageIndex) {
        this.PageIndex = PageIndex;
    }

    public int getPageSize() {
        return PageSize;
    }

    public void setPageSize(int PageSize) {
        this.PageSize = PageSize;
    }

    /**
     * A non-static inner class, so each instance is tied to an enclosing ShopListPageData and
     * needs one to be created.
     */
    public class ListDatas {

        private int DataCount;
        private int PageSize;
        private int PageIndex;
        /**
         * Package-private, unlike the other fields, so classes in the entity package can reach it
         * without the accessors. setDatas stores the list reference it is given.
         */
        List<Datas> Datas;

        public List<ShopListPageData.Datas> getDatas() {
            return Datas;
        }

        public void setDatas(List<ShopListPageData.Datas> Datas) {
            this.Datas = Datas;
        }

        /**
         * Stored as given. No check ties DataCount to Datas.size(), PageSize or PageIndex.
         */
        public void setDataCount(int DataCount) {
            this.DataCount = DataCount;
        }

        public void setPageSize(int PageSize) {
            this.PageSize = PageSize;
        }

        public void setPageIndex(int PageIndex) {
            this.PageIndex = PageIndex;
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
     * Inner (non-static) like ListDatas, so an instance needs an enclosing ShopListPageData.
     */
    @SuppressWarnings("all")
    public class Datas {
        private int TradeTotalOfSeller;
        private boolean Person20MFlag_524288;
        private boolean Person20MFlag_67108864;

        private int PublishProductCount;
        private String ShopName;


        private String Address;
        private String CTime;

        private int ShopID;

        private String PerName;

        private String MainProduct;

        private String Mobile;
        private String SMSMobile;
        private String LinkMan;
        private String PublishProducts;
        private boolean Person20MFlag_33554432;
        private boolean Person20MFlag_16777216;
        private boolean Person20MFlag_8;

        private boolean OpenCSTService;


        public int getShopID() {
            return ShopID;
        }

        public String getShopName() {
            return ShopName;
        }

        public boolean isPerson20MFlag_524288() {
            return Person20MFlag_524288;
        }

        public boolean isPerson20MFlag_67108864() {
            return Person20MFlag_67108864;
        }

        public int getTradeTotalOfSeller() {
            return TradeTotalOfSeller;
        }

        public String getCTime() {
            return CTime;
        }

        public void setCTime(String CTime) {
            this.CTime = CTime;
        }

        public String getAddress() {
            return Address;
        }

        public void setAddress(String Address) {
            this.Address = Address;
        }

        public String getMainProduct() {
            return MainProduct;
        }

        public String getLinkMan() {
            return LinkMan;
        }

        public String getMobile() {
            return Mobile;
        }
    }
}
