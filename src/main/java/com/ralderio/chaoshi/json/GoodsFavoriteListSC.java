/*
 * Holds one page of the favourite product list: the page index and size, plus a nested page-data
 * object that extends PageDataResponse and adds the GoodsFavorite entries as Datas. Readers go
 * through getFavProductPageData() and then getDatas(), and either can return null if it was never
 * set.
 */
package com.ralderio.chaoshi.json;

import com.ralderio.chaoshi.entity.GoodsFavorite;
import com.ralderio.chaoshi.entity.PageDataResponse;

import java.util.List;

/**
 * [简要描述]:收藏商品列表<br>
 */
public class GoodsFavoriteListSC {

    private int PageIndex;
    private int PageSize;
    private GoodsFavoritePageData FavProductPageData;

    public int getPageIndex() {
        return PageIndex;
    }

    public void setPageIndex(int pageIndex) {
        PageIndex = pageIndex;
    }

    public int getPageSize() {
        return PageSize;
    }

    public void setPageSize(int pageSize) {
        PageSize = pageSize;
    }

    public GoodsFavoritePageData getFavProductPageData() {
        return FavProductPageData;
    }

    public void setFavProductPageData(GoodsFavoritePageData favProductPageData) {
        FavProductPageData = favProductPageData;
    }

    /**
     * As a non-static inner class, each instance keeps a reference to an enclosing
     * GoodsFavoriteListSC and can only be created through one.
     */
    public class GoodsFavoritePageData extends PageDataResponse {

        private List<GoodsFavorite> Datas;

        public List<GoodsFavorite> getDatas() {
            return Datas;
        }

        public void setDatas(List<GoodsFavorite> datas) {
            Datas = datas;
        }
    }
}
