/*
 * Models a paged list of an order's products with their reviews. The outer object holds one
 * DataPage, whose Datas entries each pair a ProductItem with a CommentItem; a CommentItem holds a
 * main CommentItemModel plus a list of further models of the same type. The nested classes are
 * inner, not static, so each instance is tied to an enclosing object and has to be created through
 * one, as outer.new DataPage().
 */
package com.ralderio.chaoshi.entity;

import java.util.List;

/**
 * 订单产品的评价数据
 */
public class OrderProductCommentData {
    /**
     * The field shares its name with its type; Java tells them apart by context, so DataPage in a
     * declaration is the class and in an expression is the field.
     */
    private DataPage DataPage;

    public DataPage getDataPage() {
        return DataPage;
    }

    public class DataPage {
        private List<Datas> Datas;
        private int DataCount;
        private int PageIndex;
        private int PageSize;

        /**
         * DataPage has setters as well as getters, so its list and its count and paging values can
         * be replaced in place.
         */
        public void setDatas(List<Datas> datas) {
            Datas = datas;
        }

        public List<Datas> getDatas() {
            return Datas;
        }

        public void setDataCount(int dataCount) {
            DataCount = dataCount;
        }

        public int getDataCount() {
            return DataCount;
        }

        public void setPageSize(int pageSize) {
            PageSize = pageSize;
        }

        public int getPageSize() {
            return PageSize;
        }

        public void setPageIndex(int pageIndex) {
            PageIndex = pageIndex;
        }

        public int getPageIndex() {
            return PageIndex;
        }
    }

    public class Datas {
        private ProductItem ProductItem;
        private CommentItem CommentItem;
        /**
         * Kind is a String here, unlike the int rating kind in OrderGoodsSku, so values from the
         * two need conversion before they can be compared.
         */
        private String Kind;
        private boolean IsBlock;
        private boolean IsOver60Days;

        public ProductItem getProductItem() {
            return ProductItem;
        }
        public CommentItem getCommentItem() {
            return CommentItem;
        }
        public void setKind(String kind) {
            Kind = kind;
        }
        public String getKind() {
            return Kind;
        }
    }

    public class ProductItem {
        private String DefaultPicture;
        private String OptName;
        private String LinkUrl;
        private String Spec;

        public String getDefaultPicture() {
            return DefaultPicture;
        }
        public void setSpec(String spec) {
            Spec = spec;
        }
        public String getSpec() {
            return Spec;
        }
    }

    public class CommentItem {
        private CommentItemModel CommentItemModel;
        private List<CommentItemModel> CommentItemExtModelList;
        public CommentItemModel getCommentItemModel() {
            return CommentItemModel;
        }
        public List<CommentItemModel> getCommentItemExtModelList() {
            return CommentItemExtModelList;
        }
    }

    public class CommentItemModel {
        private int EvID;
        private String CTime;
        private String Content;
        /**
         * Starts at -1 rather than 0, so a model whose type was never set reads -1.
         */
        private int ExtType = -1;
        private int ExtID;
        private boolean IsReply;

        public int getExtType() {
            return ExtType;
        }
        public int getEvID() {
            return EvID;
        }
        public void setCTime(String CTime) {
            this.CTime = CTime;
        }
        public String getCTime() {
            return CTime;
        }
        public void setContent(String content) {
            Content = content;
        }
        public String getContent() {
            return Content;
        }

    }
}
