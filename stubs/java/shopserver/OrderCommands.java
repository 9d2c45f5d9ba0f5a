// Stand-in for the shop's server, for running and testing the app on this machine.
package shopserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ThreadLocalRandom;

/**
 * Orders after they are made: the six order lists (by state, keyword, page), the detail, cancel,
 * the shipping reminder, receipt confirmed with an SMS code, rating, and the follow-up comments of
 * rated products. Orders are kept in Orders; the ratings are kept here. The SMS codes sent are kept
 * by phone, where a test or a run can read them (receiveSmsCode); each is also printed, as the phone
 * would show it.
 */
public final class OrderCommands {

    /** Last receipt SMS code sent to each phone; used up by the receipt it confirms. */
    private static final Map<String, String> SMS_CODES = new ConcurrentHashMap<>();

    /** The app's OrderAll and the other list rows (OrderWaitPay …), in one. */
    record OrderRow(int OrdID, String OrdID_g, String OrdTitle, String DefaultPicture, double OrdOldMoney,
                    double OrdMoney, double GrandTotal, double DiscountAmount, double Freight, int ProNum,
                    int ShopID, String ShopName, int OrdStage, int OrdState, int OrdBizState,
                    String OrdBizStateName, int PayWay, String PayWayName, boolean IsChangeOrder,
                    String LastTime, boolean IsSendReminMessage, boolean IsEvaluationExt,
                    String OrdCreateTime, String OrdPayTime, String OrdShipTime, String OrdReceiveTime) {
    }

    record OrderPageData(List<OrderRow> Datas, int DataCount) {
    }

    /** OrderAllListSC and the other five list answers. */
    record OrderListSC(int PageIndex, int PageSize, OrderPageData OrderPageData) {
    }

    record OrderDetailInfo(String OrdID_g, double CouponAmount, int OrdID, int OrdTypeID, double GrandTotal,
                           int PayWay, String PayWayName, String PayDate, String PayDate2,
                           double ShouldOldPayMoney, double ShouldPayMoney, double DiscountAmount,
                           int TransporID, String TransporInfo, double Freight, int OrdBizState,
                           String OrdBizStateName, int OrdStage, int OrdState, String OrdCloseReason,
                           boolean IsChangeOrder, String EvaluateDate, String Receiver, String RecvAddress,
                           String RecvMobile, String Remarks, String OrderDate, String ShippedDate,
                           String ReceiveDate, long SurSeconds) {
    }

    record OrderGoodsSku(int ProID, String ProName, String DefaultPicture, String UnitName, double UnitPrice,
                         int Quantity, double TotalPrice, int SkuID, String SkuID_g, String SkuText,
                         String ProID_g) {
    }

    record Seller(int SupplierID, String ShopName, String LinkMan, String Mobile, int MFlagID) {
    }

    record LogisticInfo(String Company, String Enquiry, String BillNo, String Remark) {
    }

    record RefundInfo(String RefundType, String RefundReason) {
    }

    record OrderDetail(OrderDetailInfo OrderInfo, List<OrderGoodsSku> ProductsInfo, Seller SupplierInfo,
                       LogisticInfo LogisticInfo, RefundInfo RefundInfo, boolean IsSendReminMessage) {
    }

    /** OrderProductCommentData's parts. */
    record ProductItem(String DefaultPicture, String OptName, String LinkUrl, String Spec) {
    }

    record CommentItemModel(int EvID, String CTime, String Content, int ExtType, int ExtID, boolean IsReply) {
    }

    record CommentItem(CommentItemModel CommentItemModel, List<CommentItemModel> CommentItemExtModelList) {
    }

    record CommentData(ProductItem ProductItem, CommentItem CommentItem, String Kind, boolean IsBlock,
                       boolean IsOver60Days) {
    }

    record DataPage(List<CommentData> Datas, int DataCount, int PageIndex, int PageSize) {
    }

    record OrderProductCommentData(DataPage DataPage) {
    }

    /** The rating of one product of an order, with its follow-ups. */
    private static final class Evaluation {
        int evId;
        int ordId;
        int perId;
        Orders.Item item;
        int kind;
        String content;
        String time;
        final List<CommentItemModel> exts = new ArrayList<>();
    }

    /** A follow-up written by the buyer (the app's ExtType 1). */
    private static final int EXT_BUYER = 1;

    /** The order store; its lock also guards the ratings here. */
    private final Orders orders;
    /** Ratings by order id, in the order's product order. */
    private final Map<Integer, List<Evaluation>> evaluations = new HashMap<>();
    private int nextEvId = 1;
    private int nextExtId = 1;

    private OrderCommands(Orders orders) {
        this.orders = orders;
    }

    /** The last receipt SMS code sent to the phone, or null. */
    public static String receiveSmsCode(String phone) {
        return SMS_CODES.get(phone);
    }

    static void register(ShopServer server) {
        OrderCommands c = new OrderCommands(Orders.of(server));

        // Data {"PageIndex" (from 1), "PageSize", "SearchKey" (optional: order number, shop or product name)}.
        c.list(server, "GetAllOrderListChaoShi");
        c.list(server, "GetOnWaitPayOrderListChaoShi", Orders.WAIT_PAY);
        c.list(server, "GetOnWaitShipOrderListChaoShi", Orders.WAIT_SHIP);
        c.list(server, "GetOnWaitReceiveOrderListChaoShi", Orders.WAIT_RECEIVE);
        c.list(server, "GetOnWaitCreditOrderListChaoShi", Orders.WAIT_COMMENT);
        c.list(server, "GetOnRefundOrderListChaoShi", Orders.REFUND, Orders.REFUND_DOING,
                Orders.REFUND_GOODS_DOING, Orders.REFUND_SUCCESS);

        // Data {"OrdID_g"} or {"OrderId"} (the GUID wins when both are given).
        server.register("AndroidBuyerOrderQueryService/GetOrderDetails", req -> {
            Store.User user = req.requireUser();
            synchronized (c.orders) {
                Orders.Order o = c.order(user, req.getString("OrdID_g"), req.data().has("OrderId") ? req.getInt("OrderId") : 0);
                return c.detail(req, o);
            }
        });

        // Data {"OrdID_g"}: an unpaid order, or a cash-on-delivery one not yet shipped, is closed.
        server.register("AndroidBuyerOrderService/CancelOrder", req -> {
            Store.User user = req.requireUser();
            synchronized (c.orders) {
                Orders.Order o = c.order(user, req.getString("OrdID_g"), 0);
                boolean arrivePayUnshipped = o.state == Orders.WAIT_SHIP && o.payWay == Orders.ARRIVE_PAY;
                if (o.state != Orders.WAIT_PAY && !arrivePayUnshipped) throw new ShopError(2, "该订单当前不能取消");
                o.closeReason = "买家取消订单";
                c.orders.setState(o, Orders.CLOSED);
            }
            return null;
        });

        // Data {"OrdID_g"}: reminds the seller of an order waiting to ship.
        server.register("AndroidBuyerOrderService/ShipRemind", req -> {
            Store.User user = req.requireUser();
            synchronized (c.orders) {
                Orders.Order o = c.order(user, req.getString("OrdID_g"), 0);
                if (o.state != Orders.WAIT_SHIP) throw new ShopError(2, "该订单不在待发货状态");
                o.remindSent = true;
            }
            return null;
        });

        // Data {} → a new 6-digit code to the user's phone, for ReceiveOrder.
        server.register("AndroidBuyerOrderService/SendReceiveOrderSmsCode", req -> {
            Store.User user = req.requireUser();
            String code = String.valueOf(ThreadLocalRandom.current().nextInt(100000, 1000000));
            SMS_CODES.put(user.phone, code);
            System.out.println("shop stand-in SMS to " + user.phone + ": 确认收货验证码 " + code);
            return null;
        });

        // Data {"OrdID_g", "SmsValidateCode"}: a shipped order is received.
        server.register("AndroidBuyerOrderService/ReceiveOrder", req -> {
            Store.User user = req.requireUser();
            String code = req.getString("SmsValidateCode");
            synchronized (c.orders) {
                Orders.Order o = c.order(user, req.getString("OrdID_g"), 0);
                if (o.state != Orders.WAIT_RECEIVE) throw new ShopError(2, "该订单不在待收货状态");
                if (code == null || code.trim().isEmpty()) throw new ShopError(3, "请输入短信验证码");
                if (!code.trim().equals(SMS_CODES.get(user.phone))) throw new ShopError(4, "短信验证码错误");
                SMS_CODES.remove(user.phone);
                c.orders.setState(o, Orders.WAIT_COMMENT);
            }
            return null;
        });

        // Data {"OrdID_g", "ScoreSame" 1-5, "ScoreSpeed" 1-5, "Credits": [{"SkuId", "Kind" 0/2/4, "Content"}]}
        // with one credit for each product of a received order.
        server.register("AndroidBuyerOrderService/CreditOrder", req -> {
            Store.User user = req.requireUser();
            int same = req.getInt("ScoreSame");
            int speed = req.getInt("ScoreSpeed");
            if (same < 1 || same > 5 || speed < 1 || speed > 5) throw new ShopError(3, "请为商品和物流打分");
            Map<Integer, JsonObject> credits = new HashMap<>();
            JsonElement list = req.data().get("Credits");
            if (list != null && list.isJsonArray()) {
                for (JsonElement e : list.getAsJsonArray()) {
                    JsonObject credit = e.getAsJsonObject();
                    credits.put(credit.get("SkuId").getAsInt(), credit);
                }
            }
            synchronized (c.orders) {
                Orders.Order o = c.order(user, req.getString("OrdID_g"), 0);
                if (o.state != Orders.WAIT_COMMENT) throw new ShopError(2, "该订单现在不能评价");
                List<Evaluation> rated = new ArrayList<>();
                String now = Orders.now();
                for (Orders.Item item : o.items) {
                    JsonObject credit = credits.get(item.skuId);
                    int kind = credit == null || !credit.has("Kind") ? -1 : credit.get("Kind").getAsInt();
                    if (kind != 0 && kind != 2 && kind != 4) throw new ShopError(4, "请评价订单中的每件商品");
                    Evaluation ev = new Evaluation();
                    ev.ordId = o.ordId;
                    ev.perId = user.perId;
                    ev.item = item;
                    ev.kind = kind;
                    ev.content = credit.has("Content") ? credit.get("Content").getAsString() : "";
                    ev.time = now;
                    rated.add(ev);
                }
                for (Evaluation ev : rated) ev.evId = c.nextEvId++;
                c.evaluations.put(o.ordId, rated);
                c.orders.setState(o, Orders.SUCCESS);
            }
            return null;
        });

        // Data {"OrdID", "PageIndex", "PageSize"} → the rated products of the order with their ratings.
        server.register("AndroidBuyerOrderQueryService/GetOrderProductCommentList", req -> {
            Store.User user = req.requireUser();
            int pageIndex = req.getInt("PageIndex");
            int pageSize = req.getInt("PageSize");
            synchronized (c.orders) {
                Orders.Order o = c.order(user, null, req.getInt("OrdID"));
                List<CommentData> all = new ArrayList<>();
                for (Evaluation ev : c.evaluations.getOrDefault(o.ordId, List.of())) {
                    all.add(new CommentData(
                            new ProductItem(req.imageUrl(ev.item.image), ev.item.proName,
                                    req.url("/pages/product/" + ev.item.proId), ev.item.skuText),
                            new CommentItem(new CommentItemModel(ev.evId, ev.time, ev.content, -1, 0, false),
                                    new ArrayList<>(ev.exts)),
                            kindName(ev.kind), false, false));
                }
                return new OrderProductCommentData(new DataPage(page(all, pageIndex, pageSize), all.size(),
                        pageIndex, pageSize));
            }
        });

        // Data {"CommentExtList": [{"EvID", "ExtType" 1, "ExtId", "Content"}]}: one follow-up for
        // each rated product of the user; all are stored, or none.
        server.register("AndroidBuyerOrderService/AddCommentExt", req -> {
            Store.User user = req.requireUser();
            JsonElement list = req.data().get("CommentExtList");
            if (list == null || !list.isJsonArray() || list.getAsJsonArray().isEmpty()) {
                throw new ShopError(1, "至少填写一条评论");
            }
            synchronized (c.orders) {
                List<Evaluation> targets = new ArrayList<>();
                List<String> texts = new ArrayList<>();
                for (JsonElement e : list.getAsJsonArray()) {
                    JsonObject ext = e.getAsJsonObject();
                    Evaluation ev = c.evaluation(user, ext.has("EvID") ? ext.get("EvID").getAsInt() : 0);
                    if (ev == null) throw new ShopError(2, "评价不存在");
                    if (!ext.has("ExtType") || ext.get("ExtType").getAsInt() != EXT_BUYER) throw new ShopError(3, "只能追加自己的评价");
                    String content = ext.has("Content") && !ext.get("Content").isJsonNull() ? ext.get("Content").getAsString().trim() : "";
                    if (content.isEmpty()) throw new ShopError(4, "追评内容不能为空");
                    if (hasFollowUp(ev) || targets.contains(ev)) throw new ShopError(5, "该商品已追加过评价");
                    targets.add(ev);
                    texts.add(content);
                }
                String now = Orders.now();
                for (int i = 0; i < targets.size(); i++) {
                    targets.get(i).exts.add(new CommentItemModel(targets.get(i).evId, now, texts.get(i), EXT_BUYER,
                            c.nextExtId++, false));
                }
            }
            return null;
        });
    }

    /** Registers one list command of AndroidBuyerOrderQueryService for the states (none: every order). */
    private void list(ShopServer server, String method, int... states) {
        server.register("AndroidBuyerOrderQueryService/" + method, req -> {
            Store.User user = req.requireUser();
            int pageIndex = req.getInt("PageIndex");
            int pageSize = req.getInt("PageSize");
            String key = req.getString("SearchKey");
            synchronized (orders) {
                List<OrderRow> rows = new ArrayList<>();
                for (Orders.Order o : orders.list(user, states)) {
                    if (key == null || key.trim().isEmpty() || matches(o, key.trim())) rows.add(row(req, o));
                }
                return new OrderListSC(pageIndex, pageSize, new OrderPageData(page(rows, pageIndex, pageSize), rows.size()));
            }
        });
    }

    private Orders.Order order(Store.User user, String guid, int ordId) throws ShopError {
        Orders.Order o = orders.find(user, guid, ordId);
        if (o == null) throw new ShopError(1, "订单不存在");
        return o;
    }

    private Evaluation evaluation(Store.User user, int evId) {
        for (List<Evaluation> list : evaluations.values()) {
            for (Evaluation ev : list) {
                if (ev.evId == evId && ev.perId == user.perId) return ev;
            }
        }
        return null;
    }

    private static boolean hasFollowUp(Evaluation ev) {
        for (CommentItemModel ext : ev.exts) {
            if (ext.ExtType() == EXT_BUYER) return true;
        }
        return false;
    }

    /** A rated order that still has a product without a follow-up. */
    private boolean canAddFollowUp(Orders.Order o) {
        if (o.state != Orders.SUCCESS && o.state != Orders.WAIT_SELLER_COMMENT) return false;
        for (Evaluation ev : evaluations.getOrDefault(o.ordId, List.of())) {
            if (!hasFollowUp(ev)) return true;
        }
        return false;
    }

    private static boolean matches(Orders.Order o, String key) {
        if (String.valueOf(o.ordId).contains(key) || (o.shopName != null && o.shopName.contains(key))) return true;
        for (Orders.Item item : o.items) {
            if (item.proName.contains(key)) return true;
        }
        return false;
    }

    /**
     * LastTime is the time the row's label names: ordered (unpaid, closed), paid (waiting to ship,
     * receive or be rated; refunds before shipping), shipped (refunds after), rated (finished).
     */
    private OrderRow row(Request req, Orders.Order o) {
        String last;
        switch (o.state) {
            case Orders.WAIT_PAY:
            case Orders.CLOSED:
                last = o.created;
                break;
            case Orders.SUCCESS:
            case Orders.WAIT_SELLER_COMMENT:
                last = o.evaluated;
                break;
            default:
                last = o.shipped != null && o.state >= Orders.REFUND ? o.shipped : o.paid;
        }
        Orders.Item first = o.items.get(0);
        double pay = o.shouldPay();
        return new OrderRow(o.ordId, o.ordGuid, first.proName, req.imageUrl(first.image), pay, pay, o.goodsTotal(),
                o.discount, o.freight, o.items.size(), o.shopId, o.shopName, Orders.stage(o), 0, o.state,
                Orders.stateName(o.state), o.payWay, o.payWayName, false, last != null ? last : o.created,
                o.remindSent, canAddFollowUp(o), o.created, o.paid, o.shipped, o.received);
    }

    private OrderDetail detail(Request req, Orders.Order o) {
        List<OrderGoodsSku> products = new ArrayList<>();
        for (Orders.Item i : o.items) {
            products.add(new OrderGoodsSku(i.proId, i.proName, req.imageUrl(i.image), i.unitName, i.unitPrice,
                    i.quantity, i.total(), i.skuId, "sku-" + i.skuId, i.skuText, "pro-" + i.proId));
        }
        double pay = o.shouldPay();
        long surSeconds = 0;
        if (o.state == Orders.WAIT_PAY) {
            // Two days to pay from the order's creation.
            try {
                long created = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(o.created).getTime();
                surSeconds = Math.max(0, (created + 2L * 24 * 3600 * 1000 - System.currentTimeMillis()) / 1000);
            } catch (ParseException e) {
                surSeconds = 0;
            }
        }
        OrderDetailInfo info = new OrderDetailInfo(o.ordGuid, o.discount, o.ordId, 0, o.goodsTotal(), o.payWay,
                o.payWayName, o.paid, "", pay, pay, o.discount, o.transporId, o.transporInfo, o.freight, o.state,
                Orders.stateName(o.state), Orders.stage(o), 0, o.closeReason, false, o.evaluated, o.receiver,
                o.recvAddress, o.recvMobile, o.remarks, o.created, o.shipped, o.received, surSeconds);
        LogisticInfo logistic = o.shipped == null ? null
                : new LogisticInfo(o.logisticCompany, o.logisticTel, o.logisticBillNo, "");
        RefundInfo refund = o.state >= Orders.REFUND && o.state <= Orders.REFUND_SUCCESS
                ? new RefundInfo(o.refundType, o.refundReason) : null;
        return new OrderDetail(info, products, new Seller(o.shopId, o.shopName, o.shopLinkMan, o.shopMobile, 0),
                logistic, refund, o.remindSent);
    }

    private static String kindName(int kind) {
        return kind == 0 ? "好评" : kind == 2 ? "中评" : "差评";
    }

    /** Page pageIndex (from 1) of pageSize items; empty past the end. */
    private static <T> List<T> page(List<T> all, int pageIndex, int pageSize) {
        int from = Math.max(0, (pageIndex - 1) * pageSize);
        if (pageSize <= 0 || from >= all.size()) return new ArrayList<>();
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + pageSize)));
    }
}
