// Stand-in for the shop's server, for running and testing the app on this machine.
package shopserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.WeakHashMap;

/**
 * The orders of every user of one server: made by create (the cart's order commands) and moved
 * from state to state by setState (the commands that pay, cancel, receive, rate). Each user starts
 * with the orders of "orderSeeds" in the data file, made on the user's first use of the orders.
 * Use Orders.of(server); every method is synchronized, and an order's fields are read or changed
 * only while holding this object's lock.
 */
public final class Orders {

    /** OrdBizState values (the app's BusinessEnums.OrderStatus). */
    public static final int WAIT_PAY = 100;
    public static final int WAIT_SHIP = 200;
    public static final int WAIT_RECEIVE = 300;
    public static final int WAIT_COMMENT = 400;
    public static final int WAIT_SELLER_COMMENT = 500;
    public static final int SUCCESS = 600;
    public static final int REFUND = 700;
    public static final int REFUND_DOING = 710;
    public static final int REFUND_GOODS_DOING = 720;
    public static final int REFUND_SUCCESS = 730;
    public static final int CLOSED = 800;

    /** PayWay of a cash-on-delivery order (the app's PaymentChannel.ARRIVE_PAY). */
    public static final int ARRIVE_PAY = 8;

    private static final Map<ShopServer, Orders> ALL = new WeakHashMap<>();

    /** One line of an order: a SKU and how many of it. */
    public static final class Item {
        public int proId;
        public int skuId;
        public String proName;
        public String skuText;
        public String unitName;
        /** Image name in stubs/images (see Request.imageUrl). */
        public String image;
        public double unitPrice;
        public int quantity;

        public double total() {
            return unitPrice * quantity;
        }
    }

    /** One order of one user, from one shop. Times are "yyyy-MM-dd HH:mm:ss", null until reached. */
    public static final class Order {
        public int ordId;
        public String ordGuid;
        public int perId;
        public int shopId;
        public String shopName;
        public String shopLinkMan;
        public String shopMobile;
        public final List<Item> items = new ArrayList<>();
        public double freight;
        /** Coupon discount. */
        public double discount;
        public int payWay;
        public String payWayName = "";
        public int transporId;
        public String transporInfo = "";
        public String receiver = "";
        public String recvMobile = "";
        public String recvAddress = "";
        public String remarks = "";
        public int state;
        public String created;
        public String paid;
        public String shipped;
        public String received;
        public String evaluated;
        public String closed;
        public String closeReason = "";
        public String refundType = "";
        public String refundReason = "";
        public String logisticCompany;
        public String logisticBillNo;
        public String logisticTel;
        public boolean remindSent;

        public double goodsTotal() {
            double sum = 0;
            for (Item i : items) sum += i.total();
            return sum;
        }

        /** Goods, plus freight, less the coupon. */
        public double shouldPay() {
            return goodsTotal() + freight - discount;
        }
    }

    private final Catalogue catalogue;
    private final List<Order> orders = new ArrayList<>();
    private final Set<Integer> seeded = new HashSet<>();
    private int nextId = 10001;

    private Orders(Catalogue catalogue) {
        this.catalogue = catalogue;
    }

    /** The order store of the server. */
    public static Orders of(ShopServer server) {
        synchronized (ALL) {
            return ALL.computeIfAbsent(server, s -> new Orders(s.catalogue()));
        }
    }

    /**
     * Adds a new unpaid order of the user: gives it its id, GUID, owner, creation time and state
     * WAIT_PAY, and returns it. The caller fills shop, items, amounts, pay way and address first.
     */
    public synchronized Order create(Store.User user, Order order) {
        seed(user);
        order.ordId = nextId++;
        order.ordGuid = UUID.randomUUID().toString();
        order.perId = user.perId;
        order.created = now();
        order.state = WAIT_PAY;
        orders.add(order);
        return order;
    }

    /** The user's order with this GUID or, when guid is empty, with this id; null if none. */
    public synchronized Order find(Store.User user, String guid, int ordId) {
        seed(user);
        for (Order o : orders) {
            if (o.perId != user.perId) continue;
            if (guid != null && !guid.isEmpty() ? guid.equals(o.ordGuid) : o.ordId == ordId) return o;
        }
        return null;
    }

    /** The user's orders in the given states (none given: all), newest first. */
    public synchronized List<Order> list(Store.User user, int... states) {
        seed(user);
        List<Order> out = new ArrayList<>();
        for (int i = orders.size() - 1; i >= 0; i--) {
            Order o = orders.get(i);
            if (o.perId == user.perId && (states.length == 0 || contains(states, o.state))) out.add(o);
        }
        return out;
    }

    /** Moves the order to the state and stamps the time of that step (pay, ship, receive, rate, close). */
    public synchronized void setState(Order order, int state) {
        String now = now();
        if (state == WAIT_SHIP) order.paid = now;
        if (state == WAIT_RECEIVE) order.shipped = now;
        if (state == WAIT_COMMENT) order.received = now;
        if (state == WAIT_SELLER_COMMENT || state == SUCCESS) order.evaluated = now;
        if (state == CLOSED) order.closed = now;
        order.state = state;
    }

    /** OrdStage of the order (the app's OrderProgress): 5 submitted … 70 rated. */
    public static int stage(Order o) {
        if (o.evaluated != null) return 70;
        if (o.received != null) return 60;
        if (o.shipped != null) return 50;
        if (o.paid != null) return 30;
        return 5;
    }

    /** OrdBizStateName of a state. */
    public static String stateName(int state) {
        switch (state) {
            case WAIT_PAY: return "待付款";
            case WAIT_SHIP: return "待发货";
            case WAIT_RECEIVE: return "待收货";
            case WAIT_COMMENT: return "待评价";
            case WAIT_SELLER_COMMENT: return "待卖家评价";
            case SUCCESS: return "交易成功";
            case REFUND: return "申请退款";
            case REFUND_DOING: return "退款中";
            case REFUND_GOODS_DOING: return "退货中";
            case REFUND_SUCCESS: return "退款成功";
            case CLOSED: return "交易关闭";
            default: return "";
        }
    }

    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static boolean contains(int[] states, int state) {
        for (int s : states) if (s == state) return true;
        return false;
    }

    /**
     * Gives the user, once, the orders of "orderSeeds": {"State", "Date" (every step reached),
     * "Items": [[SkuId, Quantity], …], "Freight", "Address", "Remarks", "CloseReason",
     * "RefundType", "RefundReason"}; shipped ones get a waybill.
     */
    private void seed(Store.User user) {
        if (!seeded.add(user.perId)) return;
        for (JsonElement e : catalogue.list("orderSeeds")) {
            JsonObject s = e.getAsJsonObject();
            Order o = new Order();
            for (JsonElement line : s.getAsJsonArray("Items")) {
                int skuId = line.getAsJsonArray().get(0).getAsInt();
                JsonObject product = product(skuId);
                Item item = item(product, skuId);
                item.quantity = line.getAsJsonArray().get(1).getAsInt();
                o.items.add(item);
                o.shopId = product.get("ShopID").getAsInt();
            }
            for (JsonElement shop : catalogue.list("shops")) {
                JsonObject sh = shop.getAsJsonObject();
                if (sh.get("ShopID").getAsInt() == o.shopId) {
                    o.shopName = Catalogue.str(sh, "ShopName");
                    o.shopLinkMan = Catalogue.str(sh, "LinkMan");
                    o.shopMobile = Catalogue.str(sh, "Mobile");
                }
            }
            o.ordId = nextId++;
            o.ordGuid = UUID.randomUUID().toString();
            o.perId = user.perId;
            o.freight = s.has("Freight") ? s.get("Freight").getAsDouble() : 0;
            o.transporId = CartCommands.EXPRESS;
            o.transporInfo = "快递";
            o.receiver = user.name;
            o.recvMobile = user.phone;
            o.recvAddress = Catalogue.str(s, "Address");
            o.remarks = Catalogue.str(s, "Remarks");
            o.state = s.get("State").getAsInt();
            String date = Catalogue.str(s, "Date");
            o.created = date;
            boolean shipped = o.state == WAIT_RECEIVE || o.state == WAIT_COMMENT;
            if (o.state != WAIT_PAY && o.state != CLOSED) {
                o.paid = date;
                o.payWay = CartCommands.ALIPAY;
                o.payWayName = "支付宝";
            }
            if (shipped) {
                o.shipped = date;
                o.logisticCompany = "顺丰速运";
                o.logisticBillNo = "SF" + (1000000000L + o.ordId);
                o.logisticTel = "95338";
            }
            if (o.state == WAIT_COMMENT) o.received = date;
            if (o.state == CLOSED) {
                o.closed = date;
                o.closeReason = Catalogue.str(s, "CloseReason");
            }
            o.refundType = Catalogue.str(s, "RefundType");
            o.refundReason = Catalogue.str(s, "RefundReason");
            orders.add(o);
        }
    }

    /** The catalogue product that has the SKU. */
    private JsonObject product(int skuId) {
        for (JsonElement p : catalogue.list("products")) {
            for (JsonElement k : p.getAsJsonObject().getAsJsonArray("Skus")) {
                if (k.getAsJsonObject().get("SkuId").getAsInt() == skuId) return p.getAsJsonObject();
            }
        }
        throw new IllegalStateException("orderSeeds: no SKU " + skuId);
    }

    /** A new order line of the product's SKU, quantity 0. */
    private static Item item(JsonObject product, int skuId) {
        for (JsonElement k : product.getAsJsonArray("Skus")) {
            JsonObject sku = k.getAsJsonObject();
            if (sku.get("SkuId").getAsInt() == skuId) {
                Item item = new Item();
                item.proId = product.get("ProID").getAsInt();
                item.skuId = skuId;
                item.proName = Catalogue.str(product, "ProName");
                item.skuText = Catalogue.str(sku, "Spec");
                item.unitName = Catalogue.str(product, "UnitName");
                item.image = Catalogue.str(product, "Image");
                item.unitPrice = sku.get("UnitPrice").getAsDouble();
                return item;
            }
        }
        return null;
    }
}
