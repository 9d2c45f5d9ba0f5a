package shopserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Test;

public class CartCommandsTest {
    private static final String CART_QUERY = "AndroidBuyerShoppingCartQueryService/";
    private static final String CART = "AndroidBuyerShoppingCartService/";
    private static final String SHOP = "AndroidBuyerShopQueryService/";

    private final ShopServer server;
    private final String token;

    public CartCommandsTest() throws Exception {
        server = new ShopServer();
        server.start(0);
        JsonObject login = call(null, "AndoridBuyerLoginService/Login", data("UserName", "buyer", "Password", "123456"));
        token = login.getAsJsonObject("Data").get("Token").getAsString();
    }

    @After
    public void stop() {
        server.stop();
    }

    private static JsonObject data(Object... pairs) {
        JsonObject data = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) {
            Object v = pairs[i + 1];
            if (v instanceof Number) data.addProperty((String) pairs[i], (Number) v);
            else if (v instanceof JsonElement) data.add((String) pairs[i], (JsonElement) v);
            else data.addProperty((String) pairs[i], (String) v);
        }
        return data;
    }

    private static JsonArray skus(String idKey, int... idAndQuantity) {
        JsonArray list = new JsonArray();
        for (int i = 0; i < idAndQuantity.length; i += 2) {
            list.add(data(idKey, idAndQuantity[i], "Quantity", idAndQuantity[i + 1]));
        }
        return list;
    }

    private static JsonArray ints(int... values) {
        JsonArray list = new JsonArray();
        for (int v : values) list.add(v);
        return list;
    }

    private JsonObject call(String token, String command, JsonObject data) {
        JsonObject req = new JsonObject();
        req.addProperty("Token", token);
        req.addProperty("CommandName", command);
        req.add("Data", data);
        return server.dispatch(req.toString().getBytes(StandardCharsets.UTF_8));
    }

    private JsonObject ok(String command, JsonObject data) {
        JsonObject env = call(token, command, data);
        assertEquals(env.toString(), 0, env.get("ErrorCode").getAsInt());
        return env.get("Data").isJsonObject() ? env.getAsJsonObject("Data") : null;
    }

    private int fails(String command, JsonObject data) {
        JsonObject env = call(token, command, data);
        assertNotEquals(0, env.get("ErrorCode").getAsInt());
        assertTrue(env.get("ErrorMessage").getAsString().length() > 0);
        return env.get("ErrorCode").getAsInt();
    }

    private JsonArray cartGroups() {
        return ok(CART_QUERY + "GetShoppingCartList", data()).getAsJsonArray("ShoppingCartSupplierGroupList");
    }

    @Test
    public void cartAddsEditsAndDeletesLinesByShop() {
        assertEquals(5, call(null, CART_QUERY + "GetShoppingCartList", data()).get("ErrorCode").getAsInt());
        assertEquals(0, cartGroups().size());

        ok(CART + "AddShoppingCart", data("ShoppingCartList", skus("SkuId", 1011, 2, 1051, 1)));
        ok(CART + "AddShoppingCart", data("ShoppingCartList", skus("SkuId", 1011, 3)));
        JsonArray groups = cartGroups();
        assertEquals(2, groups.size());
        JsonObject first = groups.get(0).getAsJsonObject();
        assertEquals(1, first.getAsJsonObject("Supplier").get("SupplierID").getAsInt());
        JsonObject line = first.getAsJsonArray("Products").get(0).getAsJsonObject();
        assertEquals(1011, line.get("SkuID").getAsInt());
        assertEquals(5, line.get("Quantity").getAsInt());
        assertEquals(32.5, line.get("TotalPrice").getAsDouble(), 0.001);
        assertEquals(2, ok(CART_QUERY + "GetShoppingCartCountChaoShi", data()).get("Count").getAsInt());

        // Too many for the stock, and nothing is added.
        fails(CART + "AddShoppingCart", data("ShoppingCartList", skus("SkuId", 1021, 1, 1012, 21)));
        assertEquals(2, cartGroups().size());

        JsonObject edited = ok(CART + "EditShoppingCartNum", data("SkuID", 1011, "Quantity", 4));
        assertEquals(4, edited.getAsJsonObject("ShoppingCartProduct").get("Quantity").getAsInt());
        fails(CART + "EditShoppingCartNum", data("SkuID", 1011, "Quantity", 0));
        fails(CART + "EditShoppingCartNum", data("SkuID", 1021, "Quantity", 1));

        ok(CART + "DeleteShoppingCart", data("SKUIDList", ints(1051)));
        assertEquals(1, cartGroups().size());
    }

    @Test
    public void frequentListAddsOnceAndDeletes() {
        String list = "AndroidBuyerPurchaseBillQueryService/GetFrequentlyPurchaseBillList";
        ok("AndroidBuyerPurchaseBillService/AddFrequentlyPurchaseBill", data("SkuId", 1021));
        ok("AndroidBuyerPurchaseBillService/AddFrequentlyPurchaseBill", data("SkuId", 1071));
        ok("AndroidBuyerPurchaseBillService/AddFrequentlyPurchaseBill", data("SkuId", 1021));
        fails("AndroidBuyerPurchaseBillService/AddFrequentlyPurchaseBill", data("SkuId", 9999));
        JsonArray entries = ok(list, data()).getAsJsonArray("FrequentlyPurchaseBilList");
        assertEquals(2, entries.size());
        JsonObject newest = entries.get(0).getAsJsonObject();
        assertEquals(1071, newest.get("SkuID").getAsInt());
        JsonObject model = newest.getAsJsonObject("ProductDetailPageViewModel");
        assertEquals(9, model.get("StateID").getAsInt());
        assertEquals(1071, model.getAsJsonObject("DefaultSelectProductSkuItemViewModel").get("SkuId").getAsInt());

        ok("AndroidBuyerPurchaseBillService/DeleteFrequentlyPurchaseBill",
                data("PurchaseIDList", ints(newest.get("PurchaseID").getAsInt())));
        entries = ok(list, data()).getAsJsonArray("FrequentlyPurchaseBilList");
        assertEquals(1, entries.size());
        assertEquals(1021, entries.get(0).getAsJsonObject().get("SkuID").getAsInt());
    }

    @Test
    public void checkOutFromTheCartMakesAnUnpaidOrder() {
        ok(CART + "AddShoppingCart", data("ShoppingCartList", skus("SkuId", 1011, 2, 1021, 1, 1051, 1)));
        fails("AndroidBuyerOrderQueryService/GetCreateOrderProductInfo",
                data("SKUList", skus("SkuID", 1011, 2, 1051, 1), "OrderSourceType", 1));
        JsonObject products = ok("AndroidBuyerOrderQueryService/GetCreateOrderProductInfo",
                data("SKUList", skus("SkuID", 1011, 2, 1021, 1), "OrderSourceType", 1));
        assertEquals(1, products.getAsJsonObject("Supplier").get("SupplierID").getAsInt());
        assertEquals(16.8, products.get("TotalPrice").getAsDouble(), 0.001);

        JsonObject address = ok("AndroidBuyerAddressQueryService/GetDefaultShippingAddressDetails", data())
                .getAsJsonObject("AddressDetails");
        int addId = address.get("AddID").getAsInt();
        int pcaId = address.get("AddressID").getAsInt();

        JsonArray payWays = ok(SHOP + "GetMerchantPayWays",
                data("ShopID", 1, "OrderSKus", skus("SkuID", 1011, 2, 1021, 1), "PCAID", pcaId))
                .getAsJsonArray("MerchantPayWayList");
        assertEquals(3, payWays.size());
        int alipay = payWays.get(0).getAsJsonObject().get("PayWay").getAsInt();
        // Cash on delivery only within the shop's city.
        assertEquals(2, ok(SHOP + "GetMerchantPayWays",
                data("ShopID", 1, "OrderSKus", skus("SkuID", 1011, 2), "PCAID", 11)).getAsJsonArray("MerchantPayWayList").size());

        JsonObject deliveries = ok(SHOP + "GetMerchantDeliverys",
                data("ShopID", 1, "OrderSKus", skus("SkuID", 1011, 2, 1021, 1), "PCAID", pcaId, "PayWay", alipay));
        JsonObject express = deliveries.getAsJsonArray("MerchantDeliveryList").get(0).getAsJsonObject();
        assertEquals(10, express.get("LTypeID").getAsInt());
        int logisticId = express.getAsJsonArray("DeliveryList").get(0).getAsJsonObject().get("LogisticID").getAsInt();
        assertEquals(1, deliveries.getAsJsonArray("AllPickUpAddressList").size());

        JsonObject fee = ok(SHOP + "CalcLogisticFee", data("ShopID", 1, "ReciveAddressID", addId, "GrandTotal", 16.8,
                "LogisticID", logisticId, "OrderSKus", skus("SkuID", 1011, 2, 1021, 1)));
        assertEquals(12, fee.get("TotalLogisticFee").getAsDouble(), 0.001);
        assertEquals(0, ok(SHOP + "CalcLogisticFee", data("ShopID", 1, "ReciveAddressID", addId, "GrandTotal", 116,
                "LogisticID", logisticId, "OrderSKus", skus("SkuID", 1012, 2))).get("TotalLogisticFee").getAsDouble(), 0.001);

        JsonArray lines = new JsonArray();
        lines.add(data("SkuID", 1011, "Quantity", 2, "UnitPrice", 6.5));
        lines.add(data("SkuID", 1021, "Quantity", 1, "UnitPrice", 3.8));
        String guid = ok("AndroidBuyerOrderService/CreateOrder", data("AddressBookID", addId, "Freight", 12,
                "TransporID", 10, "LogisticID", logisticId, "LogisticName", "x", "SKUList", lines,
                "OrderSourceType", 1, "PayWay", alipay)).get("OrdID_g").getAsString();

        // The ordered lines left the cart.
        JsonArray groups = cartGroups();
        assertEquals(1, groups.size());
        assertEquals(2, groups.get(0).getAsJsonObject().getAsJsonObject("Supplier").get("SupplierID").getAsInt());

        JsonObject pay = ok("AndroidBuyerOrderQueryService/GetOrderPayInfo", data("OrdID_g", guid, "OrderId", 0));
        assertEquals(guid, pay.get("OrdID_g").getAsString());
        assertEquals(3, pay.get("ProNum").getAsInt());
        assertEquals(28.8, pay.get("ShouldPayMoney").getAsDouble(), 0.001);
        assertEquals(0x10, pay.get("DefaultPayWay").getAsInt());
        int ordId = pay.get("OrdID").getAsInt();
        JsonObject params = ok("AndroidBuyerOrderService/GetAllinPayPara", data("OrderId", ordId));
        assertEquals(2880, params.get("AllinPayOrderAmount").getAsLong());
        assertFalse(ok("AndroidBuyerOrderService/GetOrderAlipayPayInfo", data("OrderId", ordId))
                .get("SubmitAppPayProtocolString").getAsString().isEmpty());

        JsonObject detail = ok("AndroidBuyerOrderQueryService/GetOrderDetails", data("OrdID_g", guid, "OrderId", 0))
                .getAsJsonObject("OrderInfo");
        assertEquals(100, detail.get("OrdBizState").getAsInt());

        ok("AndroidBuyerOrderService/CancelOrder", data("OrdID_g", guid));
        fails("AndroidBuyerOrderQueryService/GetOrderPayInfo", data("OrdID_g", guid, "OrderId", 0));
    }
}
