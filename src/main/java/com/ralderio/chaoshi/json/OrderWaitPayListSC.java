/*
 * Holds one page of OrderWaitPay results: the page index and page size, plus an inner
 * OrderPageData that extends PageDataResponse and keeps the items in Datas. All fields are only
 * stored and returned.
 */
package com.ralderio.chaoshi.json;

import com.ralderio.chaoshi.entity.OrderWaitPay;
import com.ralderio.chaoshi.entity.PageDataResponse;

import java.util.List;

public class OrderWaitPayListSC {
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
     * This is a non-static inner class, so an instance needs an enclosing OrderWaitPayListSC. Each
     * paged list class has its own nested type of this name.
     */
    public class OrderPageData extends PageDataResponse{
        private List<OrderWaitPay> Datas;

        public List<OrderWaitPay> getDatas() {
            return Datas;
        }
        public void setDatas(List<OrderWaitPay> datas) {
            Datas = datas;
        }
        
    }
    

}
