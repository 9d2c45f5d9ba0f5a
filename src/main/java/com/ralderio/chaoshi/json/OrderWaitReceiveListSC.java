/*
 * Holds one page of OrderWaitReceive results: the page index and page size, plus an inner
 * OrderPageData that extends PageDataResponse and holds the items in Datas. Every member only
 * stores and returns what is set.
 */
package com.ralderio.chaoshi.json;

import com.ralderio.chaoshi.entity.OrderWaitReceive;
import com.ralderio.chaoshi.entity.PageDataResponse;

import java.util.List;

public class OrderWaitReceiveListSC {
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
     * This is a non-static inner class, so creating one needs an enclosing OrderWaitReceiveListSC.
     * It is distinct from the same-named nested types in the other list classes.
     */
    public class OrderPageData extends PageDataResponse{
        private List<OrderWaitReceive> Datas;

        public List<OrderWaitReceive> getDatas() {
            return Datas;
        }
        public void setDatas(List<OrderWaitReceive> datas) {
            Datas = datas;
        }
        
    }
    

}
