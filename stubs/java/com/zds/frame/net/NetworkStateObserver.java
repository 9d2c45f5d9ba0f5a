// Stand-in for the com.zds.frame library (not available here), written from the app's calls.
package com.zds.frame.net;

/**
 * Told by {@link NetworkStateReceiver} when the device's network connection changes.
 */
public interface NetworkStateObserver {

    /**
     * A network is connected.
     *
     * @param netType the type of the active network, one of ConnectivityManager's TYPE_ values
     */
    void onConnect(int netType);

    /**
     * No network is connected.
     */
    void onDisconnect();
}
