/*
 * Holds a list of inner ListDatas entries, each an MBID with its MName and PY strings, all
 * read-only.
 */
package com.ralderio.chaoshi.entity;

import java.util.List;

public class ShopMBNameData {

    private List<ListDatas> ListDatas;

    public class ListDatas {

        private int MBID;
        private String MName;
        private String PY;

        public int getMBID() {
            return MBID;
        }

        public String getMName() {
            return MName;
        }
    }
}
