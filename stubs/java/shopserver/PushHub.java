// Stand-in for the shop's server, for running and testing the app on this machine.
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The push hub "PushHub" under /hub/, by plain HTTP long polling (the client is stubs/java/hub):
 * POST connect {Hubs} → {ConnectionId}; poll {ConnectionId, Timeout} → {Messages: [{Hub, Method,
 * Args}]}, held open until there is a call for the client or Timeout ms pass; invoke {ConnectionId,
 * Hub, Method, Args} → {Result, Error}; disconnect {ConnectionId}. HTTP 410: unknown connection.
 * <p>
 * Hub methods: ValidateToken(token, role) ties the connection to the token's user (true), or
 * calls the client's LoginRequired (false); ConfirmReceivedMessage(deliveryTag) confirms one
 * pushed message. A message pushed to a user (ReceivePushMessage [{PushData, DeliveryTag}]) goes to
 * each of the user's validated connections and to every one validated later, until one confirms
 * it.
 * <p>
 * POST /hub/shop-message {To, From, Message}: a shop sends a chat message to a buyer (see
 * MessageCommands.shopMessage), for a test or a run; To is the buyer's phone, name or IMUID, From
 * a contact's IMUID (default: the first contact).
 */
final class PushHub implements HttpHandler {
    static final String HUB = "PushHub";
    /** Connections that have not polled for this long are dropped. */
    private static final long STALE_MS = 120_000;

    private static final class Connection {
        final String id = UUID.randomUUID().toString();
        final List<JsonObject> outbox = new ArrayList<>();
        Store.User user;
        long lastSeen = System.currentTimeMillis();
        boolean closed;
    }

    private final Store store;
    private final MessageCommands messages;
    private final Map<String, Connection> connections = new LinkedHashMap<>();
    /** Pushed and not yet confirmed, by user id, then by delivery tag. */
    private final Map<Integer, Map<String, JsonObject>> unconfirmed = new LinkedHashMap<>();

    PushHub(Store store, MessageCommands messages) {
        this.store = store;
        this.messages = messages;
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            String action = ex.getRequestURI().getPath().substring("/hub/".length());
            JsonObject body;
            try {
                body = JsonParser.parseString(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8))
                        .getAsJsonObject();
            } catch (RuntimeException e) {
                send(ex, 400, error("请求不是有效的 JSON 对象"));
                return;
            }
            if (!ex.getRequestMethod().equals("POST")) {
                send(ex, 405, error("POST only"));
                return;
            }
            switch (action) {
                case "connect" -> send(ex, 200, connect());
                case "poll" -> poll(ex, body);
                case "invoke" -> invoke(ex, body);
                case "disconnect" -> {
                    disconnect(Catalogue.str(body, "ConnectionId"));
                    send(ex, 200, new JsonObject());
                }
                case "shop-message" -> {
                    try {
                        send(ex, 200, messages.shopMessage(Catalogue.str(body, "To"), Catalogue.str(body, "From"),
                                Catalogue.str(body, "Message")));
                    } catch (ShopError e) {
                        send(ex, 400, error(e.getMessage()));
                    }
                }
                default -> send(ex, 404, error("not found: " + action));
            }
        } finally {
            ex.close();
        }
    }

    private synchronized JsonObject connect() {
        long now = System.currentTimeMillis();
        for (Iterator<Connection> it = connections.values().iterator(); it.hasNext(); ) {
            Connection c = it.next();
            if (now - c.lastSeen > STALE_MS) {
                c.closed = true;
                it.remove();
            }
        }
        Connection c = new Connection();
        connections.put(c.id, c);
        JsonObject out = new JsonObject();
        out.addProperty("ConnectionId", c.id);
        return out;
    }

    private void poll(HttpExchange ex, JsonObject body) throws IOException {
        long timeout = Math.min(Math.max(body.has("Timeout") ? body.get("Timeout").getAsLong() : 20000, 0), 60000);
        JsonArray out = new JsonArray();
        synchronized (this) {
            Connection c = connections.get(Catalogue.str(body, "ConnectionId"));
            if (c == null) {
                send(ex, 410, error("unknown connection"));
                return;
            }
            long end = System.currentTimeMillis() + timeout;
            try {
                while (c.outbox.isEmpty() && !c.closed && System.currentTimeMillis() < end) {
                    wait(Math.max(1, end - System.currentTimeMillis()));
                }
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            c.lastSeen = System.currentTimeMillis();
            if (c.closed) {
                send(ex, 410, error("connection closed"));
                return;
            }
            c.outbox.forEach(out::add);
            c.outbox.clear();
        }
        JsonObject reply = new JsonObject();
        reply.add("Messages", out);
        send(ex, 200, reply);
    }

    private void invoke(HttpExchange ex, JsonObject body) throws IOException {
        String method = Catalogue.str(body, "Method");
        JsonArray args = body.has("Args") && body.get("Args").isJsonArray() ? body.getAsJsonArray("Args") : new JsonArray();
        JsonObject reply = new JsonObject();
        JsonElement result = JsonNull.INSTANCE;
        String error = null;
        synchronized (this) {
            Connection c = connections.get(Catalogue.str(body, "ConnectionId"));
            if (c == null) {
                send(ex, 410, error("unknown connection"));
                return;
            }
            if (!HUB.equals(Catalogue.str(body, "Hub"))) {
                error = "no hub " + Catalogue.str(body, "Hub");
            } else if (method.equals("ValidateToken") && args.size() >= 1) {
                c.user = store.userForToken(args.get(0).isJsonNull() ? null : args.get(0).getAsString());
                if (c.user == null) {
                    call(c, "LoginRequired", new JsonArray());
                } else {
                    unconfirmed.getOrDefault(c.user.perId, Map.of()).values().forEach(arg -> call(c, "ReceivePushMessage", one(arg)));
                }
                result = new JsonPrimitive(c.user != null);
            } else if (method.equals("ConfirmReceivedMessage") && args.size() >= 1) {
                String tag = args.get(0).getAsString();
                Map<String, JsonObject> pending = c.user == null ? null : unconfirmed.get(c.user.perId);
                boolean known = pending != null && pending.remove(tag) != null;
                if (known) {
                    messages.delivered(c.user, tag);
                }
                result = new JsonPrimitive(known);
            } else {
                error = "no method " + method + " with " + args.size() + " arguments";
            }
        }
        reply.add("Result", result);
        reply.addProperty("Error", error);
        send(ex, 200, reply);
    }

    private synchronized void disconnect(String id) {
        Connection c = connections.remove(id);
        if (c != null) {
            c.closed = true;
            notifyAll();
        }
    }

    /**
     * Pushes a command ({CommandName, Data}) to the user under a new delivery tag, which it returns;
     * delivered counts the user's validated connections it reached now.
     */
    synchronized String push(Store.User user, String commandName, JsonElement data, int[] delivered) {
        JsonObject pushData = new JsonObject();
        pushData.addProperty("CommandName", commandName);
        pushData.add("Data", data);
        JsonObject arg = new JsonObject();
        String tag = UUID.randomUUID().toString();
        arg.addProperty("PushData", ShopServer.GSON.toJson(pushData));
        arg.addProperty("DeliveryTag", tag);
        unconfirmed.computeIfAbsent(user.perId, k -> new LinkedHashMap<>()).put(tag, arg);
        for (Connection c : connections.values()) {
            if (c.user != null && c.user.perId == user.perId) {
                call(c, "ReceivePushMessage", one(arg));
                delivered[0]++;
            }
        }
        return tag;
    }

    private void call(Connection c, String method, JsonArray args) {
        JsonObject call = new JsonObject();
        call.addProperty("Hub", HUB);
        call.addProperty("Method", method);
        call.add("Args", args);
        c.outbox.add(call);
        notifyAll();
    }

    private static JsonArray one(JsonElement e) {
        JsonArray a = new JsonArray();
        a.add(e);
        return a;
    }

    private static JsonObject error(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("Error", message);
        return o;
    }

    private static void send(HttpExchange ex, int status, JsonObject body) throws IOException {
        byte[] bytes = ShopServer.GSON.toJson(body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        ex.getResponseBody().write(bytes);
    }
}
