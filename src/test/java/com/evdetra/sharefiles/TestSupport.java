/*
 * Gathers what the Robolectric tests share: a content provider fed with fixed rows, a fake Wi-Fi
 * Direct connection to the app's own address, and helpers to drain the main looper, wait for a
 * condition and read a screen's texts. connect and broadcast go through the same intents a real
 * connection would send, and both leave the looper idle, so the app has reacted before the test
 * continues.
 */
package com.evdetra.sharefiles;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.p2p.WifiP2pInfo;
import android.net.wifi.p2p.WifiP2pManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** What the tests share: the phone's providers, the Wi-Fi Direct connection, waiting for the app. */
final class TestSupport {

    /** Answers every query with its rows, in the columns asked for: the phone's media store or contacts. */
    public static class RowsProvider extends ContentProvider {
        /**
         * Kept per instance: register creates a new provider each time, so its rows are only what
         * that call passed in.
         */
        private final List<Map<String, Object>> rows = new ArrayList<>();

        @SafeVarargs
        static void register(String authority, Map<String, Object>... rows) {
            // setupContentProvider creates the provider and binds it to authority, and the rows
            // are added to that same instance.
            Robolectric.setupContentProvider(RowsProvider.class, authority).rows.addAll(Arrays.asList(rows));
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // With no projection, the first row's keys become the columns; an empty row list then
            // throws IndexOutOfBoundsException.
            String[] columns = projection != null ? projection : rows.get(0).keySet().toArray(new String[0]);
            MatrixCursor cursor = new MatrixCursor(columns);
            for (Map<String, Object> row : rows) {
                MatrixCursor.RowBuilder builder = cursor.newRow();
                for (String column : columns) {
                    // A column a row lacks gives null, so queries for unknown columns still
                    // succeed.
                    builder.add(row.get(column));
                }
            }
            return cursor;
        }

        @Override public boolean onCreate() { return true; }
        /**
         * Writes are refused quietly: insert gives null, and delete and update touch no rows.
         */
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] selectionArgs) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) { return 0; }
    }

    /** The connection comes up with this app's own server as the peer (127.0.0.1). */
    static void connect(MainActivity activity, boolean groupOwner) throws Exception {
        WifiP2pInfo info = new WifiP2pInfo();
        info.groupFormed = true;
        info.isGroupOwner = groupOwner;
        info.groupOwnerAddress = InetAddress.getByName("127.0.0.1");
        WifiP2pManager manager = (WifiP2pManager) activity.getApplicationContext().getSystemService(Context.WIFI_P2P_SERVICE);
        // The info is tied to the activity's channel, so the app's connection-info request on that
        // channel gets it.
        shadowOf(manager).setConnectionInfo(ReflectionHelpers.getField(activity, "channel"), info);
        broadcast(activity, true);
    }

    static void broadcast(MainActivity activity, boolean connected) {
        // Builds a Wi-Fi P2P NetworkInfo whose state and detailed state follow connected.
        NetworkInfo networkInfo = ShadowNetworkInfo.newInstance(
                connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI_P2P, 0, true, connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
        activity.sendBroadcast(new Intent(WifiP2pManager.WIFI_P2P_CONNECTION_CHANGED_ACTION)
                .putExtra(WifiP2pManager.EXTRA_NETWORK_INFO, networkInfo));
        // Idling lets the activity's receiver run before this method returns.
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until done holds, for up to 15 seconds. */
    static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        // The condition is tested before each round, so one that already holds returns at once.
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            idle();
            // The pause gives other threads, such as servers and sockets, time to move on between
            // rounds.
            Thread.sleep(20);
        }
    }

    /** The texts of every TextView under view, in order. */
    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // Hidden or gone views are skipped together with all their children.
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        // Empty TextViews are skipped; buttons and chips are TextViews, so their labels are
        // included.
        if (view instanceof TextView && ((TextView) view).length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Depth-first, so texts come in layout order, with a parent's text before its
                // children's.
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
