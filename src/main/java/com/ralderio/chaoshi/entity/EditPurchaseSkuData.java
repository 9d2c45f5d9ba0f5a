package com.ralderio.chaoshi.entity;

/**
 * 编辑采购商品 的 javaBean 类
 */
public class EditPurchaseSkuData {
    /**
     * 新的价格
     */
    private int NewPrice;
}
