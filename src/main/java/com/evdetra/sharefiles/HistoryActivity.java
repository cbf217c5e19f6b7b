/*
 * Shows every stored transfer from the database, newest first, in a list that can open each entry.
 * Opening an item goes through HistoryFragment.open.
 */
package com.evdetra.sharefiles;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdetra.sharefiles.adapters.HistoryFragAdapter;
import com.evdetra.sharefiles.db.DBHandler;
import com.evdetra.sharefiles.models.History;
import com.evdetra.sharefiles.utils.OnHistoryClickListener;

import java.util.List;

/**
 * Every stored transfer, newest first.
 */
public class HistoryActivity extends AppCompatActivity implements OnHistoryClickListener {

    private List<History> historyList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);

        DBHandler dbHandler = new DBHandler(this);
        // Read once at creation, so transfers stored while this screen is open do not appear until
        // it is recreated.
        historyList = dbHandler.getAllHistory();
        // The list is fully built by now, so the helper can close its database.
        dbHandler.close();
        RecyclerView recyclerView = findViewById(R.id.recyler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The activity is both the context and the open-button listener for the adapter.
        recyclerView.setAdapter(new HistoryFragAdapter(this, historyList, this));
    }

    @Override
    public void onOpenBtnClick(int position) {
        HistoryFragment.open(this, historyList.get(position));
    }
}
