// Stand-in for Tencent's QQ open SDK (com.tencent.tauth), which cannot be had here; written from
// the app's calls (ShareAppActivity). No sign-in is made and QQ is not opened: a share request is
// kept, so a run can read what was sent, and reported done to the app's listener.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {

    private static Bundle lastShare;
    private static String lastShareAppId;

    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    /**
     * Keeps a copy of the share's parameters and tells the listener the share is done, with the
     * answer {"ret":0} of a successful share.
     */
    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        synchronized (Tencent.class) {
            lastShare = new Bundle(params);
            lastShareAppId = appId;
        }
        JSONObject response = new JSONObject();
        try {
            response.put("ret", 0);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        listener.onComplete(response);
    }

    /**
     * No QQ screen is opened, so no share result comes back through an activity result: always
     * false (not a QQ result).
     */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }

    /**
     * The parameters of the last share sent to QQ, or null.
     */
    public static synchronized Bundle getLastShare() {
        return lastShare == null ? null : new Bundle(lastShare);
    }

    /**
     * The app id of the instance that sent the last share, or null.
     */
    public static synchronized String getLastShareAppId() {
        return lastShareAppId;
    }
}
