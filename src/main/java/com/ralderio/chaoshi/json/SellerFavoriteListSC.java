/*
 * Holds a paged list of SellerFavorite entries. PageIndex and PageSize sit at the top level, and
 * the entries sit inside FavShopPageData, which adds the Datas list to whatever PageDataResponse
 * carries.
 */
package com.ralderio.chaoshi.json;

import com.ralderio.chaoshi.entity.PageDataResponse;
import com.ralderio.chaoshi.entity.SellerFavorite;

import java.util.List;

public class SellerFavoriteListSC {

    private int PageIndex;

    private int PageSize;

    private SellerFavoritePageData FavShopPageData;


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

    public SellerFavoritePageData getFavShopPageData() {
        return FavShopPageData;
    }

    public void setFavShopPageData(SellerFavoritePageData favShopPageData) {
        FavShopPageData = favShopPageData;
    }

    /**
     * This is a non-static inner class, so each instance is tied to an enclosing
     * SellerFavoriteListSC, and creating one needs an outer instance.
     */
    public class SellerFavoritePageData extends PageDataResponse {

        private List<SellerFavorite> Datas;

        public List<SellerFavorite> getDatas() {
            return Datas;
        }

        public void setDatas(List<SellerFavorite> datas) {
            Datas = datas;
        }
    }
}
