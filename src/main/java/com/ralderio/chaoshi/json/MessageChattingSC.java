/*
 * Holds one page of chat history: the page index and size, plus a nested page-data object that
 * extends PageDataResponse and adds the MessageIM entries as Datas. Callers read messages through
 * getMessagePageData() and then getDatas(), and either can be null if it was never set.
 */
package com.ralderio.chaoshi.json;

import com.ralderio.chaoshi.entity.MessageIM;
import com.ralderio.chaoshi.entity.PageDataResponse;

import java.util.List;

/**
 * [简要描述]:聊天记录列表<br>
 */
public class MessageChattingSC {

    private int PageIndex;
    private int PageSize;
    private MessagePageData MessagePageData;

    public MessageChattingSC.MessagePageData getMessagePageData() {
        return MessagePageData;
    }

    public void setMessagePageData(MessageChattingSC.MessagePageData messagePageData) {
        MessagePageData = messagePageData;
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
     * Unlike the page-data classes in the other list responses, this one is static, so it can be
     * created without a MessageChattingSC instance.
     */
    public static class MessagePageData extends PageDataResponse {

        private List<MessageIM> Datas;

        public List<MessageIM> getDatas() {
            return Datas;
        }

        public void setDatas(List<MessageIM> datas) {
            Datas = datas;
        }
    }
}
