/*
 * Holds a list of UserSearchListData entries, each giving a keyword and its search time as
 * strings; the numeric ID is stored without a getter.
 */
package com.ralderio.chaoshi.entity;

import java.util.List;

public class SearchKeywordListData {
    private List<UserSearchListData> UserSearchListData;

    public List<UserSearchListData> getUserSearchListData() {
        return UserSearchListData;
    }

    public class UserSearchListData{
        private int ID;
        private String Keyword;
        private String SearchTime;

        public String getKeyword() {
            return Keyword;
        }

        public String getSearchTime() {
            return SearchTime;
        }

    }
}
