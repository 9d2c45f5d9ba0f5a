/*
 * Tests the buyer's address book: the list screen in normal and choose mode, the add and edit
 * forms, the area picker and CityView. A login is made before each test. seed and held send
 * commands straight to StandInServer, so a test can make an address without the screens and
 * compare what the screens show with what the server holds. Screens started for a result are built
 * from the recorded intent, and their results are handed back with receiveResult. Row views are
 * built afresh through the adapter each time.
 */
package com.ralderio.chaoshi.user;

import org.junit.After;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ralderio.chaoshi.R;
import com.ralderio.chaoshi.activity.AreaChooseActivity;
import com.ralderio.chaoshi.activity.LoginActivity;
import com.ralderio.chaoshi.activity.UserReceiveAddressActivity;
import com.ralderio.chaoshi.activity.UserReceiveAddressAddActivity;
import com.ralderio.chaoshi.activity.UserReceiveAddressEditActivity;
import com.ralderio.chaoshi.entity.Address;
import com.ralderio.chaoshi.entity.Area;
import com.ralderio.chaoshi.entity.LoginData;
import com.ralderio.chaoshi.json.ReceiveAddressAddCS;
import com.ralderio.chaoshi.json.ReceiveAddressListSC;
import com.ralderio.chaoshi.json.UserReceiveAddressAddSC;
import com.ralderio.chaoshi.view.CityView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import app.net.request.ApiCommands;
import app.net.request.CommandRequest;
import app.net.request.StandInServer;
import app.widget.timer.AreaCache;

/** U2 address list, U3 adding with the area picker, U4 editing. */
@RunWith(RobolectricTestRunner.class)
public class AddressTest {

    /** Lets the commands this test sent be answered within it, before the next test begins. */
    @After
    public void settle() throws Exception {
        StandInServer.idleUntilAnswered();
    }

    /**
     * Runs before every test. The logged-out tests clear the saved LoginData after it.
     */
    @Before
    public void logIn() throws Exception {
        StandInServer.login();
    }

    /** An address of the buyer's made on the stand-in, in 越秀区. */
    private static Address seed(String name) throws Exception {
        // Sets the fields a new address needs. The list later shows this address as
        // 广东省广州市越秀区解放路9号.
        Address a = new Address();
        a.setLinkMan(name);
        a.setMobile("13900000009");
        a.setAddressID(440104);
        a.setAddress("解放路9号");
        // Keeps the id the server assigned, which position and held use to look the address up.
        a.setAddID(Commands.send(new ReceiveAddressAddCS(a), UserReceiveAddressAddSC.class).getAddID());
        return a;
    }

    private static List<Address> held() throws Exception {
        // Reads the list straight from the server, bypassing every screen.
        return Commands.send(new CommandRequest.JsonBuilder(ApiCommands.GET_SHIPPING_ADDRESS_LIST_COMMAND).build(),
                ReceiveAddressListSC.class).getShippingAddressList();
    }

    private static Address held(int addId) throws Exception {
        for (Address a : held()) if (a.getAddID() == addId) return a;
        // Returns null when the server no longer holds the id, as after a delete.
        return null;
    }

    private static ListView loadedList(UserReceiveAddressActivity a) throws Exception {
        ListView list = a.findViewById(R.id.user_receive_address_listview);
        // Idles until the list has an adapter before any row is read.
        StandInServer.idleUntil(() -> list.getAdapter() != null);
        return list;
    }

    private static int position(ListView list, int addId) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((Address) list.getAdapter().getItem(i)).getAddID() == addId) return i;
        }
        // Returns -1 when no row holds the id, which the delete test asserts.
        return -1;
    }

    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /** Taps the area field of the form, picks the named areas in the picker and hands its result back. */
    private static void pickArea(Activity form, String... names) throws Exception {
        // Each name is clicked in the level the picker shows at that moment, so names must run
        // from province down, for example 广东省, 广州市, 天河区.
        form.findViewById(R.id.user_receive_address_area).performClick();
        Intent started = shadowOf(form).getNextStartedActivity();
        AreaChooseActivity picker = Robolectric.buildActivity(AreaChooseActivity.class, started).setup().get();
        ListView areas = picker.findViewById(R.id.area_listview);
        // The first level arrives from StandInServer, so the clicks wait until it has rows.
        StandInServer.idleUntil(() -> areas.getAdapter() != null && areas.getAdapter().getCount() > 0);
        for (String name : names) {
            int at = 0;
            while (!((Area) areas.getAdapter().getItem(at)).getPCAName().equals(name)) at++;
            areas.performItemClick(null, at, 0);
        }
        // The picker must have finished after the last name, which is a county or a province
        // without cities such as 北京市.
        assertTrue(picker.isFinishing());
        // Passes the picker's own result code and intent back to the form's onActivityResult.
        shadowOf(form).receiveResult(started, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Reads a TextView under the given view, as a form or row shows it.
     */
    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static Address submit(Activity form) throws Exception {
        // Idles until the form closes, then requires RESULT_OK. Returns the address the form put
        // in its result under KEY_RECEIVE_ADDRESS, the key the edit form uses too.
        form.findViewById(R.id.user_receive_address_sure).performClick();
        StandInServer.idleUntil(form::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        return shadowOf(form).getResultIntent().getParcelableExtra(UserReceiveAddressAddActivity.KEY_RECEIVE_ADDRESS);
    }

    @Test
    public void listDeletesAnAddressAndChoosesOneForTheCaller() throws Exception {
        Address doomed = seed("删除我");
        // Choose mode makes a row tap return the address to the caller.
        Intent choose = new Intent().putExtra(UserReceiveAddressActivity.KEY_CHOOSE_MODE, true);
        UserReceiveAddressActivity a = Robolectric.buildActivity(UserReceiveAddressActivity.class, choose).setup().get();
        ListView list = loadedList(a);
        // The count before the delete, which both the wait and the returned list are measured
        // against.
        int before = list.getAdapter().getCount();
        View doomedRow = row(list, position(list, doomed.getAddID()));
        assertEquals("删除我", text(doomedRow, R.id.receive_address_name));
        // The detail joins province, city, county and street with no separator.
        assertEquals("广东省广州市越秀区解放路9号", text(doomedRow, R.id.receive_address_detail));

        doomedRow.findViewById(R.id.receive_address_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm_ok).performClick();
        // Waits for the row count to drop by one after the confirmed delete.
        StandInServer.idleUntil(() -> list.getAdapter().getCount() == before - 1);
        assertEquals(-1, position(list, doomed.getAddID()));
        // The server has lost the address too, not just the list.
        assertNull(held(doomed.getAddID()));

        Address first = (Address) list.getAdapter().getItem(0);
        // In choose mode, a tap finishes the screen with the chosen address and the whole
        // remaining list, which has one row fewer than before.
        list.performItemClick(row(list, 0), 0, 0);
        assertTrue(a.isFinishing());
        Intent result = shadowOf(a).getResultIntent();
        assertEquals(first.getAddID(), ((Address) result.getParcelableExtra(UserReceiveAddressActivity.KEY_RESULT_ADDRESS)).getAddID());
        assertEquals(before - 1, result.getParcelableArrayListExtra(UserReceiveAddressActivity.KEY_RESULT_ADDRESS_LIST).size());
    }

    @Test
    public void aLoggedOutListAsksForLoginAndLoadsAfterIt() throws Exception {
        // When logged out, the list starts the login screen for a result instead of loading.
        LoginData.clear(RuntimeEnvironment.getApplication());
        UserReceiveAddressActivity list = Robolectric.buildActivity(UserReceiveAddressActivity.class).setup().get();
        StandInServer.idleUntil(() -> shadowOf(list).peekNextStartedActivityForResult() != null);
        // getNextStartedActivityForResult consumes the request that peek only looked at.
        Intent asked = shadowOf(list).getNextStartedActivityForResult().intent;
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, asked).setup().get();
        type(login, R.id.login_edit_name, "buyer");
        type(login, R.id.login_edit_pass, "123456");
        login.findViewById(R.id.login_button_login).performClick();
        StandInServer.idleUntil(login::isFinishing);
        // After the login result is handed back, the list loads and must hold as many rows as the
        // server.
        shadowOf(list).receiveResult(asked, Activity.RESULT_OK, shadowOf(login).getResultIntent());
        ListView rows = loadedList(list);
        assertEquals(held().size(), rows.getAdapter().getCount());
    }

    @Test
    public void backFromAChooserWhoseListFailedReturnsNoChoice() throws Exception {
        LoginData.clear(RuntimeEnvironment.getApplication());
        Intent choose = new Intent().putExtra(UserReceiveAddressActivity.KEY_CHOOSE_MODE, true);
        UserReceiveAddressActivity a = Robolectric.buildActivity(UserReceiveAddressActivity.class, choose).setup().get();
        // Logged out in choose mode, the test waits for the error layout.
        StandInServer.idleUntil(() -> a.findViewById(R.id.result_network_error).getVisibility() == View.VISIBLE);
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(a.isFinishing());
        // Back from the failed chooser returns RESULT_CANCELED and no address.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(a).getResultCode());
    }

    @Test
    public void addsADefaultAddressWithTheAreaPicker() throws Exception {
        UserReceiveAddressActivity list = Robolectric.buildActivity(UserReceiveAddressActivity.class).setup().get();
        ListView rows = loadedList(list);
        // Row count before adding, for the check of one more row.
        int before = rows.getAdapter().getCount();
        list.findViewById(R.id.user_receive_address_add).performClick();
        Intent started = shadowOf(list).getNextStartedActivity();
        UserReceiveAddressAddActivity add = Robolectric.buildActivity(UserReceiveAddressAddActivity.class, started).setup().get();
        type(add, R.id.user_receive_address_name, "李四");
        type(add, R.id.user_receive_address_phone, "13900000008");
        pickArea(add, "广东省", "广州市", "天河区");
        // The area field joins the three picked names.
        assertEquals("广东省广州市天河区", text(add.getWindow().getDecorView(), R.id.user_receive_address_area));
        type(add, R.id.user_receive_address_street, "中山路1号");
        // Makes the new address the default.
        add.findViewById(R.id.user_receive_address_default).performClick();
        Address added = submit(add);

        Address onServer = held(added.getAddID());
        assertEquals("李四", onServer.getLinkMan());
        // The server keeps the county in its area field.
        assertEquals("天河区", onServer.getArea());
        assertTrue(onServer.isDefault());
        // Hands the form's result back to the list, which then shows one more row.
        shadowOf(list).receiveResult(started, Activity.RESULT_OK, shadowOf(add).getResultIntent());
        assertEquals(before + 1, rows.getAdapter().getCount());
        View row = row(rows, position(rows, added.getAddID()));
        assertEquals("广东省广州市天河区中山路1号", text(row, R.id.receive_address_detail));
        assertEquals(View.VISIBLE, row.findViewById(R.id.receive_address_default).getVisibility());
        // Exactly one row is the default, the new one. Every other row has lost the flag.
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            Address other = (Address) rows.getAdapter().getItem(i);
            assertEquals(other.getAddID() == added.getAddID(), other.isDefault());
        }
    }

    @Test
    public void addChecksNameLengthAndArea() throws Exception {
        UserReceiveAddressAddActivity add = Robolectric.buildActivity(UserReceiveAddressAddActivity.class).setup().get();
        // Checks run in order: name, then name length (李 has one character, below the two
        // required), then area. Each check is reached with the fields before it valid.
        add.findViewById(R.id.user_receive_address_sure).performClick();
        assertEquals("请输入收货人姓名", ShadowToast.getTextOfLatestToast());
        type(add, R.id.user_receive_address_name, "李");
        add.findViewById(R.id.user_receive_address_sure).performClick();
        assertEquals("收货人姓名长度至少2位", ShadowToast.getTextOfLatestToast());
        type(add, R.id.user_receive_address_name, "李四");
        type(add, R.id.user_receive_address_phone, "13900000008");
        type(add, R.id.user_receive_address_street, "中山路1号");
        add.findViewById(R.id.user_receive_address_sure).performClick();
        assertEquals("请选择区域", ShadowToast.getTextOfLatestToast());
        // A refused form stays open.
        assertFalse(add.isFinishing());
    }

    @Test
    public void areaPickerGoesBackToTheProvincesByItsCrumb() throws Exception {
        UserReceiveAddressAddActivity add = Robolectric.buildActivity(UserReceiveAddressAddActivity.class).setup().get();
        add.findViewById(R.id.user_receive_address_area).performClick();
        AreaChooseActivity picker = Robolectric.buildActivity(AreaChooseActivity.class,
                shadowOf(add).getNextStartedActivity()).setup().get();
        ListView areas = picker.findViewById(R.id.area_listview);
        StandInServer.idleUntil(() -> areas.getAdapter() != null && areas.getAdapter().getCount() > 0);
        // Number of provinces, kept to compare after going back.
        int provinces = areas.getAdapter().getCount();
        // The first province opens its cities, with 广州市 first.
        areas.performItemClick(null, 0, 0);
        assertEquals("广州市", ((Area) areas.getAdapter().getItem(0)).getPCAName());
        android.view.ViewGroup crumbs = picker.findViewById(R.id.area_layout);
        // Tapping the first crumb returns to the provinces and removes every crumb.
        crumbs.getChildAt(0).performClick();
        assertEquals(0, crumbs.getChildCount());
        assertEquals(provinces, areas.getAdapter().getCount());
    }

    @Test
    public void aProvinceWithoutCitiesReplacesAnEarlierCounty() throws Exception {
        UserReceiveAddressAddActivity add = Robolectric.buildActivity(UserReceiveAddressAddActivity.class).setup().get();
        type(add, R.id.user_receive_address_name, "王五");
        type(add, R.id.user_receive_address_phone, "13900000007");
        type(add, R.id.user_receive_address_street, "长安街1号");
        pickArea(add, "广东省", "广州市", "越秀区");
        pickArea(add, "北京市");
        // The field shows only the province after the second pick.
        assertEquals("北京市", text(add.getWindow().getDecorView(), R.id.user_receive_address_area));
        Address added = submit(add);
        assertEquals("北京市", added.getRegion());
        // The province-only pick leaves city and county null on the returned address.
        assertNull(added.getCity());
        assertNull(added.getArea());
        assertEquals("北京市", held(added.getAddID()).getRegion());
    }

    @Test
    public void editsAnAddressFromTheList() throws Exception {
        Address old = seed("赵六");
        UserReceiveAddressActivity list = Robolectric.buildActivity(UserReceiveAddressActivity.class).setup().get();
        ListView rows = loadedList(list);
        // The edit button of the seeded row starts the edit form with that address.
        row(rows, position(rows, old.getAddID())).findViewById(R.id.receive_address_edit).performClick();
        Intent started = shadowOf(list).getNextStartedActivity();
        UserReceiveAddressEditActivity edit = Robolectric.buildActivity(UserReceiveAddressEditActivity.class, started).setup().get();
        View form = edit.getWindow().getDecorView();
        assertEquals("赵六", text(form, R.id.user_receive_address_name));
        // The form opens filled with the seeded address, with the area joined as on the list.
        assertEquals("广东省广州市越秀区", text(form, R.id.user_receive_address_area));
        type(edit, R.id.user_receive_address_name, "赵六一");
        pickArea(edit, "北京市");
        Address edited = submit(edit);

        Address onServer = held(old.getAddID());
        assertEquals("赵六一", onServer.getLinkMan());
        assertEquals("北京市", onServer.getRegion());
        shadowOf(list).receiveResult(started, Activity.RESULT_OK, shadowOf(edit).getResultIntent());
        View row = row(rows, position(rows, edited.getAddID()));
        assertEquals("赵六一", text(row, R.id.receive_address_name));
        // The street is kept while city and county are dropped, so the detail is 北京市 followed by
        // 解放路9号.
        assertEquals("北京市解放路9号", text(row, R.id.receive_address_detail));
    }

    /** Opens the picker of a CityView level and chooses the named area in its drop-down. */
    private static void choose(CityView cities, int level, String name) {
        // Tapping a level opens a popup whose content is a ListView of that level's areas, where
        // the name is looked up and clicked.
        cities.getChildAt(level).performClick();
        ListView drop = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        int at = 0;
        while (!((Area) drop.getAdapter().getItem(at)).getPCAName().equals(name)) at++;
        drop.performItemClick(null, at, 0);
    }

    @Test
    public void cityViewNeedsAProvinceFirstAndANewProvinceClearsTheLevelsBelow() throws Exception {
        // Opens an AreaChooseActivity and idles until its list has rows before
        // AreaCache.getProvinces is read.
        ListView areas = Robolectric.buildActivity(AreaChooseActivity.class).setup().get().findViewById(R.id.area_listview);
        StandInServer.idleUntil(() -> areas.getAdapter() != null && areas.getAdapter().getCount() > 0);
        // A plain activity hosts the CityView on its own.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        CityView cities = new CityView(host);
        host.setContentView(cities);
        // setAreaList gives CityView the provinces as its first level.
        cities.setAreaList(AreaCache.getProvinces());
        // Level 1 refuses to open before a province is chosen.
        cities.getChildAt(1).performClick();
        assertEquals("请先选择省份！", ShadowToast.getTextOfLatestToast());
        choose(cities, 0, "广东省");
        choose(cities, 1, "广州市");
        choose(cities, 2, "天河区");
        assertEquals("天河区", cities.getLastArea().getPCAName());
        // A new province resets the last area to itself and returns the county level to its 选择区县
        // prompt.
        choose(cities, 0, "北京市");
        assertEquals("北京市", cities.getLastArea().getPCAName());
        assertEquals("选择区县", text(cities.getChildAt(2), R.id.city_name));
        cities.getChildAt(1).performClick();
        // 北京市 has no cities, so level 1 refuses again, with another message.
        assertEquals("该区域没有城市！", ShadowToast.getTextOfLatestToast());
    }
}
