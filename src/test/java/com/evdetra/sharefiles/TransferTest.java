/*
 * Tests sending to a peer by using the app's own server as that peer: files chosen through
 * onAppSelect and contacts from a fake contacts provider are sent, then checked as stored files
 * and as Sent and Received rows in the history list. The last test lets a silent server take port
 * 8888 first, so the send fails.
 */
package com.evdetra.sharefiles;

import static com.evdetra.sharefiles.TestSupport.await;
import static com.evdetra.sharefiles.TestSupport.idle;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.provider.ContactsContract;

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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * A tall screen, so that every history row is laid out and its text can be read.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h2000dp")
public class TransferTest {

    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    private void start() {
        // One contact row, served under the contacts authority to every query.
        TestSupport.RowsProvider.register(ContactsContract.AUTHORITY, Map.of(
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, "Ann Lee",
                ContactsContract.CommonDataKinds.Phone.NUMBER, "+1 555 0100"));
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
    }

    /**
     * Expects the fragment's root view to be the list, and throws if no fragment of that class
     * exists.
     */
    private RecyclerView list(Class<? extends Fragment> tab) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(f)) {
                return (RecyclerView) f.getView();
            }
        }
        throw new AssertionError();
    }

    private void selectFiles(String... names) throws Exception {
        for (String name : names) {
            File file = File.createTempFile("send", null);
            // Known content lets the copy on the receiving side be compared byte for byte.
            Files.write(file.toPath(), ("content of " + name).getBytes());
            // Adds each file as a Photo of its real length, as a grid tap would.
            activity.onAppSelect(new FilestoSend(name, file.getPath(), "Photo", file.length()));
        }
    }

    @Test
    public void sendsFilesToThePeersServer() throws Exception {
        start();
        // Not group owner, so the app sends to the group owner address, which here is its own
        // server.
        TestSupport.connect(activity, false);
        selectFiles("a.jpg", "b.jpg");
        activity.findViewById(R.id.sendBtn).performClick();

        Chip status = activity.findViewById(R.id.noofpendingfiles);
        // Both the sent count on the chip and two Received rows must appear, because the sender
        // and the receiver are the same app.
        await(() -> status.getText().toString().equals("Sended 2/2 files")
                && Collections.frequency(TestSupport.texts(list(HistoryFragment.class)), "Received") == 2);
        for (String name : new String[]{"a.jpg", "b.jpg"}) {
            // The server keeps each upload under its sent name in the external files directory.
            assertArrayEquals(("content of " + name).getBytes(), Files.readAllBytes(new File(activity.getExternalFilesDir(null), name).toPath()));
        }
        List<String> rows = TestSupport.texts(list(HistoryFragment.class));
        assertEquals(2, Collections.frequency(rows, "Sent"));
        assertEquals(BottomSheetBehavior.STATE_HIDDEN, BottomSheetBehavior.from(activity.findViewById(R.id.sendBottomSheet)).getState());
        // The next selection counts from 1, so a completed send empties the old selection.
        selectFiles("d.jpg");
        assertEquals("1 Files", ((Chip) activity.findViewById(R.id.appsChip)).getText().toString());
    }

    @Test
    public void sendsContactOnlyWhenConnected() throws Exception {
        start();
        activity.findViewById(R.id.contactsBtn).performClick();
        idle();
        RecyclerView contacts = list(ContactsListFragment.class);
        assertTrue(TestSupport.texts(contacts).contains("+1 555 0100"));
        contacts.getChildAt(0).findViewById(R.id.sendBtn).performClick();
        // Before any connection, the send button only shows this toast.
        assertEquals("Not Connected", ShadowToast.getTextOfLatestToast());

        TestSupport.connect(activity, false);
        contacts.getChildAt(0).findViewById(R.id.sendBtn).performClick();
        // Through the server's /sendContact, the contact comes back as a received Contact row that
        // offers SAVE.
        await(() -> TestSupport.texts(list(HistoryFragment.class)).containsAll(List.of("Ann Lee", "SAVE", "Received")));
    }

    @Test
    public void sendToSilentPeerFails() throws Exception {
        // Another program holds port 8888: every connection to it is closed unanswered.
        try (ServerSocket silent = new ServerSocket(8888)) {
            // Closes every connection it accepts until the ServerSocket closes at the end of the
            // try, when accept throws and the thread ends.
            new Thread(() -> {
                while (true) {
                    try (Socket s = silent.accept()) {
                    } catch (Exception e) {
                        return;
                    }
                }
            }).start();
            start();
            TestSupport.connect(activity, false);
            selectFiles("c.jpg");
            activity.findViewById(R.id.sendBtn).performClick();
            // The send fails, and the user sees this toast.
            await(() -> "Sending Failed".equals(ShadowToast.getTextOfLatestToast()));
        }
    }
}
