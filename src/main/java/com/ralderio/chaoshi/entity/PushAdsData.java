/*
 * Wraps a list of PushAds entries, each with an image source, title, topic id, DCID and remarks.
 * Only DCID and Title can be changed after the list is filled.
 */
package com.ralderio.chaoshi.entity;

import java.util.List;

public class PushAdsData {
    private List<PushAds> PushAds;

    public List<PushAds> getPushAds() {
        return PushAds;
    }

    /**
     * Stores the given list reference as is, so later changes to that list show through
     * getPushAds.
     */
    public void setPushAds(List<PushAds> pushAds) {
        PushAds = pushAds;
    }

    /**
     * Remarks has no accessor; ImgSrc and TopicId can only be read.
     */
    public class PushAds{
        private int DCID;
        private String ImgSrc;
        private String Title;
        private int TopicId;
        private String Remarks;

        public int getTopicId() {
            return TopicId;
        }

        public int getDCID() {
            return DCID;
        }

        public void setDCID(int DCID) {
            this.DCID = DCID;
        }

        public String getImgSrc() {
            return ImgSrc;
        }

        public String getTitle() {
            return Title;
        }

        public void setTitle(String title) {
            Title = title;
        }

    }

}
