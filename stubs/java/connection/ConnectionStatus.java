// Stand-in for the SignalA hub client (not available here), written from the app's calls.
package connection;

import status.ConnectionState;

/**
 * The state of a hub connection at one moment; a change of state brings a new status.
 */
public class ConnectionStatus {

    private final ConnectionState state;

    public ConnectionStatus(ConnectionState state) {
        this.state = state;
    }

    public ConnectionState getState() {
        return state;
    }

    @Override
    public String toString() {
        return state.toString();
    }
}
