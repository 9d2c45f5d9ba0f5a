// Stand-in for the SignalA hub client (not available here), written from the app's calls.
package status;

/**
 * The states a hub connection passes through.
 */
public enum ConnectionState {
    Connecting,
    Connected,
    Reconnecting,
    Disconnected
}
