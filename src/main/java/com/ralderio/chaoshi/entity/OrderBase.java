/*
 * Represents one order: its ids, title, picture, money amounts, product count, shop, stage and
 * state codes and pay way. It can be sent through a Parcel and issues the server commands that act
 * on the order. cancel, remindSend and sureReceive each build a JSON command request keyed by
 * OrdID_g and pass the given callback to the sending call, while getSureReceiveCode sends a
 * command with no parameters. Subclasses such as OrderAll write their own fields after the base
 * fields, so they share the base parcel layout.
 */
package com.ralderio.chaoshi.entity;

import android.os.Parcel;
import android.os.Parcelable;

import app.net.api.CommandCallback;

import app.net.request.BaseRequest;
import app.net.request.CommandRequest;
import app.net.request.RequestDispatcher;
import model.HttpRequester;

public class OrderBase implements Parcelable {

    /**
     * OrdID is the numeric id, but every command in this class identifies the order by the string
     * OrdID_g instead.
     */
    private int OrdID;
    private String OrdID_g;
    private String OrdTitle;
    private String DefaultPicture;
    private double OrdOldMoney;
    private double OrdMoney;
    private double GrandTotal;
    private double DiscountAmount;
    private double Freight;
    private int ProNum;
    private int ShopID;
    private String ShopName;
    private int OrdStage;
    private int OrdState;
    private int OrdBizState;
    private String OrdBizStateName;
    private int PayWay;
    private String PayWayName;
    private boolean IsChangeOrder;

    public int getOrdID() {
        return OrdID;
    }

    public String getOrdID_g() {
        return OrdID_g;
    }

    public String getDefaultPicture() {
        return DefaultPicture;
    }

    public double getOrdOldMoney() {
        return OrdOldMoney;
    }

    public double getOrdMoney() {
        return OrdMoney;
    }

    public int getOrdBizState() {
        return OrdBizState;
    }

    public void setOrdBizState(int OrdBizState) {
        this.OrdBizState = OrdBizState;
    }

    public String getOrdBizStateName() {

        return OrdBizStateName;
    }

    public void setOrdBizStateName(String OrdBizStateName) {
        this.OrdBizStateName = OrdBizStateName;
    }

    public int getProNum() {
        return ProNum;
    }

    public int getPayWay() {
        return PayWay;
    }

    public int getShopID() {
        return ShopID;
    }

    public String getShopName() {
        return ShopName;
    }

    public int getOrdStage() {
        return OrdStage;
    }

    public void setOrdStage(int ordStage) {
        OrdStage = ordStage;
    }

    /**
     * OrdState has a setter but no getter in this class. setOrdState and setOrdStage change local
     * values only and send nothing to the server.
     */
    public void setOrdState(int ordState) {
        OrdState = ordState;
    }

    public boolean isChangeOrder() {
        return IsChangeOrder;
    }

    public OrderBase() {
        super();
    }

    /**
     * Unlike the other commands, this one sends through a new HttpRequester created per call
     * instead of RequestDispatcher.sendRequestAsync. The callback is handed over unchanged.
     */
    public void cancel(CommandCallback callback) {
        HttpRequester requester = new HttpRequester();
        BaseRequest request = new CommandRequest.JsonBuilder("AndroidBuyerOrderService/CancelOrder")
                .addString("OrdID_g", getOrdID_g())
                .build();
        requester.sendRequest(request, callback);

    }

    public void remindSend(CommandCallback callback) {
        BaseRequest request = new CommandRequest.JsonBuilder("AndroidBuyerOrderService/ShipRemind")
                .addString("OrdID_g", getOrdID_g())
                .build();
        RequestDispatcher.sendRequestAsync(request, callback);
    }

    /**
     * The request carries only the command name and no OrdID_g, so nothing in it ties the
     * requested code to this particular order.
     */
    public void getSureReceiveCode(CommandCallback callback) {
        BaseRequest request = new CommandRequest.JsonBuilder("AndroidBuyerOrderService/SendReceiveOrderSmsCode")
                .build();
        RequestDispatcher.sendRequestAsync(request, callback);
    }

    /**
     * Sends OrdID_g together with the caller's code as SmsValidateCode, and the code is passed
     * through without any check here. getSureReceiveCode is the method in this class that asks for
     * such a code.
     */
    public void sureReceive(String code, CommandCallback callback) {
        BaseRequest request = new CommandRequest.JsonBuilder("AndroidBuyerOrderService/ReceiveOrder")
                .addString("OrdID_g", getOrdID_g())
                .addString("SmsValidateCode", code)
                .build();
        RequestDispatcher.sendRequestAsync(request, callback);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes 19 values in declaration order, doubles as doubles and IsChangeOrder as a 1 or 0
     * byte. The Parcel constructor reads them back in the same order, and OrderAll appends its
     * fields right after. Changing this layout therefore means changing the reader at the same
     * time.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.OrdID);
        dest.writeString(this.OrdID_g);
        dest.writeString(this.OrdTitle);
        dest.writeString(this.DefaultPicture);
        dest.writeDouble(this.OrdOldMoney);
        dest.writeDouble(this.OrdMoney);
        dest.writeDouble(this.GrandTotal);
        dest.writeDouble(this.DiscountAmount);
        dest.writeDouble(this.Freight);
        dest.writeInt(this.ProNum);
        dest.writeInt(this.ShopID);
        dest.writeString(this.ShopName);
        dest.writeInt(this.OrdStage);
        dest.writeInt(this.OrdState);
        dest.writeInt(this.OrdBizState);
        dest.writeString(this.OrdBizStateName);
        dest.writeInt(this.PayWay);
        dest.writeString(this.PayWayName);
        dest.writeByte(this.IsChangeOrder ? (byte) 1 : (byte) 0);
    }

    protected OrderBase(Parcel in) {
        this.OrdID = in.readInt();
        this.OrdID_g = in.readString();
        this.OrdTitle = in.readString();
        this.DefaultPicture = in.readString();
        this.OrdOldMoney = in.readDouble();
        this.OrdMoney = in.readDouble();
        this.GrandTotal = in.readDouble();
        this.DiscountAmount = in.readDouble();
        this.Freight = in.readDouble();
        this.ProNum = in.readInt();
        this.ShopID = in.readInt();
        this.ShopName = in.readString();
        this.OrdStage = in.readInt();
        this.OrdState = in.readInt();
        this.OrdBizState = in.readInt();
        this.OrdBizStateName = in.readString();
        this.PayWay = in.readInt();
        this.PayWayName = in.readString();
        this.IsChangeOrder = in.readByte() != 0;
    }

    public static final Creator<OrderBase> CREATOR = new Creator<OrderBase>() {
        @Override
        public OrderBase createFromParcel(Parcel source) {
            return new OrderBase(source);
        }

        @Override
        public OrderBase[] newArray(int size) {
            return new OrderBase[size];
        }
    };
}
