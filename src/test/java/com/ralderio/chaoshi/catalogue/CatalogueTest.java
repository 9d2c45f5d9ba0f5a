/*
 * Robolectric tests cover browsing the catalogue against StandInServer: category names with a
 * length filter, the letter indexes, keyword search with hot words, suggestions and history,
 * search results, tender details, and a failed search. Each test gets a started server from start
 * and ends with settle. Screens are read through Views.text, whose expected values in these
 * assertions show each text followed by "|" in view order. A test clicks a row or button, then
 * checks the next started intent's target class and extras.
 */
package com.ralderio.chaoshi.catalogue;

import org.junit.After;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.ralderio.chaoshi.R;
import com.ralderio.chaoshi.activity.ChaoShiMedicineRetrievalActivity;
import com.ralderio.chaoshi.activity.MedicineRetrievalActivity;
import com.ralderio.chaoshi.activity.OneStopGoActivity;
import com.ralderio.chaoshi.activity.ProductDetailsActivity;
import com.ralderio.chaoshi.activity.ProductListActivity;
import com.ralderio.chaoshi.activity.PurchaseDetailsActivity;
import com.ralderio.chaoshi.activity.SearchActivity;
import com.ralderio.chaoshi.activity.TypeActivity;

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
public class CatalogueTest {

    /** Lets the commands this test sent be answered within it, before the next test begins. */
    @After
    public void settle() throws Exception {
        StandInServer.idleUntilAnswered();
    }

    @Before
    public void start() throws Exception {
        StandInServer.start();
    }

    /** C1: a category's names by letter, the name-length filter and its rules, a name opens its product list. */
    @Test
    public void categoryFiltersNamesByLengthAndOpensTheList() throws Exception {
        // MName is the category title that the screen shows, as asserted below.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TypeActivity.class)
                .putExtra("MType", "303").putExtra("MName", "花类");
        TypeActivity screen = Robolectric.buildActivity(TypeActivity.class, intent).setup().get();
        ListView names = screen.findViewById(R.id.type_list);
        StandInServer.idleUntil(() -> Views.text(names).contains("金银花"));
        assertTrue(Views.text(screen.getWindow().getDecorView()).contains("花类"));
        // Names are grouped under their first letter's header, H and J.
        assertEquals("H|红花|J|菊花|金银花|", Views.text(names));

        // title_right opens the length filter grid. Choosing "3个字" and submitting leaves only the
        // three-character name 金银花.
        screen.findViewById(R.id.title_right).performClick();
        StandInServer.idleUntil(() -> Views.withText(screen.findViewById(R.id.type_list_gridview), "3个字") != null);
        Views.withText(screen.findViewById(R.id.type_list_gridview), "3个字").performClick();
        screen.findViewById(R.id.type_list_submit).performClick();
        StandInServer.idleUntil(() -> !Views.text(names).contains("菊花"));
        assertEquals("J|金银花|", Views.text(names));
        // clearing the last length chosen brings back "any length"
        screen.findViewById(R.id.title_right).performClick();
        Views.withText(screen.findViewById(R.id.type_list_gridview), "3个字").performClick();
        // Unchecking the only length chosen rechecks "不限", and submitting restores every name.
        assertTrue(((CheckBox) Views.withText(screen.findViewById(R.id.type_list_gridview), "不限")).isChecked());
        screen.findViewById(R.id.type_list_submit).performClick();
        StandInServer.idleUntil(() -> Views.text(names).contains("菊花"));
        assertEquals("H|红花|J|菊花|金银花|", Views.text(names));

        // The click target is the name cell's parent line view, not the text itself. The started
        // list gets the name as keyword and 3 as from.
        ViewGroup cell = (ViewGroup) Views.withText(names, "金银花").getParent();
        cell.findViewById(R.id.TextView_line).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(ProductListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("金银花", next.getStringExtra("keyword"));
        assertEquals(3, next.getIntExtra("from", 0));
    }

    /** C2: pick a keyword of a letter; the medicine index lists its products, the shop index searches it. */
    @Test
    public void letterIndexPicksAKeyword() throws Exception {
        // Opens the medicine index already at letter J.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MedicineRetrievalActivity.class)
                .putExtra("letter", "J");
        MedicineRetrievalActivity medicine = Robolectric.buildActivity(MedicineRetrievalActivity.class, intent).setup().get();
        ListView names = medicine.findViewById(R.id.keyword_search_names);
        StandInServer.idleUntil(() -> Views.text(names).contains("鸡血藤"));
        Views.clickRow(names, "金银花");
        Intent next = shadowOf(medicine).getNextStartedActivity();
        assertEquals(ProductListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("金银花", next.getStringExtra("keyword"));
        assertEquals(3, next.getIntExtra("from", 0));

        // The shop index opens with no letter extra and still lists names (艾叶). Picking L reloads
        // the names, and a keyword there opens OneStopGoActivity rather than the product list.
        ChaoShiMedicineRetrievalActivity shop = Robolectric.buildActivity(ChaoShiMedicineRetrievalActivity.class).setup().get();
        ListView shopNames = shop.findViewById(R.id.keyword_search_names);
        StandInServer.idleUntil(() -> Views.text(shopNames).contains("艾叶"));
        Views.clickRow(shop.findViewById(R.id.keyword_search_letters), "L");
        StandInServer.idleUntil(() -> Views.text(shopNames).contains("鹿茸"));
        Views.clickRow(shopNames, "鹿茸");
        next = shadowOf(shop).getNextStartedActivity();
        assertEquals(OneStopGoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("鹿茸", next.getStringExtra("keyword"));
    }

    /** C3: hot keywords, suggestions while typing, a search opens its results and joins the history, clear it. */
    @Test
    public void searchSuggestsSearchesAndKeepsHistory() throws Exception {
        // The controller is kept so the screen can be paused and resumed later, which reloads the
        // history.
        ActivityController<SearchActivity> controller = Robolectric.buildActivity(SearchActivity.class).setup();
        SearchActivity screen = controller.get();
        View hot = screen.findViewById(R.id.search_hot_keyword);
        StandInServer.idleUntil(() -> Views.text(hot).contains("苹果"));

        EditText input = Views.first(screen.getWindow().getDecorView(), EditText.class);
        input.requestFocus();
        // Typing fills the suggestions list and hides the hot keywords block.
        input.setText("奶");
        ListView suggestions = screen.findViewById(R.id.search_keyword_mate);
        StandInServer.idleUntil(() -> Views.text(suggestions).contains("酸奶"));
        assertEquals(View.GONE, screen.findViewById(R.id.search_hot_keyword_content).getVisibility());

        input.setText("酸奶");
        // The IME search action starts the results screen with the typed keyword.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(OneStopGoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("酸奶", next.getStringExtra("keyword"));

        // Only after pause and resume does the history show the new search, which the clear button
        // then hides.
        controller.pause().resume();
        ListView history = screen.findViewById(R.id.search_history);
        StandInServer.idleUntil(() -> Views.text(history).contains("酸奶"));
        screen.findViewById(R.id.search_clear_history).performClick();
        assertEquals(View.GONE, screen.findViewById(R.id.search_history_content).getVisibility());
    }

    /** C3 Try: an empty or blank keyword is refused, searches nothing and stays out of the history. */
    @Test
    public void blankKeywordIsRefused() throws Exception {
        ActivityController<SearchActivity> controller = Robolectric.buildActivity(SearchActivity.class).setup();
        SearchActivity screen = controller.get();
        EditText input = Views.first(screen.getWindow().getDecorView(), EditText.class);
        // An empty input and a blank input are refused with different toasts.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("搜索内容不允许为空！", ShadowToast.getTextOfLatestToast());
        input.setText("   ");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("搜索的关键字不允许为空", ShadowToast.getTextOfLatestToast());
        // Neither refusal starts a screen, and the history block stays hidden after resume.
        assertEquals(null, shadowOf(screen).getNextStartedActivity());
        controller.pause().resume();
        assertEquals(View.GONE, screen.findViewById(R.id.search_history_content).getVisibility());
    }

    /** C4: the products found for a keyword; a row opens its product. */
    @Test
    public void resultsListTheKeywordsProducts() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OneStopGoActivity.class).putExtra("keyword", "苹果");
        OneStopGoActivity screen = Robolectric.buildActivity(OneStopGoActivity.class, intent).setup().get();
        ListView list = screen.findViewById(R.id.one_stop_go_list);
        StandInServer.idleUntil(() -> Views.text(list).contains("5kg"));
        // A row's text is the name followed by the per-unit price.
        assertTrue(Views.text(list).contains("红富士苹果 500g|¥6.50/斤"));
        assertFalse(screen.isLoadingShown());
        Views.clickRow(list, "红富士苹果 5kg");
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(ProductDetailsActivity.class.getName(), next.getComponent().getClassName());
        // The 5kg row opens product 101 at SKU 1012, the same product and spec the cart tests use.
        assertEquals(101, next.getIntExtra(ProductDetailsActivity.PRODUCT_ID_EXTRA, 0));
        assertEquals(1012, next.getIntExtra(ProductDetailsActivity.SKU_ID_EXTRA, 0));
    }

    /** C11: a tender's title, time and text, opened by a topic's tender link. */
    @Test
    public void tenderDetailsAreShown() throws Exception {
        // StandInServer builds the intent that a topic's tender link opens, so the screen receives
        // what a real link would give it.
        Intent intent = StandInServer.followTopicLink(1, "/tender/");
        PurchaseDetailsActivity screen = Robolectric.buildActivity(PurchaseDetailsActivity.class, intent).setup().get();
        StandInServer.idleUntil(() -> !screen.isLoadingShown());
        // The title and time appear in that order ahead of the shown content.
        assertTrue(Views.text(screen.getWindow().getDecorView()).contains("2024年度水果采购招标|2024-01-10 09:00:00|"));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.purchase_details_content).getVisibility());
    }

    /** C4: a failed search ends the loading view and says why. */
    @Test
    public void failedSearchEndsLoading() throws Exception {
        // The server property is pointed at an address where the connection fails, and the
        // original value is restored in finally so later tests reach StandInServer again.
        String server = System.getProperty("chaoshi.server");
        System.setProperty("chaoshi.server", "http://127.0.0.1:1");
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), OneStopGoActivity.class).putExtra("keyword", "苹果");
            OneStopGoActivity screen = Robolectric.buildActivity(OneStopGoActivity.class, intent).setup().get();
            // The loading view must end even though no data arrives, and the toast gives the
            // connection failure as the reason.
            StandInServer.idleUntil(() -> !screen.isLoadingShown());
            assertFalse(screen.isLoadingShown());
            assertEquals("连接服务器失败！请稍后重试.", ShadowToast.getTextOfLatestToast());
        } finally {
            System.setProperty("chaoshi.server", server);
        }
    }
}
