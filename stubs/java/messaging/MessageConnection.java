// Stand-in for the SignalA hub client (not available here), written from the app's calls.
package messaging;

import connection.ConnectionStatus;

/**
 * A connection to the hub server whose state can be read at any time.
 */
public interface MessageConnection {

    ConnectionStatus getStateTracker();
}
