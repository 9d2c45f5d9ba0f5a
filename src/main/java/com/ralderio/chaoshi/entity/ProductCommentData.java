/*
 * Models a product's paged reviews: one ProductCommentPageData holds CommentData entries, and each
 * entry has a buyer name, content, publish time and a list of CommentExtListData follow-ups. The
 * nested classes are inner, so each instance belongs to an enclosing object. There are only
 * getters, so values stay as first filled.
 */
package com.ralderio.chaoshi.entity;

import java.util.List;

/**
 * productDetail-产品评价实体
 */
public class ProductCommentData {
    private ProductCommentPageData ProductCommentPageData;

    public ProductCommentData.ProductCommentPageData getProductCommentPageData() {
        return ProductCommentPageData;
    }

    public class ProductCommentPageData {
        private List<CommentData> Datas;
        private int DataCount;
        private int PageSize;
        private int PageIndex;

        public List<CommentData> getDatas() {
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

    public class CommentData {
        private String BuyerName;
        private String Content;
        private String PublishTime;
        /**
         * Has no initializer, so it is null until filled; callers should check it before
         * iterating.
         */
        private List<ProductCommentData.CommentExtListData> CommentExtListData;

        public List<ProductCommentData.CommentExtListData> getCommentExtListData() {
            return CommentExtListData;
        }

        public String getBuyerName() {
            return BuyerName;
        }

        public String getContent() {
            return Content;
        }

        public String getPublishTime() {
            return PublishTime;
        }
    }
    public class CommentExtListData{
        private int PerID;
        /**
         * Unlike CommentItemModel in OrderProductCommentData, ExtType here starts at 0, not -1, so
         * the same check cannot tell an unset value apart.
         */
        private int ExtType;
        private int ExtID;
        private String Content;
        private String CTime;
        private String PerID_g;

        public int getExtType() {
            return ExtType;
        }
        public String getContent() {
            return Content;
        }
        public String getCTime() {
            return CTime;
        }
    }
}
