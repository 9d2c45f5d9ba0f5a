/*
 * Opens the share screen and taps each share option in turn. The QQ and WeChat shares are read
 * back from the last share and request recorded by Tencent and WXAPIFactory, the SMS option from
 * the next started activity, and the copy option from the clipboard and the toast.
 */
package com.ralderio.chaoshi.user;

import org.junit.After;
import app.net.request.StandInServer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import com.ralderio.chaoshi.R;
import com.ralderio.chaoshi.activity.ShareAppActivity;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** U10: sharing the app. */
@RunWith(RobolectricTestRunner.class)
public class ShareAppTest {

    /** Lets the commands this test sent be answered within it, before the next test begins. */
    @After
    public void settle() throws Exception {
        StandInServer.idleUntilAnswered();
    }

    /**
     * Every channel must carry this same link.
     */
    private static final String LINK = "http://a.app.qq.com/o/simple.jsp?pkgname=com.ralderio.chaoshi";

    @Test
    public void sharesByQqWechatSmsAndCopiedLink() {
        ShareAppActivity s = Robolectric.buildActivity(ShareAppActivity.class).setup().get();
        s.findViewById(R.id.share_app_qq).performClick();
        assertEquals(LINK, Tencent.getLastShare().getString("targetUrl"));
        assertEquals("优选商城", Tencent.getLastShare().getString("title"));

        s.findViewById(R.id.share_app_wechat).performClick();
        SendMessageToWX.Req req = (SendMessageToWX.Req) WXAPIFactory.getLastRequest();
        // The WeChat request targets a chat session, with the link as a web page object and a
        // non-empty thumbnail.
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
        assertEquals(LINK, ((WXWebpageObject) req.message.mediaObject).webpageUrl);
        assertTrue(req.message.thumbData.length > 0);

        s.findViewById(R.id.share_app_send_msg).performClick();
        Intent sms = shadowOf(s).getNextStartedActivity();
        assertEquals("vnd.android-dir/mms-sms", sms.getType());
        // The SMS body is the title, a space, then the link.
        assertEquals("优选商城 " + LINK, sms.getStringExtra("sms_body"));

        s.findViewById(R.id.share_app_copy_path).performClick();
        ClipboardManager clipboard = (ClipboardManager) s.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied clip's first item holds the link alone.
        assertEquals(LINK, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功！", ShadowToast.getTextOfLatestToast());
    }
}
