/*
 * Holds one order's detail as plain fields: ids, money amounts, payment, transport, receiver, date
 * strings, and the order's business state, stage and close reason. Nothing here computes or checks
 * a value, and getters return fields as stored. Only the business state, its display name and the
 * stage have setters, so a caller can update those in place while the rest keeps its first values.
 */
package com.ralderio.chaoshi.entity;

public class OrderDetailInfo {
    private String OrdID_g;
    /**
     * Money amounts are binary doubles, so sums can carry tiny errors: 0.1 + 0.2 gives
     * 0.30000000000000004, which should be rounded before it is shown or compared.
     */
    private double CouponAmount;
    private int OrdID;
    private int OrdTypeID;
    private double GrandTotal;
    private int PayWay;
    private String PayWayName;
    private String PayDate;
    private String PayDate2;
    private double ShouldOldPayMoney;
    private double ShouldPayMoney;
    private double DiscountAmount;
    private int TransporID;
    private String TransporInfo;
    private double Freight;
    private int OrdBizState;        //当前订单的业务状态
    /**
     * The name is kept in its own field and setOrdBizState does not touch it, so a caller that
     * changes the state must set the matching name too; the stage is also separate and changes
     * only through setOrdStage.
     */
    private String OrdBizStateName;
    private int OrdStage;
    private int OrdState;
    private String OrdCloseReason;
    private boolean IsChangeOrder;
    private String EvaluateDate;
    private String Receiver;
    private String RecvAddress;
    private String RecvMobile;
    private String Remarks;
    /**
     * Dates stay strings exactly as received; nothing here parses, checks or orders them.
     */
    private String OrderDate;
    private String ShippedDate;
    private String ReceiveDate;
    private long SurSeconds;

    public String getOrdID_g() {
        return OrdID_g;
    }

    public int getPayWay() {
        return PayWay;
    }

    public double getCouponAmount() {
        return CouponAmount;
    }

    public int getOrdID() {
        return OrdID;
    }

    public String getEvaluateDate() {
        return EvaluateDate;
    }

    public double getGrandTotal() {
        return GrandTotal;
    }

    public double getShouldOldPayMoney() {
        return ShouldOldPayMoney;
    }

    public double getShouldPayMoney() {
        return ShouldPayMoney;
    }

    public int getTransporID() {
        return TransporID;
    }

    public String getTransporInfo() {
        return TransporInfo;
    }

    public double getFreight() {
        return Freight;
    }

    public int getOrdBizState() {
        return OrdBizState;
    }

    public void setOrdBizState(int ordBizState) {
        OrdBizState = ordBizState;
    }

    public String getOrdBizStateName() {
        return OrdBizStateName;
    }

    public void setOrdBizStateName(String ordBizStateName) {
        OrdBizStateName = ordBizStateName;
    }

    public String getOrdCloseReason() {
        return OrdCloseReason;
    }

    public String getReceiver() {
        return Receiver;
    }

    public String getRecvAddress() {
        return RecvAddress;
    }

    public String getRecvMobile() {
        return RecvMobile;
    }

    public String getRemarks() {
        return Remarks;
    }

    public String getOrderDate() {
        return OrderDate;
    }

    public String getPayDate() {
        return PayDate;
    }

    public String getShippedDate() {
        return ShippedDate;
    }

    public String getReceiveDate() {
        return ReceiveDate;
    }

    public int getOrdStage() {
        return OrdStage;
    }

    public void setOrdStage(int ordStage) {
        OrdStage = ordStage;
    }

    /**
     * Boolean getter for IsChangeOrder; like every boolean field it reads false unless it was
     * filled.
     */
    public boolean isChangeOrder() {
        return IsChangeOrder;
    }

    public String getPayWayName() {
        return PayWayName;
    }
}
