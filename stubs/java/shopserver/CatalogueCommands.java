// Stand-in for the shop's server, for running and testing the app on this machine.
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.stream.Stream;

/**
 * Catalogue and product commands: search keywords (hot ones ranked by how often they were
 * searched here), product search with sort, filters and paging (by product and by SKU), category
 * names by letter, product detail with its SKUs, the supplier's products and chat user, comments
 * with their counts and score, adding favourites (kept in Favorites, whose removal the user centre
 * serves), tenders, shop coupons, the user's coupons and receiving one (the frequent-purchase
 * list, product pages add to, is kept and served by CartCommands). The fixed data are "products",
 * "shops", "categories", "keywords", "shopExtras", "productExtras", "codex", "comments", "coupons",
 * "tenders" and "chatContacts" of the data file; what changes (searches, received coupons, coupons
 * left) is kept here. A user's received coupons start as the "couponSeeds" of the data file with
 * the user's PerID.
 */
final class CatalogueCommands {

    /** KeywordsPageDataData. */
    record Keyword(String Keyword, String PinyinFirstLetter, String FullPinyin) {
    }

    record KeywordPage(List<Keyword> Datas) {
    }

    record KeywordsPageDataData(KeywordPage SearchPageData) {
    }

    /** ProductListPageData. */
    record ProductRow(int ProductId, String Title, String ImageUrl, int MBID, int SkuId, int TradeCount,
                      float UnitPrice, String UnitName, String ProductName, int SellerId) {
    }

    record ListDatas<T>(List<T> Datas, int DataCount, int PageSize, int PageIndex) {
    }

    record ProductListPageData(int AreaFromId, String Keyword, int FilterType, int SortType, int PageIndex,
                               int PageSize, int MBID, float MinPrice, float MaxPrice,
                               ListDatas<ProductRow> ListDatas) {
    }

    /** OneShopGoDatas: one row per SKU. */
    record SkuRow(String ImageUrl, int ProID, String ProID_g, String ProName, float UnitPrice, int TradeTotal,
                  String UnitName, int SkuId, float TradeSum, int UnitsInStock) {
    }

    record OneShopGoDatas(ListDatas<SkuRow> ListDatas) {
    }

    /** MCodexMTypeData. */
    record MCodexData(String Char, List<String> Names) {
    }

    record MCodexMTypeData(int[] MCodexCharCount, List<MCodexData> MCodexData) {
    }

    /** ProductDetailData. */
    record ProductSku(int SkuId, int ProductId, int OptionId, int SkuOptID, boolean IsViewOnly, String OptionName,
                      int Stock, boolean IsSelected, String UnitName, int RangeLimit1, double RangePrice1,
                      int RangeLimit2, double RangePrice2, int RangeLimit3, double RangePrice3) {
    }

    record ProductImage(String ImageUrl, int ImageIndex, int ImageId, String Image70SizeUrl, String Image320SizeUrl,
                        boolean IsDefault) {
    }

    record ProductDetailData(String ProductGuid, String ShopName, String UnitName, String ShopLinkMan,
                             String DefaultImageUrl, String Spec, String ProductName, List<ProductSku> ProductSkuList,
                             int ClassID, String ClassName, int SellCountSum, String AreaFrom,
                             List<ProductImage> ProductImageList, boolean IsFavorite, int SupplierID,
                             ProductSku DefaultSelectProductSkuItemViewModel, String AreaAt, String QualityLevelName,
                             String CirculateStandardDescription, String Introduce, int StateID, String PhoneNumber,
                             String MName, boolean IsQuickSnapMode) {
    }

    /** ProductMainData. */
    record MainDatas(int ProID, String ProName, String DefaultImageUrl, float UnitPrice, String UnitName, String Spec,
                     String AreaFrom, int SupplierID, int TradeTotal, int StateID, int ClassID) {
    }

    record ProductMainDatas(List<MainDatas> Datas) {
    }

    record ProductMainData(ProductMainDatas ProductMainDatas) {
    }

    /** ProductCommentData, ProductCommentCountData, ProductScoreData. */
    record CommentExt(int ExtType, String Content, String CTime) {
    }

    record CommentData(String BuyerName, String Content, String PublishTime, List<CommentExt> CommentExtListData) {
    }

    record ProductCommentData(ListDatas<CommentData> ProductCommentPageData) {
    }

    record ProductCommentCountData(int All, int Good, int Average, int Bad) {
    }

    record ProductScoreData(int Amount, float AvgScore) {
    }

    record ImPersonIdData(String IMUID) {
    }

    record BiddingDetailsData(String Title, String Content, String CTime) {
    }

    /** CouponsListData.Coupons and its user's part. */
    record Coupon(int ID, int ShopID, String ShopName, String Name, int Amount, float FaceValue, int ValidPeriodType,
                  int Days, String ValidBeginDateStr, String ValidEndDateStr, int Status, double OrderAmount,
                  int LeaveAmount, String Remark, int UsePosition, String ReceiveID, String ReceiveBeginDateStr,
                  String ReceiveEndDateStr, int ReceiveStatus) {
    }

    record CouponsListData(List<Coupon> CouponsList) {
    }

    record CouponsListByPerIDData(ListDatas<Coupon> CouponsPageData) {
    }

    /** A coupon the user received; used is set when an order used it. */
    private static final class ReceivedCoupon {
        String receiveId;
        int couponId;
        LocalDate begin;
        LocalDate end;
        boolean used;
    }

    private static final int UNUSED = 1;
    private static final int EXPIRED = 2;
    private static final int USED = 3;
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");

    private final Catalogue catalogue;
    private final Favorites favorites;
    /** How often each keyword was searched, by search type (2 products, 3 shops). */
    private final Map<Integer, Map<String, Integer>> searches = new HashMap<>();
    private final Map<Integer, List<ReceivedCoupon>> receivedCoupons = new HashMap<>();
    private final Map<Integer, Integer> couponsLeft = new HashMap<>();
    private int nextReceiveId = 1;

    private CatalogueCommands(ShopServer server) {
        this.catalogue = server.catalogue();
        this.favorites = Favorites.of(server);
        for (JsonObject c : objects("coupons")) {
            couponsLeft.put(c.get("ID").getAsInt(), c.get("Amount").getAsInt());
        }
    }

    static void register(ShopServer server) {
        CatalogueCommands c = new CatalogueCommands(server);
        server.register("AndroidBuyerSearchQueryService/GetSearchKeywordPage", c::keywords);
        server.register("AndroidBuyerProductQueryService/GetProductListPage", c::productPage);
        server.register("AndroidBuyerProductQueryService/GetProductListBySkuPage", c::skuPage);
        server.register("AndroidBuyerProductQueryService/GetMCodexByMType", c::codex);
        server.register("AndroidBuyerProductQueryService/GetProductDetail", c::productDetail);
        server.register("AndroidBuyerProductQueryService/GetSupplierMainProduct", c::supplierProducts);
        server.register("AndroidBuyerProductCommentQueryService/GetProductCommentPage", c::commentPage);
        server.register("AndroidBuyerProductCommentQueryService/GetProductCommentCount", c::commentCount);
        server.register("AndroidBuyerProductCommentQueryService/GetProductScore", c::score);
        server.register("AndroidBuyerFavouriteService/AddFavProduct", c::addFavourites);
        server.register("AndroidBuyerIMQueryService/GetShopIMUID", c::shopImUid);
        server.register("AndroidBuyerBiddingQueryService/GetBiddingDetails", c::bidding);
        server.register("AndroidBuyerCouponQueryService/GetShopCouponsList", c::shopCoupons);
        server.register("AndroidBuyerCouponQueryService/GetCouponsListByPerID", c::userCoupons);
        server.register("AndroidBuyerCouponService/ReceiveCoupon", c::receiveCoupon);
    }

    // ---- search keywords ----

    /**
     * Data {PageIndex, PageSize, Keyword, SearchType}: an empty Keyword gives the hot keywords (most
     * searched first, then the data file's keywords or shop names), a text the keywords and names
     * that contain it.
     */
    private synchronized Object keywords(Request req) throws ShopError {
        String text = trimmed(req.getString("Keyword"));
        boolean shops = optInt(req, "SearchType") == 3;
        Map<String, Integer> counts = searches.getOrDefault(shops ? 3 : 2, Map.of());
        Set<String> all = new LinkedHashSet<>();
        counts.entrySet().stream().sorted(Map.Entry.<String, Integer>comparingByValue().reversed())
                .forEach(e -> all.add(e.getKey()));
        if (shops) {
            for (JsonObject shop : objects("shops")) all.add(Catalogue.str(shop, "ShopName"));
        } else {
            for (JsonElement e : catalogue.list("keywords")) all.add(e.getAsString());
            for (JsonObject p : objects("products")) all.add(Catalogue.str(p, "ProName"));
        }
        List<Keyword> found = new ArrayList<>();
        for (String k : all) {
            if (text.isEmpty() || k.contains(text)) found.add(new Keyword(k, "", ""));
        }
        return new KeywordsPageDataData(new KeywordPage(page(found, req).Datas()));
    }

    private void countSearch(int type, String keyword) {
        if (!keyword.isEmpty()) searches.computeIfAbsent(type, t -> new HashMap<>()).merge(keyword, 1, Integer::sum);
    }

    // ---- product search ----

    /**
     * Data {PageIndex, PageSize, Keyword, SortField (0 default, 1 sales, 2 price), SortOrder (0
     * rising, 1 falling), AreaFromId, FilterType (0, 1 integrity, 128 security), MinPrice, MaxPrice
     * (both 0: any), IsAuthProduct, IsCSTTransport}: one row per product, priced by its cheapest
     * SKU in the price range.
     */
    private synchronized Object productPage(Request req) throws ShopError {
        String keyword = trimmed(req.getString("Keyword"));
        countSearch(2, keyword);
        int area = optInt(req, "AreaFromId");
        int filter = optInt(req, "FilterType");
        float min = optFloat(req, "MinPrice");
        float max = optFloat(req, "MaxPrice");
        boolean auth = optInt(req, "IsAuthProduct") == 1;
        boolean transport = optInt(req, "IsCSTTransport") == 1;
        List<ProductRow> rows = new ArrayList<>();
        for (JsonObject p : objects("products")) {
            if (!matches(p, keyword) || !inArea(p, area) || !hasFlag(p, filter)) continue;
            int id = p.get("ProID").getAsInt();
            if (auth && !listed("Auth", id) || transport && !listed("CSTTransport", id)) continue;
            JsonObject sku = cheapestSku(p, min, max);
            if (sku == null) continue;
            rows.add(new ProductRow(id, Catalogue.str(p, "ProName"), image(req, p), p.get("ClassID").getAsInt(),
                    sku.get("SkuId").getAsInt(), sales(id), sku.get("UnitPrice").getAsFloat(),
                    Catalogue.str(p, "UnitName"), Catalogue.str(p, "ProName"), p.get("ShopID").getAsInt()));
        }
        int field = optInt(req, "SortField");
        Comparator<ProductRow> order = field == 1 ? Comparator.comparingInt(ProductRow::TradeCount)
                : field == 2 ? Comparator.comparingDouble(ProductRow::UnitPrice) : null;
        if (order != null) rows.sort(optInt(req, "SortOrder") == 1 ? order.reversed() : order);
        ListDatas<ProductRow> page = page(rows, req);
        return new ProductListPageData(area, keyword, filter, field, page.PageIndex(), page.PageSize(), 0, min, max,
                page);
    }

    /**
     * Data {PageIndex, PageSize, Keyword, SortType (0 default, 1 sales, 2 price rising, 3 price
     * falling), FilterType, MinPrice, MaxPrice, AreaFromId}: one row per SKU.
     */
    private synchronized Object skuPage(Request req) throws ShopError {
        String keyword = trimmed(req.getString("Keyword"));
        countSearch(2, keyword);
        int area = optInt(req, "AreaFromId");
        int filter = optInt(req, "FilterType");
        float min = optFloat(req, "MinPrice");
        float max = optFloat(req, "MaxPrice");
        List<SkuRow> rows = new ArrayList<>();
        for (JsonObject p : objects("products")) {
            if (!matches(p, keyword) || !inArea(p, area) || !hasFlag(p, filter)) continue;
            int id = p.get("ProID").getAsInt();
            for (JsonElement e : p.getAsJsonArray("Skus")) {
                JsonObject sku = e.getAsJsonObject();
                float price = sku.get("UnitPrice").getAsFloat();
                if (!inPriceRange(price, min, max)) continue;
                rows.add(new SkuRow(image(req, p), id, "p-" + id,
                        Catalogue.str(p, "ProName") + " " + Catalogue.str(sku, "Spec"), price, sales(id),
                        Catalogue.str(p, "UnitName"), sku.get("SkuId").getAsInt(), price * sales(id),
                        sku.get("UnitsInStock").getAsInt()));
            }
        }
        int sort = optInt(req, "SortType");
        if (sort == 1) rows.sort(Comparator.comparingInt(SkuRow::TradeTotal).reversed());
        if (sort == 2) rows.sort(Comparator.comparingDouble(SkuRow::UnitPrice));
        if (sort == 3) rows.sort(Comparator.comparingDouble(SkuRow::UnitPrice).reversed());
        return new OneShopGoDatas(page(rows, req));
    }

    /** An empty keyword (or "全部") matches every product; else its name, category or shop contains it. */
    private boolean matches(JsonObject product, String keyword) {
        if (keyword.isEmpty() || keyword.equals("全部")) return true;
        JsonObject category = find("categories", "ClassID", product.get("ClassID").getAsInt());
        JsonObject shop = find("shops", "ShopID", product.get("ShopID").getAsInt());
        return Catalogue.str(product, "ProName").contains(keyword)
                || category != null && Catalogue.str(category, "ClassName").contains(keyword)
                || shop != null && Catalogue.str(shop, "ShopName").contains(keyword);
    }

    /** Area 0 is any; else the shop's area is the area or lies in it (a city holds its counties). */
    private boolean inArea(JsonObject product, int area) {
        if (area == 0) return true;
        JsonObject extra = shopExtra(product.get("ShopID").getAsInt());
        for (int id = extra == null ? 0 : extra.get("PCAID").getAsInt(); id != 0; id = parentArea(id)) {
            if (id == area) return true;
        }
        return false;
    }

    private int parentArea(int pcaId) {
        JsonObject a = find("areas", "PCAID", pcaId);
        return a == null ? 0 : a.get("ParentID").getAsInt();
    }

    private boolean hasFlag(JsonObject product, int filter) {
        if (filter == 0) return true;
        JsonObject extra = shopExtra(product.get("ShopID").getAsInt());
        return extra != null && (extra.get("FlagID").getAsInt() & filter) != 0;
    }

    private static boolean inPriceRange(float price, float min, float max) {
        return min == 0 && max == 0 || price >= min && price <= max;
    }

    private JsonObject cheapestSku(JsonObject product, float min, float max) {
        JsonObject best = null;
        for (JsonElement e : product.getAsJsonArray("Skus")) {
            JsonObject sku = e.getAsJsonObject();
            float price = sku.get("UnitPrice").getAsFloat();
            if (inPriceRange(price, min, max) && (best == null || price < best.get("UnitPrice").getAsFloat())) best = sku;
        }
        return best;
    }

    // ---- categories ----

    /** Data {MType: "300" or "308,307"}: the names of those types grouped by letter, and their lengths. */
    private Object codex(Request req) throws ShopError {
        Set<Integer> types = new LinkedHashSet<>();
        String text = req.getString("MType");
        if (text == null || text.isBlank()) throw new ShopError(ShopError.BAD_REQUEST, "参数 MType 缺失");
        for (String t : text.split(",")) {
            try {
                types.add(Integer.parseInt(t.trim()));
            } catch (NumberFormatException e) {
                throw new ShopError(ShopError.BAD_REQUEST, "MType 不是整数: " + t);
            }
        }
        Map<String, List<String>> byChar = new TreeMap<>();
        Set<Integer> lengths = new TreeSet<>();
        for (JsonObject c : objects("codex")) {
            if (!types.contains(c.get("MType").getAsInt())) continue;
            String name = Catalogue.str(c, "Name");
            byChar.computeIfAbsent(Catalogue.str(c, "Char"), k -> new ArrayList<>()).add(name);
            lengths.add(name.length());
        }
        List<MCodexData> groups = new ArrayList<>();
        byChar.forEach((ch, names) -> groups.add(new MCodexData(ch, names)));
        return new MCodexMTypeData(lengths.stream().mapToInt(Integer::intValue).toArray(), groups);
    }

    // ---- product page ----

    /**
     * Data {ProductId}. The product's QualityLevelName, CirculateStandardDescription and StateID and
     * its SKUs' RangeLimit1 (minimum order) come from its data entry, by default "一级", "", 9 and 1.
     */
    private synchronized Object productDetail(Request req) throws ShopError {
        JsonObject p = product(req.getInt("ProductId"));
        int id = p.get("ProID").getAsInt();
        int shopId = p.get("ShopID").getAsInt();
        JsonObject shop = find("shops", "ShopID", shopId);
        JsonObject category = find("categories", "ClassID", p.get("ClassID").getAsInt());
        String unit = Catalogue.str(p, "UnitName");
        List<ProductSku> skus = new ArrayList<>();
        ProductSku chosen = null;
        JsonArray skuList = p.getAsJsonArray("Skus");
        for (int i = 0; i < skuList.size(); i++) {
            JsonObject s = skuList.get(i).getAsJsonObject();
            ProductSku sku = new ProductSku(s.get("SkuId").getAsInt(), id, i + 1, i + 1, false, Catalogue.str(s, "Spec"),
                    s.get("UnitsInStock").getAsInt(), false, unit, Catalogue.rangeLimit(s),
                    s.get("UnitPrice").getAsDouble(), 0, 0, 0, 0);
            skus.add(sku);
            if (chosen == null && sku.Stock() >= sku.RangeLimit1()) chosen = sku;
        }
        if (chosen == null && !skus.isEmpty()) chosen = skus.get(0);
        boolean favourite = false;
        Store.User user = req.user();
        if (user != null) {
            for (ProductSku s : skus) favourite |= favorites.hasSku(user, s.SkuId());
        }
        String shopName = shop == null ? "" : Catalogue.str(shop, "ShopName");
        String area = shopArea(shopId);
        String intro = "<h3>" + Catalogue.str(p, "ProName") + "</h3><p>规格：" + String.join("、",
                skus.stream().map(ProductSku::OptionName).toList()) + "</p><p>产地：" + area + "</p><p>店铺："
                + shopName + "</p>";
        return new ProductDetailData("p-" + id, shopName, unit, shop == null ? "" : Catalogue.str(shop, "LinkMan"),
                image(req, p), chosen == null ? "" : chosen.OptionName(), Catalogue.str(p, "ProName"), skus,
                p.get("ClassID").getAsInt(), category == null ? "" : Catalogue.str(category, "ClassName"), sales(id),
                area, images(req, p), favourite, shopId, chosen, area,
                p.has("QualityLevelName") ? Catalogue.str(p, "QualityLevelName") : "一级",
                Catalogue.str(p, "CirculateStandardDescription"), intro, p.has("StateID") ? p.get("StateID").getAsInt() : 9,
                shop == null ? "" : Catalogue.str(shop, "Mobile"),
                category == null ? "" : Catalogue.str(category, "ClassName"), false);
    }

    /** The product's image first, then the other images of the stand-in, as a gallery. */
    private List<ProductImage> images(Request req, JsonObject product) {
        List<String> names = new ArrayList<>();
        names.add(Catalogue.str(product, "Image"));
        try (Stream<Path> files = Files.list(catalogue.dir().resolve("images"))) {
            files.map(f -> f.getFileName().toString()).filter(n -> n.endsWith(".png")).sorted()
                    .map(n -> n.substring(0, n.length() - 4)).filter(n -> !names.contains(n)).forEach(names::add);
        } catch (java.io.IOException e) {
            // only the product's own image then
        }
        List<ProductImage> out = new ArrayList<>();
        for (int i = 0; i < names.size(); i++) {
            String url = req.imageUrl(names.get(i));
            out.add(new ProductImage(url, i, i + 1, url, url, i == 0));
        }
        return out;
    }

    /** Data {SupplierID}: the supplier's products. */
    private Object supplierProducts(Request req) throws ShopError {
        int shopId = req.getInt("SupplierID");
        if (find("shops", "ShopID", shopId) == null) throw new ShopError(1, "店铺不存在");
        List<MainDatas> out = new ArrayList<>();
        for (JsonObject p : objects("products")) {
            if (p.get("ShopID").getAsInt() != shopId) continue;
            JsonObject sku = cheapestSku(p, 0, 0);
            int id = p.get("ProID").getAsInt();
            out.add(new MainDatas(id, Catalogue.str(p, "ProName"), image(req, p), sku.get("UnitPrice").getAsFloat(),
                    Catalogue.str(p, "UnitName"), Catalogue.str(sku, "Spec"), shopArea(shopId), shopId, sales(id), 9,
                    p.get("ClassID").getAsInt()));
        }
        return new ProductMainData(new ProductMainDatas(out));
    }

    /** Data {PageIndex, PageSize, ProductId, Kind (-1 all, 0 good, 2 average, 4 bad)}, newest first. */
    private Object commentPage(Request req) throws ShopError {
        int kind = req.getInt("Kind");
        List<CommentData> rows = new ArrayList<>();
        for (JsonObject c : comments(product(req.getInt("ProductId")).get("ProID").getAsInt())) {
            if (kind != -1 && c.get("Kind").getAsInt() != kind) continue;
            List<CommentExt> replies = new ArrayList<>();
            for (JsonElement e : c.getAsJsonArray("Replies")) {
                JsonObject r = e.getAsJsonObject();
                replies.add(new CommentExt(r.get("ExtType").getAsInt(), Catalogue.str(r, "Content"), Catalogue.str(r, "CTime")));
            }
            rows.add(new CommentData(Catalogue.str(c, "BuyerName"), Catalogue.str(c, "Content"),
                    Catalogue.str(c, "PublishTime"), replies));
        }
        rows.sort(Comparator.comparing(CommentData::PublishTime).reversed());
        return new ProductCommentData(page(rows, req));
    }

    /** Data {ProductId}. */
    private Object commentCount(Request req) throws ShopError {
        int good = 0, average = 0, bad = 0;
        List<JsonObject> all = comments(product(req.getInt("ProductId")).get("ProID").getAsInt());
        for (JsonObject c : all) {
            int kind = c.get("Kind").getAsInt();
            if (kind == 0) good++;
            else if (kind == 2) average++;
            else if (kind == 4) bad++;
        }
        return new ProductCommentCountData(all.size(), good, average, bad);
    }

    /** Data {ProductId}: the number of scores and their average (0 without any). */
    private Object score(Request req) throws ShopError {
        List<JsonObject> all = comments(product(req.getInt("ProductId")).get("ProID").getAsInt());
        float sum = 0;
        for (JsonObject c : all) sum += c.get("Score").getAsInt();
        return new ProductScoreData(all.size(), all.isEmpty() ? 0 : sum / all.size());
    }

    private List<JsonObject> comments(int productId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : objects("comments")) {
            if (c.get("ProID").getAsInt() == productId) out.add(c);
        }
        return out;
    }

    /** Data {SKUIDList}: favours these SKUs for the user. */
    private synchronized Object addFavourites(Request req) throws ShopError {
        Store.User user = req.requireUser();
        List<Integer> skus = skuIds(req);
        for (int sku : skus) {
            if (productOfSku(sku) == null) throw new ShopError(1, "商品不存在: " + sku);
        }
        for (int sku : skus) favorites.addSku(user, sku);
        return null;
    }

    /** Data {SupplierID}: the chat user of the shop, from "chatContacts". */
    private Object shopImUid(Request req) throws ShopError {
        JsonObject contact = find("chatContacts", "ShopID", req.getInt("SupplierID"));
        if (contact == null) throw new ShopError(1, "该店铺没有客服");
        return new ImPersonIdData(Catalogue.str(contact, "IMUID"));
    }

    /** Data {TopicID}. */
    private Object bidding(Request req) throws ShopError {
        JsonObject t = find("tenders", "TopicID", req.getInt("TopicID"));
        if (t == null) throw new ShopError(1, "招标不存在");
        return new BiddingDetailsData(Catalogue.str(t, "Title"), Catalogue.str(t, "Content"), Catalogue.str(t, "CTime"));
    }

    // ---- coupons ----

    /** Data {ShopID}: the shop's coupons, ReceiveStatus 1 for those the user (if any) has received. */
    private synchronized Object shopCoupons(Request req) throws ShopError {
        int shopId = req.getInt("ShopID");
        Store.User user = req.user();
        List<Coupon> out = new ArrayList<>();
        for (JsonObject c : objects("coupons")) {
            if (c.get("ShopID").getAsInt() != shopId) continue;
            ReceivedCoupon received = user == null ? null : received(user, c.get("ID").getAsInt());
            out.add(coupon(c, received));
        }
        return new CouponsListData(out);
    }

    /** Data {PageIndex, PageSize, Status (1 unused, 2 expired, 3 used)}: the user's coupons, newest first. */
    private synchronized Object userCoupons(Request req) throws ShopError {
        Store.User user = req.requireUser();
        int status = req.getInt("Status");
        List<Coupon> out = new ArrayList<>();
        List<ReceivedCoupon> mine = new ArrayList<>(receivedCoupons(user));
        java.util.Collections.reverse(mine);
        for (ReceivedCoupon r : mine) {
            if (status(r) == status) out.add(coupon(find("coupons", "ID", r.couponId), r));
        }
        return new CouponsListByPerIDData(page(out, req));
    }

    /** Data {CouponID}: once per user, while some are left and the coupon can still be received. */
    private synchronized Object receiveCoupon(Request req) throws ShopError {
        Store.User user = req.requireUser();
        int id = req.getInt("CouponID");
        JsonObject c = find("coupons", "ID", id);
        if (c == null) throw new ShopError(1, "优惠券不存在");
        if (received(user, id) != null) throw new ShopError(2, "您已领取过该优惠券");
        if (couponsLeft.get(id) <= 0) throw new ShopError(3, "优惠券已领完");
        LocalDate today = LocalDate.now();
        ReceivedCoupon r = new ReceivedCoupon();
        r.receiveId = "r-" + nextReceiveId++;
        r.couponId = id;
        if (c.get("ValidPeriodType").getAsInt() == 2) {
            r.begin = today;
            r.end = today.plusDays(c.get("Days").getAsInt());
        } else {
            r.begin = LocalDate.parse(Catalogue.str(c, "ValidBeginDateStr"), DAY);
            r.end = LocalDate.parse(Catalogue.str(c, "ValidEndDateStr"), DAY);
            if (r.end.isBefore(today)) throw new ShopError(4, "优惠券已过期");
        }
        couponsLeft.merge(id, -1, Integer::sum);
        receivedCoupons(user).add(r);
        return null;
    }

    /** The user's received coupons, oldest first; made from "couponSeeds" on first use. */
    private List<ReceivedCoupon> receivedCoupons(Store.User user) {
        List<ReceivedCoupon> list = receivedCoupons.get(user.perId);
        if (list == null) {
            list = new ArrayList<>();
            for (JsonObject seed : objects("couponSeeds")) {
                JsonObject c = find("coupons", "ID", seed.get("CouponID").getAsInt());
                if (seed.get("PerID").getAsInt() != user.perId || c == null) continue;
                ReceivedCoupon r = new ReceivedCoupon();
                r.receiveId = "r-" + nextReceiveId++;
                r.couponId = c.get("ID").getAsInt();
                r.begin = LocalDate.parse(Catalogue.str(seed, "Received"), DAY);
                r.end = c.get("ValidPeriodType").getAsInt() == 2 ? r.begin.plusDays(c.get("Days").getAsInt())
                        : LocalDate.parse(Catalogue.str(c, "ValidEndDateStr"), DAY);
                r.used = seed.get("Used").getAsBoolean();
                list.add(r);
            }
            receivedCoupons.put(user.perId, list);
        }
        return list;
    }

    private ReceivedCoupon received(Store.User user, int couponId) {
        for (ReceivedCoupon r : receivedCoupons(user)) {
            if (r.couponId == couponId) return r;
        }
        return null;
    }

    private static int status(ReceivedCoupon r) {
        return r.used ? USED : r.end.isBefore(LocalDate.now()) ? EXPIRED : UNUSED;
    }

    private Coupon coupon(JsonObject c, ReceivedCoupon r) {
        int id = c.get("ID").getAsInt();
        JsonObject shop = find("shops", "ShopID", c.get("ShopID").getAsInt());
        return new Coupon(id, c.get("ShopID").getAsInt(), shop == null ? "" : Catalogue.str(shop, "ShopName"),
                Catalogue.str(c, "Name"), c.get("Amount").getAsInt(), c.get("FaceValue").getAsFloat(),
                c.get("ValidPeriodType").getAsInt(), c.get("Days").getAsInt(), Catalogue.str(c, "ValidBeginDateStr"),
                Catalogue.str(c, "ValidEndDateStr"), r == null ? 0 : status(r), c.get("OrderAmount").getAsDouble(),
                couponsLeft.get(id), Catalogue.str(c, "Remark"), c.get("UsePosition").getAsInt(),
                r == null ? "" : r.receiveId, r == null ? "" : r.begin.format(DAY), r == null ? "" : r.end.format(DAY),
                r == null ? 0 : 1);
    }

    // ---- helpers ----

    private List<JsonObject> objects(String key) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : catalogue.list(key)) out.add(e.getAsJsonObject());
        return out;
    }

    private JsonObject find(String key, String field, int value) {
        for (JsonObject o : objects(key)) {
            if (o.has(field) && o.get(field).getAsInt() == value) return o;
        }
        return null;
    }

    private JsonObject product(int id) throws ShopError {
        JsonObject p = find("products", "ProID", id);
        if (p == null) throw new ShopError(1, "商品不存在");
        return p;
    }

    private JsonObject productOfSku(int skuId) {
        for (JsonObject p : objects("products")) {
            for (JsonElement e : p.getAsJsonArray("Skus")) {
                if (e.getAsJsonObject().get("SkuId").getAsInt() == skuId) return p;
            }
        }
        return null;
    }

    private JsonObject shopExtra(int shopId) {
        return find("shopExtras", "ShopID", shopId);
    }

    /** The full name of the shop's area, e.g. "广东省广州市天河区". */
    private String shopArea(int shopId) {
        JsonObject extra = shopExtra(shopId);
        StringBuilder name = new StringBuilder();
        for (int id = extra == null ? 0 : extra.get("PCAID").getAsInt(); id != 0; id = parentArea(id)) {
            name.insert(0, Catalogue.str(find("areas", "PCAID", id), "PCAName"));
        }
        return name.toString();
    }

    /** The "productExtras" flag key (Auth, CSTTransport) of the product. */
    private boolean listed(String key, int productId) {
        JsonObject extra = find("productExtras", "ProID", productId);
        return extra != null && extra.has(key) && extra.get(key).getAsBoolean();
    }

    private int sales(int productId) {
        JsonObject extra = find("productExtras", "ProID", productId);
        return extra == null ? 0 : extra.get("Sales").getAsInt();
    }

    private static String image(Request req, JsonObject product) {
        return req.imageUrl(Catalogue.str(product, "Image"));
    }

    private static List<Integer> skuIds(Request req) throws ShopError {
        JsonElement e = req.data().get("SKUIDList");
        if (e == null || !e.isJsonArray()) throw new ShopError(ShopError.BAD_REQUEST, "参数 SKUIDList 缺失");
        List<Integer> out = new ArrayList<>();
        for (JsonElement id : e.getAsJsonArray()) out.add(id.getAsInt());
        return out;
    }

    private static String trimmed(String s) {
        return s == null ? "" : s.trim();
    }

    private static int optInt(Request req, String key) throws ShopError {
        return req.data().has(key) && !req.data().get(key).isJsonNull() ? req.getInt(key) : 0;
    }

    private static float optFloat(Request req, String key) {
        JsonElement e = req.data().get(key);
        return e == null || e.isJsonNull() ? 0 : e.getAsFloat();
    }

    /** Page PageIndex (from 1) of PageSize rows; DataCount is the number of all rows. */
    private static <T> ListDatas<T> page(List<T> all, Request req) throws ShopError {
        int index = Math.max(1, req.getInt("PageIndex"));
        int size = Math.max(1, req.getInt("PageSize"));
        int from = Math.min(all.size(), (index - 1) * size);
        return new ListDatas<>(new ArrayList<>(all.subList(from, Math.min(all.size(), from + size))), all.size(), size,
                index);
    }
}
