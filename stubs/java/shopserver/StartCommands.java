// Stand-in for the shop's server, for running and testing the app on this machine.
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

/**
 * Start and main tabs: the promoted products of the activities tab, topics, the letter index of
 * the "codex" keywords, the cart count of the supermarket page, and the web pages the app shows
 * (the supermarket page /chaoshi/IndexAPP and the ad and category pages under /pages/). Topics are
 * "topics" of the data file; the cart count is read from the cart list command of the server.
 */
final class StartCommands {
    private StartCommands() {
    }

    /** Fields of the app's PushProductData.PushDatas. */
    record PushProduct(int DCID, int ProId, int SkuId, int RangeLimit1, String Url, String ImgSrc, String Title,
                       String Keyword, String Remarks, int SubjectID, String CreateTime, String LastUpdateTime,
                       double UnitPrice, String UnitName) {
    }

    /** The app's PushProductData. */
    record PushProductData(List<PushProduct> PushDatas) {
    }

    /** The app's TopicByIdData. */
    record TopicByIdData(String Title, String Content, String CTime) {
    }

    /** The app's CodexAliasPinyinLettersData. */
    record CodexAliasPinyinLettersData(List<String> LetterList) {
    }

    /** Fields of the app's MCodexDataByPinyinData.MCodexList. */
    record MCodexList(int MBID, String MName, String URL) {
    }

    /** The app's MCodexDataByPinyinData. */
    record MCodexDataByPinyinData(List<MCodexList> MCodexList) {
    }

    /** The app's ShoppingCartCountData. */
    record ShoppingCartCountData(int Count) {
    }

    static void register(ShopServer server) {
        // Data {"PageIndex": 1-based, "PageSize": n} → that page of the products, in data-file order.
        server.register("AndroidBuyerLargeQueryService/GetPushProduct", req -> {
            int pageIndex = req.getInt("PageIndex");
            int pageSize = req.getInt("PageSize");
            if (pageIndex < 1 || pageSize < 1) throw new ShopError(ShopError.BAD_REQUEST, "分页参数错误");
            JsonArray products = server.catalogue().list("products");
            List<PushProduct> out = new ArrayList<>();
            for (int i = (pageIndex - 1) * pageSize; i < products.size() && out.size() < pageSize; i++) {
                JsonObject p = products.get(i).getAsJsonObject();
                JsonObject sku = p.getAsJsonArray("Skus").get(0).getAsJsonObject();
                int proId = p.get("ProID").getAsInt();
                int skuId = sku.get("SkuId").getAsInt();
                out.add(new PushProduct(proId, proId, skuId, Catalogue.rangeLimit(sku), req.url("/pages/product/" + proId + "?skuId=" + skuId),
                        req.imageUrl(Catalogue.str(p, "Image")), Catalogue.str(p, "ProName"), Catalogue.str(p, "ProName"),
                        Catalogue.str(sku, "Spec"), 0, "", "", sku.get("UnitPrice").getAsDouble(), Catalogue.str(p, "UnitName")));
            }
            return new PushProductData(out);
        });

        // Data {"TopicId": n} → that topic of "topics"; links to paths ("/x") in its HTML become full URLs.
        server.register("AndroidBuyerHomePageService/GetTopicById", req -> {
            JsonObject topic = topic(server, req.getInt("TopicId"));
            if (topic == null) throw new ShopError(1, "专题不存在");
            return new TopicByIdData(Catalogue.str(topic, "Title"),
                    Catalogue.str(topic, "Content").replace("href=\"/", "href=\"" + req.url("/")), Catalogue.str(topic, "CTime"));
        });

        // The initial letters ("Char") of the codex keywords, sorted.
        server.register("AndroidBuyerProductQueryService/GetCodexAliasPinyinLetters", req -> {
            TreeSet<String> letters = new TreeSet<>();
            for (JsonElement e : server.catalogue().list("codex")) {
                letters.add(Catalogue.str(e.getAsJsonObject(), "Char").toUpperCase());
            }
            return new CodexAliasPinyinLettersData(new ArrayList<>(letters));
        });

        // Data {"Pinyin": letter} → the codex keywords of that initial letter; MBID is the keyword's
        // place in the data file, from 1, and URL the product list of the keyword.
        server.register("AndroidBuyerProductQueryService/GetMCodexDataByPinyin", req -> {
            String letter = req.getString("Pinyin");
            if (letter == null || letter.trim().isEmpty()) throw new ShopError(ShopError.BAD_REQUEST, "请选择字母");
            JsonArray codex = server.catalogue().list("codex");
            List<MCodexList> out = new ArrayList<>();
            for (int i = 0; i < codex.size(); i++) {
                JsonObject c = codex.get(i).getAsJsonObject();
                if (Catalogue.str(c, "Char").equalsIgnoreCase(letter.trim())) {
                    String name = Catalogue.str(c, "Name");
                    out.add(new MCodexList(i + 1, name, req.url("/pages/list?keyword=" + encode(name))));
                }
            }
            return new MCodexDataByPinyinData(out);
        });

        // The number of lines in the user's cart, as the cart list command answers it.
        server.register("AndroidBuyerShoppingCartQueryService/GetShoppingCartCountChaoShi", req -> {
            req.requireUser();
            JsonObject list = new JsonObject();
            list.addProperty("Token", req.token());
            list.addProperty("CommandName", "AndroidBuyerShoppingCartQueryService/GetShoppingCartList");
            list.add("Data", new JsonObject());
            JsonObject answer = server.dispatch(ShopServer.GSON.toJson(list).getBytes(StandardCharsets.UTF_8));
            int code = answer.get("ErrorCode").getAsInt();
            if (code != 0) throw new ShopError(code, answer.get("ErrorMessage").getAsString());
            int count = 0;
            JsonElement groups = answer.getAsJsonObject("Data").get("ShoppingCartSupplierGroupList");
            if (groups != null && groups.isJsonArray()) {
                for (JsonElement group : groups.getAsJsonArray()) {
                    JsonElement products = group.getAsJsonObject().get("Products");
                    if (products != null && products.isJsonArray()) count += products.getAsJsonArray().size();
                }
            }
            return new ShoppingCartCountData(count);
        });

        server.mount("/chaoshi/", ex -> page(ex, server));
        server.mount("/pages/", ex -> page(ex, server));
    }

    private static JsonObject topic(ShopServer server, int topicId) {
        for (JsonElement e : server.catalogue().list("topics")) {
            if (e.getAsJsonObject().get("TopicId").getAsInt() == topicId) return e.getAsJsonObject();
        }
        return null;
    }

    private static String encode(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** GET of a page: the supermarket page, an ad page or a category page; anything else is 404. */
    private static void page(HttpExchange ex, ShopServer server) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String base = "http://127.0.0.1:" + server.getPort();
            String html = null;
            if (ex.getRequestMethod().equals("GET")) {
                if (path.equals("/chaoshi/IndexAPP")) {
                    html = indexPage(server, base);
                } else if (path.matches("/pages/ad/\\d+")) {
                    html = adPage(server, base, Integer.parseInt(path.substring("/pages/ad/".length())));
                } else if (path.matches("/pages/category/\\d+")) {
                    html = categoryPage(server, base, Integer.parseInt(path.substring("/pages/category/".length())));
                }
            }
            byte[] body = (html != null ? html : "<html><body>页面不存在: " + escape(path) + "</body></html>")
                    .getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
            ex.sendResponseHeaders(html != null ? 200 : 404, body.length);
            ex.getResponseBody().write(body);
        } finally {
            ex.close();
        }
    }

    /** A page: its title (also handed to the app's JS bridge) and body. */
    private static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + escape(title) + "</title></head><body>" + body
                + "<script>if (window.android) { android.setTitle(document.title); }</script></body></html>";
    }

    private static String productLinks(ShopServer server, String base, int classId) {
        StringBuilder out = new StringBuilder("<ul>");
        for (JsonElement e : server.catalogue().list("products")) {
            JsonObject p = e.getAsJsonObject();
            if (classId != 0 && p.get("ClassID").getAsInt() != classId) continue;
            JsonObject sku = p.getAsJsonArray("Skus").get(0).getAsJsonObject();
            out.append("<li><a href=\"").append(base).append("/pages/product/").append(p.get("ProID").getAsInt())
                    .append("?skuId=").append(sku.get("SkuId").getAsInt()).append("\">")
                    .append(escape(Catalogue.str(p, "ProName"))).append(" ¥").append(sku.get("UnitPrice").getAsDouble())
                    .append("/").append(escape(Catalogue.str(p, "UnitName"))).append("</a></li>");
        }
        return out.append("</ul>").toString();
    }

    private static String topicLinks(ShopServer server, String base) {
        StringBuilder out = new StringBuilder("<ul>");
        for (JsonElement e : server.catalogue().list("topics")) {
            JsonObject t = e.getAsJsonObject();
            out.append("<li><a href=\"").append(base).append("/pages/topic/").append(t.get("TopicId").getAsInt())
                    .append("\">").append(escape(Catalogue.str(t, "Title"))).append("</a></li>");
        }
        return out.append("</ul>").toString();
    }

    private static String indexPage(ShopServer server, String base) {
        StringBuilder body = new StringBuilder("<h3>超市</h3><p>分类：");
        for (JsonElement e : server.catalogue().list("categories")) {
            JsonObject c = e.getAsJsonObject();
            body.append(" <a href=\"").append(base).append("/pages/category/").append(c.get("ClassID").getAsInt())
                    .append("\">").append(escape(Catalogue.str(c, "ClassName"))).append("</a>");
        }
        body.append("</p><h4>专题</h4>").append(topicLinks(server, base))
                .append("<h4>全部商品</h4>").append(productLinks(server, base, 0));
        return html("超市", body.toString());
    }

    private static String adPage(ShopServer server, String base, int dcid) {
        for (String slot : new String[]{"TurnAd", "Item", "F1", "F2", "F3"}) {
            for (JsonObject ad : server.catalogue().ads(slot)) {
                if (ad.get("DCID").getAsInt() != dcid) continue;
                String title = Catalogue.str(ad, "Title");
                return html(title, "<h3>" + escape(title) + "</h3><img style=\"width:100%\" src=\""
                        + base + "/images/" + Catalogue.str(ad, "Image") + ".png\"><h4>专题</h4>"
                        + topicLinks(server, base) + "<h4>推荐商品</h4>" + productLinks(server, base, 0));
            }
        }
        return null;
    }

    private static String categoryPage(ShopServer server, String base, int classId) {
        for (JsonElement e : server.catalogue().list("categories")) {
            JsonObject c = e.getAsJsonObject();
            if (c.get("ClassID").getAsInt() != classId) continue;
            String name = Catalogue.str(c, "ClassName");
            return html(name, "<h3>" + escape(name) + "</h3>" + productLinks(server, base, classId)
                    + "<p><a href=\"" + base + "/pages/list?keyword=" + encode(name) + "\">查看全部" + escape(name) + "</a></p>");
        }
        return null;
    }
}
