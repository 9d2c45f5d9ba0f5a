/*
 * Builds the create-order request from the checkout choices: address, remarks, freight, transport
 * mode, an optional logistics line and pick-up place, the SKU lines, order source, payment way and
 * an optional coupon. The constructor writes these into one JSON body and getData returns it.
 * Optional parts are left out rather than sent as null.
 */
package com.ralderio.chaoshi.json;

import android.text.TextUtils;

import com.ralderio.chaoshi.entity.AddressPickUp;
import com.ralderio.chaoshi.entity.Logistic;
import com.ralderio.chaoshi.entity.OrderCreateSku;

import app.net.request.BaseRequest;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * [简要描述]:创建订单请求<br>
 */
public class OrderCreateCS extends BaseRequest {

    private JSONObject jsonObject;

    /**
     * @param addressBookId "地址簿ID(int)",
     * @param remarks "订单备注",
     * @param freight "运费",
     * @param transporId "货运方式(int)",
     * @param logistic "物流线路"
     * @param pickUp    "提货地点名称"
     * @param skuList   "SKU信息(list)",
     *                  "SkuID": "商品SKUID(int)",
     *                  "Quantity": "购买的数量(int)",
     *                  "UnitPrice": "单价",
     * @param orderSourceType "订单来源类型",
     * @param payWay          支付方式
     * @param couponReceiveGUID 优惠劵的GUID
     */
    public OrderCreateCS (int addressBookId, String remarks, float freight, int transporId,
                          Logistic logistic, AddressPickUp pickUp, List<OrderCreateSku> skuList, int orderSourceType,int payWay,String couponReceiveGUID) {
        super();
        setCommandName("AndroidBuyerOrderService/CreateOrder");

        jsonObject = new JSONObject();
        try {
            jsonObject.put("AddressBookID", addressBookId);
            jsonObject.put("Remarks", remarks);
            // The float widens to double, so 0.1f is sent as 0.10000000149011612. A NaN or
            // infinite freight makes put throw JSONException, so the body keeps only the keys
            // written before Freight.
            jsonObject.put("Freight", freight);
            jsonObject.put("TransporID", transporId);

            // A null logistic sends neither LogisticID nor LogisticName; a non-null one sends
            // both.
            if (logistic != null){
                jsonObject.put("LogisticID", logistic.getLogisticID());
                jsonObject.put("LogisticName", logistic.getLogisticName());
            }

            if(pickUp != null){
                jsonObject.put("PickUpAddress", pickUp.getPickUpAddress());
            }

            JSONArray jsonArraySku = new JSONArray();

            // skuList must not be null. Each entry becomes {SkuID, Quantity, UnitPrice} in list
            // order, and an empty list sends "SKUList":[].
            for (OrderCreateSku sku : skuList) {
                JSONObject item = new JSONObject();
                item.put("SkuID", sku.getSkuID());
                item.put("Quantity", sku.getQuantity());
                item.put("UnitPrice", sku.getUnitPrice());
                jsonArraySku.put(item);
            }
            jsonObject.put("SKUList", jsonArraySku);
            jsonObject.put("OrderSourceType", orderSourceType);
            jsonObject.put("PayWay",payWay);
            // TextUtils.isEmpty is true for null or "", so a coupon GUID of "" leaves
            // CouponReceiveGUID out.
            if(couponReceiveGUID!=null&& !TextUtils.isEmpty(couponReceiveGUID)){
                jsonObject.put("CouponReceiveGUID",couponReceiveGUID);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public JSONObject getData() {
        return jsonObject;
    }
}
