/*
 * Binds Contact items to rows showing a name, a number and a send button. Only the send button
 * reports back, through onConnectBtnClick with the holder's current position.
 */
package com.evdetra.sharefiles.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.evdetra.sharefiles.R;
import com.evdetra.sharefiles.models.Contact;
import com.evdetra.sharefiles.utils.OnItemClickListener;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;

import java.util.List;

public class ContactsListAdapter extends RecyclerView.Adapter<ContactsListAdapter.MyViewHolder> {

    private Context mContext;
    /**
     * This is the caller's list, read directly by binding and by the item count, so edits show
     * once the host notifies the adapter.
     */
    private List<Contact> contactList;
    private OnItemClickListener listener;

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private MaterialTextView contactName, contactNumber;
        private MaterialButton sendBtn;
        private OnItemClickListener listener;

        public MyViewHolder(View view, OnItemClickListener listener) {
            super(view);
            // The row layout reuses the ids deviceName and deviceAdd for the contact's name and
            // number.
            contactName = view.findViewById(R.id.deviceName);
            contactNumber = view.findViewById(R.id.deviceAdd);
            sendBtn=view.findViewById(R.id.sendBtn);
            this.listener = listener;

            view.setOnClickListener(this);

            sendBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time, so it matches the list even after rows
                    // have moved.
                    listener.onConnectBtnClick(getAdapterPosition());
                }
            });
        }

        @Override
        public void onClick(View view) {

        }
    }


    public ContactsListAdapter(Context mContext, List<Contact> contactList, OnItemClickListener listener) {
        this.mContext = mContext;
        this.contactList = contactList;
        this.listener = listener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.contacts_row, parent, false);

        return new MyViewHolder(itemView, listener);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // Concatenating with "" shows a null name or number as the text "null" instead of failing.
        holder.contactName.setText(""+contactList.get(position).getName());
        holder.contactNumber.setText(""+contactList.get(position).getNumber());
    }

    @Override
    public int getItemCount() {
        return contactList.size();
    }
}
