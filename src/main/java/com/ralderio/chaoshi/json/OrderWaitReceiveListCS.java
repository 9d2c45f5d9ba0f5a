/*
 * Builds a paged GetOnWaitReceiveOrderListChaoShi request from a page index and an optional search
 * key. The constructor fills one JSONObject, which getData returns.
 */
package com.ralderio.chaoshi.json;

import util.PriceFormatter;

import app.net.request.BaseRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderWaitReceiveListCS extends BaseRequest{
    private JSONObject jsonObject;
    public OrderWaitReceiveListCS(int pageIndex,String searchKey){
        setCommandName("AndroidBuyerOrderQueryService/GetOnWaitReceiveOrderListChaoShi");
        jsonObject=new JSONObject();
        try {
            jsonObject.put("PageIndex", pageIndex);
            // The page size is fixed at 15, so the caller controls only which page is asked for.
            jsonObject.put("PageSize", 15);
            // SearchKey is added only when PriceFormatter.isEmpty returns false; otherwise the
            // body has just the two paging keys.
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
