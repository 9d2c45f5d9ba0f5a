/*
 * Holds one page of shop products. ListDatas carries DataCount, PageSize, PageIndex and the Datas
 * list, and each Datas entry describes one product SKU with its ids, name, price, unit, image and
 * TradeTotal. Both nested types are inner classes, so each instance needs an enclosing
 * ShopProductListPageData, and nothing here has setters.
 */
package com.ralderio.chaoshi.entity;

import java.util.List;

public class ShopProductListPageData {

    private ListDatas ListDatas;

    public ShopProductListPageData.ListDatas getListDatas() {
        return ListDatas;
    }

    public class ListDatas {

        private int DataCount;
        private int PageSize;
        private int PageIndex;
        /**
         * Null until filled, and getDatas returns this same list reference.
         */
        private List<Datas> Datas;

        public List<ShopProductListPageData.Datas> getDatas() {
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
    @SuppressWarnings("all")
    public class Datas {

        private int ProID;
        private int SkuID;
        private String ProID_g;
        private String SkuGuid;
        private int MBID;
        private float UnitPrice;
        private String ProductName;
        private String Description;

        public int getProID() {
            return ProID;
        }

        public String getProductName() {
            return ProductName;
        }

        public float getUnitPrice() {
            return UnitPrice;
        }

        /**
         * UnitName and ImgUrl are declared further down. A field is in scope across the whole
         * class body, so these getters compile.
         */
        public String getUnitName() {
            return UnitName;
        }

        public String getImgUrl() {
            return ImgUrl;
        }

        public int getSkuID() {
            return SkuID;
        }

        public int getMBID() {
            return MBID;
        }

        private String ImgUrl;
        private int SupplierId;
        private String UnitName;
        private int ProFlag;

        private int TradeTotal;

        public int getTradeTotal() {
            return TradeTotal;
        }

    }
}
