// Stand-in for the SignalA hub client (not available here), written from the app's calls.
package hub;

import org.json.JSONArray;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import messaging.MessageSender;
import messaging.ResultCallback;

/**
 * One hub of a {@link HubConnection}: invokes the hub's methods and receives the hub's calls to the
 * client methods a handler is registered for.
 */
public class HubProxy implements MessageSender {

    private final HubConnection connection;
    private final String hubName;
    private final Map<String, HubMessageHandler> handlers = new ConcurrentHashMap<String, HubMessageHandler>();

    HubProxy(HubConnection connection, String hubName) {
        this.connection = connection;
        this.hubName = hubName;
    }

    /**
     * Registers the handler of a client method, in place of any handler registered before.
     */
    public void on(String method, HubMessageHandler handler) {
        handlers.put(method, handler);
    }

    /**
     * Sends the call in the background; the callback (may be null) hears the answer on the
     * connection's invocation thread.
     */
    @Override
    public void invoke(String method, List<Object> args, ResultCallback callback) {
        connection.invoke(hubName, method, args, callback);
    }

    /**
     * Hands a call from the hub to its handler; calls without a handler are dropped.
     */
    void dispatch(String method, JSONArray args) {
        HubMessageHandler handler = handlers.get(method);
        if (handler != null) {
            handler.onReceived(args);
        }
    }
}
