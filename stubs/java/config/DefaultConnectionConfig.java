// Stand-in for the SignalA hub client (not available here), written from the app's calls.
package config;

/**
 * Timing of a hub connection: how long the hub holds a poll open, how long a connection that
 * lost the hub tries to reach it again before it counts as disconnected, and the time allowed
 * to connect or to answer an invocation (all in milliseconds).
 */
public class DefaultConnectionConfig {

    public int getPollTimeout() {
        return 20000;
    }

    public int getReconnectWindow() {
        return 10000;
    }

    public int getRequestTimeout() {
        return 10000;
    }
}
