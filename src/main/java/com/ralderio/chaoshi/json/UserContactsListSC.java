/*
 * Holds a paged list of UserContacts. PageIndex and PageSize sit at the top level, and the
 * contacts sit inside ImContractsPageData, which adds the Datas list to whatever PageDataResponse
 * carries.
 */
package com.ralderio.chaoshi.json;

import com.ralderio.chaoshi.entity.PageDataResponse;
import com.ralderio.chaoshi.entity.UserContacts;

import java.util.List;

public class UserContactsListSC {

    private int PageIndex;

    private int PageSize;

    private UserContractsPageData ImContractsPageData;


    public UserContractsPageData getImContractsPageData() {
        return ImContractsPageData;
    }

    public void setImContractsPageData(UserContractsPageData imContractsPageData) {
        ImContractsPageData = imContractsPageData;
    }

    public int getPageIndex() {
        return PageIndex;
    }

    public int getPageSize() {
        return PageSize;
    }

    public void setPageIndex(int pageIndex) {
        PageIndex = pageIndex;
    }

    public void setPageSize(int pageSize) {
        PageSize = pageSize;
    }

    /**
     * This is a non-static inner class, so each instance belongs to an enclosing
     * UserContactsListSC, and creating one needs an outer instance.
     */
    public class UserContractsPageData extends PageDataResponse {

        private List<UserContacts> Datas;

        public List<UserContacts> getDatas() {
            return Datas;
        }

        public void setDatas(List<UserContacts> datas) {
            Datas = datas;
        }
    }
}
