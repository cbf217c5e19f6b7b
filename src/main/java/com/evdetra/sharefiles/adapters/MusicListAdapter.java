/*
 * Binds Music items to grid cells built from the app_card layout. Each holder sends a checkbox
 * click, with the cell's current position, to the OnItemClickListener given to the adapter. The
 * owner flips the model and asks for a rebind. onBindViewHolder draws the check from the model, so
 * the model, not the checkbox, holds the selection.
 */
package com.evdetra.sharefiles.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evdetra.sharefiles.R;
import com.evdetra.sharefiles.models.Music;
import com.evdetra.sharefiles.utils.OnItemClickListener;
import com.google.android.material.checkbox.MaterialCheckBox;

import java.util.List;

/**
 * Grid adapter for the music of the media store. Each cell shows the file's name under its
 * checkbox, which is the tap target.
 */
public class MusicListAdapter extends RecyclerView.Adapter<MusicListAdapter.MyViewHolder> {

    private Context mContext;
    private List<Music> musicList;
    private OnItemClickListener listener;

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private MaterialCheckBox checkBox;
        private TextView app_name;
        /**
         * Each holder keeps its own reference to the listener, which is handed in by
         * onCreateViewHolder.
         */
        private OnItemClickListener listener;

        public MyViewHolder(View view, OnItemClickListener listener) {
            super(view);
            this.listener = listener;
            checkBox = view.findViewById(R.id.check_box);
            app_name = view.findViewById(R.id.app_name);
            // Only the checkbox is clickable; a tap elsewhere in the cell is not reported.
            checkBox.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The position is read when the click happens, not when the cell was bound, so it
            // stays right after items move.
            listener.onItemClick(view, getAdapterPosition());
        }
    }


    public MusicListAdapter(Context mContext, List<Music> musicList, OnItemClickListener listener) {
        this.mContext = mContext;
        this.musicList = musicList;
        this.listener = listener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Reuses the apps' card layout, which supplies the check_box and app_name views found
        // above.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.app_card, parent, false);

        return new MyViewHolder(itemView, listener);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        Music item = musicList.get(position);

        // The checked state comes from the model on every bind, since recycled holders still carry
        // a previous item's state.
        holder.checkBox.setChecked(item.isChecked());
        holder.app_name.setText(item.getName());

        // Both branches are needed: without the null, a recycled cell would keep the check icon of
        // the item it showed before.
        if(item.isChecked())
            holder.checkBox.setButtonDrawable(R.drawable.ic_check_circle);
        else
            holder.checkBox.setButtonDrawable(null);
    }

    @Override
    public int getItemCount() {
        return musicList.size();
    }
}
