/*
 * Holds a bidding topic list. The outer PageIndex and PageSize sit beside BiddingPageData, which
 * holds DataCount and the Datas entries, each carrying a TopicID, Title, Summary and CTime. All
 * fields are read-only here.
 */
package com.ralderio.chaoshi.entity;

import java.util.List;

public class BiddingListData {
    private int PageIndex;
    private int PageSize;

    public int getPageIndex() {
        return PageIndex;
    }

    public int getPageSize() {
        return PageSize;
    }

    public BiddingPageData getBiddingPageData() {
        return BiddingPageData;
    }

    private BiddingPageData BiddingPageData;

    public class BiddingPageData {

        private List<Datas> Datas;
        private int DataCount;
        /**
         * These paging fields are separate from the outer class's PageIndex and PageSize, and
         * nothing here keeps the two pairs in step.
         */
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
     * A non-static inner class, so each instance needs an outer BiddingListData.
     */
    public class Datas {

        public int getTopicID() {
            return TopicID;
        }

        public String getTitle() {
            return Title;
        }

        public String getSummary() {
            return Summary;
        }

        public String getCTime() {
            return CTime;
        }

        private int TopicID;
        private String Title;
        private String Summary;
        private String CTime;
    }
}
