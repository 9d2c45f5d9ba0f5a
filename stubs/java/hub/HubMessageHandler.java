// Stand-in for the SignalA hub client (not available here), written from the app's calls.
package hub;

import org.json.JSONArray;

/**
 * Receives the calls the hub makes to one client method; called on the connection's thread.
 */
public interface HubMessageHandler {

    void onReceived(JSONArray args);
}
