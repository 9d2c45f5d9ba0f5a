/*
 * Wraps keyword suggestions: a SearchPageData whose Datas list holds the keyword entries. Both
 * levels start null. Each entry exposes only Keyword, and its two pinyin fields have no accessors.
 */
package com.ralderio.chaoshi.entity;

import java.util.List;

public class KeywordsPageDataData {
    private SearchPageData SearchPageData;

    public SearchPageData getSearchPageData() {
        return SearchPageData;
    }

    public void setSearchPageData(SearchPageData searchPageData) {
        SearchPageData = searchPageData;
    }

    public class SearchPageData {
        private List<Datas> Datas;

        public List<Datas> getDatas() {
            return Datas;
        }

        public void setDatas(List<Datas> datas) {
            Datas = datas;
        }
    }

    /**
     * An inner class, so creating one in code needs an enclosing KeywordsPageDataData instance.
     */
    public class Datas {
        private String Keyword;
        private String PinyinFirstLetter;
        private String FullPinyin;

        public String getKeyword() {
            return Keyword;
        }
    }
}
