/*
 * Keeps the history tab: a list of this run's transfers and a way to open any of them. In
 * onCreateView it registers with MainActivity an OnCurrentHistoryChange, whose send and receive
 * callbacks both go through add. That shows the entry and also stores it through DBHandler. open()
 * is static so HistoryActivity can reuse it, and it picks the intent by the entry's type.
 */
package com.evdetra.sharefiles;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdetra.sharefiles.adapters.HistoryFragAdapter;
import com.evdetra.sharefiles.db.DBHandler;
import com.evdetra.sharefiles.models.History;
import com.evdetra.sharefiles.utils.OnCurrentHistoryChange;
import com.evdetra.sharefiles.utils.OnHistoryClickListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The history tab: the transfers of this run, each also stored in the database.
 */
public class HistoryFragment extends Fragment implements OnHistoryClickListener {

    /**
     * Starts empty with each fragment instance, so it holds only what add receives during this
     * run.
     */
    private List<History> historyList = new ArrayList<>();
    private HistoryFragAdapter adapter;
    private DBHandler dbHandler;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_history, container, false);
        // Created here, so add works only after the view exists; MainActivity's callback is
        // registered just below for that reason.
        dbHandler = new DBHandler(getActivity());

        adapter = new HistoryFragAdapter(getActivity(), historyList, this);
        RecyclerView recyclerView = view.findViewById(R.id.recyler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);

        ((MainActivity) getActivity()).setOnCurrentHistoryChange(new OnCurrentHistoryChange() {
            @Override
            public void send(History history) {
                add(history);
            }

            @Override
            public void receive(History history) {
                add(history);
            }
        });
        return view;
    }

    /**
     * Updates the screen before the database, so the row shows even if the insert does not
     * succeed.
     */
    private void add(History history) {
        historyList.add(history);
        adapter.notifyDataSetChanged();
        dbHandler.addHistory(history);
    }

    @Override
    public void onOpenBtnClick(int position) {
        // position indexes historyList, the list the adapter was built with.
        open(getActivity(), historyList.get(position));
    }

    /**
     * INSTALL opens the package installer on an app's APK, SAVE the insert-contact screen with a
     * contact's name and number, and OPEN views any other file by its MIME type.
     */
    public static void open(Context context, History history) {
        Intent intent;
        // equalsIgnoreCase lets the stored "App" and "Contact" categories match the lower-case
        // names here.
        if (history.getType().equalsIgnoreCase("app")) {
            intent = new Intent(Intent.ACTION_VIEW);
            // The explicit APK MIME type is what routes this intent to the package installer.
            intent.setDataAndType(Uri.fromFile(new File(history.getPath())), "application/vnd.android.package-archive");
        } else if (history.getType().equalsIgnoreCase("contact")) {
            intent = new Intent(ContactsContract.Intents.Insert.ACTION);
            intent.setType(ContactsContract.RawContacts.CONTENT_TYPE);
            intent.putExtra(ContactsContract.Intents.Insert.NAME, history.getName());
            // For a contact, History keeps the phone number in path, so it fills the phone field.
            intent.putExtra(ContactsContract.Intents.Insert.PHONE, history.getPath());
        } else {
            String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(history.getPath()));
            intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(new File(history.getPath())), mime != null ? mime : "*/*");
        }
        // Both callers pass an activity, so no new-task flag is added.
        context.startActivity(intent);
    }
}
