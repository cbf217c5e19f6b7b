/*
 * Shows every image the media store lists as a four-column grid of toggleable cells and reports
 * each tap to the host activity as a file to send. getPictures loads the images once in
 * onCreateView, and the adapter draws from that same list, so a tap flips a Photo's flag in place
 * and then redraws. The tap handler calls a callback that onAttach stores, and the lifecycle runs
 * onAttach first.
 */
package com.evdetra.sharefiles;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdetra.sharefiles.adapters.PhotosListAdapter;
import com.evdetra.sharefiles.models.FilestoSend;
import com.evdetra.sharefiles.models.Photo;
import com.evdetra.sharefiles.utils.FileSelectListener;
import com.evdetra.sharefiles.utils.GridSpacingItemDecoration;
import com.evdetra.sharefiles.utils.OnItemClickListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PhotosListFragment extends Fragment {

    private PackageManager packageManager;
    private List<Photo> photosList;
    private RecyclerView recyclerView;
    private PhotosListAdapter adapter;
    private OnItemClickListener listener;
    private FileSelectListener appSelectListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_photos_list, container, false);

        photosList = this.getPictures();

        Log.d("#####", "count "+ photosList.size());

        listener = new OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                photosList.get(position).setChecked(!(photosList.get(position).isChecked()));
                // Redraws every cell, so each one rebinds from the updated flags.
                adapter.notifyDataSetChanged();
                // Sent on every tap, whether the cell was just checked or unchecked, tagged
                // "Photo" with the file size in bytes; File.length gives 0 if nothing is at the
                // path.
                appSelectListener.onAppSelect(new FilestoSend(photosList.get(position).getName(),photosList.get(position).getPath(),"Photo",new File(photosList.get(position).getPath()).length()));
            }

            @Override
            public void onConnectBtnClick(int position) {

            }
        };

        adapter = new PhotosListAdapter(getActivity(), photosList, listener);
        recyclerView = view.findViewById(R.id.recyler_view);
        RecyclerView.LayoutManager mLayoutManager =new GridLayoutManager(getActivity(), 4);
        recyclerView.setLayoutManager(mLayoutManager);
        // The 10 dp gap is turned into pixels, e.g. 20 px at density 2, and the decoration gets
        // the same four columns as the layout manager.
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(4, dpToPx(10), true));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);

        return view;
    }

    public ArrayList<Photo> getPictures() {

        Uri allImagesuri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        // The order fixes the indexes read below: 0 and 4 are both the path column, 1 is the
        // display name, 2 the date added and 3 the title.
        String[] projection = {MediaStore.Images.ImageColumns.DATA, MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.DATE_ADDED, MediaStore.MediaColumns.TITLE, MediaStore.MediaColumns.DATA};

        // With no filter and no sort order, every external image comes back in the provider's
        // order; a null cursor yields an empty list.
        Cursor cursor = getActivity().getContentResolver().query(allImagesuri, projection, null, null, null);

        ArrayList<Photo> photos=new ArrayList<> ();

        if (cursor != null) {
            while (cursor.moveToNext()) {
                // Passes display name, title, path, path again, date added, and false so each
                // photo starts unchecked.
                Photo photo=new Photo(cursor.getString(1),cursor.getString(3),cursor.getString(0).toString(),cursor.getString(4),cursor.getString(2).toString(),false);
                photos.add(photo);
            }
            cursor.close();
        }

        return photos;
    }

    @Override
    public void onAttach(Activity activity) {
        /**Keeps the host activity as the file selection callback, if it implements one**/
        super.onAttach(activity);
        try {
            appSelectListener= (FileSelectListener) activity;
        }catch (Exception e){

        }
    }

    /**
     * Multiplies by the screen density and rounds, e.g. 10 dp at density 2.625 is 26.25, giving 26
     * px.
     */
    private int dpToPx(int dp) {
        Resources r = getResources();
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics()));
    }
}
