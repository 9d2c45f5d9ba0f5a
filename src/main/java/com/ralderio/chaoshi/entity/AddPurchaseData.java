package com.ralderio.chaoshi.entity;

/**
 * 发布代购  的 javaBean 类
 */
public class AddPurchaseData {
    //采购单号
    private int PurchaseBillID;
}
