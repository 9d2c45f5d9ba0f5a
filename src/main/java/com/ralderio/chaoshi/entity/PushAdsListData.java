/*
 * Wraps a list of PushDatas entries, each exposing a title, image source, URL and DCID through
 * getters only; nothing in this file assigns a field.
 */
package com.ralderio.chaoshi.entity;

import java.util.List;

public class PushAdsListData {
    private List<PushDatas> PushDatas;

    public List<PushDatas> getPushDatas() {
        return PushDatas;
    }

    public class PushDatas{
        private String Title;

        public String getTitle() {
            return Title;
        }

        private int DCID;
        private String ImgSrc;
        private String Url;

        public int getDCID() {
            return DCID;
        }

        public String getImgSrc() {
            return ImgSrc;
        }

        public String getUrl() {
            return Url;
        }

    }

}
