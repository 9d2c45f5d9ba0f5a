/*
 * Robolectric tests of the product page and its gallery. Each test logs in, and open builds
 * ProductDetailsActivity for a product id, then waits until the window's text holds the product
 * name followed by "|". Tests then click shown texts through tap, which hands the click to the
 * nearest ancestor that has a listener. They compare shown, the whole window's text from
 * Views.text, with expected runs of "|"-ended texts. The error-view test points chaoshi.server at
 * an address where no server answers for the first load only, and restores it in a finally block
 * so the retry reaches the saved server.
 */
package com.ralderio.chaoshi.catalogue;

import org.junit.After;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralderio.chaoshi.R;
import com.ralderio.chaoshi.activity.MessageChattingActivity;
import com.ralderio.chaoshi.activity.ProductDetailsActivity;
import com.ralderio.chaoshi.activity.ProductGalleryActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import app.net.request.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ProductPageTest {

    /** Lets the commands this test sent be answered within it, before the next test begins. */
    @After
    public void settle() throws Exception {
        StandInServer.idleUntilAnswered();
    }

    @Before
    public void start() throws Exception {
        StandInServer.login();
    }

    /** Opens the product's page and waits until its details show. */
    private static ProductDetailsActivity open(int productId, String name) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductDetailsActivity.class)
                .putExtra(ProductDetailsActivity.PRODUCT_ID_EXTRA, productId);
        ProductDetailsActivity page = Robolectric.buildActivity(ProductDetailsActivity.class, intent).setup().get();
        // The "|" after the name requires a whole text view to end there, so a longer text that
        // merely starts with the name does not end the wait.
        StandInServer.idleUntil(() -> Views.text(page.getWindow().getDecorView()).contains(name + "|"));
        return page;
    }

    private static String shown(ProductDetailsActivity page) {
        return Views.text(page.getWindow().getDecorView());
    }

    private static void tap(ProductDetailsActivity page, String text) {
        Views.tap(page.getWindow().getDecorView(), text);
    }

    /** C6: the details tab (choosing a specification) and the intro tab; C7 takes the comments tab. */
    @Test
    public void productPageShowsItsTabs() throws Exception {
        ProductDetailsActivity page = open(101, "红富士苹果");
        StandInServer.idleUntil(() -> shown(page).contains("青菜　"));
        // Checks the price line, the sold count and the two specification buttons, in that order.
        assertTrue(shown(page).contains("¥6.50/斤（1斤起订，库存100）|已售120斤|500g|5kg|"));
        assertTrue(shown(page).contains("香蕉　¥3.80/斤|"));
        // Choosing the 5kg specification replaces the price line with that specification's price
        // and stock.
        tap(page, "5kg");
        assertTrue(shown(page).contains("¥58.00/斤（1斤起订，库存20）"));

        assertEquals(View.VISIBLE, page.findViewById(R.id.botton_bar).getVisibility());

        tap(page, "商品介绍");
        StandInServer.idleUntil(() -> shown(page).contains("质量等级：特级"));
        // The intro text keeps its "\n" line break inside one text view.
        assertTrue(shown(page).contains("质量等级：特级\n流通标准：GB/T 10651-2008 鲜苹果|"));
    }

    /** C6: a failed load shows the error view; tapping it loads the product again. */
    @Test
    public void productPageReloadsAfterAnError() throws Exception {
        String server = System.getProperty("chaoshi.server");
        // Points the server at port 1 on the loopback address, where no server answers, so the
        // first load fails. The finally block writes the saved address back even if the wait
        // throws.
        System.setProperty("chaoshi.server", "http://127.0.0.1:1");
        ProductDetailsActivity page;
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductDetailsActivity.class)
                    .putExtra(ProductDetailsActivity.PRODUCT_ID_EXTRA, 102);
            page = Robolectric.buildActivity(ProductDetailsActivity.class, intent).setup().get();
            View error = page.findViewById(R.id.base_error);
            StandInServer.idleUntil(() -> error.getVisibility() == View.VISIBLE);
            assertEquals(View.VISIBLE, error.getVisibility());
        } finally {
            System.setProperty("chaoshi.server", server);
        }
        // The click comes after the address is restored, so it loads product 102 from the saved
        // server.
        page.findViewById(R.id.base_error).performClick();
        StandInServer.idleUntil(() -> shown(page).contains("香蕉|"));
        assertTrue(shown(page).contains("香蕉|¥3.80/斤"));
        // The error view is hidden once the reload succeeds.
        assertEquals(View.GONE, page.findViewById(R.id.base_error).getVisibility());
    }

    /** C7: score, counts by kind, filter the comments; the filter stays chosen when the tab is shown again. */
    @Test
    public void commentsShowScoreCountsAndFilter() throws Exception {
        ProductDetailsActivity page = open(101, "红富士苹果");
        tap(page, "商品评价");
        // Waits for the score 3.0 and then the counts: 3 in all, split into one good, one middle
        // and one bad.
        StandInServer.idleUntil(() -> shown(page).contains("3.0|全部|3|好评|1|中评|1|差评|1|"));
        View list = page.findViewById(R.id.product_assessment_list);
        StandInServer.idleUntil(() -> Views.text(list).contains("李**"));
        // No answer of the first comment load is still pending when the bad filter is tapped.
        StandInServer.idleUntilAnswered();
        tap(page, "差评");
        StandInServer.idleUntil(() -> Views.text(list).contains("赵**") && !Views.text(list).contains("李**"));
        // replaceFirst drops everything before the first "赵". What remains is the one bad comment,
        // its follow-up and the list's end text.
        assertEquals("赵**|2024-01-07 10:00:00|有两个坏了。|[买家追评]：客服已补发。|2024-01-08 09:00:00|没有更多了|",
                Views.text(list).replaceFirst("^[^赵]*", ""));

        // Leaving for the details tab and coming back must keep the bad filter chosen.
        tap(page, "商品详情");
        StandInServer.idleUntil(() -> !shown(page).contains("赵**"));
        tap(page, "商品评价");
        StandInServer.idleUntil(() -> shown(page).contains("赵**"));
        assertFalse(shown(page).contains("李**"));
        // The chosen filter's background is white, while the unchosen "all" filter keeps the
        // colour 0xFFFF690E.
        assertEquals(Color.WHITE, ((ColorDrawable) page.findViewById(R.id.product_assessment_bad).getBackground()).getColor());
        assertEquals(0xFFFF690E, ((ColorDrawable) page.findViewById(R.id.product_assessment_all).getBackground()).getColor());
    }

    /** C8: add the product to the favourites and remove it. */
    @Test
    public void favouriteIsAddedAndRemoved() throws Exception {
        ProductDetailsActivity page = open(106, "酸奶");
        View favourite = page.findViewById(R.id.favorite);
        View unfavourite = page.findViewById(R.id.unfavorite);
        // The starting state comes from the server, so the product is first made a favourite if it
        // is not one yet.
        if (favourite.getVisibility() == View.VISIBLE) {
            favourite.performClick();
            StandInServer.idleUntil(() -> unfavourite.getVisibility() == View.VISIBLE);
        }
        unfavourite.performClick();
        StandInServer.idleUntil(() -> favourite.getVisibility() == View.VISIBLE);
        // A new page for the same product shows whether the removal reached the server, not only
        // the first page's buttons.
        ProductDetailsActivity again = open(106, "酸奶");
        assertEquals(View.VISIBLE, again.findViewById(R.id.favorite).getVisibility());
        again.findViewById(R.id.favorite).performClick();
        StandInServer.idleUntil(() -> again.findViewById(R.id.unfavorite).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, again.findViewById(R.id.favorite).getVisibility());
    }

    /** C9: claim one of the shop's coupons from the product page. */
    @Test
    public void couponIsClaimedFromTheProductPage() throws Exception {
        ProductDetailsActivity page = open(101, "红富士苹果");
        View coupons = page.findViewById(R.id.product_detail_coupons);
        StandInServer.idleUntil(() -> Views.text(coupons).contains("满"));
        String claim = Views.text(coupons).replaceFirst("^(?:[^|]*已领取\\|)*([^|]*)　领取\\|.*", "$1");
        tap(page, claim + "　领取");
        StandInServer.idleUntil(() -> Views.text(coupons).contains(claim + "　已领取|"));
        assertTrue(Views.text(coupons).contains(claim + "　已领取|"));
    }

    /** C10: a gallery opened without its pictures (restored after they were lost) shows none. */
    @Test
    public void galleryWithoutPicturesIsEmpty() {
        // The gallery is built with no intent, as after its pictures were lost; the thumbnail
        // strip must then have no children.
        ProductGalleryActivity gallery = Robolectric.buildActivity(ProductGalleryActivity.class).setup().get();
        assertEquals(0, ((ViewGroup) gallery.findViewById(R.id.product_gallery_small)).getChildCount());
    }

    /** C10: the gallery from the product's picture, also once the phone is turned: arrows, thumbnails, the ends. */
    @Test
    public void galleryShowsTheProductsPictures() throws Exception {
        ProductDetailsActivity page = open(101, "红富士苹果");
        page.findViewById(R.id.product_detail_image).performClick();
        // The picture click records the gallery intent, which builds the gallery below.
        Intent next = shadowOf(page).getNextStartedActivity();
        ActivityController<ProductGalleryActivity> controller = Robolectric.buildActivity(ProductGalleryActivity.class, next).setup();
        // recreate runs the activity through destroy and create again with its saved state, as a
        // rotation would, and get returns the new instance.
        ProductGalleryActivity gallery = controller.recreate().get(); // turning the phone keeps the pictures
        TextView index = gallery.findViewById(R.id.product_gallery_index);
        assertEquals("1/3", index.getText().toString());
        gallery.findViewById(R.id.product_gallery_left).performClick();
        // At the first picture, the left arrow only shows this toast.
        assertEquals("没有图片啦！", ShadowToast.getTextOfLatestToast());
        gallery.findViewById(R.id.product_gallery_right).performClick();
        assertEquals("2/3", index.getText().toString());
        ((ViewGroup) gallery.findViewById(R.id.product_gallery_small)).getChildAt(2).performClick();
        // Clicking the third thumbnail (child 2) jumps straight to 3/3.
        assertEquals("3/3", index.getText().toString());
        // The recorded toasts are cleared, so the check below must see a new toast and not the one
        // from the left arrow.
        ShadowToast.reset();
        gallery.findViewById(R.id.product_gallery_right).performClick();
        assertEquals("没有图片啦！", ShadowToast.getTextOfLatestToast());
    }

    /** C12: chat with the product's supplier. */
    @Test
    public void customerServiceOpensTheSuppliersChat() throws Exception {
        ProductDetailsActivity page = open(101, "红富士苹果");
        page.findViewById(R.id.customer).performClick();
        // The chat screen is started only after an answer, so the test waits for it. peek leaves
        // the intent in place for getNextStartedActivity.
        StandInServer.idleUntil(() -> shadowOf(page).peekNextStartedActivity() != null);
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(MessageChattingActivity.class.getName(), next.getComponent().getClassName());
        // The chat is opened with the supplier's id "shop-1".
        assertEquals("shop-1", next.getStringExtra("request_contacts_uid"));
    }
}
