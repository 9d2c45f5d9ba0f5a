// Stand-in for Tencent's WeChat SDK (com.tencent.mm.sdk), which cannot be had here; written from
// the app's calls (ShareAppActivity). No sign-in is made and WeChat is not opened: the stand-in
// counts as installed, and a request sent to it is kept, so a run can read what was sent.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelbase.BaseReq;

public final class WXAPIFactory {

    private static BaseReq lastRequest;
    private static String lastRequestAppId;

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, final String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean isWXAppInstalled() {
                return true;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                synchronized (WXAPIFactory.class) {
                    lastRequest = req;
                    lastRequestAppId = appId;
                }
                return true;
            }
        };
    }

    /**
     * The last request sent to WeChat, or null.
     */
    public static synchronized BaseReq getLastRequest() {
        return lastRequest;
    }

    /**
     * The app id of the link that sent the last request, or null.
     */
    public static synchronized String getLastRequestAppId() {
        return lastRequestAppId;
    }
}
