/*
 * Robolectric tests drive the cart, order-confirmation, frequent-list and payment screens against
 * StandInServer. Each test registers a fresh buyer through newBuyer, seeds server state with ask,
 * opens screens with open, clicks views, and waits with StandInServer.idleUntil for each
 * asynchronous load before asserting. ask also reads state back, so cart() checks what the screens
 * actually sent rather than what they display. StandInServer.start must run before any request;
 * newBuyer does this, and the logged-out test calls it directly.
 */
package com.ralderio.chaoshi.cart;

import org.junit.After;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.ralderio.chaoshi.R;
import com.ralderio.chaoshi.activity.AddShopCarAndBuyActivity;
import com.ralderio.chaoshi.activity.CommonManifestActivity;
import com.ralderio.chaoshi.activity.LoginActivity;
import com.ralderio.chaoshi.activity.OrderDetailActivity;
import com.ralderio.chaoshi.activity.OrderPayActivity;
import com.ralderio.chaoshi.activity.ShoppingCarActivity;
import com.ralderio.chaoshi.activity.UserCenterActivity;
import com.ralderio.chaoshi.activity.UserReceiveAddressActivity;
import com.ralderio.chaoshi.entity.LoginData;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import allinpay.PayActivity;
import allinpay.PayLauncher;
import app.net.request.CommandRequest;
import app.net.request.StandInServer;
import model.HttpRequester;
import payment.PayRequester;
import request.ResponseCallback;

/** K1–K5: choosing and adding to the cart, confirming an order, the cart, the frequent list, paying. */
@RunWith(RobolectricTestRunner.class)
public class CartTest {

    /** Lets the commands this test sent be answered within it, before the next test begins. */
    @After
    public void settle() throws Exception {
        StandInServer.idleUntilAnswered();
    }

    /** Sends a command as the logged-in buyer (to set up or read the stand-in) and returns its Data. */
    private static JsonObject ask(String command, Object... pairs) throws Exception {
        // Arguments alternate key then value, so an odd count fails at pairs[i + 1]. A value whose
        // text starts with "[" is parsed into a JSONArray, so "[{SkuId:1011,Quantity:2}]" goes out
        // as an array. Any other value is put as the original object, so an Integer such as 440106
        // stays a number and is not turned into a string.
        CommandRequest.JsonBuilder b = new CommandRequest.JsonBuilder(command);
        for (int i = 0; i < pairs.length; i += 2) {
            String v = pairs[i + 1].toString();
            b.put((String) pairs[i], v.startsWith("[") ? new JSONArray(v) : pairs[i + 1]);
        }
        // A one-element array lets the anonymous callback hand its result out. A null Data becomes
        // an empty JsonObject so that out[0] != null always signals that an answer arrived, which
        // is the condition idleUntil waits on below.
        final JsonObject[] out = new JsonObject[1];
        new HttpRequester().send(b.build(), new ResponseCallback<JsonObject>(null, JsonObject.class) {
            public void onSuccess(JsonObject data) { out[0] = data == null ? new JsonObject() : data; }
            // A failed command raises an AssertionError naming the command and the server's
            // message.
            public void onFailure(int code, String msg) { throw new AssertionError(command + ": " + msg); }
        });
        StandInServer.idleUntil(() -> out[0] != null);
        return out[0];
    }

    /** Logs a new buyer in (empty cart and lists); with an address in the shop's city when asked. */
    private static String newBuyer(boolean withAddress) throws Exception {
        StandInServer.start();
        // Gives an 11-digit number starting with 139: the suffix ranges from 10000000 to 99999998,
        // so it always has 8 digits and rarely repeats across tests.
        String phone = "139" + (10000000 + (int) (Math.random() * 89999999));
        // Registers and logs in in one call, with an empty check code. The returned Data is read
        // as LoginData and saved on the application, so screens opened afterwards act for this
        // buyer, unlike the logged-out cart test, which saves nothing.
        new Gson().fromJson(ask("AndroidBuyerUserRegisterService/UserRegisterLogin", "Mobile", phone, "UserName", "k" + phone,
                "Password", "abc123", "MobileCheckCode", ""), LoginData.class).saveData(RuntimeEnvironment.getApplication());
        if (withAddress) addAddress(phone);
        return phone;
    }

    /**
     * Adds the buyer's only address, so it is the one the confirmation screen picks as default.
     * The LinkMan and the buyer's own phone produce the receiver line "李四 <phone>" that k2
     * asserts.
     */
    private static void addAddress(String phone) throws Exception {
        ask("AndroidBuyerAddressService/AddShippingAddress", "LinkMan", "李四", "Mobile", phone,
                "Address", "体育西路1号", "AddressID", 440106);
    }

    /** The stand-in's cart lines: "SKU×quantity" in order. */
    private static String cart() throws Exception {
        // Walks every supplier group and then every product line in the order the server returns
        // them. Because JsonElement.toString is used, numeric ids and quantities print plainly;
        // for example, a single line of SKU 1011 with quantity 3 gives "1011×3".
        StringBuilder s = new StringBuilder();
        for (var g : ask("AndroidBuyerShoppingCartQueryService/GetShoppingCartList").getAsJsonArray("ShoppingCartSupplierGroupList")) {
            for (var p : g.getAsJsonObject().getAsJsonArray("Products")) {
                s.append(p.getAsJsonObject().get("SkuID")).append('×').append(p.getAsJsonObject().get("Quantity")).append(' ');
            }
        }
        // trim drops the trailing space, and an empty cart yields "", which k3 asserts after
        // checkout.
        return s.toString().trim();
    }

    /**
     * lines is a JSON array string, which ask turns into a JSONArray.
     */
    private static void addToCart(String lines) throws Exception {
        ask("AndroidBuyerShoppingCartService/AddShoppingCart", "ShoppingCartList", lines);
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() runs the activity through create, start and resume, so its first requests are
        // already sent when this returns.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static Intent intent(Class<?> type) {
        return new Intent(RuntimeEnvironment.getApplication(), type);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Row i of a list, laid out as on a screen. */
    private static View row(ListView list, int i) {
        // Measuring and laying the list out at a fixed 1080×1920 makes the ListView create its row
        // views. Without this, getChildAt returns null; it is redone on each call so the rows
        // reflect the adapter's latest data. Only rows that fit on that screen exist.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.getChildAt(i);
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    private static AddShopCarAndBuyActivity productChoice(int productId) throws Exception {
        // The spec radio buttons appear only after the product has loaded, so waiting for them
        // ensures price and stock views are filled.
        AddShopCarAndBuyActivity a = open(AddShopCarAndBuyActivity.class, intent(AddShopCarAndBuyActivity.class)
                .putExtra("ProductId", productId));
        RadioGroup specs = a.findViewById(R.id.add_shop_car_specs);
        StandInServer.idleUntil(() -> specs.getChildCount() > 0);
        return a;
    }

    /** Waits for the confirmation's freight (the last of its loads). */
    private static void awaitFreight(AddShopCarAndBuyActivity a) throws Exception {
        StandInServer.idleUntil(() -> text(a, R.id.order_confirm_freight).length() > 0);
    }

    private static Intent submit(AddShopCarAndBuyActivity a) throws Exception {
        // The screen finishes once the order is created and then starts the pay screen. The
        // returned intent carries the new order's GUID under ORDER_GUID_KEY.
        click(a, R.id.order_confirm_submit);
        StandInServer.idleUntil(a::isFinishing);
        Intent pay = shadowOf(a).getNextStartedActivity();
        assertEquals(OrderPayActivity.class.getName(), pay.getComponent().getClassName());
        return pay;
    }

    @Test
    public void k1AddsTheChosenSpecAndQuantityWithinStock() throws Exception {
        // Product 101 has two specs. The second spec (SKU 1012) has a stock of 20, so 21 presses
        // of plus exceed it and the latest toast reports the shortage. One minus then leaves 19.
        newBuyer(false);
        AddShopCarAndBuyActivity a = productChoice(101);
        RadioGroup specs = a.findViewById(R.id.add_shop_car_specs);
        assertEquals(2, specs.getChildCount());
        assertEquals("¥6.50", text(a, R.id.add_shop_car_price));
        specs.getChildAt(1).performClick();
        assertEquals("库存 20斤", text(a, R.id.add_shop_car_stock));
        for (int i = 0; i < 21; i++) click(a, R.id.add_shop_car_plus);
        assertEquals("库存不足", ShadowToast.getTextOfLatestToast());
        click(a, R.id.add_shop_car_minus);
        assertEquals("19", text(a, R.id.add_shop_car_count));
        assertEquals("¥58.00", text(a, R.id.add_shop_car_price));
        click(a, R.id.add_shop_car_add);
        StandInServer.idleUntil(a::isFinishing);
        assertEquals("已加入购物车", ShadowToast.getTextOfLatestToast());
        // Only the chosen spec and the reduced quantity reach the cart.
        assertEquals("1012×19", cart());
    }

    @Test
    public void k2BuyNowConfirmsWithTheDefaultAddressAndCreatesTheOrder() throws Exception {
        // Buy now opens the confirmation directly. Its total 18.50 is goods 6.50 plus freight
        // 12.00.
        String phone = newBuyer(true);
        AddShopCarAndBuyActivity a = productChoice(101);
        click(a, R.id.add_shop_car_buy);
        awaitFreight(a);
        assertEquals("李四 " + phone, text(a, R.id.order_confirm_receiver));
        assertEquals("广东省广州市天河区体育西路1号", text(a, R.id.order_confirm_address));
        assertEquals("鲜果小铺", text(a, R.id.order_confirm_shop));
        assertEquals(3, ((RadioGroup) a.findViewById(R.id.order_confirm_pay_ways)).getChildCount());
        assertEquals("运费：¥12.00", text(a, R.id.order_confirm_freight));
        assertEquals("实付款：¥18.50", text(a, R.id.order_confirm_total));
        ((RadioGroup) a.findViewById(R.id.order_confirm_logistics)).getChildAt(1).performClick();
        // After switching to the second logistics option, the total drops to 6.50, meaning that
        // option has no freight.
        awaitFreight(a);
        assertEquals("实付款：¥6.50", text(a, R.id.order_confirm_total));
        Intent pay = submit(a);
        // Reads the created order back by its GUID. Paying 6.5 for one item confirms that buy now
        // orders one unit of the first spec at the changed freight.
        JsonObject order = ask("AndroidBuyerOrderQueryService/GetOrderPayInfo",
                "OrdID_g", pay.getStringExtra(OrderPayActivity.ORDER_GUID_KEY), "OrderId", 0);
        assertEquals(6.5, order.get("ShouldPayMoney").getAsDouble(), 0.001);
        assertEquals(1, order.get("ProNum").getAsInt());
    }

    @Test
    public void k2WithoutAnAddressTheBuyerChoosesOne() throws Exception {
        String phone = newBuyer(false);
        AddShopCarAndBuyActivity a = productChoice(101);
        click(a, R.id.add_shop_car_buy);
        // Waiting until the loading view is gone as well as for receiver text means the
        // placeholder is the final state, not a pre-load value.
        StandInServer.idleUntil(() -> !a.isLoadingShown() && text(a, R.id.order_confirm_receiver).length() > 0);
        assertEquals("请选择收货地址", text(a, R.id.order_confirm_receiver));
        // Submitting without an address is refused locally with a toast.
        click(a, R.id.order_confirm_submit);
        assertEquals("请先选择收货地址", ShadowToast.getTextOfLatestToast());

        // The address is added after the confirmation screen loaded, so only the chooser's own
        // fresh load can show it.
        ask("AndroidBuyerAddressService/AddShippingAddress", "LinkMan", "李四", "Mobile", phone,
                "Address", "长安街9号", "AddressID", 11);
        click(a, R.id.order_confirm_address_layout);
        // Robolectric does not run the started chooser or deliver its result. The test opens the
        // chooser with that intent, picks row 0, and hands the chooser's result code and intent
        // back to the confirmation screen by hand.
        ShadowActivity.IntentForResult choose = shadowOf(a).getNextStartedActivityForResult();
        UserReceiveAddressActivity chooser = open(UserReceiveAddressActivity.class, choose.intent);
        ListView list = chooser.findViewById(R.id.user_receive_address_listview);
        StandInServer.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        list.performItemClick(row(list, 0), 0, 0);
        shadowOf(a).receiveResult(choose.intent, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        awaitFreight(a);
        assertEquals("李四 " + phone, text(a, R.id.order_confirm_receiver));
        // The chosen address replaces the placeholder, and the freight reload lets submit succeed.
        assertEquals("北京市长安街9号", text(a, R.id.order_confirm_address));
        submit(a);
    }

    @Test
    public void k3CartChangesDeletesAndChecksOutOneShop() throws Exception {
        newBuyer(true);
        // The two SKUs belong to different shops; row 1 is the other shop's line.
        addToCart("[{SkuId:1011,Quantity:2},{SkuId:1051,Quantity:1}]");
        ShoppingCarActivity c = open(ShoppingCarActivity.class, intent(ShoppingCarActivity.class));
        ListView list = c.findViewById(R.id.shopping_car_list);
        StandInServer.idleUntil(() -> list.getCount() == 2);
        assertEquals("百家粮油", ((TextView) row(list, 1).findViewById(R.id.item_shopping_car_shop)).getText().toString());
        // With nothing checked, settling is refused.
        click(c, R.id.shopping_car_settle);
        assertEquals("没有勾选商品！", ShadowToast.getTextOfLatestToast());

        // Plus on row 0 raises 2 to 3. The wait is on the displayed count, which changes once the
        // server answers.
        row(list, 0).findViewById(R.id.item_shopping_car_plus).performClick();
        StandInServer.idleUntil(() -> "3".equals(((TextView) row(list, 0).findViewById(R.id.item_shopping_car_count)).getText().toString()));
        click(c, R.id.shopping_car_all_select);
        // With both shops' lines checked, settling is refused because one order covers one shop.
        click(c, R.id.shopping_car_settle);
        assertEquals("请分别结算不同店铺的商品", ShadowToast.getTextOfLatestToast());

        click(c, R.id.header_right);
        // Checks only the other shop's line, so the delete leaves SKU 1011 with its raised
        // quantity.
        row(list, 1).findViewById(R.id.item_shopping_car_check).performClick();
        click(c, R.id.shopping_car_delete);
        StandInServer.idleUntil(() -> list.getCount() == 1);
        assertEquals("1011×3", cart());

        click(c, R.id.header_right);
        click(c, R.id.shopping_car_all_select);
        // 3 × 6.50 gives 19.50, and the confirmation shows the same goods money.
        assertEquals("合计：¥19.50", text(c, R.id.shopping_car_total));
        click(c, R.id.shopping_car_settle);
        AddShopCarAndBuyActivity confirm = open(AddShopCarAndBuyActivity.class, shadowOf(c).getNextStartedActivity());
        awaitFreight(confirm);
        assertEquals("商品金额：¥19.50", text(confirm, R.id.order_confirm_goods_money));
        submit(confirm);
        // Submitting the order from the cart removes the ordered lines, leaving the cart empty.
        assertEquals("", cart());
    }

    @Test
    public void k3LoggedOutCartOffersTheLogin() throws Exception {
        // No buyer is registered here, so no login is saved and the cart shows the login prompt.
        StandInServer.start();
        ShoppingCarActivity c = open(ShoppingCarActivity.class, intent(ShoppingCarActivity.class));
        assertEquals("登录后查看购物车", text(c, R.id.shopping_car_empty_text));
        click(c, R.id.shopping_car_login);
        assertEquals(LoginActivity.class.getName(), shadowOf(c).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void k4FrequentListAddsCheckedToTheCartAndDeletes() throws Exception {
        newBuyer(false);
        // Two SKUs are added to the frequent list in the order 1021, 1071.
        ask("AndroidBuyerPurchaseBillService/AddFrequentlyPurchaseBill", "SkuId", 1021);
        ask("AndroidBuyerPurchaseBillService/AddFrequentlyPurchaseBill", "SkuId", 1071);
        UserCenterActivity u = open(UserCenterActivity.class, intent(UserCenterActivity.class));
        click(u, R.id.user_center_common_manifest);
        CommonManifestActivity m = open(CommonManifestActivity.class, shadowOf(u).getNextStartedActivity());
        ListView list = m.findViewById(R.id.common_manifest_list);
        StandInServer.idleUntil(() -> list.getAdapter() != null && list.getCount() == 2);
        // Row 0 proves to be SKU 1071, as the cart check below shows, so the list's order is not
        // the order of insertion.
        assertEquals("¥39.9元/袋", ((TextView) row(list, 0).findViewById(R.id.item_common_manifest_pro_price)).getText().toString());
        // Adding with nothing checked is refused with a toast.
        click(m, R.id.commom_manifest_add_shoppingcar);
        assertEquals("没有勾选商品！", ShadowToast.getTextOfLatestToast());
        ((CheckBox) row(list, 0).findViewById(R.id.item_common_manifest_pro_check)).performClick();
        click(m, R.id.commom_manifest_add_shoppingcar);
        // After adding, the screen opens the cart; waiting for that start ensures the server has
        // already taken the line.
        StandInServer.idleUntil(() -> shadowOf(m).peekNextStartedActivity() != null);
        assertEquals("1071×1", cart());
        ShoppingCarActivity c = open(ShoppingCarActivity.class, shadowOf(m).getNextStartedActivity());
        StandInServer.idleUntil(() -> ((ListView) c.findViewById(R.id.shopping_car_list)).getCount() == 1);
        // The opened cart shows its single line checked, so settle counts 1.
        assertEquals("结算(1)", text(c, R.id.shopping_car_settle));

        click(m, R.id.header_right);
        click(m, R.id.commom_manifest_all_select);
        click(m, R.id.commom_manifest_delete);
        // The list is hidden once it is empty; the server is then read to confirm the bill is gone
        // there too.
        StandInServer.idleUntil(() -> list.getVisibility() != View.VISIBLE);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ask("AndroidBuyerPurchaseBillQueryService/GetFrequentlyPurchaseBillList")
                .getAsJsonArray("FrequentlyPurchaseBilList").size());
    }

    private static Dialog awaitDialog() throws Exception {
        // Returns the latest dialog only once it is showing, since pay outcomes arrive
        // asynchronously.
        StandInServer.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    /** Answers the Allinpay screen the pay screen opened, as that screen does. */
    private static void answerAllinpay(OrderPayActivity p) throws Exception {
        // Robolectric only records the start, so the test opens PayActivity with the recorded
        // intent. That screen sets its own result code and intent from PayLauncher's answer, and
        // the test delivers them back to the pay screen.
        StandInServer.idleUntil(() -> shadowOf(p).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult started = shadowOf(p).getNextStartedActivityForResult();
        assertEquals(PayLauncher.REQUEST_CODE, started.requestCode);
        PayActivity sdk = open(PayActivity.class, started.intent);
        shadowOf(p).receiveResult(started.intent, shadowOf(sdk).getResultCode(), shadowOf(sdk).getResultIntent());
    }

    @Test
    public void k5PaysThroughEachChannelRetriesAndOpensTheOrderWhenPaid() throws Exception {
        newBuyer(true);
        // Creates the order directly, using the default address's AddID, so the test starts at the
        // pay screen with a known GUID.
        String guid = ask("AndroidBuyerOrderService/CreateOrder", "AddressBookID",
                ask("AndroidBuyerAddressQueryService/GetDefaultShippingAddressDetails").getAsJsonObject("AddressDetails").get("AddID").getAsInt(),
                "TransporID", 30, "PayWay", 2097152, "SKUList", "[{SkuID:1021,Quantity:2,UnitPrice:3.8}]").get("OrdID_g").getAsString();
        OrderPayActivity p = open(OrderPayActivity.class, intent(OrderPayActivity.class).putExtra(OrderPayActivity.ORDER_GUID_KEY, guid));
        // The scroll view becomes visible once the order's pay info has loaded.
        StandInServer.idleUntil(() -> p.findViewById(R.id.order_pay_scroll_view).getVisibility() == View.VISIBLE);
        assertTrue(((RadioButton) p.findViewById(R.id.order_alipay_way_radio_button)).isChecked());

        // Each of the first two channels shows a two-button dialog after paying. Its left button
        // closes it, and PayRequester.getLastChannel records which channel was requested.
        click(p, R.id.order_pay);
        awaitDialog().findViewById(R.id.dialog_two_button_left).performClick();
        assertEquals("alipay", PayRequester.getLastChannel());
        click(p, R.id.order_wechatpay_way_layout);
        click(p, R.id.order_pay);
        awaitDialog().findViewById(R.id.dialog_two_button_left).performClick();
        assertEquals("wechatpay", PayRequester.getLastChannel());

        click(p, R.id.order_tonglianpay_way_layout);
        click(p, R.id.order_pay);
        // The first Allinpay answer uses the default answer, which leads to a dialog whose right
        // button retries.
        answerAllinpay(p);
        // The retry is answered with success. The finally block restores the default even if an
        // assertion fails, so a success answer cannot leak into later tests.
        PayLauncher.setAnswer(PayLauncher.RESULT_SUCCESS);
        try {
            awaitDialog().findViewById(R.id.dialog_two_button_right).performClick();
            answerAllinpay(p);
        } finally {
            PayLauncher.resetAnswer();
        }
        // Success shows a one-button dialog; confirming it finishes the pay screen and opens the
        // order detail.
        awaitDialog().findViewById(R.id.dialog_one_button_button).performClick();
        StandInServer.idleUntil(p::isFinishing);
        assertTrue(p.isFinishing());
        Intent detail = shadowOf(p).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());

        // An unknown GUID makes the pay info load fail, which shows the network-error view instead
        // of the form.
        OrderPayActivity missing = open(OrderPayActivity.class, intent(OrderPayActivity.class).putExtra(OrderPayActivity.ORDER_GUID_KEY, "none"));
        StandInServer.idleUntil(() -> missing.findViewById(R.id.result_network_error).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, missing.findViewById(R.id.result_network_error).getVisibility());
    }
}
