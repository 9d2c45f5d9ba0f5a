/*
 * Holds one page of supplier messages: the page index and size, plus a nested page-data object
 * that extends PageDataResponse and adds the MessageSupplyLeave entries as Datas.
 */
package com.ralderio.chaoshi.json;

import com.ralderio.chaoshi.entity.MessageSupplyLeave;
import com.ralderio.chaoshi.entity.PageDataResponse;

import java.util.List;

/**
 * [简要描述]:供应商留言列表<br>
 */
public class MessageSupplyLeaveListSC {

    private int PageIndex;
    private int PageSize;
    /**
     * Unlike the other list responses, the page data lives in a field named DataList, read through
     * getDataList(); either it or its Datas can be null.
     */
    private MessageSupplyLeavePageData DataList;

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

    public MessageSupplyLeavePageData getDataList() {
        return DataList;
    }

    public void setDataList(MessageSupplyLeavePageData dataList) {
        DataList = dataList;
    }

    public class MessageSupplyLeavePageData extends PageDataResponse {

        private List<MessageSupplyLeave> Datas;

        public List<MessageSupplyLeave> getDatas() {
            return Datas;
        }

        public void setDatas(List<MessageSupplyLeave> datas) {
            Datas = datas;
        }
    }
}
