/*
 * Builds the request that calculates the freight for a planned order. The constructor sends the
 * shop, the receiving address, the order total, the logistics line and the SKU lines, and getData
 * returns the body.
 */
package com.ralderio.chaoshi.json;

import com.ralderio.chaoshi.entity.OrderCreateSku;

import app.net.request.BaseRequest;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * [简要描述]:创建订单请求 - 计算运费的请求<br>
 */
public class OrderCreateLogisticFeeCS extends BaseRequest {

    private JSONObject jsonObject;

    public OrderCreateLogisticFeeCS (int shopID, int recivceAddressID, float grandTotal,
                                     int logisticID, List<OrderCreateSku> orderSkuList) {
        super();
        setCommandName("AndroidBuyerShopQueryService/CalcLogisticFee");
        jsonObject = new JSONObject();

        try {
            jsonObject.put("ShopID", shopID);
            jsonObject.put("ReciveAddressID", recivceAddressID);
            // The float total widens to double, so 0.1f is sent as 0.10000000149011612; NaN or
            // infinity throws JSONException, which leaves out this key and all later ones.
            jsonObject.put("GrandTotal", grandTotal);
            jsonObject.put("LogisticID", logisticID);
            JSONArray jsonArray = new JSONArray();

            // orderSkuList must not be null. Each line carries only SkuID and Quantity, while
            // OrderCreateCS also sends UnitPrice.
            for(OrderCreateSku sku : orderSkuList){
                JSONObject item = new JSONObject();
                item.put("SkuID", sku.getSkuID());
                item.put("Quantity", sku.getQuantity());
                jsonArray.put(item);
            }

            // The array goes under the key OrderSKus, spelled exactly as written.
            jsonObject.put("OrderSKus",jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public JSONObject getData() {
        return jsonObject;
    }
}
