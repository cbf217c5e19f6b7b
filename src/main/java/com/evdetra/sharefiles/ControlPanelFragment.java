/*
 * Shows the panel that starts a connection. Its button opens SendActivity for a result with
 * request code 1.
 */
package com.evdetra.sharefiles;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/**
 * Top panel while not connected. Its button opens SendActivity, whose result code MainActivity
 * turns into the status panel.
 */
public class ControlPanelFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_control_panel, container, false);
        view.findViewById(R.id.connectBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Started through the activity, not the fragment, so the result reaches
                // MainActivity's onActivityResult rather than this fragment.
                getActivity().startActivityForResult(new Intent(getActivity(), SendActivity.class), 1);
            }
        });
        return view;
    }
}
