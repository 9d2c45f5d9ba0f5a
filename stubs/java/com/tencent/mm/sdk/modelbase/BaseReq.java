// Stand-in for Tencent's WeChat SDK (com.tencent.mm.sdk), which cannot be had here; written from
// the app's calls (ShareAppActivity).
package com.tencent.mm.sdk.modelbase;

/**
 * A request sent to WeChat.
 */
public abstract class BaseReq {

    /**
     * The caller's id of the request.
     */
    public String transaction;
}
