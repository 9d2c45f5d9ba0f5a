// Stand-in for the shop's server, for running and testing the app on this machine.
package shopserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/** One command call: its Data object, the Token, the logged-in user (or null) and the server's base URL. */
public final class Request {
    private final String commandName;
    private final JsonObject data;
    private final String token;
    private final Store.User user;
    private final String baseUrl;

    public Request(String commandName, JsonObject data, String token, Store.User user, String baseUrl) {
        this.commandName = commandName;
        this.data = data;
        this.token = token;
        this.user = user;
        this.baseUrl = baseUrl;
    }

    public String commandName() { return commandName; }
    public JsonObject data() { return data; }
    public String token() { return token; }
    /** The user whose session token came with the request, or null. */
    public Store.User user() { return user; }
    /** e.g. http://127.0.0.1:8080 (no trailing slash). */
    public String baseUrl() { return baseUrl; }

    /** For commands that need a logged-in user: that user, or ErrorCode 5. */
    public Store.User requireUser() throws ShopError {
        if (user == null) throw ShopError.notLoggedIn();
        return user;
    }

    /** URL of an image in stubs/images, by name without ".png". */
    public String imageUrl(String name) {
        return baseUrl + "/images/" + name + ".png";
    }

    /** A path on this server ("/x") as a full URL; "" and absolute URLs are kept as they are. */
    public String url(String path) {
        if (path == null || path.isEmpty() || path.startsWith("http://") || path.startsWith("https://")) return path;
        return baseUrl + (path.startsWith("/") ? "" : "/") + path;
    }

    /** Data[key] as a string, or null if absent or JSON null. */
    public String getString(String key) {
        JsonElement e = data.get(key);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** Data[key] as an int; absent or not a number gives ErrorCode 400. */
    public int getInt(String key) throws ShopError {
        JsonElement e = data.get(key);
        try {
            if (e != null && e.isJsonPrimitive()) return e.getAsInt();
        } catch (NumberFormatException ignored) {
            // falls through to the error below
        }
        throw new ShopError(ShopError.BAD_REQUEST, "参数 " + key + " 缺失或不是整数");
    }
}
