/*
 * Robolectric tests of the home tab and the screens it links to. Before each test, StandInServer
 * is started and the address in HttpClient.SERVER_PROPERTY is saved. Expected URLs are built from
 * that address, and the failed-load case writes it back. Helpers build the home screen and wait
 * until it is filled, read the next started intent and check its class, and reach title bar slots
 * by position. They also send commands through HttpRequester to read or prepare the server's
 * state. Tests run as a guest unless they call StandInServer.login.
 */
package com.ralderio.chaoshi.home;

import org.junit.After;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralderio.chaoshi.R;
import com.ralderio.chaoshi.activity.ActivitiesActivity;
import com.ralderio.chaoshi.activity.AllTypeActivity;
import com.ralderio.chaoshi.activity.BaseMVPActivity;
import com.ralderio.chaoshi.activity.ChaoShiActivity;
import com.ralderio.chaoshi.activity.ChaoShiMedicineRetrievalActivity;
import com.ralderio.chaoshi.activity.LoginActivity;
import com.ralderio.chaoshi.activity.MedicineRetrievalActivity;
import com.ralderio.chaoshi.activity.NewHomeActivity;
import com.ralderio.chaoshi.activity.OneStopGoActivity;
import com.ralderio.chaoshi.activity.ProductDetailsActivity;
import com.ralderio.chaoshi.activity.SearchActivity;
import com.ralderio.chaoshi.activity.ShoppingCarActivity;
import com.ralderio.chaoshi.activity.SpecialActivity;
import com.ralderio.chaoshi.activity.SystemMessageListActivity;
import com.ralderio.chaoshi.activity.TypeActivity;
import com.ralderio.chaoshi.entity.Count;
import com.ralderio.chaoshi.entity.ShoppingCartCountData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import app.net.request.CommandRequest;
import app.net.request.HttpClient;
import app.net.request.StandInServer;
import model.HttpRequester;
import request.ResponseCallback;

/** H2–H8: the home tab's links, messages, search and letter index; activities, special, supermarket, categories. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /** Lets the commands this test sent be answered within it, before the next test begins. */
    @After
    public void settle() throws Exception {
        // Waits until every command the test sent has its answer.
        StandInServer.idleUntilAnswered();
    }

    /**
     * The address saved at the start of each test.
     */
    private String server;

    @Before
    public void startStandIn() throws Exception {
        // The server is started without logging in; tests that need a user call login themselves.
        StandInServer.start();
        server = System.getProperty(HttpClient.SERVER_PROPERTY);
    }

    /** The next screen the activity started, checked to be of the given class. */
    private static Intent opened(Activity activity, Class<?> screen) {
        // getNextStartedActivity removes the intent it returns, so repeated calls read the started
        // screens in order.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Slot 0 (left), 1 (middle) or 2, 3 (right) of the screen's title bar. */
    private static ViewGroup titlePart(Activity activity, int part) {
        // The title bar's first child holds the slots. Its children 0 and 1 are slots 0 and 1, and
        // its child 2 is a group holding slots 2 and 3.
        ViewGroup bar = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.base_title)).getChildAt(0);
        return (ViewGroup) (part < 2 ? bar.getChildAt(part) : ((ViewGroup) bar.getChildAt(2)).getChildAt(part - 2));
    }

    /** Sends a command as the app does and returns the stand-in's answer (to read or set up its state). */
    private static <T> T ask(CommandRequest.JsonBuilder command, Class<T> type) throws Exception {
        // A one-element array lets the anonymous callback hand its result out; the wait below ends
        // once it is set.
        Object[] answer = new Object[1];
        new HttpRequester().send(command.build(), new ResponseCallback<T>(null, type) {
            public void onSuccess(T data) { answer[0] = data; }
            // Throwing here makes a failed command fail the test instead of leaving the wait to
            // run on.
            public void onFailure(int code, String msg) { throw new AssertionError(msg); }
        });
        StandInServer.idleUntil(() -> answer[0] != null);
        // type.cast checks that the answer has the requested type.
        return type.cast(answer[0]);
    }

    private static NewHomeActivity home() throws Exception {
        NewHomeActivity home = Robolectric.buildActivity(NewHomeActivity.class).setup().get();
        // Waits for all three parts, because the tests click into each: the F2 floor visible, at
        // least one banner, and the channel adapter set.
        StandInServer.idleUntil(() -> home.findViewById(R.id.new_home_f2).getVisibility() == View.VISIBLE
                && ((ViewGroup) home.findViewById(R.id.home_ad)).getChildCount() > 0
                && ((GridView) home.findViewById(R.id.new_home_channel_gridview)).getAdapter() != null);
        return home;
    }

    /** H2: a banner opens its page or topic, a channel cell its category page, a floor its product. */
    @Test
    public void homeAdsOpenTheirLinks() throws Exception {
        NewHomeActivity home = home();
        ((ViewGroup) home.findViewById(R.id.home_ad)).getChildAt(0).findViewById(R.id.home_ad_iv).performClick();
        // Banner 0 opens the special page with its title and a page URL under the saved address.
        Intent page = opened(home, SpecialActivity.class);
        assertEquals("新鲜水果", page.getStringExtra("Title"));
        assertEquals(server + "/pages/ad/1", page.getStringExtra("URL"));

        GridView channels = home.findViewById(R.id.new_home_channel_gridview);
        // getView(0, null, channels) builds the first cell afresh from the adapter; clicking it
        // opens the category page.
        channels.getAdapter().getView(0, null, channels).performClick();
        assertEquals(server + "/pages/category/1", opened(home, SpecialActivity.class).getStringExtra("URL"));

        home.findViewById(R.id.new_home_f2_1).performClick();
        // The F2 floor's first item opens product 101.
        assertEquals(101, opened(home, ProductDetailsActivity.class).getIntExtra(ProductDetailsActivity.PRODUCT_ID_EXTRA, 0));

        ((ViewGroup) home.findViewById(R.id.home_ad)).getChildAt(2).findViewById(R.id.home_ad_iv).performClick();
        // Banner 2 links to a topic, whose page opens only after the topic has been fetched.
        assertTopicOpened(home, "粮油囤货季");
    }

    /** A topic link's answer opens the special page with the topic's title and HTML. */
    private static void assertTopicOpened(Activity from, String title) throws Exception {
        // The start comes after an answer, so the wait uses peek, which leaves the intent for
        // opened to read.
        StandInServer.idleUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent topic = opened(from, SpecialActivity.class);
        assertEquals(title, topic.getStringExtra("Title"));
        assertTrue(topic.getStringExtra("Content").contains("<h3>" + title + "</h3>"));
    }

    /** H3: messages ask a guest to log in; once logged in, the dot shows unread messages and the list opens. */
    @Test
    public void homeMessagesNeedLoginThenShowTheUnreadDotAndOpenTheList() throws Exception {
        NewHomeActivity home = home();
        titlePart(home, 3).performClick();
        // Slot 3 is the messages button; for a guest it opens login with "HomeMessage" as the
        // target.
        assertEquals("HomeMessage", opened(home, LoginActivity.class).getStringExtra(BaseMVPActivity.LOGIN_TARGET_KEY));

        StandInServer.login();
        // The unread count is read from the server after login. The expected dot follows it:
        // visible above zero, gone at zero.
        int unread = ask(new CommandRequest.JsonBuilder("AndroidBuyerInformationQueryService/GetUnreadInformationCount"),
                Count.class).getCount();
        // A new home screen is built after login, because the first one was built for a guest.
        NewHomeActivity loggedIn = home();
        View dot = titlePart(loggedIn, 3).getChildAt(1);
        int shown = unread > 0 ? View.VISIBLE : View.GONE;
        StandInServer.idleUntil(() -> dot.getVisibility() == shown);
        assertEquals(shown, dot.getVisibility());
        titlePart(loggedIn, 3).performClick();
        opened(loggedIn, SystemMessageListActivity.class);
        // Opening the list hides the dot right away, with no wait for an answer.
        assertEquals(View.GONE, dot.getVisibility());
    }

    /** H4: the search bar opens search; the letter index opens at A. */
    @Test
    public void homeOpensSearchAndTheLetterIndex() throws Exception {
        NewHomeActivity home = home();
        // Slot 1 opens search, and slot 0 opens the letter index at "A".
        titlePart(home, 1).performClick();
        opened(home, SearchActivity.class);
        titlePart(home, 0).performClick();
        assertEquals("A", opened(home, MedicineRetrievalActivity.class).getStringExtra("letter"));
    }

    /** H5: the activities tab lists the banners and promoted products, each opening its page, topic or product; a failed load ends. */
    @Test
    public void activitiesShowBannersAndProductsThatOpenAndAFailedLoadEnds() throws Exception {
        ActivitiesActivity activities = Robolectric.buildActivity(ActivitiesActivity.class).setup().get();
        ListView banners = activities.findViewById(R.id.activities_listview);
        GridView products = activities.findViewById(R.id.activities_gridview);
        StandInServer.idleUntil(() -> banners.getAdapter() != null && products.getAdapter() != null
                && !activities.isLoadingShown());
        // Expects 3 banners and 16 promoted products.
        assertEquals(3, banners.getAdapter().getCount());
        assertEquals(16, products.getAdapter().getCount());
        assertFalse(activities.isLoadingShown());
        // An answer without data keeps the products shown.
        activities.showProductList(null);
        assertEquals(16, products.getAdapter().getCount());

        banners.getAdapter().getView(0, null, banners).findViewById(R.id.item_activities_image).performClick();
        assertEquals("新鲜水果", opened(activities, SpecialActivity.class).getStringExtra("Title"));
        // Clicks position 1 with a null view, which opens the second product: product 102 with SKU
        // 1021.
        products.performItemClick(null, 1, 1);
        Intent product = opened(activities, ProductDetailsActivity.class);
        assertEquals(102, product.getIntExtra(ProductDetailsActivity.PRODUCT_ID_EXTRA, 0));
        assertEquals(1021, product.getIntExtra(ProductDetailsActivity.SKU_ID_EXTRA, 0));
        banners.getAdapter().getView(2, null, banners).findViewById(R.id.item_activities_image).performClick();
        assertTopicOpened(activities, "粮油囤货季");

        // Points the server at port 1 on the loopback address, where no server answers. The
        // finally block writes the saved address back for the later tests.
        System.setProperty(HttpClient.SERVER_PROPERTY, "http://127.0.0.1:1");
        try {
            ActivitiesActivity failed = Robolectric.buildActivity(ActivitiesActivity.class).setup().get();
            StandInServer.idleUntil(() -> !failed.isLoadingShown());
            assertFalse(failed.isLoadingShown());
            // The failed load hides the loading view and shows the toast "加载失败".
            assertEquals("加载失败", ShadowToast.getTextOfLatestToast());
        } finally {
            System.setProperty(HttpClient.SERVER_PROPERTY, server);
        }
    }

    /**
     * With a null extra only the title is set, which gives a special page with neither content nor
     * URL.
     */
    private static SpecialActivity special(String extra, String value) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SpecialActivity.class).putExtra("Title", "专题");
        return Robolectric.buildActivity(SpecialActivity.class, extra == null ? intent : intent.putExtra(extra, value))
                .setup().get();
    }

    /** H6: the special page shows inline HTML, a linked page, or a linked topic; an unknown topic or no link says so. */
    @Test
    public void specialPageShowsHtmlPageOrTopic() throws Exception {
        WebView web = special("Content", "<p>八折</p>").findViewById(R.id.special_details_content);
        // Inline HTML is handed to loadDataWithBaseURL unchanged.
        assertEquals("<p>八折</p>", shadowOf(web).getLastLoadDataWithBaseURL().data);

        web = special("URL", server + "/pages/ad/1").findViewById(R.id.special_details_content);
        assertEquals(server + "/pages/ad/1", shadowOf(web).getLastLoadedUrl());
        // A page URL is loaded with the PlatformType header set to "android_chaoshi".
        assertEquals("android_chaoshi", shadowOf(web).getLastAdditionalHttpHeaders().get("PlatformType"));

        WebView topic = special("URL", server + "/pages/topic/1").findViewById(R.id.special_details_content);
        // A topic URL's HTML arrives after an answer and is loaded as data, so the wait is for
        // that load.
        StandInServer.idleUntil(() -> shadowOf(topic).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(topic).getLastLoadDataWithBaseURL().data.contains("当季水果"));

        special("URL", server + "/pages/topic/99");
        StandInServer.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        // An unknown topic, 99, makes the page show the toast "专题不存在".
        assertEquals("专题不存在", ShadowToast.getTextOfLatestToast());
        special(null, null);
        // With no content and no URL, the toast appears at once, without a wait.
        assertEquals("网页错误！", ShadowToast.getTextOfLatestToast());
    }

    /** H7: the supermarket page, opened by the home tab's F1 floor, its links, keyword search, letter index, cart count and cart. */
    @Test
    public void supermarketPageSearchesAndShowsTheCart() throws Exception {
        StandInServer.login();
        // Puts SKU 1021 in the cart, so the count is at least one and the badge shows.
        ask(new CommandRequest.JsonBuilder("AndroidBuyerShoppingCartService/AddShoppingCart").addList("ShoppingCartList",
                List.of(Map.of("SkuId", 1021, "Quantity", 1))), Object.class);
        // Reads the cart count that the badge should show.
        int lines = ask(new CommandRequest.JsonBuilder("AndroidBuyerShoppingCartQueryService/GetShoppingCartCountChaoShi"),
                ShoppingCartCountData.class).getCount();
        NewHomeActivity home = home();
        home.findViewById(R.id.new_home_f1).performClick();
        // The intent that home started for the F1 floor builds the supermarket screen.
        ChaoShiActivity shop = Robolectric.buildActivity(ChaoShiActivity.class, opened(home, ChaoShiActivity.class)).setup().get();
        WebView web = shop.findViewById(R.id.chaoshi_webview);
        assertEquals(server + "/chaoshi/IndexAPP", shadowOf(web).getLastLoadedUrl());
        // Calls the web view client's link handler directly with a product URL; its SKU 1021 is
        // carried over to the product page.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, server + "/pages/product/102?skuId=1021");
        assertEquals(1021, opened(shop, ProductDetailsActivity.class).getIntExtra(ProductDetailsActivity.SKU_ID_EXTRA, 0));

        TextView badge = (TextView) titlePart(shop, 3).getChildAt(1);
        StandInServer.idleUntil(() -> badge.getVisibility() == View.VISIBLE);
        // The badge shows the count capped at 99; for example, 120 lines show "99".
        assertEquals(String.valueOf(Math.min(lines, 99)), badge.getText().toString());

        EditText keyword = shop.findViewById(R.id.one_shop_go_title_keyword);
        // Two spaces are refused like an empty keyword: a toast is shown and no screen is started.
        keyword.setText("  ");
        shop.findViewById(R.id.one_shop_go_title_search).performClick();
        assertEquals("搜索的关键字不允许为空", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(shop).getNextStartedActivity());
        keyword.setText("苹果");
        shop.findViewById(R.id.one_shop_go_title_search).performClick();
        assertEquals("苹果", opened(shop, OneStopGoActivity.class).getStringExtra(OneStopGoActivity.EXTRA_KEYWORD));

        // Here the letter index is opened by the first child of slot 1.
        titlePart(shop, 1).getChildAt(0).performClick();
        opened(shop, ChaoShiMedicineRetrievalActivity.class);
        titlePart(shop, 3).performClick();
        opened(shop, ShoppingCarActivity.class);
        // Opening the cart hides the badge.
        assertEquals(View.GONE, badge.getVisibility());
    }

    /** H8: a category of the categories tab opens its screen with its type codes. */
    @Test
    public void categoryOpensItsTypeScreen() {
        AllTypeActivity types = Robolectric.buildActivity(AllTypeActivity.class).setup().get();
        // This category button passes the two type codes "308,307" and its name.
        types.findViewById(R.id.all_type_fungus_algae_resin).performClick();
        Intent type = opened(types, TypeActivity.class);
        assertEquals("308,307", type.getStringExtra("MType"));
        assertEquals("菌藻/树脂类", type.getStringExtra("MName"));
    }
}
