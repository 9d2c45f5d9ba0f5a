/*
 * Robolectric tests of the product list screen. Before each test, the list is opened for the
 * keyword "全部" after login and the test waits until its first row is "红富士苹果", so every test starts
 * from the same loaded list. The tests click sort, layout, search, filter and pull controls.
 * showsFirst waits for and checks the first product name, and Views.text gives the whole shown
 * text. The screen field is shared by the helpers and replaced by the test that opens the list
 * without a keyword.
 */
package com.ralderio.chaoshi.catalogue;

import org.junit.After;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ralderio.chaoshi.R;
import com.ralderio.chaoshi.activity.ProductDetailsActivity;
import com.ralderio.chaoshi.activity.ProductListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.net.request.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ProductListTest {

    /** Lets the commands this test sent be answered within it, before the next test begins. */
    @After
    public void settle() throws Exception {
        StandInServer.idleUntilAnswered();
    }
    /**
     * Set in open() before every test; showsFirst, search and the tests all read it.
     */
    private ProductListActivity screen;

    @Before
    public void open() throws Exception {
        StandInServer.login();
        // as a list link opens it: every product
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductListActivity.class).putExtra("keyword", "全部");
        screen = Robolectric.buildActivity(ProductListActivity.class, intent).setup().get();
        showsFirst(R.id.goods_listview, "红富士苹果");
    }

    /** Waits until the first product the list or grid shows is name. */
    private void showsFirst(int listId, String name) throws Exception {
        View list = screen.findViewById(listId);
        // The loading view must also be gone, so that a name left from an earlier load cannot end
        // the wait too early.
        StandInServer.idleUntil(() -> !screen.isLoadingShown() && firstName(list).equals(name));
        assertEquals(name, firstName(list));
    }

    private static String firstName(View list) {
        // findViewById returns the first match in the subtree. List rows and grid cells use
        // different name ids, chosen here by the container's own id.
        TextView name = list.findViewById(list.getId() == R.id.goods_listview ? R.id.item_goods_name : R.id.item_goods_grid_name);
        // Returns an empty string while no row exists, so the wait in showsFirst keeps polling
        // instead of throwing.
        return name == null ? "" : name.getText().toString();
    }

    /** C5: sort by price rising then falling, by sales, the grid, a search, add a product to the frequent list, open it. */
    @Test
    public void listSortsSearchesAndOpensProducts() throws Exception {
        // The first price click puts "青菜" first and the second puts "花生油" first. The sales click
        // then brings "红富士苹果" back to the top.
        screen.findViewById(R.id.goods_price).performClick();
        showsFirst(R.id.goods_listview, "青菜");
        screen.findViewById(R.id.goods_price).performClick();
        showsFirst(R.id.goods_listview, "花生油");
        screen.findViewById(R.id.goods_sales).performClick();
        showsFirst(R.id.goods_listview, "红富士苹果");
        screen.findViewById(R.id.goods_big_img_or_list).performClick();
        // The grid hides the list view. The second click below switches back, so the search is
        // checked on the list.
        assertEquals(View.GONE, screen.findViewById(R.id.goods_listview).getVisibility());
        showsFirst(R.id.goods_gridview, "红富士苹果");
        screen.findViewById(R.id.goods_big_img_or_list).performClick();

        search("香蕉");
        showsFirst(R.id.goods_listview, "香蕉");
        ListView list = screen.findViewById(R.id.goods_listview);
        // findViewById takes the first add button in the list, which after the search belongs to
        // the "香蕉" row.
        list.findViewById(R.id.item_goods_add_purchase_bill).performClick();
        StandInServer.idleUntil(() -> "添加常购成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("添加常购成功", ShadowToast.getTextOfLatestToast());
        Views.clickRow(list, "香蕉");
        // Reads the intent that the row click started; 102 is the product id expected for "香蕉".
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(ProductDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(102, next.getIntExtra(ProductDetailsActivity.PRODUCT_ID_EXTRA, 0));
    }

    private void search(String keyword) {
        // The keyword field is found as the first EditText under base_title.
        EditText input = Views.first(screen.findViewById(R.id.base_title), EditText.class);
        input.setText(keyword);
        // Sends the keyboard's search action, which is what starts the search here.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /** C5 refresh: pulling a list that found nothing asks again and closes its header. */
    @Test
    public void refreshOfAnEmptyResultEnds() throws Exception {
        search("xyz");
        View list = screen.findViewById(R.id.goods_listview);
        // The empty-result message is looked for in the whole decor view, not only in the list.
        StandInServer.idleUntil(() -> Views.text(screen.getWindow().getDecorView()).contains("没有找到该商品，"));
        Views.pull(list);
        // Right after the pull, before any answer, the header reads "正在刷新…", which shows the pull
        // was taken as a refresh.
        assertTrue(Views.text(list).startsWith("正在刷新…|"));
        StandInServer.idleUntil(() -> Views.text(list).startsWith("下拉刷新|"));
        // Exactly the header text is left: no rows came back, and the header is back to its
        // resting text.
        assertEquals("下拉刷新|", Views.text(list));
    }

    /** C5 without a keyword (as initTitleBar allows): every product is listed. */
    @Test
    public void listWithoutAKeywordShowsEveryProduct() throws Exception {
        // Replaces the screen from @Before with one built without an intent, so no keyword extra
        // is passed.
        screen = Robolectric.buildActivity(ProductListActivity.class).setup().get();
        showsFirst(R.id.goods_listview, "红富士苹果");
    }

    /** C5 filter panel: a price range given high to low is turned round and filters the list; a price that is no number is refused. */
    @Test
    public void filterTakesAReversedPriceRange() throws Exception {
        screen.findViewById(R.id.title_right).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.goods_list_fcontent).getVisibility());
        ((EditText) screen.findViewById(R.id.goods_list_fstart_price)).setText(".");
        screen.findViewById(R.id.goods_list_fsubmit).performClick();
        assertEquals("错误的筛选条件", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.goods_list_fcontent).getVisibility());
        ((EditText) screen.findViewById(R.id.goods_list_fstart_price)).setText("80");
        ((EditText) screen.findViewById(R.id.goods_list_fend_price)).setText("40");
        // With start 80 and end 40, the range is turned round to 40–80. Afterwards the start field
        // reads "40" and only prices inside that range remain.
        screen.findViewById(R.id.goods_list_fsubmit).performClick();
        showsFirst(R.id.goods_listview, "红富士苹果");
        assertEquals(View.GONE, screen.findViewById(R.id.goods_list_fcontent).getVisibility());
        // The remaining prices 58, 45 and 75 all lie between 40 and 80.
        assertEquals("红富士苹果|¥58.0元/斤|纯牛奶|¥45.0元/箱|东北大米|¥75.0元/袋|", prices(screen.findViewById(R.id.goods_listview)));
        assertEquals("40", ((EditText) screen.findViewById(R.id.goods_list_fstart_price)).getText().toString());
    }

    private static String prices(View list) {
        // Drops every run of digits followed by "|加入常购|", so only each product's name and price
        // texts remain.
        return Views.text(list).replaceAll("[0-9]+\\|加入常购\\|", "");
    }
}
