/*
 * Shows every video the media store lists as a four-column grid of toggleable cells and reports
 * each tap to the host activity as a file to send. getVideos reads each row of the query and turns
 * it into a Video through getVideoData. onCreateView keeps that list and gives it to the adapter,
 * so a tap flips the flag in place and redraws. onAttach, run first by the lifecycle, stores the
 * callback the tap handler calls.
 */
package com.evdetra.sharefiles;

import android.app.Activity;
import android.content.ContentResolver;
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

import com.evdetra.sharefiles.adapters.VideosListAdapter;
import com.evdetra.sharefiles.models.FilestoSend;
import com.evdetra.sharefiles.models.Video;
import com.evdetra.sharefiles.utils.FileSelectListener;
import com.evdetra.sharefiles.utils.GridSpacingItemDecoration;
import com.evdetra.sharefiles.utils.OnItemClickListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class VideosListFragment extends Fragment {

    private PackageManager packageManager;
    private List<Video> videoList;
    private RecyclerView recyclerView;
    private VideosListAdapter adapter;
    private OnItemClickListener listener;
    private FileSelectListener appSelectListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_videos_list, container, false);
        // This call runs a full query of its own only to log the size; the list kept below comes
        // from a second call.
        Log.d("#####", "all videos list size : "+ getVideos().size());

        videoList = this.getVideos();

        Log.d("#####", "count "+ videoList.size());

        listener = new OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                videoList.get(position).setChecked(!(videoList.get(position).isChecked()));
                // Rebinds every cell so each one shows the updated flags.
                adapter.notifyDataSetChanged();
                // Sent on every tap, checked or unchecked, tagged "Video" with the file size in
                // bytes; File.length gives 0 if nothing is at the path.
                appSelectListener.onAppSelect(new FilestoSend(videoList.get(position).getName(),videoList.get(position).getPath(),"Video",new File(videoList.get(position).getPath()).length()));
            }

            @Override
            public void onConnectBtnClick(int position) {

            }
        };

        adapter = new VideosListAdapter(getActivity(), videoList, listener);
        recyclerView = view.findViewById(R.id.recyler_view);
        RecyclerView.LayoutManager mLayoutManager =new GridLayoutManager(getActivity(), 4);
        recyclerView.setLayoutManager(mLayoutManager);
        // The 10 dp of spacing is turned into pixels, e.g. 20 px at density 2, with the same four
        // columns as the layout manager.
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(4, dpToPx(10), true));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);

        return view;
    }

    public List<Video> getVideos() {
        ContentResolver cr = getActivity().getContentResolver();
        Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        String selection = null;
        String[] selectionArgs = null;
        String sortOrder = null;

        // A null projection returns every column, so getVideoData finds the ones it needs by name
        // rather than by position.
        Cursor cursor = cr.query(uri, null, selection, selectionArgs, sortOrder);
        List<Video> videoList = new ArrayList<>(2);
        // moveToFirst guards the do-while, so an empty or null cursor leaves the list empty
        // instead of reading a row that isn't there.
        if (cursor != null && cursor.moveToFirst()) {
            do {
                videoList.add(getVideoData(cursor));
            } while(cursor.moveToNext());
        }

        if (cursor != null) {
            cursor.close();
        }
        return videoList;
    }

    public Video getVideoData(Cursor cursor) {

        String path = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
        String name = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DISPLAY_NAME));
        String title = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.TITLE));
        String duration = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DURATION));
        // The argument order is display name, path, title, duration, and false so each video
        // starts unchecked.
        Video video = new Video(name,path,title,duration,false);

        return video;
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

    private int dpToPx(int dp) {
        Resources r = getResources();
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics()));
    }
}
