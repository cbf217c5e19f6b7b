/*
 * Binds transfer History entries to rows that show a name, a type chip, a direction chip and, once
 * the transfer is done, an action button. Each bind picks the button label from the type, swaps
 * between the progress bar and the button by the status string, then labels the direction chip
 * from the flag. Only the open button reports back, calling onOpenBtnClick with the holder's
 * position at click time.
 */
package com.evdetra.sharefiles.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evdetra.sharefiles.R;
import com.evdetra.sharefiles.models.History;
import com.evdetra.sharefiles.utils.OnHistoryClickListener;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.chip.Chip;
import com.google.android.material.textview.MaterialTextView;

import java.util.List;

public class HistoryFragAdapter extends RecyclerView.Adapter<HistoryFragAdapter.MyViewHolder> {

    private Context mContext;
    private List<History> historyList;
    private OnHistoryClickListener listener;

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private MaterialTextView name;
        private Chip type;
        private MaterialButton openBtn, deleteBtn;
        private MaterialCardView cardView;
        private TextView info;
        private ProgressBar progressBar;
        private OnHistoryClickListener listener;
        private Chip sentStatus;

        public MyViewHolder(View view, OnHistoryClickListener listener) {
            super(view);
            name = view.findViewById(R.id.deviceName);
            type = view.findViewById(R.id.deviceAdd);
            openBtn=view.findViewById(R.id.openBtn);
            cardView=view.findViewById(R.id.cardView);
            info=view.findViewById(R.id.info);
            progressBar=view.findViewById(R.id.progressBar);
            sentStatus=view.findViewById(R.id.sentStatus);
            this.listener = listener;

            openBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onOpenBtnClick(getAdapterPosition());
                }
            });
        }

        @Override
        public void onClick(View view) {
            listener.onOpenBtnClick(getAdapterPosition());
        }
    }


    public HistoryFragAdapter(Context mContext, List<History> historyList, OnHistoryClickListener listener) {
        this.mContext = mContext;
        this.historyList = historyList;
        this.listener = listener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.history_frag_row, parent, false);

        return new MyViewHolder(itemView, listener);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        History history = historyList.get(position);

        holder.name.setText(""+history.getName());
        holder.type.setText(""+history.getType());

        // The type match ignores case: "App" or "APP" gives INSTALL, "contact" gives SAVE, and
        // every other type gives OPEN.
        if(history.getType().equalsIgnoreCase("app")){
            holder.openBtn.setText("INSTALL");
        } else
        if(history.getType().equalsIgnoreCase("contact")){
            holder.openBtn.setText("SAVE");
        } else {
            holder.openBtn.setText("OPEN");
        }

        // Status is a string, and only "false" in any case means still in progress; e.g. type
        // "APP", status "false", flag 1 gives a hidden INSTALL button, a visible progress bar and
        // an unchecked "Receiving..." chip.
        if(history.getStatus().equalsIgnoreCase("false")){
            holder.progressBar.setVisibility(View.VISIBLE);
            // GONE means the button takes no space while the progress bar shows; the finished
            // branch reverses both, which recycled rows need.
            holder.openBtn.setVisibility(View.GONE);
            // Flag 0 is labelled as sending and any other value as receiving; in both branches the
            // chip is checked only for flag 0.
            if(history.getFlag()==0) {
                holder.sentStatus.setText("Sending...");
                holder.sentStatus.setChecked(true);
            }else{
                holder.sentStatus.setText("Receiving...");
                holder.sentStatus.setChecked(false);
            }
        }else{
            // Any status other than "false" counts as finished, e.g. "true" with flag 0 shows the
            // button and a checked "Sent" chip, and with flag 1 an unchecked "Received" chip.
            holder.progressBar.setVisibility(View.GONE);
            holder.openBtn.setVisibility(View.VISIBLE);
            if(history.getFlag()==0) {
                holder.sentStatus.setText("Sent");
                holder.sentStatus.setChecked(true);
            }else{
                holder.sentStatus.setText("Received");
                holder.sentStatus.setChecked(false);
            }
        }


    }

    @Override
    public int getItemCount() {
        return historyList.size();
    }
}
