/*
 * Groups the parts of one order's detail: order info, product SKU list, supplier, logistics and
 * refund info, plus a flag that is the only field with a setter.
 */
package com.ralderio.chaoshi.entity;

import java.util.List;

public class OrderDetail {
    private OrderDetailInfo OrderInfo;
    private List<OrderGoodsSku> ProductsInfo;
    private Seller SupplierInfo;
    private OrderLogisticInfo LogisticInfo;
    private OrderRefundInfo RefundInfo;
    private boolean IsSendReminMessage;

    public OrderDetailInfo getOrderInfo() {
        return OrderInfo;
    }

    public boolean isSendReminMessage() {
        return IsSendReminMessage;
    }

    public void setIsSendReminMessage(boolean isSendReminMessage) {
        this.IsSendReminMessage = isSendReminMessage;
    }

    /**
     * Returns the stored list itself, not a copy, so changes a caller makes to it are seen by this
     * object.
     */
    public List<OrderGoodsSku> getProductsInfo() {
        return ProductsInfo;
    }

    public Seller getSupplierInfo() {
        return SupplierInfo;
    }

    public OrderLogisticInfo getLogisticInfo() {
        return LogisticInfo;
    }

    public OrderRefundInfo getRefundInfo() {
        return RefundInfo;
    }
}
