/*
 * Binds the Wi-Fi Direct peers in a list to rows showing each device's name and address. Every row
 * has two tap targets: the whole row goes to onItemClick and the connect button to
 * onConnectBtnClick, both with the holder's position at click time. The peers list belongs to the
 * caller, so a new discovery result shows once the host refills that list and notifies the
 * adapter.
 */
package com.evdetra.sharefiles.adapters;

import android.content.Context;
import android.net.wifi.p2p.WifiP2pDevice;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.evdetra.sharefiles.R;
import com.evdetra.sharefiles.utils.OnItemClickListener;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;

import java.util.List;

public class DevicesListAdapter extends RecyclerView.Adapter<DevicesListAdapter.MyViewHolder> {

    private Context mContext;
    private List<WifiP2pDevice> peers;
    private OnItemClickListener listener;

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private MaterialTextView deviceName, deviceAdd;
        private MaterialButton connectBtn;
        private OnItemClickListener listener;

        public MyViewHolder(View view, OnItemClickListener listener) {
            super(view);
            deviceName = view.findViewById(R.id.deviceName);
            deviceAdd = view.findViewById(R.id.deviceAdd);
            connectBtn=view.findViewById(R.id.connectBtn);
            this.listener = listener;

            // The row registers this holder, so a tap anywhere outside the connect button reaches
            // onItemClick.
            view.setOnClickListener(this);

            connectBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the position at click time, so it still indexes peers after rows shift.
                    listener.onConnectBtnClick(getAdapterPosition());
                }
            });
        }

        @Override
        public void onClick(View view) {
                listener.onItemClick(view, getAdapterPosition());

        }
    }


    public DevicesListAdapter(Context mContext, List<WifiP2pDevice> peers, OnItemClickListener listener) {
        this.mContext = mContext;
        this.peers = peers;
        this.listener = listener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.device_row, parent, false);

        return new MyViewHolder(itemView, listener);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        WifiP2pDevice device = peers.get(position);

        // deviceName and deviceAddress are public fields of WifiP2pDevice; concatenating with ""
        // shows a null value as "null".
        holder.deviceName.setText(""+device.deviceName);
        holder.deviceAdd.setText(""+device.deviceAddress);
    }

    @Override
    public int getItemCount() {
        return peers.size();
    }
}
