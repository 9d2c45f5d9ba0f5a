// Stand-in for the shop's server, for running and testing the app on this machine.
package shopserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Each user's favourite products (by SKU id) and shops (by ShopID), newest first, with the time
 * each was added. One instance per server, reached with Favorites.of(server) (the user centre lists
 * and deletes them; the product page adds and removes them). A user's favourites start as the
 * "favorites" entry of the data file with the user's PerID.
 */
public final class Favorites {

    /** One favourite: a SKU id or a ShopID, and when it was added (yyyy-MM-dd HH:mm:ss). */
    public record Entry(int id, String time) {
    }

    private static final class Lists {
        final List<Entry> skus = new ArrayList<>();
        final List<Entry> shops = new ArrayList<>();
    }

    private static final Map<ShopServer, Favorites> INSTANCES = new WeakHashMap<>();

    private final Catalogue catalogue;
    private final Map<Integer, Lists> lists = new HashMap<>();

    private Favorites(Catalogue catalogue) {
        this.catalogue = catalogue;
    }

    /** The favourites of this server. */
    public static synchronized Favorites of(ShopServer server) {
        return INSTANCES.computeIfAbsent(server, s -> new Favorites(s.catalogue()));
    }

    /** The user's favourite SKUs, newest first. */
    public synchronized List<Entry> skus(Store.User user) {
        return new ArrayList<>(lists(user).skus);
    }

    /** The user's favourite shops, newest first. */
    public synchronized List<Entry> shops(Store.User user) {
        return new ArrayList<>(lists(user).shops);
    }

    public synchronized boolean hasSku(Store.User user, int skuId) {
        return indexOf(lists(user).skus, skuId) >= 0;
    }

    public synchronized boolean hasShop(Store.User user, int shopId) {
        return indexOf(lists(user).shops, shopId) >= 0;
    }

    /** Adds the SKU at the front; one already there stays where it is. */
    public synchronized void addSku(Store.User user, int skuId) {
        add(lists(user).skus, skuId);
    }

    public synchronized void addShop(Store.User user, int shopId) {
        add(lists(user).shops, shopId);
    }

    public synchronized void removeSku(Store.User user, int skuId) {
        remove(lists(user).skus, skuId);
    }

    public synchronized void removeShop(Store.User user, int shopId) {
        remove(lists(user).shops, shopId);
    }

    private Lists lists(Store.User user) {
        Lists l = lists.get(user.perId);
        if (l == null) {
            l = new Lists();
            for (JsonElement e : catalogue.list("favorites")) {
                JsonObject o = e.getAsJsonObject();
                if (o.get("PerID").getAsInt() != user.perId) continue;
                String time = Catalogue.str(o, "CTime");
                if (o.has("SkuIds")) {
                    for (JsonElement id : o.getAsJsonArray("SkuIds")) l.skus.add(new Entry(id.getAsInt(), time));
                }
                if (o.has("ShopIds")) {
                    for (JsonElement id : o.getAsJsonArray("ShopIds")) l.shops.add(new Entry(id.getAsInt(), time));
                }
            }
            lists.put(user.perId, l);
        }
        return l;
    }

    private static void add(List<Entry> list, int id) {
        if (indexOf(list, id) < 0) {
            list.add(0, new Entry(id, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())));
        }
    }

    private static void remove(List<Entry> list, int id) {
        int index = indexOf(list, id);
        if (index >= 0) list.remove(index);
    }

    private static int indexOf(List<Entry> list, int id) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).id() == id) return i;
        }
        return -1;
    }
}
