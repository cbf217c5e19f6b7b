/*
 * Builds a grid of the installed apps and lets the user tick the ones to send. onAttach captures
 * the host activity before onCreateView runs. onCreateView loads the apps and wires a tap handler
 * that flips an App's checked flag and reports its APK to the host. It also registers a callback
 * with MainActivity that clears every flag. The tap handler, that callback and the adapter all
 * work on the one appsList.
 */
package com.evdetra.sharefiles;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdetra.sharefiles.adapters.AppsListAdapter;
import com.evdetra.sharefiles.models.App;
import com.evdetra.sharefiles.models.FilestoSend;
import com.evdetra.sharefiles.utils.AppDeselect;
import com.evdetra.sharefiles.utils.FileSelectListener;
import com.evdetra.sharefiles.utils.GridSpacingItemDecoration;
import com.evdetra.sharefiles.utils.OnItemClickListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Shows the installed apps in a 4-column grid. Tapping one toggles its check mark and reports its
 * APK to the host activity.
 */
public class AppsListFragment extends Fragment {

    /**
     * Built anew on each onCreateView, so checks made before the view was last destroyed are not
     * kept.
     */
    private List<App> appsList;
    private RecyclerView recyclerView;
    private AppsListAdapter adapter;
    private OnItemClickListener listener;
    private FileSelectListener appSelectListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_apps_list, container, false);

        // Queries the package manager on the main thread, so a device with many apps delays the
        // first draw.
        appsList = getApps();

        listener = new OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                // position indexes appsList, the list the adapter was built with, so it names the
                // cell that was tapped.
                App app = appsList.get(position);
                app.setChecked(!app.isChecked());
                // The flag is flipped in place in the model, so the whole grid is told to rebind
                // and redraw its check marks.
                adapter.notifyDataSetChanged();
                // The same call follows a check and an uncheck; FilestoSend carries no checked
                // state. The size is File.length() of the APK in bytes, which is 0 if the path
                // names no file.
                appSelectListener.onAppSelect(new FilestoSend(app.getName(), app.getPath(), "App", new File(app.getPath()).length()));
            }

            @Override
            public void onConnectBtnClick(int position) {

            }
        };

        adapter = new AppsListAdapter(getActivity(), appsList, listener);
        recyclerView = view.findViewById(R.id.recyler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        // Four columns with 10dp gaps, converted to pixels for this screen; the true flag asks for
        // edge spacing too, going by GridSpacingItemDecoration's arguments.
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(4, dpToPx(10), true));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);

        // MainActivity unchecks the apps through this after a send and when the selection is closed.
        ((MainActivity) getActivity()).setAppDeselect(new AppDeselect() {
            @Override
            public void onDeselect(boolean deselect) {
                for (App app : appsList) {
                    app.setChecked(false);
                }
                adapter.notifyDataSetChanged();
            }
        });

        return view;
    }

    /**
     * One App per installed application, with its label, its icon and the path of its APK.
     */
    public List<App> getApps() {
        // Needs an attached activity, so it is only valid between onAttach and onDetach.
        PackageManager packageManager = getActivity().getPackageManager();
        List<App> apps = new ArrayList<>();
        // Flags 0 asks for no extra package data. Apps keep the order the package manager returns,
        // unsorted.
        for (ApplicationInfo info : packageManager.getInstalledApplications(0)) {
            apps.add(new App(packageManager.getApplicationLabel(info).toString(), packageManager.getApplicationIcon(info), info.sourceDir));
        }
        return apps;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // Taps are reported to the host activity, so it must implement FileSelectListener.
            appSelectListener = (FileSelectListener) activity;
        }catch (Exception e){

        }
    }

    private int dpToPx(int dp) {
        Resources r = getResources();
        // Multiplies dp by the screen density and rounds, e.g. 10dp at density 2.625 gives 26.25,
        // so 26px.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics()));
    }
}
