/*
 * Drives the favourites screen against StandInServer. Before each test it logs in, adds products
 * 1011 and 1051 as favourites by a direct command, opens the screen and idles the main looper so
 * the pager's pages exist. The helpers list, rows, item and tap read and click rows by index past
 * any header views, and editItem and editText reach the title's edit toggle. One test deletes a
 * selected product and a selected shop; the other checks that delete needs a selection and that
 * paging away leaves edit mode.
 */
package com.ralderio.chaoshi.user;

import org.junit.After;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ralderio.chaoshi.R;
import com.ralderio.chaoshi.activity.UserFavoriteActivity;
import com.ralderio.chaoshi.entity.GoodsFavorite;
import com.ralderio.chaoshi.entity.SellerFavorite;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import app.net.request.ApiResponse;
import app.net.request.CommandRequest;
import app.net.request.StandInServer;

/** U5: favourite products and shops. */
@RunWith(RobolectricTestRunner.class)
public class FavoriteTest {

    /** Lets the commands this test sent be answered within it, before the next test begins. */
    @After
    public void settle() throws Exception {
        StandInServer.idleUntilAnswered();
    }

    private UserFavoriteActivity activity;
    private ViewPager pager;

    @Before
    public void openWithTwoFavouriteProducts() throws Exception {
        StandInServer.login();
        // Adding the two SKUs first gives the product page rows to select and delete.
        Commands.send(new CommandRequest.JsonBuilder("AndroidBuyerFavouriteService/AddFavProduct")
                .addList("SKUIDList", Arrays.asList(1011, 1051)).build(), ApiResponse.class);
        activity = Robolectric.buildActivity(UserFavoriteActivity.class).setup().get();
        pager = activity.findViewById(R.id.user_favorite_viewpager);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private ListView list(int page) throws Exception {
        ListView list = pager.getChildAt(page).findViewById(R.id.favorite_page_list);
        // Rows arrive asynchronously, so this waits for at least one before the list is handed
        // back.
        StandInServer.idleUntil(() -> rows(list) > 0);
        return list;
    }

    private static int rows(ListView list) {
        // Counts only data rows: e.g. getCount 4 with one header and one footer gives 2.
        return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    private static Object item(ListView list, int row) {
        // Row 0 is the first data row, past the headers; tap uses the same offset.
        return list.getItemAtPosition(list.getHeaderViewsCount() + row);
    }

    private static void tap(ListView list, int row) {
        list.performItemClick(null, list.getHeaderViewsCount() + row, 0);
    }

    /** The right title item (编辑 / 取消). */
    private View editItem() {
        // Takes the second child of the title_right view's parent; editText reads that item's
        // first child.
        return ((ViewGroup) activity.findViewById(R.id.title_right).getParent()).getChildAt(1);
    }

    private String editText() {
        return ((TextView) ((ViewGroup) editItem()).getChildAt(0)).getText().toString();
    }

    @Test
    public void deletesAFavouriteProductAndAFavouriteShop() throws Exception {
        ListView goods = list(0);
        int before = rows(goods);
        int sku = ((GoodsFavorite) item(goods, 0)).getSkuID();
        editItem().performClick();
        assertEquals("取消", editText());
        tap(goods, 0);
        pager.getChildAt(0).findViewById(R.id.favorite_page_delete).performClick();
        // The delete goes through the server, so this waits for the list to shrink by exactly one
        // row.
        StandInServer.idleUntil(() -> rows(goods) == before - 1);
        // The SKU read before deleting must be absent from every remaining row.
        for (int i = 0; i < rows(goods); i++) assertFalse(((GoodsFavorite) item(goods, i)).getSkuID() == sku);

        pager.setCurrentItem(1);
        // Idling runs the work posted by the page switch before the shops list is read.
        shadowOf(Looper.getMainLooper()).idle();
        ListView shops = list(1);
        int shopCount = rows(shops);
        assertEquals("鲜果小铺", ((SellerFavorite) item(shops, 0)).getShopName());
        editItem().performClick();
        tap(shops, 0);
        pager.getChildAt(1).findViewById(R.id.favorite_page_delete).performClick();
        StandInServer.idleUntil(() -> rows(shops) == shopCount - 1);
        assertEquals(shopCount - 1, rows(shops));
    }

    @Test
    public void deleteNeedsASelectionAndASwipeLeavesEditMode() throws Exception {
        ListView goods = list(0);
        View delete = pager.getChildAt(0).findViewById(R.id.favorite_page_delete);
        editItem().performClick();
        delete.performClick();
        // Delete with no row selected only shows this toast.
        assertEquals("请选择要删除的收藏", ShadowToast.getTextOfLatestToast());
        tap(goods, 0);
        pager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        // After paging away, the delete button is hidden, the title reads 编辑 again and the row
        // tapped earlier is no longer selected.
        assertEquals(View.GONE, delete.getVisibility());
        assertEquals("编辑", editText());
        assertFalse(((GoodsFavorite) item(goods, 0)).isSelected());
    }
}
