/*
 * Holds one page of OrderWaitSend results: the page index and page size, plus an inner
 * OrderPageData that extends PageDataResponse and keeps the items in Datas. Each member only
 * stores and returns what is set.
 */
package com.ralderio.chaoshi.json;

import com.ralderio.chaoshi.entity.OrderWaitSend;
import com.ralderio.chaoshi.entity.PageDataResponse;

import java.util.List;

public class OrderWaitSendListSC {
    private int PageIndex;
    private int PageSize;
    private OrderPageData OrderPageData;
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
    public OrderPageData getOrderPageData() {
        return OrderPageData;
    }
    public void setOrderPageData(OrderPageData orderPageData) {
        OrderPageData = orderPageData;
    }
    /**
     * This is a non-static inner class, so creating one needs an enclosing OrderWaitSendListSC. It
     * does not share a type with the same-named classes elsewhere.
     */
    public class OrderPageData extends PageDataResponse{
        private List<OrderWaitSend> Datas;

        public List<OrderWaitSend> getDatas() {
            return Datas;
        }
        public void setDatas(List<OrderWaitSend> datas) {
            Datas = datas;
        }
        
    }
    

}
