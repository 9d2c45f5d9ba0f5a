// Stand-in for the SignalA hub client (not available here), written from the app's calls.
package hub;

import android.content.Context;
import android.content.OperationApplicationException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;

import config.DefaultConnectionConfig;
import connection.ConnectionStatus;
import messaging.MessageConnection;
import messaging.ResultCallback;
import status.ConnectionState;

/**
 * A connection to the hubs of a server, by plain HTTP long polling (all requests are POSTs of JSON
 * under url + "/hub/"): "connect" {Hubs} gives a ConnectionId; "poll" {ConnectionId, Timeout} is
 * held open by the server until it has calls for the client ({Messages: [{Hub, Method, Args}]}) or
 * the timeout passes; "invoke" {ConnectionId, Hub, Method, Args} answers {Result, Error};
 * "disconnect" {ConnectionId} ends the connection. HTTP 410 means the server no longer knows the
 * connection.
 * <p>
 * start() connects and polls on a thread of its own, which also runs the handlers and
 * onStateChanged. A failed poll makes the connection Reconnecting while it keeps trying for the
 * config's reconnect window, then Disconnected; a failed connect is reported to onError.
 */
public abstract class HubConnection implements MessageConnection {

    private final String url;
    private final DefaultConnectionConfig config;
    private final Map<String, HubProxy> proxies = new LinkedHashMap<String, HubProxy>();
    private final ExecutorService invoker = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "hub-invoke");
        thread.setDaemon(true);
        return thread;
    });
    private ConnectionStatus status = new ConnectionStatus(ConnectionState.Disconnected);
    private volatile String connectionId;
    private volatile HttpURLConnection activePoll;
    private boolean started;
    private volatile boolean stopped;

    public HubConnection(String url, Context context, DefaultConnectionConfig config) {
        this.url = url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
        this.config = config;
    }

    public abstract void onStateChanged(ConnectionStatus oldStatus, ConnectionStatus newStatus);

    public abstract void onError(Exception e);

    /**
     * The proxy of the named hub; proxies can only be made before start().
     */
    public synchronized HubProxy createHubProxy(String hubName) throws OperationApplicationException {
        if (started) {
            throw new OperationApplicationException("hub proxies must be created before start()");
        }
        HubProxy proxy = proxies.get(hubName);
        if (proxy == null) {
            proxy = new HubProxy(this, hubName);
            proxies.put(hubName, proxy);
        }
        return proxy;
    }

    /**
     * Connects and starts polling in the background; a second call does nothing.
     */
    public synchronized void start() {
        if (started || stopped) {
            return;
        }
        started = true;
        Thread thread = new Thread(this::run, "hub-connection");
        thread.setDaemon(true);
        thread.start();
    }

    /**
     * Ends the connection: the poll is dropped, the server told, and the state becomes
     * Disconnected. Later calls do nothing.
     */
    public void stop() {
        synchronized (this) {
            if (stopped) {
                return;
            }
            stopped = true;
        }
        final String id = connectionId;
        HttpURLConnection poll = activePoll;
        if (poll != null) {
            poll.disconnect();
        }
        if (id != null) {
            invoker.execute(() -> {
                try {
                    post("disconnect", new JSONObject().put("ConnectionId", id), config.getRequestTimeout());
                } catch (IOException | JSONException ignored) {
                    // the server drops connections that stop polling anyway
                }
            });
        }
        invoker.shutdown();
        setState(ConnectionState.Disconnected);
    }

    @Override
    public synchronized ConnectionStatus getStateTracker() {
        return status;
    }

    public String getConnectionInfo() {
        return url + "/hub/ " + proxies.keySet() + " id=" + connectionId + " " + getStateTracker();
    }

    void invoke(final String hub, final String method, List<Object> args, final ResultCallback callback) {
        final JSONArray jsonArgs = new JSONArray(args == null ? new ArrayList<Object>() : args);
        try {
            invoker.execute(() -> {
                try {
                    JSONObject body = new JSONObject().put("ConnectionId", connectionId).put("Hub", hub)
                            .put("Method", method).put("Args", jsonArgs);
                    JSONObject reply = post("invoke", body, config.getRequestTimeout());
                    if (callback != null) {
                        if (reply.isNull("Error")) {
                            callback.onResult(true, reply.isNull("Result") ? null : String.valueOf(reply.get("Result")));
                        } else {
                            callback.onResult(false, reply.getString("Error"));
                        }
                    }
                } catch (IOException | JSONException e) {
                    if (callback != null) {
                        callback.onError(e);
                    }
                }
            });
        } catch (RejectedExecutionException e) {
            if (callback != null) {
                callback.onError(new IOException("the connection is stopped"));
            }
        }
    }

    private void run() {
        setState(ConnectionState.Connecting);
        try {
            JSONObject body = new JSONObject().put("Hubs", new JSONArray(new ArrayList<String>(proxies.keySet())));
            connectionId = post("connect", body, config.getRequestTimeout()).getString("ConnectionId");
        } catch (IOException | JSONException e) {
            synchronized (this) {
                status = new ConnectionStatus(ConnectionState.Disconnected);
            }
            if (!stopped) {
                onError(e);
            }
            return;
        }
        if (stopped) {
            return;
        }
        setState(ConnectionState.Connected);
        long lostSince = 0;
        while (!stopped) {
            try {
                JSONObject body = new JSONObject().put("ConnectionId", connectionId).put("Timeout", config.getPollTimeout());
                JSONObject reply = post("poll", body, config.getPollTimeout() + config.getRequestTimeout());
                if (lostSince != 0) {
                    lostSince = 0;
                    setState(ConnectionState.Connected);
                }
                JSONArray messages = reply.optJSONArray("Messages");
                for (int i = 0; messages != null && i < messages.length() && !stopped; i++) {
                    JSONObject message = messages.getJSONObject(i);
                    HubProxy proxy = proxies.get(message.optString("Hub"));
                    if (proxy != null) {
                        JSONArray args = message.optJSONArray("Args");
                        proxy.dispatch(message.optString("Method"), args == null ? new JSONArray() : args);
                    }
                }
            } catch (IOException | JSONException e) {
                if (stopped) {
                    return;
                }
                long now = System.currentTimeMillis();
                if (e instanceof GoneException || (lostSince != 0 && now - lostSince > config.getReconnectWindow())) {
                    setState(ConnectionState.Disconnected);
                    return;
                }
                if (lostSince == 0) {
                    lostSince = now;
                    setState(ConnectionState.Reconnecting);
                }
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException interrupted) {
                    return;
                }
            }
        }
    }

    private void setState(ConnectionState state) {
        ConnectionStatus old;
        ConnectionStatus cur;
        synchronized (this) {
            if (status.getState() == state) {
                return;
            }
            old = status;
            cur = new ConnectionStatus(state);
            status = cur;
        }
        onStateChanged(old, cur);
    }

    private JSONObject post(String action, JSONObject body, int timeout) throws IOException, JSONException {
        HttpURLConnection http = (HttpURLConnection) new URL(url + "/hub/" + action).openConnection();
        boolean poll = action.equals("poll");
        if (poll) {
            activePoll = http;
        }
        try {
            http.setConnectTimeout(config.getRequestTimeout());
            http.setReadTimeout(timeout);
            http.setDoOutput(true);
            http.setRequestMethod("POST");
            http.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            OutputStream out = http.getOutputStream();
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            out.close();
            int code = http.getResponseCode();
            if (code == HttpURLConnection.HTTP_GONE) {
                throw new GoneException();
            }
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("hub answered HTTP " + code);
            }
            InputStream in = http.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) >= 0; ) {
                bytes.write(buffer, 0, n);
            }
            in.close();
            return new JSONObject(new String(bytes.toByteArray(), StandardCharsets.UTF_8));
        } finally {
            if (poll) {
                activePoll = null;
            }
            http.disconnect();
        }
    }

    /**
     * The server no longer knows the connection.
     */
    private static class GoneException extends IOException {
        GoneException() {
            super("the hub no longer knows this connection");
        }
    }
}
