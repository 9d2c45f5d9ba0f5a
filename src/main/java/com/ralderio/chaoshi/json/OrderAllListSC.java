/*
 * Holds one page of the full order list: the page index and size, plus a nested page-data object
 * that extends PageDataResponse and adds the OrderAll entries as Datas. Readers go through
 * getOrderPageData() and then getDatas().
 */
package com.ralderio.chaoshi.json;

import com.ralderio.chaoshi.entity.OrderAll;
import com.ralderio.chaoshi.entity.PageDataResponse;

import java.util.List;

/**
 * [简要描述]:全部订单列表<br>
 */
public class OrderAllListSC {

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
     * Being a non-static inner class, each instance needs an enclosing OrderAllListSC to be
     * created.
     */
    public class OrderPageData extends PageDataResponse {

        private List<OrderAll> Datas;

        public List<OrderAll> getDatas() {
            return Datas;
        }

        public void setDatas(List<OrderAll> datas) {
            Datas = datas;
        }
    }
}
