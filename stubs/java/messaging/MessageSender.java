// Stand-in for the SignalA hub client (not available here), written from the app's calls.
package messaging;

import java.util.List;

/**
 * Invokes methods of one hub on the server.
 */
public interface MessageSender {

    void invoke(String method, List<Object> args, ResultCallback callback);
}
