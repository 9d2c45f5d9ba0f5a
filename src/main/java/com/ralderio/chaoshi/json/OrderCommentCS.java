/*
 * Builds the order rating request. The constructor sends the order's string id, two scores and a
 * Credits array holding one JSON object per CommentItem, and getData returns that body.
 * CommentItem is a small value holder whose toJsonObject turns each entry into its SkuId, Kind and
 * Content.
 */
package com.ralderio.chaoshi.json;

import app.net.request.BaseRequest;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * [简要描述]:订单评价请求<br>
 */
public class OrderCommentCS extends BaseRequest {

    private JSONObject jsonObject;

    public OrderCommentCS (String OrdIDG, int scoreSame, int scoreSpeed, List<CommentItem> commentsList) {
        super();
        setCommandName("AndroidBuyerOrderService/CreditOrder");

        jsonObject = new JSONObject();
        try {
            jsonObject.put("OrdID_g", OrdIDG);
            jsonObject.put("ScoreSame", scoreSame);
            jsonObject.put("ScoreSpeed", scoreSpeed);

            JSONArray jsonArray = new JSONArray();
            // commentsList must not be null: a null list throws NullPointerException, which the
            // JSONException catch does not handle. An empty list sends "Credits":[], and items
            // keep their list order.
            for (CommentItem item : commentsList){
                jsonArray.put(item.toJsonObject());
            }
            jsonObject.put("Credits", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public JSONObject getData() {
        return jsonObject;
    }

    /**
     * Static, so items can be built without an OrderCommentCS instance.
     */
    public static class CommentItem {

        private int SkuId;
        private int Kind;
        private String Content;

        public CommentItem(int skuId, int kind, String content) {
            SkuId = skuId;
            Kind = kind;
            Content = content;
        }

        public int getSkuId() {
            return SkuId;
        }

        public void setSkuId(int skuId) {
            SkuId = skuId;
        }

        public int getKind() {
            return Kind;
        }

        public void setKind(int kind) {
            Kind = kind;
        }

        public String getContent() {
            return Content;
        }

        public void setContent(String content) {
            Content = content;
        }

        /**
         * Builds a new object on each call. A JSONException is caught without action and the
         * object filled so far is returned; a null Content leaves the Content key out.
         */
        public JSONObject toJsonObject() {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("SkuId", SkuId);
                jsonObject.put("Kind", Kind);
                jsonObject.put("Content", Content);
            } catch (JSONException e) {
            }
            return jsonObject;
        }
    }
}
