/*
 * Binds Photo items to grid cells of the app_card layout. Each bind decodes the photo into the
 * checkbox background and draws the tick from the model. A checkbox click reports the current
 * position to the listener given to the adapter. The owner flips the model and asks for a rebind,
 * so the selection lives in the Photo objects.
 */
package com.evdetra.sharefiles.adapters;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evdetra.sharefiles.R;
import com.evdetra.sharefiles.models.Photo;
import com.evdetra.sharefiles.utils.OnItemClickListener;
import com.google.android.material.checkbox.MaterialCheckBox;

import java.util.List;

/**
 * Grid adapter for photos. Each cell's checkbox is drawn over the photo and is itself the tap
 * target.
 */
public class PhotosListAdapter extends RecyclerView.Adapter<PhotosListAdapter.MyViewHolder> {

    private Context mContext;
    private List<Photo> photosList;
    private OnItemClickListener listener;

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private MaterialCheckBox checkBox;
        private TextView app_name;
        /**
         * Passed in by onCreateViewHolder; every holder shares the adapter's single listener.
         */
        private OnItemClickListener listener;

        public MyViewHolder(View view, OnItemClickListener listener) {
            super(view);
            this.listener = listener;
            checkBox = view.findViewById(R.id.check_box);
            app_name = view.findViewById(R.id.app_name);
            // The checkbox covers the photo and is the only tap target in the cell.
            checkBox.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The position is read at click time, so it stays right after items shift.
            listener.onItemClick(view, getAdapterPosition());
        }
    }


    public PhotosListAdapter(Context mContext, List<Photo> photosList, OnItemClickListener listener) {
        this.mContext = mContext;
        this.photosList = photosList;
        this.listener = listener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.app_card, parent, false);

        return new MyViewHolder(itemView, listener);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        Photo photo = photosList.get(position);

        // A cell is small: an eighth of the photo's width and height is enough to show it.
        BitmapFactory.Options options = new BitmapFactory.Options();
        // For example, a 4000x3000 photo decodes to about 500x375 pixels.
        options.inSampleSize = 8;
        // The file is decoded on every bind, including rebinds after a tick.
        // BitmapFactory.decodeFile returns null for a file it cannot read.
        holder.checkBox.setBackground(new BitmapDrawable(mContext.getResources(), BitmapFactory.decodeFile(photo.getPath(), options)));
        // Set after the background, from the model, because recycled holders carry a previous
        // photo's state.
        holder.checkBox.setChecked(photo.isChecked());
        holder.app_name.setText(photo.getName());

        // Both branches are needed so a recycled cell never keeps a tick it no longer has.
        if(photo.isChecked())
            holder.checkBox.setButtonDrawable(R.drawable.ic_check_circle);
        else
            holder.checkBox.setButtonDrawable(null);
    }

    @Override
    public int getItemCount() {
        return photosList.size();
    }
}
