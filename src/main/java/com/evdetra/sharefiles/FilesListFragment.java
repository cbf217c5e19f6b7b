/*
 * Shows a static layout for the files tab, with no data or listeners behind it.
 */
package com.evdetra.sharefiles;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/**
 * The files tab: a plain page.
 */
public class FilesListFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view itself.
        return inflater.inflate(R.layout.fragment_files_list, container, false);
    }
}
