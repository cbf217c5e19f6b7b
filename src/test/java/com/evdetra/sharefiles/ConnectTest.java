/*
 * Drives the Wi-Fi Direct flow under Robolectric: choosing a peer from the peer list, the app
 * reacting to a connection being made and then lost, and a disconnect that fails. Each test works
 * on a fresh MainActivity built by the field initializers, and tearDown runs it through pause,
 * stop and destroy so that nothing it started carries over into the next test.
 */
package com.evdetra.sharefiles;

import static com.evdetra.sharefiles.TestSupport.await;
import static com.evdetra.sharefiles.TestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.p2p.WifiP2pDevice;
import android.net.wifi.p2p.WifiP2pGroup;
import android.net.wifi.p2p.WifiP2pManager;

import androidx.recyclerview.widget.RecyclerView;

import com.evdetra.sharefiles.stubs.ShadowWifiP2pPeers;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ConnectTest {

    /**
     * JUnit builds a new test instance for each test, so each test gets its own started activity.
     */
    private final ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
    private final MainActivity activity = controller.get();

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
    }

    private static WifiP2pDevice device(String name, String address) {
        WifiP2pDevice device = new WifiP2pDevice();
        device.deviceName = name;
        device.deviceAddress = address;
        return device;
    }

    /**
     * Queries the app's server on port 8888 directly; getResponseCode opens the connection, so it
     * throws IOException when nothing is listening.
     */
    private static int status() throws IOException {
        return ((HttpURLConnection) new URL("http://127.0.0.1:8888/receive?name=a&category=App").openConnection()).getResponseCode();
    }

    @Test
    public void sendActivityListsPeersAndConnects() throws Exception {
        activity.findViewById(R.id.connectBtn).performClick();
        // The connect button starts SendActivity for a result; its intent is kept both to build
        // that activity and to return the result later.
        Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The stub's peers are set before SendActivity is built and before the peers-changed
        // broadcast that makes it list them.
        ShadowWifiP2pPeers.setPeers(Arrays.asList(device("Phone A", "02:00:00:00:00:01"), device("Phone B", "02:00:00:00:00:02")));
        ActivityController<SendActivity> send = Robolectric.buildActivity(SendActivity.class, intent).setup();
        send.get().sendBroadcast(new Intent(WifiP2pManager.WIFI_P2P_PEERS_CHANGED_ACTION));
        idle();

        RecyclerView list = send.get().findViewById(R.id.recyler_view);
        assertEquals(2, list.getChildCount());
        // Each row shows a device's name and address, so the first row's name and the second row's
        // address both appear.
        assertTrue(TestSupport.texts(list).containsAll(Arrays.asList("Phone A", "02:00:00:00:00:02")));
        list.getChildAt(1).findViewById(R.id.connectBtn).performClick();
        await(() -> send.get().isFinishing());
        // Tapping connect on the second row finishes SendActivity with result code 1.
        assertEquals(1, shadowOf(send.get()).getResultCode());

        // Handing result code 1 back to MainActivity makes it show the status panel in frame1.
        shadowOf(activity).receiveResult(intent, 1, null);
        idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.frame1) instanceof StatusPanelFragment);
    }

    @Test
    public void connectionChangeRunsServerAndHandshake() throws Exception {
        // As group owner the app has its server up, so /receive answers 200.
        TestSupport.connect(activity, true);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.frame1) instanceof StatusPanelFragment);
        assertEquals(200, status());
        // Before the peer's handshake the owner has no address to send a contact to.
        activity.sendContact("Ann Lee", "+1 555 0100");
        assertEquals("Intializing... Try again", ShadowToast.getTextOfLatestToast());

        // The group owner learns the peer's address from the socket that connects to it on 8080.
        await(() -> {
            // The socket only opens and closes; a refused connection just means the listener is
            // not up yet, and await tries again every 20 ms.
            try (Socket socket = new Socket("127.0.0.1", 8080)) {
            } catch (IOException notYetListening) {
            }
            return "Handshaking done".equals(ShadowToast.getTextOfLatestToast());
        });
        // The peer address is taken from that socket, which here is the loopback address.
        assertEquals("127.0.0.1", ReflectionHelpers.<java.net.InetAddress>getField(activity, "another").getHostAddress());

        // Losing the connection brings back the control panel and stops the server, so the next
        // request fails to connect.
        TestSupport.broadcast(activity, false);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.frame1) instanceof ControlPanelFragment);
        try {
            status();
            fail("server still up");
        } catch (IOException expected) {
        }
    }

    @Test
    public void disconnectButtonRemovesGroupAndToastsFailure() throws Exception {
        // Connecting as a client, not group owner, also puts the status panel in frame1.
        TestSupport.connect(activity, false);
        StatusPanelFragment panel = (StatusPanelFragment) activity.getSupportFragmentManager().findFragmentById(R.id.frame1);
        WifiP2pManager manager = (WifiP2pManager) activity.getSystemService(Context.WIFI_P2P_SERVICE);
        shadowOf(manager).setGroupInfo(ReflectionHelpers.getField(panel, "mChannel"), new WifiP2pGroup());
        // The panel's channel now has a group to remove, and BUSY makes the next manager action
        // fail, which here is the removal that the disconnect button asks for.
        shadowOf(manager).setNextActionFailure(WifiP2pManager.BUSY);

        panel.getView().findViewById(R.id.disconnectBtn).performClick();
        idle();
        // The failure reaches the user as this toast once the looper has run the callback.
        assertEquals("Failed to Disconnect", ShadowToast.getTextOfLatestToast());
    }
}
