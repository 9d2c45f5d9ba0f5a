package shopserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Test;

public class OrderCommandsTest {
    private static final String QUERY = "AndroidBuyerOrderQueryService/";
    private static final String ORDER = "AndroidBuyerOrderService/";

    private final ShopServer server;
    private final String token;

    public OrderCommandsTest() throws Exception {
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

    private JsonObject page(String list, int index, int size, String key) {
        JsonObject d = data("PageIndex", index, "PageSize", size);
        if (key != null) d.addProperty("SearchKey", key);
        JsonObject env = call(QUERY + list, d);
        assertEquals(0, code(env));
        return env.getAsJsonObject("Data").getAsJsonObject("OrderPageData");
    }

    private JsonObject first(String list) {
        return page(list, 1, 15, null).getAsJsonArray("Datas").get(0).getAsJsonObject();
    }

    private int state(String guid) {
        JsonObject env = call(QUERY + "GetOrderDetails", data("OrdID_g", guid, "OrderId", 0));
        return env.getAsJsonObject("Data").getAsJsonObject("OrderInfo").get("OrdBizState").getAsInt();
    }

    @Test
    public void listsByStateKeywordAndPage() {
        JsonObject all = page("GetAllOrderListChaoShi", 1, 15, null);
        assertEquals(6, all.get("DataCount").getAsInt());
        JsonObject newest = all.getAsJsonArray("Datas").get(0).getAsJsonObject();
        assertEquals(100, newest.get("OrdBizState").getAsInt());
        assertEquals("2024-01-06 09:30:00", newest.get("LastTime").getAsString());
        assertEquals(6.5 * 2 + 3.8 + 5, newest.get("OrdMoney").getAsDouble(), 1e-9);
        assertEquals(2, newest.get("ProNum").getAsInt());

        assertEquals(2, page("GetAllOrderListChaoShi", 2, 4, null).getAsJsonArray("Datas").size());
        assertEquals(0, page("GetAllOrderListChaoShi", 3, 4, null).getAsJsonArray("Datas").size());
        assertEquals(1, page("GetOnWaitPayOrderListChaoShi", 1, 15, null).get("DataCount").getAsInt());
        assertEquals(1, page("GetOnRefundOrderListChaoShi", 1, 15, null).get("DataCount").getAsInt());
        assertEquals(2, page("GetAllOrderListChaoShi", 1, 15, "苹果").get("DataCount").getAsInt());
        assertEquals(0, page("GetOnWaitShipOrderListChaoShi", 1, 15, "苹果").get("DataCount").getAsInt());

        JsonObject detail = call(QUERY + "GetOrderDetails", data("OrderId", newest.get("OrdID").getAsInt()));
        JsonObject info = detail.getAsJsonObject("Data").getAsJsonObject("OrderInfo");
        assertEquals(newest.get("OrdID_g").getAsString(), info.get("OrdID_g").getAsString());
        assertEquals(2, detail.getAsJsonObject("Data").getAsJsonArray("ProductsInfo").size());
        assertEquals("鲜果小铺", detail.getAsJsonObject("Data").getAsJsonObject("SupplierInfo").get("ShopName").getAsString());

        assertEquals(5, code(call(null, QUERY + "GetAllOrderListChaoShi", data("PageIndex", 1, "PageSize", 15))));
        assertEquals(1, code(call(QUERY + "GetOrderDetails", data("OrdID_g", "nope"))));
    }

    @Test
    public void cancelRemindReceiveAndRate() {
        String unpaid = first("GetOnWaitPayOrderListChaoShi").get("OrdID_g").getAsString();
        assertEquals(0, code(call(ORDER + "CancelOrder", data("OrdID_g", unpaid))));
        assertEquals(800, state(unpaid));
        assertEquals(2, code(call(ORDER + "CancelOrder", data("OrdID_g", unpaid))));

        String toShip = first("GetOnWaitShipOrderListChaoShi").get("OrdID_g").getAsString();
        assertEquals(0, code(call(ORDER + "ShipRemind", data("OrdID_g", toShip))));
        assertTrue(first("GetOnWaitShipOrderListChaoShi").get("IsSendReminMessage").getAsBoolean());

        String shipped = first("GetOnWaitReceiveOrderListChaoShi").get("OrdID_g").getAsString();
        assertEquals(2, code(call(ORDER + "ShipRemind", data("OrdID_g", shipped))));
        assertEquals(3, code(call(ORDER + "ReceiveOrder", data("OrdID_g", shipped, "SmsValidateCode", ""))));
        assertEquals(0, code(call(ORDER + "SendReceiveOrderSmsCode", data())));
        String sms = OrderCommands.receiveSmsCode("13800000000");
        assertNotNull(sms);
        assertEquals(4, code(call(ORDER + "ReceiveOrder", data("OrdID_g", shipped, "SmsValidateCode", "x" + sms))));
        assertEquals(0, code(call(ORDER + "ReceiveOrder", data("OrdID_g", shipped, "SmsValidateCode", sms))));
        assertEquals(400, state(shipped));

        JsonObject detail = call(QUERY + "GetOrderDetails", data("OrdID_g", shipped)).getAsJsonObject("Data");
        JsonArray products = detail.getAsJsonArray("ProductsInfo");
        JsonArray credits = new JsonArray();
        credits.add(data("SkuId", products.get(0).getAsJsonObject().get("SkuID").getAsInt(), "Kind", 0, "Content", "好评"));
        assertEquals(4, code(call(ORDER + "CreditOrder", data("OrdID_g", shipped, "ScoreSame", 5, "ScoreSpeed", 4, "Credits", credits))));
        credits.add(data("SkuId", products.get(1).getAsJsonObject().get("SkuID").getAsInt(), "Kind", 4, "Content", "漏油"));
        assertEquals(3, code(call(ORDER + "CreditOrder", data("OrdID_g", shipped, "ScoreSame", 0, "ScoreSpeed", 4, "Credits", credits))));
        assertEquals(0, code(call(ORDER + "CreditOrder", data("OrdID_g", shipped, "ScoreSame", 5, "ScoreSpeed", 4, "Credits", credits))));
        assertEquals(600, state(shipped));

        int ordId = detail.getAsJsonObject("OrderInfo").get("OrdID").getAsInt();
        JsonObject comments = call(QUERY + "GetOrderProductCommentList", data("OrdID", ordId, "PageIndex", 1, "PageSize", 100))
                .getAsJsonObject("Data").getAsJsonObject("DataPage");
        assertEquals(2, comments.get("DataCount").getAsInt());
        JsonObject bad = comments.getAsJsonArray("Datas").get(1).getAsJsonObject();
        assertEquals("差评", bad.get("Kind").getAsString());
        int evId = bad.getAsJsonObject("CommentItem").getAsJsonObject("CommentItemModel").get("EvID").getAsInt();

        JsonArray exts = new JsonArray();
        exts.add(data("EvID", evId, "ExtType", 1, "ExtId", 0, "Content", "   "));
        assertEquals(4, code(call(ORDER + "AddCommentExt", data("CommentExtList", exts))));
        exts = new JsonArray();
        exts.add(data("EvID", evId, "ExtType", 1, "ExtId", 0, "Content", "换货后没问题了"));
        assertEquals(0, code(call(ORDER + "AddCommentExt", data("CommentExtList", exts))));
        assertEquals(5, code(call(ORDER + "AddCommentExt", data("CommentExtList", exts))));
        JsonObject again = call(QUERY + "GetOrderProductCommentList", data("OrdID", ordId, "PageIndex", 1, "PageSize", 100))
                .getAsJsonObject("Data").getAsJsonObject("DataPage").getAsJsonArray("Datas").get(1).getAsJsonObject();
        JsonArray extList = again.getAsJsonObject("CommentItem").getAsJsonArray("CommentItemExtModelList");
        assertEquals(1, extList.size());
        assertEquals(1, extList.get(0).getAsJsonObject().get("ExtType").getAsInt());

        JsonObject row = null;
        for (JsonElement e : page("GetAllOrderListChaoShi", 1, 15, null).getAsJsonArray("Datas")) {
            if (e.getAsJsonObject().get("OrdID").getAsInt() == ordId) row = e.getAsJsonObject();
        }
        assertTrue(row.get("IsEvaluationExt").getAsBoolean());
        exts = new JsonArray();
        exts.add(data("EvID", evId - 1, "ExtType", 1, "ExtId", 0, "Content", "新鲜"));
        assertEquals(0, code(call(ORDER + "AddCommentExt", data("CommentExtList", exts))));
        for (JsonElement e : page("GetAllOrderListChaoShi", 1, 15, null).getAsJsonArray("Datas")) {
            if (e.getAsJsonObject().get("OrdID").getAsInt() == ordId) row = e.getAsJsonObject();
        }
        assertFalse(row.get("IsEvaluationExt").getAsBoolean());
    }
}
