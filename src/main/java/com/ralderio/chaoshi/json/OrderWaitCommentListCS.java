/*
 * Builds a paged GetOnWaitCreditOrderListChaoShi request from a page index and an optional search
 * key. The constructor fills one JSONObject, which getData returns.
 */
package com.ralderio.chaoshi.json;

import util.PriceFormatter;

import app.net.request.BaseRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderWaitCommentListCS extends BaseRequest{
    private JSONObject jsonObject;
    public OrderWaitCommentListCS(int pageIndex,String searchKey){
        setCommandName("AndroidBuyerOrderQueryService/GetOnWaitCreditOrderListChaoShi");
        jsonObject=new JSONObject();
        try {
            jsonObject.put("PageIndex", pageIndex);
            // The page size is fixed at 15 for every request, so callers choose only which page
            // they want.
            jsonObject.put("PageSize", 15);
            // SearchKey is put only when PriceFormatter.isEmpty returns false; otherwise the key
            // is left out of the body.
            if(!PriceFormatter.isEmpty(searchKey)){
                jsonObject.put("SearchKey", searchKey);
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
