// Stand-in for the com.zds.frame library (not available here), written from the app's calls.
package com.zds.frame.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Receives the connectivity change broadcast (android.net.conn.CONNECTIVITY_CHANGE; the receiver
 * is declared for it in the manifest) and tells every registered observer whether a network is
 * connected now.
 */
public class NetworkStateReceiver extends BroadcastReceiver {

    private static final List<NetworkStateObserver> observers = new ArrayList<NetworkStateObserver>();

    /**
     * Adds an observer; one already registered is not added twice.
     */
    public static synchronized void registerObserver(NetworkStateObserver observer) {
        if (!observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public static synchronized void unregisterObserver(NetworkStateObserver observer) {
        observers.remove(observer);
    }

    /**
     * Reads the active network and reports it to each observer registered at that moment.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        List<NetworkStateObserver> current;
        synchronized (NetworkStateReceiver.class) {
            current = new ArrayList<NetworkStateObserver>(observers);
        }
        for (NetworkStateObserver observer : current) {
            if (info != null && info.isConnected()) {
                observer.onConnect(info.getType());
            } else {
                observer.onDisconnect();
            }
        }
    }
}
