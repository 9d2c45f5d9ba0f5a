package shopserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Test;

public class UserCommandsTest {
    private final ShopServer server;
    private final String token;

    public UserCommandsTest() throws Exception {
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
            else if (v instanceof Boolean) data.addProperty((String) pairs[i], (Boolean) v);
            else if (v instanceof JsonElement) data.add((String) pairs[i], (JsonElement) v);
            else data.addProperty((String) pairs[i], (String) v);
        }
        return data;
    }

    private JsonObject call(String token, String command, JsonObject data) {
        JsonObject req = new JsonObject();
        req.addProperty("Token", token);
        req.addProperty("CommandName", command);
        req.add("Data", data);
        return server.dispatch(req.toString().getBytes(StandardCharsets.UTF_8));
    }

    private JsonObject call(String command, JsonObject data) {
        return call(token, command, data);
    }

    private static int code(JsonObject env) {
        return env.get("ErrorCode").getAsInt();
    }

    private JsonArray addresses() {
        return call("AndroidBuyerAddressQueryService/GetShippingAddressList", data())
                .getAsJsonObject("Data").getAsJsonArray("ShippingAddressList");
    }

    private static JsonArray ids(int... ids) {
        JsonArray a = new JsonArray();
        for (int id : ids) a.add(id);
        return a;
    }

    @Test
    public void addressesAddEditDeleteAndDefault() {
        assertEquals(5, code(call(null, "AndroidBuyerAddressQueryService/GetShippingAddressList", data())));
        assertEquals(1, addresses().size());

        JsonObject added = call("AndroidBuyerAddressService/AddShippingAddress", data("LinkMan", "李四",
                "Address", "中山路1号", "AddressID", 440104, "Postcode", "", "Mobile", "13900000009", "IsDefault", true));
        int addId = added.getAsJsonObject("Data").get("AddID").getAsInt();
        assertTrue(addId > 1);
        JsonArray list = addresses();
        assertEquals(2, list.size());
        JsonObject second = list.get(1).getAsJsonObject();
        assertEquals("广东省", second.get("Region").getAsString());
        assertEquals("越秀区", second.get("Area").getAsString());
        assertTrue(second.get("IsDefault").getAsBoolean());
        assertFalse(list.get(0).getAsJsonObject().get("IsDefault").getAsBoolean());
        Store.User buyer = server.store().findUser("buyer");
        assertEquals(addId, Addresses.of(server).defaultFor(buyer).AddID);

        assertEquals(1, code(call("AndroidBuyerAddressService/AddShippingAddress", data("LinkMan", "李四",
                "Address", "中山路1号", "AddressID", 999, "Mobile", "1", "IsDefault", false))));

        assertEquals(0, code(call("AndroidBuyerAddressService/UpdateShippingAddress", data("AddID", 1, "LinkMan", "张三丰",
                "Address", "长安街1号", "AddressID", 11, "Postcode", "100000", "Mobile", "13800000000", "IsDefault", true))));
        JsonObject first = addresses().get(0).getAsJsonObject();
        assertEquals("张三丰", first.get("LinkMan").getAsString());
        assertEquals("北京市", first.get("Region").getAsString());
        assertTrue(first.get("City").isJsonNull());
        assertEquals(1, Addresses.of(server).defaultFor(buyer).AddID);

        assertEquals(0, code(call("AndroidBuyerAddressService/DeleteShippingAddress", data("AddID", 1))));
        assertEquals(1, addresses().size());
        assertEquals(1, code(call("AndroidBuyerAddressService/DeleteShippingAddress", data("AddID", 1))));
    }

    @Test
    public void areasFavouritesAndCounts() {
        JsonArray areas = call(null, "AndroidBuyerPcaQueryService/GetAllPCA", data())
                .getAsJsonObject("Data").getAsJsonArray("AreaPCAList");
        assertEquals(server.catalogue().list("areas").size(), areas.size());

        JsonObject goods = call("AndroidBuyerFavouriteQueryService/GetFavProductListChaoShi", data("PageIndex", 1, "PageSize", 1))
                .getAsJsonObject("Data");
        assertEquals(2, goods.getAsJsonObject("FavProductPageData").get("DataCount").getAsInt());
        assertEquals(1, goods.getAsJsonObject("FavProductPageData").getAsJsonArray("Datas").size());
        assertEquals(0, code(call("AndroidBuyerFavouriteService/DeleteFavProduct", data("SKUIDList", ids(1011)))));
        goods = call("AndroidBuyerFavouriteQueryService/GetFavProductListChaoShi", data("PageIndex", 1, "PageSize", 15))
                .getAsJsonObject("Data");
        JsonArray datas = goods.getAsJsonObject("FavProductPageData").getAsJsonArray("Datas");
        assertEquals(1, datas.size());
        assertEquals(1051, datas.get(0).getAsJsonObject().get("SkuID").getAsInt());

        JsonObject shops = call("AndroidBuyerFavouriteQueryService/GetFavShopList", data("PageIndex", 1, "PageSize", 15))
                .getAsJsonObject("Data").getAsJsonObject("FavShopPageData");
        assertEquals(1, shops.get("DataCount").getAsInt());
        assertEquals(1, shops.getAsJsonArray("Datas").get(0).getAsJsonObject().get("PerID").getAsInt());
        assertEquals(0, code(call("AndroidBuyerFavouriteService/DeleteFavShop", data("ShopIDList", ids(1)))));
        shops = call("AndroidBuyerFavouriteQueryService/GetFavShopList", data("PageIndex", 1, "PageSize", 15))
                .getAsJsonObject("Data").getAsJsonObject("FavShopPageData");
        assertEquals(0, shops.get("DataCount").getAsInt());

        Store.User buyer = server.store().findUser("buyer");
        JsonObject counts = call("AndroidBuyerOrderQueryService/GetOrderStatusCountChaoShi", data()).getAsJsonObject("Data");
        assertEquals(Orders.of(server).list(buyer, Orders.WAIT_PAY).size(), counts.get("WaitPayCount").getAsInt());
        assertEquals(Orders.of(server).list(buyer, Orders.WAIT_COMMENT).size(), counts.get("WaitCreditCount").getAsInt());
    }

    @Test
    public void feedbackLeaveAndLogOut() {
        assertEquals(1, code(call(null, "AndroidBuyerFeedBackService/SendFeedBack", data("Suggestion", " ", "Contact", ""))));
        assertEquals(0, code(call(null, "AndroidBuyerFeedBackService/SendFeedBack", data("Suggestion", "很好", "Contact", ""))));

        String leave = "AndroidBuyerExchangeMessageBoardService/AddLeavewordMessage";
        JsonObject message = data("ExchangeID", 1, "ContactPhone", "13900000001", "ContactName", "王",
                "MessageContent", "还有货吗", "TypeId", 0);
        assertEquals(5, code(call(null, leave, message)));
        assertEquals(0, code(call(leave, message)));

        assertEquals(0, code(call("AndoridBuyerLoginService/LoginOut", data())));
        assertEquals(5, code(call("AndroidBuyerAddressQueryService/GetShippingAddressList", data())));
    }
}
