/*
 * Turns Wi-Fi Direct connection broadcasts into calls on MainActivity. A connected network first
 * requests the connection info for MainActivity's listener, then calls connected(); anything else
 * calls disconnected(). The manager, channel and activity are fixed at construction.
 */
package com.evdetra.sharefiles.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.p2p.WifiP2pManager;

import com.evdetra.sharefiles.MainActivity;

/**
 * Tells MainActivity when the Wi-Fi Direct connection comes up or goes down. On connecting it
 * also asks for the connection info, which starts the address handshake.
 */
public class WifiP2pConnectionChangedReceiver extends BroadcastReceiver {

    private WifiP2pManager manager;
    private WifiP2pManager.Channel channel;
    private MainActivity activity;

    public WifiP2pConnectionChangedReceiver(WifiP2pManager manager, WifiP2pManager.Channel channel, MainActivity activity) {
        this.manager = manager;
        this.channel = channel;
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any other action is ignored, so the receiver can share a filter with other actions.
        if (!WifiP2pManager.WIFI_P2P_CONNECTION_CHANGED_ACTION.equals(intent.getAction())) {
            return;
        }
        NetworkInfo networkInfo = intent.getParcelableExtra(WifiP2pManager.EXTRA_NETWORK_INFO);
        // A missing network-info extra counts as disconnected, the same as a network that is not
        // connected.
        if (networkInfo != null && networkInfo.isConnected()) {
            // The info arrives later on connectionInfoListener, so connected() runs before it.
            manager.requestConnectionInfo(channel, activity.connectionInfoListener);
            activity.connected();
        } else {
            activity.disconnected();
        }
    }
}
