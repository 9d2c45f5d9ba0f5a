/*
 * Holds one page of order messages: the page index and size, plus a nested page-data object that
 * extends PageDataResponse and adds the MessageOrder entries as Datas. Readers go through
 * getMessagePageData() and then getDatas().
 */
package com.ralderio.chaoshi.json;

import com.ralderio.chaoshi.entity.MessageOrder;
import com.ralderio.chaoshi.entity.PageDataResponse;

import java.util.List;

/**
 * [简要描述]:订单消息列表<br>
 */
public class MessageOrderListSC {

    private int PageIndex;
    private int PageSize;

    private MessageOrderPageData MessagePageData;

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

    public MessageOrderPageData getMessagePageData() {
        return MessagePageData;
    }

    public void setMessagePageData(MessageOrderPageData messagePageData) {
        MessagePageData = messagePageData;
    }

    /**
     * Being a non-static inner class, each instance holds a reference to an enclosing
     * MessageOrderListSC and can only be created through one.
     */
    public class MessageOrderPageData extends PageDataResponse {

        private List<MessageOrder> Datas;

        public List<MessageOrder> getDatas() {
            return Datas;
        }

        public void setDatas(List<MessageOrder> datas) {
            Datas = datas;
        }
    }

}
