/*
 * Finds nearby Wi-Fi Direct peers and lets the user connect to one. onCreate gets the P2P manager
 * and channel and starts discovery. While the activity is resumed, a receiver for peer-change
 * broadcasts asks for the current peer list. The listener copies that list into peers, which the
 * adapter draws. The connect button sends a connect request for the chosen device; if the request
 * is accepted, the activity finishes with result code 1.
 */
package com.evdetra.sharefiles;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.p2p.WifiP2pConfig;
import android.net.wifi.p2p.WifiP2pDevice;
import android.net.wifi.p2p.WifiP2pDeviceList;
import android.net.wifi.p2p.WifiP2pManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdetra.sharefiles.adapters.DevicesListAdapter;
import com.evdetra.sharefiles.utils.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Discovers the Wi-Fi Direct peers around and connects to the one picked. A connection finishes
 * it with result code 1.
 */
public class SendActivity extends AppCompatActivity implements OnItemClickListener {

    private WifiP2pManager manager;
    private WifiP2pManager.Channel channel;
    /**
     * Shared with the adapter and refilled in place, so the adapter sees changes without being
     * rebuilt.
     */
    private List<WifiP2pDevice> peers = new ArrayList<>();
    private DevicesListAdapter adapter;
    /**
     * Only peer-change broadcasts are taken; connection changes are handled by
     * WifiP2pConnectionChangedReceiver.
     */
    private IntentFilter intentFilter = new IntentFilter(WifiP2pManager.WIFI_P2P_PEERS_CHANGED_ACTION);

    private WifiP2pManager.PeerListListener peerListListener = new WifiP2pManager.PeerListListener() {
        @Override
        public void onPeersAvailable(WifiP2pDeviceList peerList) {
            // Clear, then add, so the list mirrors the latest snapshot and devices that left
            // disappear.
            peers.clear();
            peers.addAll(peerList.getDeviceList());
            adapter.notifyDataSetChanged();
        }
    };

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The broadcast contents are not read; each one just triggers a fresh peer request.
            manager.requestPeers(channel, peerListListener);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send);

        adapter = new DevicesListAdapter(this, peers, this);
        RecyclerView recyclerView = findViewById(R.id.recyler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        manager = (WifiP2pManager) getApplicationContext().getSystemService(Context.WIFI_P2P_SERVICE);
        // Callbacks are delivered on the main looper, so the listeners below may touch views
        // directly.
        channel = manager.initialize(this, getMainLooper(), null);
        // No listener is passed, so whether discovery started is not reported; results arrive only
        // through the peer broadcasts.
        manager.discoverPeers(channel, null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered in onResume and unregistered in onPause, so every register has exactly one
        // matching unregister.
        registerReceiver(receiver, intentFilter);
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(receiver);
    }

    @Override
    public void onItemClick(View view, int position) {

    }

    @Override
    public void onConnectBtnClick(int position) {
        WifiP2pConfig config = new WifiP2pConfig();
        // Peers are addressed by their device address.
        config.deviceAddress = peers.get(position).deviceAddress;
        manager.connect(channel, config, new WifiP2pManager.ActionListener() {
            @Override
            public void onSuccess() {
                // onSuccess means the connect request was accepted; the link itself is announced
                // later by the connection-changed broadcast.
                setResult(1);
                finish();
            }

            @Override
            public void onFailure(int reason) {
                // The failure reason code is not shown; any reason gives the same message.
                Toast.makeText(SendActivity.this, "Connection Failed", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
