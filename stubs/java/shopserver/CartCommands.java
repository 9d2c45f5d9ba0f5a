// Stand-in for the shop's server, for running and testing the app on this machine.
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The cart, the frequent-purchase list, the confirmation and creation of an order, and the pay
 * info of unpaid orders. Each user's cart (SKU → quantity, in the order first added) and frequent
 * list are kept here; orders are made in Orders (state 100, unpaid), the default address is read
 * from Addresses. Prices, stock and shops come from the catalogue ("products", "shops",
 * "shopExtras"), the logistics companies and their fees from "logistics". Every line is of a
 * catalogue SKU; quantities are at least 1 and at most the SKU's stock.
 */
final class CartCommands {

    /** PayWay of an order (the app's PaymentChannel). */
    static final int ALIPAY = 2097152;
    static final int ALLINPAY = 4194304;

    /** The pay screen's channel bits (OrderPay.PayWays, DefaultPayWay). */
    private static final int BIT_ALIPAY = 0x10;
    private static final int BIT_WECHAT = 0x20;
    private static final int BIT_ALLINPAY = 0x400000;

    /** TransporID / LTypeID (the app's DeliveryType). */
    static final int EXPRESS = 10;
    private static final int PICK_UP = 30;
    private static final int ARRIVE_PAY = 40;

    /** Orders of at least this goods total travel free. */
    private static final double NO_FEE_ORDER_TOTAL = 99;

    /** The app's OrderSourceType of an order checked out from the cart. */
    private static final int FROM_CART = 1;

    record Seller(int SupplierID, String ShopName, String LinkMan, String Mobile, int MFlagID) {
    }

    /** The app's ProductShoppingCar. */
    record ProductShoppingCar(int ProID, int SkuID, int Quantity, double UnitPrice, double TotalPrice, int IsOffShelf,
                              int StateID, String ProName, String SkuText, String Spec, int UnitsInStock,
                              String UnitName, int RangeLimit1, double RangePrice1, String DefaultPicture) {
    }

    record ShoppingCartSupplier(Seller Supplier, List<Object> Conpons, List<ProductShoppingCar> Products) {
    }

    record ShoppingCarListSC(List<ShoppingCartSupplier> ShoppingCartSupplierGroupList) {
    }

    record ShoppingCarNumEditSC(ProductShoppingCar ShoppingCartProduct) {
    }

    record OrderCreateProductSC(Seller Supplier, List<ProductShoppingCar> Products, double TotalPrice) {
    }

    record ReceiveAddressDefaultSC(Addresses.Address AddressDetails) {
    }

    record PayWay(int PayWay, String PayWayName) {
    }

    record OrderCreatePayWayListSC(List<PayWay> MerchantPayWayList) {
    }

    record Logistic(int LogisticID, String LogisticName, double MinWeight) {
    }

    record DeliveryList(int LTypeID, String LTypeName, List<Logistic> DeliveryList) {
    }

    record AddressPickUp(int PickUpID, int StateID, int PCAID, int UsedFlag, int IsDefault, String PickUpAddress) {
    }

    record OrderCreateLogisticListSC(List<AddressPickUp> AllPickUpAddressList, List<DeliveryList> MerchantDeliveryList) {
    }

    record OrderCreateLogisticFeeSC(double TotalLogisticFee, double NoFeeOrderTotal) {
    }

    record OrderCreateSC(String OrdID_g) {
    }

    /** The app's OrderPay. */
    record OrderPay(int DefaultPayWay, int PayWays, int OrdID, String OrdID_g, int OrdTypeID, String OrdTitle,
                    int ProNum, double GrandTotal, double DiscountAmount, double Freight, double ShouldPayMoney) {
    }

    record AllinPayParaSC(String OrdID_g, int OrderId, String AllinPayOrderNO, String AllinPayReceiveUrl,
                          String AllinPayMerchantId, long AllinPayOrderAmount, String OrderDateTime,
                          String AllinPayPayType, String AllinPayMobileMD5, String AllinPayProudctName) {
    }

    record OrderAllinpayPayInfoData(String SubmitH5PayProtocolString, String SubmitAppPayProtocolString) {
    }

    /** FrequentlyPurchaseBilListData and its parts. */
    record SkuItem(int SkuId, int ProductId, String OptionName, String UnitName, int Stock, int RangeLimit1,
                   double RangePrice1) {
    }

    record ProductDetailPageViewModel(int ProductId, int DefaultSkuId, String ProductName, String DefaultImageUrl,
                                      String ImageUrl, String Spec, String UnitName, int SupplierID,
                                      String ShopName, int StateID, int IsOffShelf,
                                      SkuItem DefaultSelectProductSkuItemViewModel) {
    }

    record FrequentlyPurchaseBilList(int PurchaseID, int PerID, String LTime, String CTime, int SkuID,
                                     double NewPrice, int Status, ProductDetailPageViewModel ProductDetailPageViewModel) {
    }

    record FrequentlyPurchaseBilListData(List<FrequentlyPurchaseBilList> FrequentlyPurchaseBilList) {
    }

    /** One entry of a frequent list. */
    private static final class Frequent {
        int purchaseId;
        int skuId;
        String created;
    }

    /** A SKU of the catalogue with its product. */
    private record Sku(JsonObject product, JsonObject sku) {
        int skuId() {
            return sku.get("SkuId").getAsInt();
        }

        int shopId() {
            return product.get("ShopID").getAsInt();
        }

        int stock() {
            return sku.get("UnitsInStock").getAsInt();
        }

        double price() {
            return sku.get("UnitPrice").getAsDouble();
        }
    }

    private final ShopServer server;
    private final Catalogue catalogue;
    /** Each user's cart by PerID: SKU → quantity. */
    private final Map<Integer, LinkedHashMap<Integer, Integer>> carts = new HashMap<>();
    private final Map<Integer, List<Frequent>> frequents = new HashMap<>();
    private int nextPurchaseId = 1;
    /** The signing key of the Allinpay parameters, new for each server. */
    private final String allinpayKey = UUID.randomUUID().toString().replace("-", "");

    private CartCommands(ShopServer server) {
        this.server = server;
        this.catalogue = server.catalogue();
    }

    static void register(ShopServer server) {
        CartCommands c = new CartCommands(server);
        server.register("AndroidBuyerShoppingCartQueryService/GetShoppingCartList", c::cartList);
        server.register("AndroidBuyerShoppingCartService/AddShoppingCart", c::addToCart);
        server.register("AndroidBuyerShoppingCartService/EditShoppingCartNum", c::editQuantity);
        server.register("AndroidBuyerShoppingCartService/DeleteShoppingCart", c::deleteFromCart);
        server.register("AndroidBuyerPurchaseBillQueryService/GetFrequentlyPurchaseBillList", c::frequentList);
        server.register("AndroidBuyerPurchaseBillService/AddFrequentlyPurchaseBill", c::addFrequent);
        server.register("AndroidBuyerPurchaseBillService/DeleteFrequentlyPurchaseBill", c::deleteFrequent);
        server.register("AndroidBuyerOrderQueryService/GetCreateOrderProductInfo", c::orderProducts);
        server.register("AndroidBuyerAddressQueryService/GetDefaultShippingAddressDetails", c::defaultAddress);
        server.register("AndroidBuyerShopQueryService/GetMerchantPayWays", c::payWays);
        server.register("AndroidBuyerShopQueryService/GetMerchantDeliverys", c::deliveries);
        server.register("AndroidBuyerShopQueryService/CalcLogisticFee", c::logisticFee);
        server.register("AndroidBuyerOrderService/CreateOrder", c::createOrder);
        server.register("AndroidBuyerOrderQueryService/GetOrderPayInfo", c::payInfo);
        server.register("AndroidBuyerOrderService/GetAllinPayPara", c::allinpayParams);
        server.register("AndroidBuyerOrderService/GetOrderAlipayPayInfo", c::alipayPayInfo);
    }

    // ---- cart ----

    /** Data {}: the user's cart lines, grouped by shop in the order the shops were first added. */
    private synchronized Object cartList(Request req) throws ShopError {
        Store.User user = req.requireUser();
        Map<Integer, ShoppingCartSupplier> groups = new LinkedHashMap<>();
        for (Map.Entry<Integer, Integer> line : cart(user).entrySet()) {
            Sku sku = sku(line.getKey());
            ShoppingCartSupplier group = groups.get(sku.shopId());
            if (group == null) {
                group = new ShoppingCartSupplier(seller(sku.shopId()), new ArrayList<>(), new ArrayList<>());
                groups.put(sku.shopId(), group);
            }
            group.Products().add(line(req, sku, line.getValue()));
        }
        return new ShoppingCarListSC(new ArrayList<>(groups.values()));
    }

    /**
     * Data {ShoppingCartList: [{SkuId, Quantity, PurchaseSourceId}]}: adds each quantity to the
     * SKU's line (a new line at the end). Nothing is added when one of them fails.
     */
    private synchronized Object addToCart(Request req) throws ShopError {
        Store.User user = req.requireUser();
        JsonArray list = array(req, "ShoppingCartList");
        if (list.isEmpty()) throw new ShopError(1, "没有要加入购物车的商品");
        LinkedHashMap<Integer, Integer> added = new LinkedHashMap<>(cart(user));
        for (JsonElement e : list) {
            JsonObject o = object(e);
            Sku sku = sku(intOf(o, "SkuId"));
            int quantity = intOf(o, "Quantity");
            if (quantity < 1) throw new ShopError(1, "商品数量不能少于1");
            int total = added.getOrDefault(sku.skuId(), 0) + quantity;
            checkStock(sku, total);
            added.put(sku.skuId(), total);
        }
        carts.put(user.perId, added);
        return null;
    }

    /** Data {SkuID, Quantity}: the new quantity of a line of the cart; answers the changed line. */
    private synchronized Object editQuantity(Request req) throws ShopError {
        Store.User user = req.requireUser();
        LinkedHashMap<Integer, Integer> cart = cart(user);
        int skuId = req.getInt("SkuID");
        int quantity = req.getInt("Quantity");
        if (!cart.containsKey(skuId)) throw new ShopError(1, "购物车中没有该商品");
        Sku sku = sku(skuId);
        if (quantity < 1) throw new ShopError(1, "商品数量不能少于1");
        checkStock(sku, quantity);
        cart.put(skuId, quantity);
        return new ShoppingCarNumEditSC(line(req, sku, quantity));
    }

    /** Data {SKUIDList: [SKU ID]}: removes those lines from the cart. */
    private synchronized Object deleteFromCart(Request req) throws ShopError {
        Store.User user = req.requireUser();
        JsonArray ids = array(req, "SKUIDList");
        if (ids.isEmpty()) throw new ShopError(1, "没有要删除的商品");
        for (JsonElement e : ids) cart(user).remove(intValue(e, "SKUIDList"));
        return null;
    }

    // ---- frequent-purchase list ----

    /** Data {}: the user's frequent list, newest first, each entry with its product and SKU. */
    private synchronized Object frequentList(Request req) throws ShopError {
        Store.User user = req.requireUser();
        List<FrequentlyPurchaseBilList> out = new ArrayList<>();
        List<Frequent> list = frequents(user);
        for (int i = list.size() - 1; i >= 0; i--) {
            Frequent f = list.get(i);
            Sku sku = sku(f.skuId);
            JsonObject p = sku.product();
            int productId = p.get("ProID").getAsInt();
            String image = req.imageUrl(Catalogue.str(p, "Image"));
            String unit = Catalogue.str(p, "UnitName");
            SkuItem item = new SkuItem(f.skuId, productId, Catalogue.str(sku.sku(), "Spec"), unit, sku.stock(),
                    Catalogue.rangeLimit(sku.sku()), sku.price());
            ProductDetailPageViewModel model = new ProductDetailPageViewModel(productId, f.skuId,
                    Catalogue.str(p, "ProName"), image, image, Catalogue.str(sku.sku(), "Spec"), unit, sku.shopId(),
                    seller(sku.shopId()).ShopName(), 9, 0, item);
            out.add(new FrequentlyPurchaseBilList(f.purchaseId, user.perId, f.created, f.created, f.skuId, sku.price(),
                    0, model));
        }
        return new FrequentlyPurchaseBilListData(out);
    }

    /** Data {SkuId}: puts the SKU on the user's frequent list (once). */
    private synchronized Object addFrequent(Request req) throws ShopError {
        Store.User user = req.requireUser();
        Sku sku = sku(req.getInt("SkuId"));
        List<Frequent> list = frequents(user);
        for (Frequent f : list) {
            if (f.skuId == sku.skuId()) return null;
        }
        Frequent f = new Frequent();
        f.purchaseId = nextPurchaseId++;
        f.skuId = sku.skuId();
        f.created = Orders.now();
        list.add(f);
        return null;
    }

    /** Data {PurchaseIDList: [PurchaseID]}: removes those entries from the user's frequent list. */
    private synchronized Object deleteFrequent(Request req) throws ShopError {
        Store.User user = req.requireUser();
        JsonArray ids = array(req, "PurchaseIDList");
        if (ids.isEmpty()) throw new ShopError(1, "没有要删除的商品");
        List<Integer> remove = new ArrayList<>();
        for (JsonElement e : ids) remove.add(intValue(e, "PurchaseIDList"));
        frequents(user).removeIf(f -> remove.contains(f.purchaseId));
        return null;
    }

    // ---- order confirmation ----

    /** Data {SKUList: [{SkuID, Quantity}], OrderSourceType}: the lines of one shop's order and their total. */
    private synchronized Object orderProducts(Request req) throws ShopError {
        Map<Sku, Integer> lines = orderLines(array(req, "SKUList"));
        List<ProductShoppingCar> products = new ArrayList<>();
        double total = 0;
        for (Map.Entry<Sku, Integer> e : lines.entrySet()) {
            ProductShoppingCar line = line(req, e.getKey(), e.getValue());
            products.add(line);
            total += line.TotalPrice();
        }
        return new OrderCreateProductSC(seller(lines.keySet().iterator().next().shopId()), products, total);
    }

    /** Data {}: the user's default shipping address (null when the user has none). */
    private Object defaultAddress(Request req) throws ShopError {
        Store.User user = req.requireUser();
        return new ReceiveAddressDefaultSC(Addresses.of(server).defaultFor(user));
    }

    /**
     * Data {ShopID, OrderSKus, PCAID}: Alipay and Allinpay always; cash on delivery when the
     * delivery area (PCAID) is in the shop's city.
     */
    private synchronized Object payWays(Request req) throws ShopError {
        int shopId = req.getInt("ShopID");
        checkShop(orderLines(array(req, "OrderSKus")), shopId);
        return new OrderCreatePayWayListSC(payWayList(shopId, req.getInt("PCAID")));
    }

    /**
     * Data {ShopID, OrderSKus, PCAID, PayWay}: cash on delivery is delivered to the door and paid
     * there; other pay ways go by express or are picked up at the shop.
     */
    private synchronized Object deliveries(Request req) throws ShopError {
        int shopId = req.getInt("ShopID");
        checkShop(orderLines(array(req, "OrderSKus")), shopId);
        int payWay = req.getInt("PayWay");
        payWayName(payWayList(shopId, req.getInt("PCAID")), payWay);
        List<AddressPickUp> pickUps = new ArrayList<>();
        List<DeliveryList> deliveries = new ArrayList<>();
        if (payWay == Orders.ARRIVE_PAY) {
            deliveries.add(new DeliveryList(ARRIVE_PAY, "送货上门（货到付款）", logistics()));
        } else {
            JsonObject shop = shop(shopId);
            pickUps.add(new AddressPickUp(shopId, 1, shopPcaId(shopId), 1, 1, Catalogue.str(shop, "Address")));
            deliveries.add(new DeliveryList(EXPRESS, "快递", logistics()));
            deliveries.add(new DeliveryList(PICK_UP, "上门自提", new ArrayList<>()));
        }
        return new OrderCreateLogisticListSC(pickUps, deliveries);
    }

    /**
     * Data {ShopID, ReciveAddressID, GrandTotal, LogisticID, OrderSKus}: the company's fee, nothing
     * without a company (picked up) or from NoFeeOrderTotal of goods on; the goods total is that of
     * the SKUs at the catalogue's prices.
     */
    private synchronized Object logisticFee(Request req) throws ShopError {
        Map<Sku, Integer> lines = orderLines(array(req, "OrderSKus"));
        checkShop(lines, req.getInt("ShopID"));
        address(req.requireUser(), req.getInt("ReciveAddressID"));
        return new OrderCreateLogisticFeeSC(fee(req.getInt("LogisticID"), goodsTotal(lines)), NO_FEE_ORDER_TOTAL);
    }

    /**
     * Data {AddressBookID, Remarks, Freight, TransporID, LogisticID, LogisticName, PickUpAddress,
     * SKUList: [{SkuID, Quantity, UnitPrice}], OrderSourceType, PayWay, CouponReceiveGUID}: makes
     * the user's unpaid order of one shop at the catalogue's prices, with the fee computed as
     * CalcLogisticFee does; an order checked out from the cart takes its lines out of the cart.
     */
    private synchronized Object createOrder(Request req) throws ShopError {
        Store.User user = req.requireUser();
        Addresses.Address address = address(user, req.getInt("AddressBookID"));
        Map<Sku, Integer> lines = orderLines(array(req, "SKUList"));
        int shopId = lines.keySet().iterator().next().shopId();
        int payWay = req.getInt("PayWay");
        String payWayName = payWayName(payWayList(shopId, address.AddressID), payWay);
        int transporId = req.getInt("TransporID");
        int logisticId = 0;
        String transporInfo;
        if (transporId == PICK_UP && payWay != Orders.ARRIVE_PAY) {
            transporInfo = "上门自提：" + Catalogue.str(shop(shopId), "Address");
        } else if (transporId == EXPRESS && payWay != Orders.ARRIVE_PAY
                || transporId == ARRIVE_PAY && payWay == Orders.ARRIVE_PAY) {
            logisticId = req.getInt("LogisticID");
            transporInfo = (transporId == EXPRESS ? "快递：" : "送货上门：") + logisticName(logisticId);
        } else {
            throw new ShopError(1, "请选择配送方式");
        }

        Orders.Order order = new Orders.Order();
        JsonObject shop = shop(shopId);
        order.shopId = shopId;
        order.shopName = Catalogue.str(shop, "ShopName");
        order.shopLinkMan = Catalogue.str(shop, "LinkMan");
        order.shopMobile = Catalogue.str(shop, "Mobile");
        for (Map.Entry<Sku, Integer> e : lines.entrySet()) {
            JsonObject p = e.getKey().product();
            Orders.Item item = new Orders.Item();
            item.proId = p.get("ProID").getAsInt();
            item.skuId = e.getKey().skuId();
            item.proName = Catalogue.str(p, "ProName");
            item.skuText = Catalogue.str(e.getKey().sku(), "Spec");
            item.unitName = Catalogue.str(p, "UnitName");
            item.image = Catalogue.str(p, "Image");
            item.unitPrice = e.getKey().sku().get("UnitPrice").getAsDouble();
            item.quantity = e.getValue();
            order.items.add(item);
        }
        order.freight = fee(logisticId, goodsTotal(lines));
        order.payWay = payWay;
        order.payWayName = payWayName;
        order.transporId = transporId;
        order.transporInfo = transporInfo;
        order.receiver = address.LinkMan;
        order.recvMobile = address.Mobile;
        order.recvAddress = nonNull(address.Region) + nonNull(address.City) + nonNull(address.Area)
                + nonNull(address.Address);
        String remarks = req.getString("Remarks");
        order.remarks = remarks == null ? "" : remarks;
        Orders.Order made = Orders.of(server).create(user, order);
        if (req.data().has("OrderSourceType") && req.getInt("OrderSourceType") == FROM_CART) {
            for (Sku sku : lines.keySet()) cart(user).remove(sku.skuId());
        }
        return new OrderCreateSC(made.ordGuid);
    }

    // ---- payment ----

    /**
     * Data {OrdID_g or OrderId}: amounts and pay channels of one of the user's orders not paid yet
     * (a cash-on-delivery order is paid with Alipay on receipt).
     */
    private Object payInfo(Request req) throws ShopError {
        Store.User user = req.requireUser();
        Orders orders = Orders.of(server);
        synchronized (orders) {
            Orders.Order o = unpaid(user, req.getString("OrdID_g"), req.data().has("OrderId") ? req.getInt("OrderId") : 0);
            int payWays = o.payWay == Orders.ARRIVE_PAY ? BIT_ALIPAY : BIT_ALIPAY | BIT_WECHAT | BIT_ALLINPAY;
            int defaultPayWay = o.payWay == ALLINPAY ? BIT_ALLINPAY : BIT_ALIPAY;
            int count = 0;
            for (Orders.Item i : o.items) count += i.quantity;
            return new OrderPay(defaultPayWay, payWays, o.ordId, o.ordGuid, 0, title(o), count, o.goodsTotal(),
                    o.discount, o.freight, o.shouldPay());
        }
    }

    /** Data {OrderId}: the parameters and the signing key of the Allinpay payment of an unpaid order. */
    private Object allinpayParams(Request req) throws ShopError {
        Store.User user = req.requireUser();
        Orders orders = Orders.of(server);
        synchronized (orders) {
            Orders.Order o = unpaid(user, null, req.getInt("OrderId"));
            String created;
            try {
                created = new SimpleDateFormat("yyyyMMddHHmmss").format(
                        new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(o.created));
            } catch (java.text.ParseException e) {
                created = o.created;
            }
            return new AllinPayParaSC(o.ordGuid, o.ordId, "AP" + o.ordId, req.url("/allinpay/receive"),
                    "shop-stand-in", Math.round(o.shouldPay() * 100), created, "27", allinpayKey, title(o));
        }
    }

    /** Data {OrderId}: the Alipay order strings (web and app) of an unpaid order. */
    private Object alipayPayInfo(Request req) throws ShopError {
        Store.User user = req.requireUser();
        Orders orders = Orders.of(server);
        synchronized (orders) {
            Orders.Order o = unpaid(user, null, req.getInt("OrderId"));
            String amount = String.format("%.2f", o.shouldPay());
            String app = "out_trade_no=\"" + o.ordGuid + "\"&subject=\"" + title(o) + "\"&total_fee=\"" + amount + "\"";
            return new OrderAllinpayPayInfoData(req.url("/alipay/pay?out_trade_no=" + o.ordGuid + "&total_fee=" + amount), app);
        }
    }

    private Orders.Order unpaid(Store.User user, String guid, int ordId) throws ShopError {
        Orders.Order o = Orders.of(server).find(user, guid, ordId);
        if (o == null) throw new ShopError(1, "订单不存在");
        if (o.paid != null || o.state == Orders.CLOSED) throw new ShopError(1, "订单已支付或已关闭");
        return o;
    }

    private static String title(Orders.Order o) {
        String name = o.items.isEmpty() ? "" : o.items.get(0).proName;
        return o.items.size() > 1 ? name + "等" + o.items.size() + "件商品" : name;
    }

    // ---- helpers ----

    private LinkedHashMap<Integer, Integer> cart(Store.User user) {
        return carts.computeIfAbsent(user.perId, k -> new LinkedHashMap<>());
    }

    private List<Frequent> frequents(Store.User user) {
        return frequents.computeIfAbsent(user.perId, k -> new ArrayList<>());
    }

    /** A cart or order line of the SKU. */
    private ProductShoppingCar line(Request req, Sku sku, int quantity) {
        JsonObject p = sku.product();
        String spec = Catalogue.str(sku.sku(), "Spec");
        return new ProductShoppingCar(p.get("ProID").getAsInt(), sku.skuId(), quantity, sku.price(),
                sku.price() * quantity, 0, 9, Catalogue.str(p, "ProName"), spec, spec, sku.stock(),
                Catalogue.str(p, "UnitName"), Catalogue.rangeLimit(sku.sku()), sku.price(), req.imageUrl(Catalogue.str(p, "Image")));
    }

    private static void checkStock(Sku sku, int quantity) throws ShopError {
        if (quantity > sku.stock()) throw new ShopError(1, "库存不足，最多可买" + sku.stock() + "件");
    }

    /**
     * The SKUs and quantities of an order: all of one shop, each at least 1 and within stock; the
     * same SKU twice counts once with both quantities.
     */
    private Map<Sku, Integer> orderLines(JsonArray list) throws ShopError {
        if (list.isEmpty()) throw new ShopError(1, "请选择商品");
        Map<Integer, Sku> skus = new LinkedHashMap<>();
        Map<Sku, Integer> lines = new LinkedHashMap<>();
        for (JsonElement e : list) {
            JsonObject o = object(e);
            int skuId = intOf(o, "SkuID");
            Sku sku = skus.get(skuId);
            if (sku == null) {
                sku = sku(skuId);
                skus.put(skuId, sku);
            }
            int quantity = intOf(o, "Quantity");
            if (quantity < 1) throw new ShopError(1, "商品数量不能少于1");
            lines.merge(sku, quantity, Integer::sum);
        }
        int shopId = skus.values().iterator().next().shopId();
        for (Map.Entry<Sku, Integer> e : lines.entrySet()) {
            if (e.getKey().shopId() != shopId) throw new ShopError(1, "请分别结算不同店铺的商品");
            checkStock(e.getKey(), e.getValue());
        }
        return lines;
    }

    private static void checkShop(Map<Sku, Integer> lines, int shopId) throws ShopError {
        if (lines.keySet().iterator().next().shopId() != shopId) throw new ShopError(1, "商品不属于该店铺");
    }

    private static double goodsTotal(Map<Sku, Integer> lines) {
        double total = 0;
        for (Map.Entry<Sku, Integer> e : lines.entrySet()) total += e.getKey().price() * e.getValue();
        return total;
    }

    private List<PayWay> payWayList(int shopId, int pcaId) {
        List<PayWay> out = new ArrayList<>();
        out.add(new PayWay(ALIPAY, "支付宝"));
        out.add(new PayWay(ALLINPAY, "通联支付"));
        int shopCity = city(shopPcaId(shopId));
        if (shopCity != 0 && shopCity == city(pcaId)) out.add(new PayWay(Orders.ARRIVE_PAY, "货到付款"));
        return out;
    }

    private static String payWayName(List<PayWay> payWays, int payWay) throws ShopError {
        for (PayWay p : payWays) {
            if (p.PayWay() == payWay) return p.PayWayName();
        }
        throw new ShopError(1, "请选择支付方式");
    }

    private List<Logistic> logistics() {
        List<Logistic> out = new ArrayList<>();
        for (JsonElement e : catalogue.list("logistics")) {
            JsonObject o = e.getAsJsonObject();
            out.add(new Logistic(o.get("LogisticID").getAsInt(), Catalogue.str(o, "LogisticName"), 0));
        }
        return out;
    }

    private JsonObject logistic(int logisticId) throws ShopError {
        for (JsonElement e : catalogue.list("logistics")) {
            if (e.getAsJsonObject().get("LogisticID").getAsInt() == logisticId) return e.getAsJsonObject();
        }
        throw new ShopError(1, "请选择物流公司");
    }

    private String logisticName(int logisticId) throws ShopError {
        return Catalogue.str(logistic(logisticId), "LogisticName");
    }

    /** The freight of an order: none when picked up (no company) or from NO_FEE_ORDER_TOTAL of goods on. */
    private double fee(int logisticId, double goodsTotal) throws ShopError {
        if (logisticId == 0) return 0;
        double fee = logistic(logisticId).get("Fee").getAsDouble();
        return goodsTotal >= NO_FEE_ORDER_TOTAL ? 0 : fee;
    }

    private Addresses.Address address(Store.User user, int addId) throws ShopError {
        for (Addresses.Address a : Addresses.of(server).list(user)) {
            if (a.AddID == addId) return a;
        }
        throw new ShopError(1, "请选择收货地址");
    }

    private Sku sku(int skuId) throws ShopError {
        for (JsonElement p : catalogue.list("products")) {
            for (JsonElement s : p.getAsJsonObject().getAsJsonArray("Skus")) {
                if (s.getAsJsonObject().get("SkuId").getAsInt() == skuId) {
                    return new Sku(p.getAsJsonObject(), s.getAsJsonObject());
                }
            }
        }
        throw new ShopError(1, "商品不存在");
    }

    private JsonObject shop(int shopId) throws ShopError {
        for (JsonElement e : catalogue.list("shops")) {
            if (e.getAsJsonObject().get("ShopID").getAsInt() == shopId) return e.getAsJsonObject();
        }
        throw new ShopError(1, "店铺不存在");
    }

    private Seller seller(int shopId) throws ShopError {
        JsonObject shop = shop(shopId);
        JsonObject extra = shopExtra(shopId);
        return new Seller(shopId, Catalogue.str(shop, "ShopName"), Catalogue.str(shop, "LinkMan"),
                Catalogue.str(shop, "Mobile"), extra != null && extra.has("FlagID") ? extra.get("FlagID").getAsInt() : 0);
    }

    private JsonObject shopExtra(int shopId) {
        for (JsonElement e : catalogue.list("shopExtras")) {
            if (e.getAsJsonObject().get("ShopID").getAsInt() == shopId) return e.getAsJsonObject();
        }
        return null;
    }

    private int shopPcaId(int shopId) {
        JsonObject extra = shopExtra(shopId);
        return extra != null && extra.has("PCAID") ? extra.get("PCAID").getAsInt() : 0;
    }

    /** The city (area of TypeID 2) an area lies in, or is; 0 when none. */
    private int city(int pcaId) {
        JsonObject area = area(pcaId);
        while (area != null) {
            if (area.get("TypeID").getAsInt() == 2) return area.get("PCAID").getAsInt();
            area = area(area.get("ParentID").getAsInt());
        }
        return 0;
    }

    private JsonObject area(int pcaId) {
        for (JsonElement e : catalogue.list("areas")) {
            if (e.getAsJsonObject().get("PCAID").getAsInt() == pcaId) return e.getAsJsonObject();
        }
        return null;
    }

    private static JsonArray array(Request req, String key) throws ShopError {
        JsonElement e = req.data().get(key);
        if (e == null || !e.isJsonArray()) throw new ShopError(ShopError.BAD_REQUEST, "参数 " + key + " 缺失或不是数组");
        return e.getAsJsonArray();
    }

    private static JsonObject object(JsonElement e) throws ShopError {
        if (!e.isJsonObject()) throw new ShopError(ShopError.BAD_REQUEST, "参数不是对象");
        return e.getAsJsonObject();
    }

    private static int intOf(JsonObject o, String key) throws ShopError {
        return intValue(o.get(key), key);
    }

    /** An element of an array or object, named key in the error, as an int. */
    private static int intValue(JsonElement e, String key) throws ShopError {
        try {
            if (e != null && e.isJsonPrimitive()) return e.getAsInt();
        } catch (NumberFormatException ignored) {
            // falls through to the error below
        }
        throw new ShopError(ShopError.BAD_REQUEST, "参数 " + key + " 缺失或不是整数");
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }
}
