/*
 * Extends ProductListPageData with a read-only AreaAtId and a ProductPageData field of type
 * ListDatas; neither has a setter.
 */
package com.ralderio.chaoshi.entity;

/**
 * 大使分享商品列表页 javaBean 类
 */
public class BigProductListPageData extends ProductListPageData {

    public int getAreaAtId() {
        return AreaAtId;
    }

    private int AreaAtId;
    public ListDatas getProductPageData() {
        return ProductPageData;
    }

    private ListDatas ProductPageData;
}
