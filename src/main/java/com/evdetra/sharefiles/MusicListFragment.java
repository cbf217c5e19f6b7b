/*
 * Lists every audio file that MediaStore reports in a four-column grid, and reports each tap to
 * the host activity as a FilestoSend with category "Music". A tap flips the item's checked flag
 * and reports it again. Because the host toggles selections by path, a second tap removes the item
 * from the send list. The host must implement FileSelectListener, which onAttach captures.
 */
package com.evdetra.sharefiles;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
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

import com.evdetra.sharefiles.adapters.MusicListAdapter;
import com.evdetra.sharefiles.models.FilestoSend;
import com.evdetra.sharefiles.models.Music;
import com.evdetra.sharefiles.utils.FileSelectListener;
import com.evdetra.sharefiles.utils.GridSpacingItemDecoration;
import com.evdetra.sharefiles.utils.OnItemClickListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MusicListFragment extends Fragment {

	private RecyclerView recyclerView;
	private List<Music> musicList;
	private MusicListAdapter adapter;
	private OnItemClickListener listener;
	private FileSelectListener appSelectListener;
	private PackageManager packageManager;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	                         Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_music_list, container, false);
		// getMusic runs its query again for this log line, so the list below comes from a second
		// query.
		Log.d("#####", "Music "+getMusic().size());
		musicList = getMusic();
		Log.d("#####", "count "+musicList.size());

		//Making a listener to check when user clicked a music
		listener = new OnItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				// Flips the checked mark first, so the redrawn grid shows the new state before the
				// host is told.
				musicList.get(position).setChecked(!musicList.get(position).isChecked());
				adapter.notifyDataSetChanged();
				//Refresh the adapter
				//And sending the selected music data to main activity to display it in bottom sheet
				appSelectListener.onAppSelect(new FilestoSend(musicList.get(position).getName(),
						musicList.get(position).getPath(),
						"Music",
						new File(musicList.get(position).getPath()).length()));
			}

			@Override
			public void onConnectBtnClick(int position) {

			}
		};
		adapter = new MusicListAdapter(getActivity(), musicList, listener);

		recyclerView = view.findViewById(R.id.recyler_view);
		RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(getActivity(), 4);
		recyclerView.setLayoutManager(mLayoutManager);
		// Four columns with 10 dp gaps, and the true flag adds spacing on the outer edges as well.
		recyclerView.addItemDecoration(new GridSpacingItemDecoration(4, dpToPx(10), true));
		recyclerView.setItemAnimator(new DefaultItemAnimator());
		recyclerView.setAdapter(adapter);
		return view;
	}

	/**
	 * Creating array of music which loop through getMusicData to convert each cursor data received to music object
	 */
	public List<Music> getMusic() {
		// Projection, selection and sort order are all null, so this asks for every column of
		// every external audio row, in the provider's default order.
		Cursor cursor =  getActivity().getContentResolver().query(
				MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
				null, null, null, null);
		List<Music> musics = new ArrayList<>();
		// A null cursor or an empty result gives an empty list, not an error.
		if(cursor != null && cursor.moveToFirst()) {
			do {
				Music music = getMusicData(cursor);
				musics.add(music);
			} while (cursor.moveToNext());
		}
		if (cursor != null) {
			cursor.close();
		}
		return musics;
	}

	public Music getMusicData(Cursor cursor) {

		// Reads by column name; the DATA column supplies the file path that is later used for
		// sending and sizing.
		String name = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.AudioColumns.DISPLAY_NAME));
		String path = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.AudioColumns.DATA));
		String album = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.AudioColumns.ALBUM));
		String artist = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.AudioColumns.ARTIST));
		Music music = new Music(name, "", path, album, artist, false);
		return music;
	}

	//To make sure whether the activity which is attached to this fragment implements our on click listener or not
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// If the activity does not implement FileSelectListener, the cast exception is
			// swallowed and appSelectListener stays null.
			appSelectListener = ((FileSelectListener) activity);
		}catch (Exception e){

		}
	}

	//Converts dp to pixels for the grid spacing
	private int dpToPx(int dp){
		Resources r = getResources();
		// Scales by the screen density; for example, 10 dp at a density of 2.0 becomes 20 px.
		return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics()));
	}
}
