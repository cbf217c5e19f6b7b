/*
 * Checks MainActivity's first screen and two of its buttons: on start the control panel fills
 * frame1, the apps list is the only visible page in the container, the send sheet is hidden and
 * the history select button is gone.
 */
package com.evdetra.sharefiles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startsWithControlPanelAndAppsList() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.frame1) instanceof ControlPanelFragment);
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f.getId() == R.id.container) {
                // The message names the fragment whose visibility is wrong; every other page in
                // the container must be hidden.
                assertEquals(f.getClass().getSimpleName(), f instanceof AppsListFragment, f.isVisible());
            }
        }
        assertEquals(BottomSheetBehavior.STATE_HIDDEN, BottomSheetBehavior.from(activity.findViewById(R.id.sendBottomSheet)).getState());
        assertEquals(View.GONE, activity.findViewById(R.id.select_history_btn).getVisibility());

        // Settings opens SettingsActivity, which stays open once it has started.
        activity.findViewById(R.id.settingsBtn).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(Robolectric.buildActivity(SettingsActivity.class, next).setup().get().isFinishing());
    }

    @Test
    public void filesTabShowsFilesPage() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.filesBtn).performClick();
        // Runs the fragment transaction queued by the click before the check reads the pages.
        shadowOf(activity.getMainLooper()).idle();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f.getId() == R.id.container) {
                // After the files tab, FilesListFragment is the only visible page in the
                // container.
                assertEquals(f.getClass().getSimpleName(), f instanceof FilesListFragment, f.isVisible());
            }
        }
    }
}
