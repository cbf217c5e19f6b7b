/*
 * Binds App items to grid cells where the check box itself carries the app icon and is the tap
 * target. Each tap on the box goes to the shared OnItemClickListener with the holder's current
 * position, and the cell is drawn again from the App's checked flag on its next bind.
 */
package com.evdetra.sharefiles.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evdetra.sharefiles.R;
import com.evdetra.sharefiles.models.App;
import com.evdetra.sharefiles.utils.OnItemClickListener;
import com.google.android.material.checkbox.MaterialCheckBox;

import java.util.List;

public class AppsListAdapter extends RecyclerView.Adapter<AppsListAdapter.MyViewHolder> {

    private Context mContext;
    private List<App> appList;
    private OnItemClickListener listener;

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private MaterialCheckBox checkBox;
        private TextView app_name;
        private OnItemClickListener listener;

        public MyViewHolder(View view, OnItemClickListener listener) {
            super(view);
            this.listener = listener;
            checkBox = view.findViewById(R.id.check_box);
            app_name = view.findViewById(R.id.app_name);
            checkBox.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition gives the item's position now, not at bind time, so it still
            // indexes the list after rows shift.
            listener.onItemClick(view, getAdapterPosition());
        }
    }


    public AppsListAdapter(Context mContext, List<App> appList, OnItemClickListener listener) {
        this.mContext = mContext;
        this.appList = appList;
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
        App app = appList.get(position);

        // The icon is the box's background, so the tick drawable set below is drawn over it.
        holder.checkBox.setBackground(app.getIcon());

        holder.checkBox.setChecked(app.isChecked());

        holder.app_name.setText(app.getName());

        // Both branches are needed because holders are reused: without clearing, a recycled cell
        // would keep a tick from an earlier checked app.
        if(app.isChecked())
            holder.checkBox.setButtonDrawable(R.drawable.ic_check_circle);
        else
            holder.checkBox.setButtonDrawable(null);

    }

    @Override
    public int getItemCount() {
        return appList.size();
    }
}
