// Stand-in for the shop's server, for running and testing the app on this machine.
package shopserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.GZIPInputStream;

/**
 * HTTP server on 127.0.0.1. POST / and /RequestAjax.ashx take the app's command JSON (optionally
 * gzipped) and answer {"CommandName","ErrorCode","ErrorMessage","Data"}; GET /app_upgrade.txt,
 * /download/app.apk and /images/NAME.png serve the upgrade check, a placeholder APK and images.
 * Data file: system property shop.data, default stubs/shop-data.json.
 */
public class ShopServer {
    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static final String JSON_TYPE = "application/json; charset=utf-8";
    /** The update download, made at start: one text line repeated to about 330 KB, so the app's progress moves. */
    private static final byte[] APK = "stand-in APK from the shop stand-in server; not an installable app\n"
            .repeat(5000).getBytes(StandardCharsets.US_ASCII);

    private final Catalogue catalogue;
    private final Store store;
    private final Map<String, Command> commands = new ConcurrentHashMap<>();
    private final Map<String, HttpHandler> mounts = new ConcurrentHashMap<>();
    private HttpServer http;
    private ExecutorService executor;

    public ShopServer() throws IOException {
        this(Catalogue.load(Path.of(System.getProperty("shop.data", "stubs/shop-data.json"))));
    }

    public ShopServer(Catalogue catalogue) {
        this.catalogue = catalogue;
        this.store = new Store(catalogue);
        HomeCommands.register(this);
        StartCommands.register(this);
        AccountCommands.register(this);
        UserCommands.register(this);
        MessageCommands.register(this);
        OrderCommands.register(this);
        CatalogueCommands.register(this);
        CartCommands.register(this);
    }

    public void register(String commandName, Command command) {
        commands.put(commandName, command);
    }

    /** Serves the paths under prefix (e.g. "/hub/") with handler instead of the command handler. */
    public void mount(String prefix, HttpHandler handler) {
        mounts.put(prefix, handler);
    }

    public Catalogue catalogue() {
        return catalogue;
    }

    public Store store() {
        return store;
    }

    /** Starts listening on 127.0.0.1:port; port 0 picks a free port (see getPort()). */
    public synchronized void start(int port) throws IOException {
        if (http != null) throw new IllegalStateException("already started");
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "shopserver");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.createContext("/", this::handle);
        mounts.forEach(http::createContext);
        http.start();
    }

    public synchronized int getPort() {
        return http.getAddress().getPort();
    }

    /** e.g. http://127.0.0.1:8080 (no trailing slash). */
    public String baseUrl() {
        return "http://127.0.0.1:" + getPort();
    }

    public synchronized void stop() {
        if (http == null) return;
        http.stop(0);
        executor.shutdownNow();
        http = null;
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String method = ex.getRequestMethod();
            String path = ex.getRequestURI().getPath();
            byte[] body = ex.getRequestBody().readAllBytes();
            if (method.equals("POST") && (path.equals("/") || path.equals("/RequestAjax.ashx"))) {
                send(ex, 200, JSON_TYPE, GSON.toJson(dispatch(body)));
            } else if (method.equals("GET") && path.equals("/app_upgrade.txt")) {
                send(ex, 200, JSON_TYPE, GSON.toJson(versionInfo()));
            } else if (method.equals("GET") && path.equals("/download/app.apk")) {
                // shop.chunked=true streams it without a length, as many download servers do.
                if (Boolean.getBoolean("shop.chunked")) {
                    ex.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
                    ex.sendResponseHeaders(200, 0);
                    ex.getResponseBody().write(APK);
                } else send(ex, 200, "application/vnd.android.package-archive", APK);
            } else if (method.equals("GET") && path.matches("/images/[A-Za-z0-9_-]+\\.png")) {
                Path file = catalogue.dir().resolve("images").resolve(path.substring("/images/".length()));
                if (Files.isRegularFile(file)) send(ex, 200, "image/png", Files.readAllBytes(file));
                else send(ex, 404, "text/plain; charset=utf-8", "no such image: " + path);
            } else {
                send(ex, 404, "text/plain; charset=utf-8", "not found: " + method + " " + path);
            }
        } catch (RuntimeException | IOException e) {
            e.printStackTrace();
            if (ex.getResponseCode() == -1) send(ex, 500, "text/plain; charset=utf-8", "server error: " + e);
        } finally {
            ex.close();
        }
    }

    /** Runs one command request body and returns the response envelope. */
    JsonObject dispatch(byte[] body) {
        String name = "";
        try {
            JsonObject req = parse(body);
            name = string(req, "CommandName");
            Command command = commands.get(name);
            if (command == null) throw new ShopError(ShopError.UNKNOWN_COMMAND, "未知命令: " + name);
            JsonElement data = req.get("Data");
            if (data != null && !data.isJsonNull() && !data.isJsonObject()) {
                throw new ShopError(ShopError.BAD_REQUEST, "Data 不是对象");
            }
            String token = string(req, "Token");
            Request r = new Request(name, data == null || data.isJsonNull() ? new JsonObject() : data.getAsJsonObject(),
                    token, store.userForToken(token), baseUrl());
            Object payload = command.handle(r);
            return envelope(name, 0, "", payload == null ? new JsonObject() : GSON.toJsonTree(payload));
        } catch (ShopError e) {
            return envelope(name, e.code, e.getMessage(), JsonNull.INSTANCE);
        }
    }

    private static JsonObject parse(byte[] body) throws ShopError {
        try {
            if (body.length >= 2 && (body[0] & 0xff) == 0x1f && (body[1] & 0xff) == 0x8b) {
                body = new GZIPInputStream(new ByteArrayInputStream(body)).readAllBytes();
            }
            return JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException | RuntimeException e) {
            throw new ShopError(ShopError.BAD_REQUEST, "请求不是有效的 JSON 对象");
        }
    }

    private static String string(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e != null && e.isJsonPrimitive() ? e.getAsString() : "";
    }

    private static JsonObject envelope(String name, int code, String message, JsonElement data) {
        JsonObject env = new JsonObject();
        env.addProperty("CommandName", name);
        env.addProperty("ErrorCode", code);
        env.addProperty("ErrorMessage", message);
        env.add("Data", data);
        return env;
    }

    /** The app's VersionInfo; verCode and verName can be overridden by shop.verCode / shop.verName. */
    private JsonObject versionInfo() {
        JsonObject v = catalogue.version();
        JsonObject out = new JsonObject();
        out.addProperty("verCode", Integer.getInteger("shop.verCode", v.get("verCode").getAsInt()));
        out.addProperty("verName", System.getProperty("shop.verName", v.get("verName").getAsString()));
        out.addProperty("isConstraint", v.get("isConstraint").getAsBoolean());
        out.addProperty("appUrl", baseUrl() + "/download/app.apk");
        out.addProperty("remark", Catalogue.str(v, "remark"));
        out.addProperty("updateTime", Catalogue.str(v, "updateTime"));
        return out;
    }

    private static void send(HttpExchange ex, int status, String type, String text) throws IOException {
        send(ex, status, type, text.getBytes(StandardCharsets.UTF_8));
    }

    /** Writes the whole body at once with a Content-Length (never chunked). */
    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) ex.getResponseBody().write(body);
    }

    /** Starts on the port given as first argument, or system property shop.port, or a free port; prints the base URL. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("shop.port", 0);
        ShopServer server = new ShopServer();
        server.start(port);
        System.out.println(server.baseUrl());
    }
}
