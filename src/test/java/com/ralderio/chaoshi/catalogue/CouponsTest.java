/*
 * Robolectric tests of the coupon screens. Each test logs in through StandInServer, builds an
 * activity and drives it with clicks or a pull. It then waits with StandInServer.idleUntil until
 * the list's text changes, and checks that text and the latest toast. Views.text reads the list's
 * text as the shown texts, each followed by "|". The @After step waits until the commands a test
 * sent are answered, so no answer is still pending when the next test begins.
 */
package com.ralderio.chaoshi.catalogue;

import org.junit.After;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ralderio.chaoshi.R;
import com.ralderio.chaoshi.activity.CouponDetailActivity;
import com.ralderio.chaoshi.activity.MyCouponAvtivity;
import com.ralderio.chaoshi.activity.SpecialActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.net.request.HttpClient;
import app.net.request.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class CouponsTest {

    /** Lets the commands this test sent be answered within it, before the next test begins. */
    @After
    public void settle() throws Exception {
        StandInServer.idleUntilAnswered();
    }

    @Before
    public void login() throws Exception {
        StandInServer.login();
    }

    /** C9: claim one of a shop's coupons on its coupon page, opened by a topic's coupon link on the app's own host. */
    @Test
    public void shopCouponIsClaimed() throws Exception {
        // The special page's HTML holds one coupon link under HttpClient.BACKUP_HOST_URL. The
        // intent that followLink returns for it is the one that builds CouponDetailActivity below.
        Intent intent = StandInServer.followLink(new Intent(RuntimeEnvironment.getApplication(), SpecialActivity.class)
                .putExtra("Title", "新鲜水果节").putExtra("Content", "<a href=\"" + HttpClient.BACKUP_HOST_URL + "pages/coupon/shop-1\">领取</a>"), "/coupon/");
        CouponDetailActivity screen = Robolectric.buildActivity(CouponDetailActivity.class, intent).setup().get();
        View list = screen.findViewById(R.id.coupon_detail_list);
        // Both conditions are waited on, so the count below is taken from the loaded list and not
        // from an empty or loading one.
        StandInServer.idleUntil(() -> !screen.isLoadingShown() && Views.text(list).contains("满99元可用"));
        // The list text is split on " 领取 " with its spaces, which gives one more piece than there
        // are claim buttons. For example, "a| 领取 |b| 領取 |" splits into "a|", "|b|" and "|", three
        // pieces for two buttons; only the difference is used below.
        int claimable = Views.text(list).split(" 领取 ").length;
        // The button is kept before the tap because withText could no longer find it once its text
        // has changed.
        View receive = Views.withText(list, " 领取 ");
        // Views.tap clicks the first shown view with this text, or the nearest ancestor that has a
        // click listener.
        Views.tap(list, " 领取 ");
        // One fewer " 领取 " piece means the claim was answered and the row redrawn.
        StandInServer.idleUntil(() -> Views.text(list).split(" 领取 ").length < claimable);
        assertEquals("领取成功", ShadowToast.getTextOfLatestToast());
        assertEquals(claimable - 1, Views.text(list).split(" 领取 ").length);
        // the claimed coupon's button reads 已领取 and a tap on it asks for nothing
        assertEquals("已领取", ((TextView) receive).getText().toString());
        // performClick returns false when no click listener runs, so this checks that the claimed
        // button no longer reacts.
        assertFalse(receive.performClick());
    }

    /** U6: my coupons by status. */
    @Test
    public void myCouponsAreListedByStatus() throws Exception {
        MyCouponAvtivity screen = Robolectric.buildActivity(MyCouponAvtivity.class).setup().get();
        View list = screen.findViewById(R.id.my_coupon_content);
        // The first load started by setup is answered before the status tabs are tapped.
        StandInServer.idleUntilAnswered();
        screen.findViewById(R.id.my_coupon_expired).performClick();
        StandInServer.idleUntil(() -> Views.text(list).contains("粮油券"));
        // The whole coupon row is checked as Views.text joins it, so a change in any shown field,
        // or in their order, fails this check.
        assertTrue(Views.text(list).contains("¥|8.5|粮油券|手机专享|发行者：百家粮油|使用条件： 满80|有效期：2024-02-01 - 2024-06-30|"));
        screen.findViewById(R.id.my_coupon_used).performClick();
        StandInServer.idleUntil(() -> Views.text(list).contains("乳品券"));
        // After the used tab is chosen, the expired coupon must be gone, so the list was replaced
        // and not appended to.
        assertFalse(Views.text(list).contains("粮油券"));
    }

    /** U6: after failed loads, pulling the list loads the coupons. */
    @Test
    public void myCouponsRefreshAfterAFailedLoad() throws Exception {
        // The server property is saved and pointed at port 1 on the loopback address, where no
        // server answers, so the first loads fail. The finally block writes the saved address back
        // even if the wait throws.
        String server = System.getProperty("chaoshi.server");
        System.setProperty("chaoshi.server", "http://127.0.0.1:1");
        MyCouponAvtivity screen;
        try {
            screen = Robolectric.buildActivity(MyCouponAvtivity.class).setup().get();
            screen.findViewById(R.id.my_coupon_expired).performClick();
            StandInServer.idleUntil(() -> !screen.isLoadingShown());
        } finally {
            System.setProperty("chaoshi.server", server);
        }
        View list = screen.findViewById(R.id.my_coupon_content);
        // The pull happens after the address is restored, so this request is the one that loads
        // the coupons.
        Views.pull(list);
        StandInServer.idleUntil(() -> Views.text(list).contains("粮油券"));
        // The header reads "下拉刷新" again, so the refreshing state was closed once the coupons came.
        assertTrue(Views.text(list).startsWith("下拉刷新|"));
    }
}
