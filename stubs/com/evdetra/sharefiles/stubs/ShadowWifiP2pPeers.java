/*
 * requestPeers answers on the calling thread with the devices last given to setPeers, and reset
 * empties that list between tests.
 */
package com.evdetra.sharefiles.stubs;

import android.net.wifi.p2p.WifiP2pDevice;
import android.net.wifi.p2p.WifiP2pDeviceList;
import android.net.wifi.p2p.WifiP2pManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadows.ShadowWifiP2pManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Wi-Fi Direct radio's peer discovery, which Robolectric's ShadowWifiP2pManager
 * leaves out: discovery starts and stops at once, and the peers are those the test says the radio
 * has found. Registered for the tests in robolectric.properties.
 */
@Implements(WifiP2pManager.class)
public class ShadowWifiP2pPeers extends ShadowWifiP2pManager {

    private static final List<WifiP2pDevice> peers = new ArrayList<>();

    /** What the radio has found around. */
    public static void setPeers(List<WifiP2pDevice> found) {
        peers.clear();
        peers.addAll(found);
    }

    @Implementation
    protected void discoverPeers(WifiP2pManager.Channel channel, WifiP2pManager.ActionListener listener) {
        if (listener != null) {
            // Success comes at once on the calling thread, whereas Android replies later through
            // the channel's looper.
            listener.onSuccess();
        }
    }

    @Implementation
    protected void requestPeers(WifiP2pManager.Channel channel, WifiP2pManager.PeerListListener listener) {
        WifiP2pDeviceList list = new WifiP2pDeviceList();
        for (WifiP2pDevice device : peers) {
            list.update(device);
        }
        listener.onPeersAvailable(list);
    }

    @Implementation
    protected void stopPeerDiscovery(WifiP2pManager.Channel channel, WifiP2pManager.ActionListener listener) {
        if (listener != null) {
            listener.onSuccess();
        }
    }

    @Resetter
    public static void reset() {
        ShadowWifiP2pManager.reset();
        peers.clear();
    }
}
