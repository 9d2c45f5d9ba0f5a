/*
 * Read-only holder for a paged product list. ListDatas carries the Datas items with a data count,
 * page index and page size. Each Datas item describes one product with image URL, id, name, unit
 * price, trade total, unit name and SKU id. The class defines only getters and never assigns its
 * fields itself.
 */
package com.ralderio.chaoshi.entity;

import java.util.List;

public class OneShopGoDatas {
    private ListDatas ListDatas;

    public OneShopGoDatas.ListDatas getListDatas() {
        return ListDatas;
    }
    public class ListDatas{
        private List<Datas> Datas;
        private int DataCount;
        private int PageIndex;
        private int PageSize;

        public List<OneShopGoDatas.Datas> getDatas() {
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
     * UnitPrice is held as a float, so prices carry float rounding. Like ListDatas, this is a
     * non-static inner class and needs an enclosing OneShopGoDatas instance to be created
     * directly.
     */
    public class Datas{
        private String ImageUrl;
        private int ProID;
        private String ProID_g;
        private String ProName;
        private float UnitPrice;
        private int TradeTotal;
        private String UnitName;
        private int SkuId;
        private float TradeSum;
        private int UnitsInStock;
        private boolean Person20MFlag_16777216;
        private boolean Person20MFlag_33554432;
        private boolean Person20MFlag_8;
        private boolean Person20MFlag_524288;
        private boolean Person20MFlag_67108864;

        public String getImageUrl() {
            return ImageUrl;
        }
        public int getProID() {
            return ProID;
        }
        public String getProName() {
            return ProName;
        }
        public float getUnitPrice() {
            return UnitPrice;
        }
        public int getTradeTotal() {
            return TradeTotal;
        }
        public String getUnitName() {
            return UnitName;
        }
        public int getSkuId() {
            return SkuId;
        }

    }
}
