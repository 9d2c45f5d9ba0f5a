/*
 * Holds one page of purchase listings: top-level paging values plus a PurchasePageData that
 * carries a total DataCount, its own page index and size, and a list of Datas entries, each with
 * title, area, contact name, phone and time strings. Every accessor here is a getter, and nothing
 * in this file assigns a field, so values come from outside this code.
 */
package com.ralderio.chaoshi.entity;

import java.util.List;

public class PurchaseListData {
    private int UserResourceFlag;

    public int getUserResourceFlag() {
        return UserResourceFlag;
    }

    public int getPageIndex() {
        return PageIndex;
    }

    public int getPageSize() {
        return PageSize;
    }

    public PurchasePageData getPurchasePageData() {
        return PurchasePageData;
    }

    private int PageIndex;
    private int PageSize;
    private PurchasePageData PurchasePageData;

    /**
     * Repeats PageIndex and PageSize at this level. These are separate fields from the outer pair
     * and are not kept in step by any code here.
     */
    public class PurchasePageData{
        private int DataCount;
        private List<Datas> Datas;

        public List<PurchaseListData.Datas> getDatas() {
            return Datas;
        }

        public int getDataCount() {
            return DataCount;
        }

        private int PageSize;
        private int PageIndex;

        public int getPageSize() {
            return PageSize;
        }

        public int getPageIndex() {
            return PageIndex;
        }

    }

    /**
     * Non-static inner class, so an instance needs an enclosing PurchaseListData; ExchID is the
     * only numeric field it exposes.
     */
    public class Datas{
        private String AreaFrom;
        private int ExchID;
        private String LTime;
        private String LinkMan;
        private String Tel;
        private String Title;


        public String getLTime() {
            return LTime;
        }

        public int getExchID() {
            return ExchID;
        }

        public String getTitle() {
            return Title;
        }

        public String getAreaFrom() {
            return AreaFrom;
        }

        public String getLinkMan() {
            return LinkMan;
        }

        public String getTel() {
            return Tel;
        }

    }
}
