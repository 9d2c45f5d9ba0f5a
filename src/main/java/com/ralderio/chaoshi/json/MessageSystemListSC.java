/*
 * Holds one page of system message history: the page index and size, plus a nested page-data
 * object that extends PageDataResponse and adds the MessageSystem entries as Datas. Readers call
 * getMessagePageData() and then getDatas().
 */
package com.ralderio.chaoshi.json;

import com.ralderio.chaoshi.entity.MessageSystem;
import com.ralderio.chaoshi.entity.PageDataResponse;

import java.util.List;

/**
 * [简要描述]:系统消息历史<br>
 */
public class MessageSystemListSC {

    private int PageIndex;
    private int PageSize;
    private MessageSystemPageData MessagePageData;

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

    public MessageSystemPageData getMessagePageData() {
        return MessagePageData;
    }

    public void setMessagePageData(MessageSystemPageData messagePageData) {
        MessagePageData = messagePageData;
    }

    /**
     * As a non-static inner class, each instance keeps a reference to an enclosing
     * MessageSystemListSC and can only be created through one.
     */
    public class MessageSystemPageData extends PageDataResponse {

        private List<MessageSystem> Datas;

        public List<MessageSystem> getDatas() {
            return Datas;
        }

        public void setDatas(List<MessageSystem> datas) {
            Datas = datas;
        }
    }
}
