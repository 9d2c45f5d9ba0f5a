// Stand-in for Tencent's WeChat SDK (com.tencent.mm.sdk), which cannot be had here; written from
// the app's calls (ShareAppActivity).
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;

/**
 * Sending a message to a WeChat chat.
 */
public final class SendMessageToWX {

    private SendMessageToWX() {
    }

    public static class Req extends BaseReq {

        /**
         * Scene: a chat.
         */
        public static final int WXSceneSession = 0;

        public WXMediaMessage message;

        public int scene;
    }
}
