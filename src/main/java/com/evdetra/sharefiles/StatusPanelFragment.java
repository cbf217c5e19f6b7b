/*
 * Shows a status chip whose text the host MainActivity updates, and offers a button that tears
 * down the current Wi-Fi Direct group. onCreateView sets up the Wi-Fi P2P manager and channel,
 * wires the button, and hands MainActivity a callback that writes each status message into the
 * chip. disconnect is asynchronous: it first asks for group info and removes the group only if one
 * exists.
 */
package com.evdetra.sharefiles;

import android.content.Context;
import android.net.wifi.p2p.WifiP2pGroup;
import android.net.wifi.p2p.WifiP2pManager;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.evdetra.sharefiles.utils.OnChangeFrag;
import com.google.android.material.chip.Chip;

public class StatusPanelFragment extends Fragment {

    private WifiP2pManager mManager;
    private WifiP2pManager.Channel mChannel;

    private Chip noofpendingfiles;
    private Button disconnectBtn;
    private FragmentTransaction transaction;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_status_panel, container, false);

        noofpendingfiles = view.findViewById(R.id.noofpendingfiles);
        mManager =  (WifiP2pManager) getContext().getSystemService(Context.WIFI_P2P_SERVICE);
        // The channel delivers callbacks on the main looper, so the listeners below can touch
        // views and show toasts directly; the null argument means no notice when the channel is
        // lost.
        mChannel = mManager.initialize(getContext(), Looper.getMainLooper(), null);

        transaction = getFragmentManager().beginTransaction();

        disconnectBtn = view.findViewById(R.id.disconnectBtn);
        disconnectBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                disconnect();
            }
        });

        ((MainActivity) getActivity())
                .setStatus(new OnChangeFrag() {
                    @Override
                    public void onStatusChange(String msg) {
                       // Concatenating with "" turns a null message into the text "null" rather
                       // than failing.
                       noofpendingfiles.setText(""+msg);
                    }
                });

        return view;
    }

    public void disconnect() {
        if (mManager != null && mChannel != null) {
            // Asks first so removeGroup runs only when this device is in a group; with no group
            // nothing happens and no message is shown.
            mManager.requestGroupInfo(mChannel, new WifiP2pManager.GroupInfoListener() {
                @Override
                public void onGroupInfoAvailable(WifiP2pGroup group) {
                    if (group != null && mManager != null && mChannel != null) {
                        mManager.removeGroup(
                                mChannel,
                                new WifiP2pManager.ActionListener() {
                                    @Override
                                    public void onSuccess() {
                                        Log.d("Constraints", "removeGroup onSuccess -");
                                    }

                                    @Override
                                    public void onFailure(int reason) {
                                        // Logs the framework's reason code and tells the user with
                                        // a short toast; success is only logged.
                                        Log.d("Constraints", "removeGroup onFailure -" + reason);
                                        Toast.makeText(getActivity(), "Failed to Disconnect", Toast.LENGTH_SHORT).show();
                                    }
                                });
                    }
                }
            });
        }
    }

}
