/*
 * Holds a list of MCodexList entries. Each entry carries MBID, MName, URL and _MName, but only
 * MBID and MName have accessors.
 */
package com.ralderio.chaoshi.entity;

import java.util.List;

public class MCodexDataByPinyinData {
    /**
     * Has no access modifier, so other classes in this package can reach it directly. It is null
     * until assigned.
     */
    List<MCodexList> MCodexList;

    public List<MCodexList> getMCodexList() {
        return MCodexList;
    }

    public class MCodexList {
        private int MBID;
        private String MName;
        private String URL;
        private String _MName;

        public int getMBID() {
            return MBID;
        }

        public void setMBID(int MBID) {
            this.MBID = MBID;
        }

        public String getMName() {
            return MName;
        }

        public void setMName(String MName) {
            this.MName = MName;
        }
    }
}
