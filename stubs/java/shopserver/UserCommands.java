// Stand-in for the shop's server, for running and testing the app on this machine.
package shopserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * User centre: order counts per state, shipping addresses (kept in Addresses), the areas of the
 * area picker, favourite products and shops (kept in Favorites), complaint and advice, messages
 * left for a supplier, and log-out, which ends the session of the request's token.
 */
final class UserCommands {

    /** The app's OrderTypeCountSC. */
    record OrderTypeCountSC(int WaitPayCount, int WaitShipCount, int WaitReceiveCount, int WaitCreditCount) {
    }

    /** The app's ReceiveAddressListSC. */
    record ReceiveAddressListSC(List<Addresses.Address> ShippingAddressList) {
    }

    /** The app's UserReceiveAddressAddSC. */
    record UserReceiveAddressAddSC(int AddID) {
    }

    /** The app's AreaListSC; each area has PCAID, ParentID, TypeID, PCAName, PCAPinYin. */
    record AreaListSC(List<JsonObject> AreaPCAList) {
    }

    /** The app's GoodsFavorite. */
    record GoodsFavorite(int ProID, String SKUID_g, String ProName, float UnitPrice, String UnitName,
                         String DefaultPicture, int SkuID, int SellCountSum) {
    }

    /** The app's GoodsRecommend. */
    record GoodsRecommend(int ProID, String ProID_g, String SKUID_g, String ProName, String DefaultPicture, int SkuID) {
    }

    /** The app's SellerFavorite. */
    record SellerFavorite(int PerID, String PerID_g, String Address, String CTime, int SKUCount, int MFlagID,
                          String ShopName, List<GoodsRecommend> ProductList) {
    }

    /** One page of a list, with the count of all (the app's PageDataResponse and its Datas). */
    record PageData<T>(List<T> Datas, int DataCount) {
    }

    /** The app's GoodsFavoriteListSC. */
    record GoodsFavoriteListSC(int PageIndex, int PageSize, PageData<GoodsFavorite> FavProductPageData) {
    }

    /** The app's SellerFavoriteListSC. */
    record SellerFavoriteListSC(int PageIndex, int PageSize, PageData<SellerFavorite> FavShopPageData) {
    }

    /** A complaint or advice as it was sent; PerID 0 when no one was logged in. */
    record Feedback(int PerID, String Suggestion, String Contact, String CTime) {
    }

    /** A message left for a supplier on a supply (TypeId 0) or purchase (1) entry. */
    record Leaveword(int PerID, int ExchangeID, int TypeId, String ContactName, String ContactPhone,
                     String MessageContent, String CTime) {
    }

    /** How many of a shop's products a favourite shop shows. */
    private static final int SHOP_PRODUCTS_SHOWN = 3;

    private final Catalogue catalogue;
    private final List<Feedback> feedback = new ArrayList<>();
    private final List<Leaveword> leavewords = new ArrayList<>();

    private UserCommands(Catalogue catalogue) {
        this.catalogue = catalogue;
    }

    static void register(ShopServer server) {
        UserCommands u = new UserCommands(server.catalogue());
        Addresses addresses = Addresses.of(server);
        Favorites favorites = Favorites.of(server);

        // Counts of the user's orders (kept in Orders) by state: unpaid, paid (to ship), shipped (to
        // receive), received (to rate).
        server.register("AndroidBuyerOrderQueryService/GetOrderStatusCountChaoShi", req -> {
            Store.User user = req.requireUser();
            Orders orders = Orders.of(server);
            return new OrderTypeCountSC(orders.list(user, Orders.WAIT_PAY).size(),
                    orders.list(user, Orders.WAIT_SHIP).size(), orders.list(user, Orders.WAIT_RECEIVE).size(),
                    orders.list(user, Orders.WAIT_COMMENT).size());
        });

        server.register("AndroidBuyerAddressQueryService/GetShippingAddressList", req ->
                new ReceiveAddressListSC(addresses.list(req.requireUser())));
        // Data {LinkMan, Address (street), AddressID (area), Postcode, Mobile, IsDefault} → the new AddID.
        server.register("AndroidBuyerAddressService/AddShippingAddress", req -> {
            Store.User user = req.requireUser();
            return new UserReceiveAddressAddSC(addresses.add(user, address(req)).AddID);
        });
        // The same keys and AddID → AddID.
        server.register("AndroidBuyerAddressService/UpdateShippingAddress", req -> {
            Store.User user = req.requireUser();
            Addresses.Address a = address(req);
            a.AddID = req.getInt("AddID");
            return new UserReceiveAddressAddSC(addresses.edit(user, a).AddID);
        });
        server.register("AndroidBuyerAddressService/DeleteShippingAddress", req -> {
            Store.User user = req.requireUser();
            addresses.delete(user, req.getInt("AddID"));
            return null;
        });

        server.register("AndroidBuyerPcaQueryService/GetAllPCA", req -> {
            List<JsonObject> areas = new ArrayList<>();
            for (JsonElement e : u.catalogue.list("areas")) areas.add(e.getAsJsonObject());
            return new AreaListSC(areas);
        });

        // Favourites, newest first, PageSize a page.
        server.register("AndroidBuyerFavouriteQueryService/GetFavProductListChaoShi", req -> {
            Store.User user = req.requireUser();
            List<GoodsFavorite> all = new ArrayList<>();
            for (Favorites.Entry entry : favorites.skus(user)) {
                GoodsFavorite g = u.goodsFavorite(req, entry.id());
                if (g != null) all.add(g);
            }
            return new GoodsFavoriteListSC(req.getInt("PageIndex"), req.getInt("PageSize"), page(all, req));
        });
        server.register("AndroidBuyerFavouriteQueryService/GetFavShopList", req -> {
            Store.User user = req.requireUser();
            List<SellerFavorite> all = new ArrayList<>();
            for (Favorites.Entry entry : favorites.shops(user)) {
                SellerFavorite s = u.sellerFavorite(req, entry);
                if (s != null) all.add(s);
            }
            return new SellerFavoriteListSC(req.getInt("PageIndex"), req.getInt("PageSize"), page(all, req));
        });
        // Data {SKUIDList: [SKU id]}.
        server.register("AndroidBuyerFavouriteService/DeleteFavProduct", req -> {
            Store.User user = req.requireUser();
            for (int id : ids(req, "SKUIDList")) favorites.removeSku(user, id);
            return null;
        });
        // Data {ShopIDList: [ShopID]}.
        server.register("AndroidBuyerFavouriteService/DeleteFavShop", req -> {
            Store.User user = req.requireUser();
            for (int id : ids(req, "ShopIDList")) favorites.removeShop(user, id);
            return null;
        });

        // Data {Suggestion, Contact}; also taken from a user who is not logged in.
        server.register("AndroidBuyerFeedBackService/SendFeedBack", req -> {
            String suggestion = req.getString("Suggestion");
            if (suggestion == null || suggestion.trim().isEmpty()) throw new ShopError(1, "请输入投诉或建议的内容");
            Store.User user = req.user();
            synchronized (u) {
                u.feedback.add(new Feedback(user == null ? 0 : user.perId, suggestion, req.getString("Contact"), now()));
            }
            return null;
        });

        // Data {ExchangeID, ContactPhone, ContactName, MessageContent, TypeId}.
        server.register("AndroidBuyerExchangeMessageBoardService/AddLeavewordMessage", req -> {
            Store.User user = req.requireUser();
            String phone = req.getString("ContactPhone");
            if (phone == null || phone.trim().isEmpty()) throw new ShopError(1, "联系电话不能为空");
            Leaveword l = new Leaveword(user.perId, req.getInt("ExchangeID"), req.getInt("TypeId"),
                    req.getString("ContactName"), phone, req.getString("MessageContent"), now());
            synchronized (u) {
                u.leavewords.add(l);
            }
            return null;
        });

        server.register("AndoridBuyerLoginService/LoginOut", req -> {
            server.store().endSession(req.token());
            return null;
        });
    }

    /** The address fields of the request's Data. */
    private static Addresses.Address address(Request req) throws ShopError {
        Addresses.Address a = new Addresses.Address();
        a.LinkMan = req.getString("LinkMan");
        a.Address = req.getString("Address");
        a.AddressID = req.getInt("AddressID");
        a.Postcode = req.getString("Postcode");
        a.Mobile = req.getString("Mobile");
        a.IsDefault = "true".equals(req.getString("IsDefault"));
        return a;
    }

    /** The favourite product of a SKU, or null when the catalogue has no such SKU. */
    private GoodsFavorite goodsFavorite(Request req, int skuId) {
        for (JsonElement p : catalogue.list("products")) {
            JsonObject product = p.getAsJsonObject();
            for (JsonElement s : product.getAsJsonArray("Skus")) {
                JsonObject sku = s.getAsJsonObject();
                if (sku.get("SkuId").getAsInt() != skuId) continue;
                int sold = sales(product.get("ProID").getAsInt());
                return new GoodsFavorite(product.get("ProID").getAsInt(), String.valueOf(skuId),
                        Catalogue.str(product, "ProName"), sku.get("UnitPrice").getAsFloat(),
                        Catalogue.str(product, "UnitName"), req.imageUrl(Catalogue.str(product, "Image")), skuId, sold);
            }
        }
        return null;
    }

    /** The favourite shop, with its SKU count and its first products; null when the catalogue has no such shop. */
    private SellerFavorite sellerFavorite(Request req, Favorites.Entry entry) {
        for (JsonElement e : catalogue.list("shops")) {
            JsonObject shop = e.getAsJsonObject();
            int shopId = shop.get("ShopID").getAsInt();
            if (shopId != entry.id()) continue;
            int skuCount = 0;
            List<GoodsRecommend> shown = new ArrayList<>();
            for (JsonElement p : catalogue.list("products")) {
                JsonObject product = p.getAsJsonObject();
                if (product.get("ShopID").getAsInt() != shopId) continue;
                skuCount += product.getAsJsonArray("Skus").size();
                if (shown.size() < SHOP_PRODUCTS_SHOWN) {
                    int proId = product.get("ProID").getAsInt();
                    int skuId = product.getAsJsonArray("Skus").get(0).getAsJsonObject().get("SkuId").getAsInt();
                    shown.add(new GoodsRecommend(proId, String.valueOf(proId), String.valueOf(skuId),
                            Catalogue.str(product, "ProName"), req.imageUrl(Catalogue.str(product, "Image")), skuId));
                }
            }
            return new SellerFavorite(shopId, String.valueOf(shopId), Catalogue.str(shop, "Address"), entry.time(),
                    skuCount, 0, Catalogue.str(shop, "ShopName"), shown);
        }
        return null;
    }

    /** The product's sales count ("Sales" of its "productExtras" entry), 0 without one. */
    private int sales(int proId) {
        for (JsonElement e : catalogue.list("productExtras")) {
            JsonObject extra = e.getAsJsonObject();
            if (extra.get("ProID").getAsInt() == proId && extra.has("Sales")) return extra.get("Sales").getAsInt();
        }
        return 0;
    }

    /** Page PageIndex (from 1) of PageSize items; DataCount is the count of all. */
    private static <T> PageData<T> page(List<T> all, Request req) throws ShopError {
        int index = req.getInt("PageIndex");
        int size = req.getInt("PageSize");
        if (index < 1 || size < 1) throw new ShopError(ShopError.BAD_REQUEST, "PageIndex 和 PageSize 须大于 0");
        int from = Math.min((index - 1) * size, all.size());
        return new PageData<>(new ArrayList<>(all.subList(from, Math.min(from + size, all.size()))), all.size());
    }

    private static Set<Integer> ids(Request req, String key) throws ShopError {
        JsonElement e = req.data().get(key);
        if (e == null || !e.isJsonArray()) throw new ShopError(ShopError.BAD_REQUEST, "参数 " + key + " 缺失");
        Set<Integer> ids = new HashSet<>();
        for (JsonElement id : e.getAsJsonArray()) ids.add(id.getAsInt());
        return ids;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
