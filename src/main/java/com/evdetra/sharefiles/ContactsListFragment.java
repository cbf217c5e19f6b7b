/*
 * Reads every phone number from the contacts provider into a list, one row per number, and lets
 * the user send any row at once. There is no selection state: the row's send button passes that
 * contact's name and number straight to the host activity, captured in onAttach as a
 * FileSelectListener. The list is read again each time the view is created.
 */
package com.evdetra.sharefiles;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdetra.sharefiles.adapters.ContactsListAdapter;
import com.evdetra.sharefiles.models.Contact;
import com.evdetra.sharefiles.utils.FileSelectListener;
import com.evdetra.sharefiles.utils.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the phone's contacts. A row's send button sends that contact to the other device.
 */
public class ContactsListFragment extends Fragment {

    private List<Contact> contactList;
    private RecyclerView recyclerView;
    private ContactsListAdapter adapter;
    private OnItemClickListener listener;
    private FileSelectListener appSelectListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_contacts_list, container, false);

        // Runs a provider query on the main thread at view creation, so a long address book slows
        // opening the tab.
        contactList = getContacts();

        listener = new OnItemClickListener() {
            // A tap on the row itself does nothing; only the send button acts.
            @Override
            public void onItemClick(View itemView, int position) {

            }

            @Override
            public void onConnectBtnClick(int position) {
                // position indexes contactList, the list the adapter was built with, so name and
                // number come from the same row.
                appSelectListener.sendContact(contactList.get(position).getName(), contactList.get(position).getNumber());
            }
        };

        adapter = new ContactsListAdapter(getActivity(), contactList, listener);
        recyclerView = view.findViewById(R.id.recyler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);

        return view;
    }

    /**
     * One Contact per phone number of the contacts provider. A null cursor gives an empty list.
     */
    public List<Contact> getContacts() {
        // Reading the phone table gives one row per number, so a contact with two numbers shows up
        // twice.
        String[] projection = {ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER};
        // No selection and no sort order, so every phone row comes back in the provider's default
        // order.
        Cursor cursor = getActivity().getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projection, null, null, null);
        List<Contact> contacts = new ArrayList<>();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                // Indexes 0 and 1 follow the projection order: display name, then number. Either
                // may be null.
                contacts.add(new Contact(cursor.getString(0), cursor.getString(1)));
            }
            // Closed only after the loop has copied every row, so the cursor is not held once the
            // list is built.
            cursor.close();
        }
        return contacts;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            appSelectListener = (FileSelectListener) activity;
        }catch (Exception e){

        }
    }
}
