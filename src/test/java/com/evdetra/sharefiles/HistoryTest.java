/*
 * Checks how the history list renders rows that the activity receives through its
 * onCurrentHistoryChange field, what each row's button opens, and that rows outlive the activity
 * that recorded them. In these History rows the last constructor value is 0 for a sent row and 1
 * for a received one, and the string "true" or "false" tells whether the transfer has finished.
 */
package com.evdetra.sharefiles;

import static com.evdetra.sharefiles.TestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;

import com.evdetra.sharefiles.models.History;
import com.evdetra.sharefiles.utils.OnCurrentHistoryChange;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.List;

/**
 * A tall screen lets the RecyclerView lay out every row, since rows beyond the screen get no views
 * whose text could be read.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h2000dp")
public class HistoryTest {

    /**
     * The field is private, so the test reaches it through reflection.
     */
    private static OnCurrentHistoryChange history(MainActivity activity) {
        return ReflectionHelpers.getField(activity, "onCurrentHistoryChange");
    }

    @Test
    public void rowsShowTheirStateAndOpenButtons() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        history(activity).send(new History(1, "game", "App", "/data/app/game.apk", 10, "false", 0));
        history(activity).send(new History(2, "song.mp3", "Music", "/sdcard/song.mp3", 10, "true", 0));
        history(activity).receive(new History(3, "tool", "App", "/files/tool", 10, "true", 1));
        history(activity).receive(new History(4, "Ann", "Contact", "+1 555 0100", 0, "true", 1));
        history(activity).receive(new History(5, "clip.mp4", "Video", "", 0, "false", 1));
        // Calling the toggle handler directly, with no view, brings up HistoryFragment.
        activity.historyToggleBtn(null);
        idle();

        ViewGroup rows = (ViewGroup) activity.getSupportFragmentManager().getFragments().stream()
                .filter(HistoryFragment.class::isInstance).findFirst().get().getView();
        // Unfinished rows show Sending... or Receiving... and no button; finished ones show Sent
        // or Received, with OPEN for files, INSTALL for a received app and SAVE for a contact.
        // Here the rows keep the order in which they were added.
        assertEquals(Arrays.asList("game", "App", "Sending...", "song.mp3", "Music", "Sent", "OPEN", "tool", "App", "Received", "INSTALL",
                "Ann", "Contact", "Received", "SAVE", "clip.mp4", "Video", "Receiving..."), TestSupport.texts(rows));

        // Row 1 is song.mp3, and its OPEN button views the path as a file URI.
        rows.getChildAt(1).findViewById(R.id.openBtn).performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("file:///sdcard/song.mp3", open.getData().toString());
        // Row 2 is the received app, which is opened with the package-archive MIME type.
        rows.getChildAt(2).findViewById(R.id.openBtn).performClick();
        assertEquals("application/vnd.android.package-archive", shadowOf(activity).getNextStartedActivity().getType());
        // Row 3 is the contact, and SAVE opens the contacts insert screen with the number
        // prefilled as the phone.
        rows.getChildAt(3).findViewById(R.id.openBtn).performClick();
        Intent save = shadowOf(activity).getNextStartedActivity();
        assertEquals(ContactsContract.Intents.Insert.ACTION, save.getAction());
        assertEquals("+1 555 0100", save.getStringExtra(ContactsContract.Intents.Insert.PHONE));
    }

    @Test
    public void historyPageListsStoredRowsNewestFirst() {
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
        history(first.get()).send(new History(1000, "old.jpg", "Photo", "/sdcard/old.jpg", 10, "true", 0));
        history(first.get()).receive(new History(2000, "new.jpg", "Photo", "/files/new.jpg", 10, "true", 1));
        // Destroying the first activity shows that the rows are kept beyond its life.
        first.pause().stop().destroy();

        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        again.findViewById(R.id.historyBtn).performClick();
        Intent intent = shadowOf(again).getNextStartedActivity();
        HistoryActivity page = Robolectric.buildActivity(HistoryActivity.class, intent).setup().get();
        List<String> rows = TestSupport.texts(page.findViewById(R.id.recyler_view));
        // The history page orders rows by time, so the row stamped 2000 comes before the one
        // stamped 1000, the reverse of the order they were added in.
        assertEquals(Arrays.asList("new.jpg", "Photo", "Received", "OPEN", "old.jpg", "Photo", "Sent", "OPEN"), rows);
    }
}
