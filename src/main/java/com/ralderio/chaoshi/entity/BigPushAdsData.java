/*
 * Holds a list of PushAds entries, each with DCID, Title, ImgSrc, Remarks and TopicId, of which
 * only DCID and Title can be read here.
 */
package com.ralderio.chaoshi.entity;

import java.util.List;

/**
 * 大使分享 列表页 数据
 */
public class BigPushAdsData {
    public List<PushAds> getPushAds() {
        return PushAds;
    }

    private List<PushAds> PushAds;
    public class PushAds {
        public int getDCID() {
            return DCID;
        }

        private int DCID;
        private String Title;
        private String ImgSrc;
        private String Remarks;
        private int TopicId;
        public String getTitle() {
            return Title;
        }
    }
}
