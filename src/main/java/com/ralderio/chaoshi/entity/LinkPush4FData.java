/*
 * Pairs one ad-type head item with a list of product push items. Both are read only through
 * getters and stay null until assigned.
 */
package com.ralderio.chaoshi.entity;

import java.util.List;

public class LinkPush4FData {
    private PushAdsListData.PushDatas HeadData;
    private List<PushProductData.PushDatas> ProductDatas;

    public PushAdsListData.PushDatas getHeadData() {
        return HeadData;
    }

    public List<PushProductData.PushDatas> getProductDatas() {
        return ProductDatas;
    }
}
