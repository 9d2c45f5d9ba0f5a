// Stand-in for the shop's server, for running and testing the app on this machine.
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

/**
 * The fixed shop data read from stubs/shop-data.json: version, users, categories, shops,
 * products, ads by slot, areas, keywords. Read-only after loading.
 */
public final class Catalogue {
    private final JsonObject root;
    private final Path dir;

    private Catalogue(JsonObject root, Path dir) {
        this.root = root;
        this.dir = dir;
    }

    public static Catalogue load(Path file) throws IOException {
        JsonObject root = JsonParser.parseString(Files.readString(file, StandardCharsets.UTF_8)).getAsJsonObject();
        return new Catalogue(root, file.toAbsolutePath().getParent());
    }

    /** The folder of the data file (images are in its subfolder "images"). */
    public Path dir() {
        return dir;
    }

    /** A top-level array of the data file (e.g. "products"), or an empty one. */
    public JsonArray list(String key) {
        JsonElement e = root.get(key);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    /** The "version" object behind app_upgrade.txt. */
    public JsonObject version() {
        return root.getAsJsonObject("version");
    }

    /** The ads of one slot (TurnAd, Item, F1, F2, F3), in file order. */
    public List<JsonObject> ads(String slot) {
        List<JsonObject> out = new ArrayList<>();
        JsonObject ads = root.getAsJsonObject("ads");
        if (ads != null && ads.has(slot)) {
            for (JsonElement e : ads.getAsJsonArray(slot)) out.add(e.getAsJsonObject());
        }
        return out;
    }

    /** o[key] as a string, or "" if absent. */
    public static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    /** A SKU's minimum order ("RangeLimit1"), or 1 if absent. */
    public static int rangeLimit(JsonObject sku) {
        return sku.has("RangeLimit1") ? sku.get("RangeLimit1").getAsInt() : 1;
    }
}
