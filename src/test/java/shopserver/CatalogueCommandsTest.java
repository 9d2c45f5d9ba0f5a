package shopserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Test;

public class CatalogueCommandsTest {
    private final ShopServer server;

    public CatalogueCommandsTest() throws Exception {
        server = new ShopServer();
        server.start(0);
    }

    @After
    public void stop() {
        server.stop();
    }

    /** Sends the command with the Data JSON text and returns the envelope. */
    private JsonObject call(String token, String command, String data) {
        JsonObject req = new JsonObject();
        req.addProperty("Token", token);
        req.addProperty("CommandName", command);
        req.add("Data", JsonParser.parseString(data));
        return server.dispatch(req.toString().getBytes(StandardCharsets.UTF_8));
    }

    private JsonObject data(String token, String command, String data) {
        JsonObject env = call(token, command, data);
        assertEquals(env.toString(), 0, env.get("ErrorCode").getAsInt());
        return env.getAsJsonObject("Data");
    }

    private String login() {
        return data("", "AndoridBuyerLoginService/Login", "{\"UserName\":\"buyer\",\"Password\":\"123456\"}")
                .get("Token").getAsString();
    }

    @Test
    public void searchSortsFiltersAndPages() {
        String list = "AndroidBuyerProductQueryService/GetProductListPage";
        JsonObject page = data("", list, "{\"PageIndex\":1,\"PageSize\":3,\"Keyword\":\"\",\"SortField\":2,\"SortOrder\":1}");
        JsonObject rows = page.getAsJsonObject("ListDatas");
        assertEquals(8, rows.get("DataCount").getAsInt());
        assertEquals(108, rows.getAsJsonArray("Datas").get(0).getAsJsonObject().get("ProductId").getAsInt());
        rows = data("", list, "{\"PageIndex\":3,\"PageSize\":3,\"SortField\":1,\"SortOrder\":1}").getAsJsonObject("ListDatas");
        assertEquals(2, rows.getAsJsonArray("Datas").size());
        rows = data("", list, "{\"PageIndex\":1,\"PageSize\":20,\"AreaFromId\":4401,\"FilterType\":128,"
                + "\"MinPrice\":40,\"MaxPrice\":80,\"IsCSTTransport\":1}").getAsJsonObject("ListDatas");
        assertEquals(2, rows.get("DataCount").getAsInt());

        JsonObject skus = data("", "AndroidBuyerProductQueryService/GetProductListBySkuPage",
                "{\"PageIndex\":1,\"PageSize\":20,\"Keyword\":\"苹果\",\"SortType\":3}").getAsJsonObject("ListDatas");
        assertEquals(2, skus.get("DataCount").getAsInt());
        assertEquals(1012, skus.getAsJsonArray("Datas").get(0).getAsJsonObject().get("SkuId").getAsInt());

        String keywords = "AndroidBuyerSearchQueryService/GetSearchKeywordPage";
        JsonArray hot = data("", keywords, "{\"PageIndex\":1,\"PageSize\":1,\"Keyword\":\"\",\"SearchType\":2}")
                .getAsJsonObject("SearchPageData").getAsJsonArray("Datas");
        assertEquals("苹果", hot.get(0).getAsJsonObject().get("Keyword").getAsString());
        JsonArray match = data("", keywords, "{\"PageIndex\":1,\"PageSize\":10,\"Keyword\":\"奶\",\"SearchType\":2}")
                .getAsJsonObject("SearchPageData").getAsJsonArray("Datas");
        assertEquals(3, match.size());

        JsonObject codex = data("", "AndroidBuyerProductQueryService/GetMCodexByMType", "{\"MType\":\"308,307\"}");
        assertEquals(3, codex.getAsJsonArray("MCodexData").size());
        assertEquals(2, codex.getAsJsonArray("MCodexCharCount").get(0).getAsInt());
    }

    @Test
    public void productPageFavouritesAndComments() {
        String token = login();
        String detail = "AndroidBuyerProductQueryService/GetProductDetail";
        assertEquals(1, call(token, detail, "{\"ProductId\":999}").get("ErrorCode").getAsInt());
        assertEquals(5, call("", "AndroidBuyerFavouriteService/AddFavProduct", "{\"SKUIDList\":[1021]}")
                .get("ErrorCode").getAsInt());
        assertFalse(data(token, detail, "{\"ProductId\":102}").get("IsFavorite").getAsBoolean());
        data(token, "AndroidBuyerFavouriteService/AddFavProduct", "{\"SKUIDList\":[1021]}");
        JsonObject product = data(token, detail, "{\"ProductId\":102}");
        assertTrue(product.get("IsFavorite").getAsBoolean());
        assertEquals(1021, product.getAsJsonObject("DefaultSelectProductSkuItemViewModel").get("SkuId").getAsInt());
        data(token, "AndroidBuyerFavouriteService/DeleteFavProduct", "{\"SKUIDList\":[1021]}");
        assertFalse(data(token, detail, "{\"ProductId\":102}").get("IsFavorite").getAsBoolean());

        JsonObject counts = data("", "AndroidBuyerProductCommentQueryService/GetProductCommentCount", "{\"ProductId\":101}");
        assertEquals(3, counts.get("All").getAsInt());
        assertEquals(1, counts.get("Bad").getAsInt());
        JsonObject bad = data("", "AndroidBuyerProductCommentQueryService/GetProductCommentPage",
                "{\"PageIndex\":1,\"PageSize\":20,\"ProductId\":101,\"Kind\":4}").getAsJsonObject("ProductCommentPageData");
        assertEquals(1, bad.get("DataCount").getAsInt());
        assertEquals(3.0, data("", "AndroidBuyerProductCommentQueryService/GetProductScore", "{\"ProductId\":101}")
                .get("AvgScore").getAsDouble(), 0.001);
        assertEquals("shop-2", data("", "AndroidBuyerIMQueryService/GetShopIMUID", "{\"SupplierID\":2}")
                .get("IMUID").getAsString());
        assertEquals(4, data("", "AndroidBuyerProductQueryService/GetSupplierMainProduct", "{\"SupplierID\":1}")
                .getAsJsonObject("ProductMainDatas").getAsJsonArray("Datas").size());
        assertTrue(data("", "AndroidBuyerBiddingQueryService/GetBiddingDetails", "{\"TopicID\":1}")
                .get("Content").getAsString().startsWith("<p>"));
    }

    @Test
    public void couponsAreReceivedOnceAndListedByStatus() {
        String token = login();
        String mine = "AndroidBuyerCouponQueryService/GetCouponsListByPerID";
        assertEquals(5, call("", mine, "{\"PageIndex\":1,\"PageSize\":6,\"Status\":1}").get("ErrorCode").getAsInt());
        assertEquals(1, count(data(token, mine, "{\"PageIndex\":1,\"PageSize\":6,\"Status\":2}")));
        assertEquals(1, count(data(token, mine, "{\"PageIndex\":1,\"PageSize\":6,\"Status\":3}")));
        assertEquals(0, count(data(token, mine, "{\"PageIndex\":1,\"PageSize\":6,\"Status\":1}")));

        String receive = "AndroidBuyerCouponService/ReceiveCoupon";
        data(token, receive, "{\"CouponID\":2}");
        assertEquals(2, call(token, receive, "{\"CouponID\":2}").get("ErrorCode").getAsInt());
        assertEquals(2, call(token, receive, "{\"CouponID\":3}").get("ErrorCode").getAsInt());
        JsonArray shop = data(token, "AndroidBuyerCouponQueryService/GetShopCouponsList", "{\"ShopID\":1}")
                .getAsJsonArray("CouponsList");
        assertEquals(0, shop.get(0).getAsJsonObject().get("ReceiveStatus").getAsInt());
        assertEquals(1, shop.get(1).getAsJsonObject().get("ReceiveStatus").getAsInt());
        assertEquals(1, shop.get(1).getAsJsonObject().get("LeaveAmount").getAsInt());
        assertEquals(1, count(data(token, mine, "{\"PageIndex\":1,\"PageSize\":6,\"Status\":1}")));
    }

    private static int count(JsonObject coupons) {
        return coupons.getAsJsonObject("CouponsPageData").get("DataCount").getAsInt();
    }
}
