/*
 * Pairs one ad-type head item with a body list of the same item type. Both are read only through
 * getters and stay null until assigned.
 */
package com.ralderio.chaoshi.entity;

import java.util.List;

public class LinkPushFData {
    private PushAdsListData.PushDatas HeadData;
    private List<PushAdsListData.PushDatas> BodyData;

    public List<PushAdsListData.PushDatas> getBodyData() {
        return BodyData;
    }

    public PushAdsListData.PushDatas getHeadData() {
        return HeadData;
    }

}
