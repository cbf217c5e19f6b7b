/*
 * Exercises the selection grids: apps from the package manager, and photos, videos and music from
 * a media-store provider. Tapping a cell's check box adds the file to the activity's selectedFiles
 * map, opens the send sheet and updates its chips with the count and total size; a second tap or
 * the close button undoes it. The helpers find cells by their visible text, so a test only needs
 * the label it put into the fake data.
 */
package com.evdetra.sharefiles;

import static com.evdetra.sharefiles.TestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.CheckBox;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.evdetra.sharefiles.models.FilestoSend;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.chip.Chip;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ListsTest {

    /**
     * Set by start; tearDown assumes that every test called it.
     */
    private ActivityController<MainActivity> controller;

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
    }

    private MainActivity start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        return controller.get();
    }

    /**
     * setLength gives the file its size without writing any data, so even 3 MiB costs nothing.
     */
    private static File file(String name, long size) throws Exception {
        File file = File.createTempFile(name, null);
        try (RandomAccessFile f = new RandomAccessFile(file, "rw")) {
            f.setLength(size);
        }
        return file;
    }

    /** The check box of the grid cell labelled name, in the fragment of that class. */
    private static CheckBox cell(MainActivity activity, Class<? extends Fragment> tab, String name) {
        // Only laid-out children are searched, and each fragment's root view is taken to be its
        // grid; when nothing matches, an AssertionError names the label and the tab.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(f)) {
                RecyclerView grid = (RecyclerView) f.getView();
                for (int i = 0; i < grid.getChildCount(); i++) {
                    if (TestSupport.texts(grid.getChildAt(i)).contains(name)) {
                        return grid.getChildAt(i).findViewById(R.id.check_box);
                    }
                }
            }
        }
        throw new AssertionError(name + " not in " + tab.getSimpleName());
    }

    private static int sheetState(MainActivity activity) {
        return BottomSheetBehavior.from(activity.findViewById(R.id.sendBottomSheet)).getState();
    }

    @Test
    public void appsGridSelectsAndCloseClears() throws Exception {
        for (String label : new String[]{"Alpha", "Beta"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = "com.example." + label.toLowerCase();
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = info.packageName;
            info.applicationInfo.nonLocalizedLabel = label;
            // Each app's source file is 3 * 1024 * 1024 bytes, which the sheet reports as 3MB.
            info.applicationInfo.sourceDir = file(label, 3 * 1024 * 1024).getPath();
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        }
        MainActivity activity = start();

        CheckBox alpha = cell(activity, AppsListFragment.class, "Alpha");
        // Only checks that Beta is listed too; cell throws if it is not.
        cell(activity, AppsListFragment.class, "Beta");
        alpha.performClick();
        idle();
        // The cell is looked up again so that the assertion reads the grid as it stands after the
        // click.
        assertTrue(cell(activity, AppsListFragment.class, "Alpha").isChecked());
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, sheetState(activity));
        // Despite their ids, appsChip carries the file count and photosChip the total size.
        assertEquals("1 Files", ((Chip) activity.findViewById(R.id.appsChip)).getText().toString());
        assertEquals("3MB Size", ((Chip) activity.findViewById(R.id.photosChip)).getText().toString());

        // Close hides the sheet and clears the grid's check marks.
        activity.findViewById(R.id.closeBtn).performClick();
        idle();
        assertEquals(BottomSheetBehavior.STATE_HIDDEN, sheetState(activity));
        assertFalse(cell(activity, AppsListFragment.class, "Alpha").isChecked());

        Chip chip = activity.findViewById(R.id.appsChip);
        // The chip's close icon hides the chip itself.
        chip.performCloseIconClick();
        assertEquals(View.GONE, chip.getVisibility());
    }

    @Test
    public void mediaGridsShowEachRowAndSelectIt() throws Exception {
        String[] names = {"one.jpg", "two.mp4", "three.mp3"};
        @SuppressWarnings("unchecked") Map<String, Object>[] rows = new Map[names.length];
        for (int i = 0; i < names.length; i++) {
            // The provider answers by projection, so every column the app asks for must be a key
            // here or it reads null; the three files are 100, 101 and 102 bytes.
            rows[i] = Map.of("_data", file(names[i], 100 + i).getPath(), "_display_name", names[i], "title", names[i],
                    "date_added", "1", "duration", "1000", "album", "album", "artist", "artist");
        }
        // media is the media store's authority, and one provider answers every media query, so
        // each grid lists all three rows.
        TestSupport.RowsProvider.register("media", rows);
        MainActivity activity = start();

        activity.findViewById(R.id.photosBtn).performClick();
        idle();
        cell(activity, PhotosListFragment.class, "one.jpg").performClick();
        activity.findViewById(R.id.videosBtn).performClick();
        idle();
        cell(activity, VideosListFragment.class, "two.mp4").performClick();
        activity.findViewById(R.id.musicBtn).performClick();
        idle();
        cell(activity, MusicListFragment.class, "three.mp3").performClick();
        idle();
        assertTrue(cell(activity, MusicListFragment.class, "three.mp3").isChecked());
        // The music grid holds all three rows, one.jpg among them; the two getParent calls climb
        // from the check box to the grid, so this line depends on the cell's layout.
        assertEquals(3, ((RecyclerView) cell(activity, MusicListFragment.class, "one.jpg").getParent().getParent()).getChildCount());

        // The map is private, and its values are the files chosen so far.
        Map<String, FilestoSend> selected = ReflectionHelpers.getField(activity, "selectedFiles");
        assertEquals(3, selected.size());
        for (FilestoSend f : selected.values()) {
            // The category follows the tab the file was picked in, not its extension; the
            // extensions only tell the tabs apart here.
            String expected = f.getName().endsWith("jpg") ? "Photo" : f.getName().endsWith("mp4") ? "Video" : "Music";
            assertEquals(expected, f.getCategory());
            // Each recorded size is the file's length on disk.
            assertEquals(new File(f.getPath()).length(), f.getSize());
        }
        assertEquals("3 Files", ((Chip) activity.findViewById(R.id.appsChip)).getText().toString());

        // A second tap takes the file out of the selection again.
        cell(activity, MusicListFragment.class, "three.mp3").performClick();
        idle();
        assertEquals(2, selected.size());
        assertFalse(cell(activity, MusicListFragment.class, "three.mp3").isChecked());
    }
}
