/*
 * Runs the main screen, where the user picks files by category and sends them over a Wi-Fi Direct
 * link to the peer's HTTP server on port 8888. It also runs its own WebServer on 8888 to receive
 * files. Peers learn each other's address through a one-off handshake on port 8080: the group
 * owner listens and records whoever connects, and the other device dials the owner after a delay.
 * Selections reported through onAppSelect build a path-keyed map, which sendFilesBtn uploads with
 * OkHttp and then clears. Status and history updates go out through listeners that other
 * components register with setStatus, setAppDeselect and setOnCurrentHistoryChange, so these must
 * be set before any send or receive.
 */
package com.evdetra.sharefiles;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.net.wifi.p2p.WifiP2pInfo;
import android.net.wifi.p2p.WifiP2pManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.evdetra.sharefiles.broadcast.WifiP2pConnectionChangedReceiver;
import com.evdetra.sharefiles.db.DBHandler;
import com.evdetra.sharefiles.models.FilestoSend;
import com.evdetra.sharefiles.models.History;
import com.evdetra.sharefiles.server.WebServer;
import com.evdetra.sharefiles.utils.AppDeselect;
import com.evdetra.sharefiles.utils.FileSelectListener;
import com.evdetra.sharefiles.utils.OnChangeFrag;
import com.evdetra.sharefiles.utils.OnCurrentHistoryChange;
import com.evdetra.sharefiles.utils.WebServerListener;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.material.chip.Chip;

import java.io.File;
import java.io.IOException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class MainActivity extends AppCompatActivity implements FileSelectListener, WebServerListener {

	private RelativeLayout sendBottomSheet;
	private BottomSheetBehavior sheetBehavior;
	/**
	 * Counts the entries in selectedFiles, whatever their category. It is kept in step with the
	 * map by onAppSelect, and reset wherever the map is cleared.
	 */
	private int appCount = 0;
	/**
	 * Keyed by file path, so reporting the same path a second time removes it instead of adding a
	 * duplicate.
	 */
	private Map<String, FilestoSend> selectedFiles = new HashMap<>();
	private AppsListFragment appsListFragment;
	private PhotosListFragment photosListFragment;
	private VideosListFragment videosListFragment;
	private MusicListFragment musicListFragment;
	private ContactsListFragment contactsListFragment;
	private FilesListFragment filesListFragment;
	private HistoryFragment historyFragment;
	private FragmentTransaction fragmentTransaction;
	private FragmentManager manager;
	private Chip appsChip;
	private Chip photosChip;
	private Chip videosChip;
	private Chip filesChip;
	private Chip contactsChip;
	private DBHandler dbHandler;
	private WebServer webServer;
	private WifiP2pManager p2pManager;
	private WifiP2pManager.Channel channel;
	private WifiP2pConnectionChangedReceiver broadcastReceiver;
	private IntentFilter intentFilter;
	private boolean isConnected = false;
	private OkHttpClient client;
	private Handler handler;
	/**
	 * Sum in bytes of the sizes of the selected entries, shown in whole MiB on photosChip.
	 */
	private long totalFileSize = 0;
	/**
	 * Running totals across every send since the activity was created; neither is ever reset, so
	 * the status line counts all batches together.
	 */
	private int pendingfiles = 0;
	private int completedfiles = 0;
	/**
	 * Holds the group owner's address from the latest connection info; outgoing requests use
	 * another instead.
	 */
	private InetAddress inetAddress;
	/**
	 * Peer address for every outgoing HTTP request. It is written from the handshake thread or
	 * from the connection callback, and stays null until one of them runs.
	 */
	private InetAddress another;
	private Toolbar toolbar;
	private AppDeselect appDeselect;
	private WifiManager wifiManager;
	private OnCurrentHistoryChange onCurrentHistoryChange;
	private WebServerListener webServerListener;
	public OnChangeFrag onChangeFrag;

	private MaterialButton historyBtn;
	private MaterialButtonToggleGroup toggleGroup;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		//Initializing the toolbar
		toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayShowTitleEnabled(false);

		//initializing the history btn - a top right toggle btn to see history
		historyBtn = findViewById(R.id.select_history_btn);
		//not visible until a connection is made
		historyBtn.setVisibility(View.GONE);

		//initializing the toggle group - used for multiple purposes
		toggleGroup = findViewById(R.id.toggleGroup);

		//initializing the handler - used to comminicate between sub threads to update the main UI thread
		handler = new Handler(getMainLooper()){
			@Override
			public void handleMessage(@NonNull Message msg) {
				super.handleMessage(msg);
				// msg.obj must be a History. The WebServer is built with this handler, so its
				// messages report files received from the peer, and onCurrentHistoryChange must
				// already be registered.
				History h = (History)msg.obj;
				//Sending the history to history fragment to display the history of files received
				onCurrentHistoryChange.receive(h);
				//Showing the history fragment
				historyToggleBtn(historyBtn);
				//Toggling the history btn make it checked
				toggleGroup.check(R.id.select_history_btn);
			}
		};

		//initializing the wifimanager - used for logging the wifi ip
		wifiManager = (WifiManager)getApplicationContext().getSystemService(WIFI_SERVICE);

		//Intializing the bottom sheet components
		sendBottomSheet = findViewById(R.id.sendBottomSheet);
		sheetBehavior = BottomSheetBehavior.from(sendBottomSheet);
		// Starts hidden; onAppSelect raises it once at least one item is selected.
		sheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);


		manager = getSupportFragmentManager();
		//Intializing all the fragments components
		appsListFragment = new AppsListFragment();
		photosListFragment = new PhotosListFragment();
		videosListFragment = new VideosListFragment();
		musicListFragment = new MusicListFragment();
		contactsListFragment = new ContactsListFragment();
		filesListFragment = new FilesListFragment();
		historyFragment = new HistoryFragment();
		//Adding & hiding the fragments for later use
		fragmentTransaction = manager.beginTransaction();
		// The control panel lives in frame1, and all seven list fragments share container. Only
		// the apps list is left visible; the toggle methods below switch between them later by
		// show and hide, without re-creating them.
		fragmentTransaction.add(R.id.frame1, new ControlPanelFragment(), "controlpanel");
		fragmentTransaction.add(R.id.container, appsListFragment);
		fragmentTransaction.add(R.id.container, photosListFragment);
		fragmentTransaction.add(R.id.container, videosListFragment);
		fragmentTransaction.add(R.id.container, musicListFragment);
		fragmentTransaction.add(R.id.container, contactsListFragment);
		fragmentTransaction.add(R.id.container, filesListFragment);
		fragmentTransaction.add(R.id.container, historyFragment);
		fragmentTransaction.hide(photosListFragment);
		fragmentTransaction.hide(videosListFragment);
		fragmentTransaction.hide(musicListFragment);
		fragmentTransaction.hide(contactsListFragment);
		fragmentTransaction.hide(filesListFragment);
		fragmentTransaction.hide(historyFragment);
		fragmentTransaction.commit();

		//Initializing chips
		appsChip = findViewById(R.id.appsChip);
		photosChip = findViewById(R.id.photosChip);
		//Adding close btn to the chips to remove the chips in app list page
		appsChip.setOnCloseIconClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				appsChip.setVisibility(View.GONE);
			}
		});
		photosChip.setOnCloseIconClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				photosChip.setVisibility(View.GONE);
			}
		});


		//Initializing the db handler
		dbHandler = new DBHandler(this);

		//Initializing the web server to receive the files sended
		webServer = new WebServer(MainActivity.this, 8888, handler);

		//Intializing the wifip2p object for handling p2p connections between two devices
		p2pManager = (WifiP2pManager) getApplicationContext().getSystemService(Context.WIFI_P2P_SERVICE);

		//Required
		channel = p2pManager.initialize(this, getMainLooper(), null);

		//Initializing the broadcast receiver for handling wifi p2p connection
		broadcastReceiver = new WifiP2pConnectionChangedReceiver(p2pManager, channel, this);

		//Intializing the intentfilter for filtering the broadcast
		intentFilter = new IntentFilter();
		// Only connection-change broadcasts reach the receiver. It is registered in onResume and
		// unregistered in onPause, so changes that happen while the activity is paused are not
		// delivered.
		intentFilter.addAction(WifiP2pManager.WIFI_P2P_CONNECTION_CHANGED_ACTION);

		//initializing the okhttp client to send files to another server
        client = new OkHttpClient.Builder()
				.writeTimeout(1, TimeUnit.HOURS)
				.readTimeout(1, TimeUnit.HOURS)
				.connectTimeout(1, TimeUnit.HOURS)
				.build();
		// Every call through this client uses the one-hour limits set above, including large
		// multipart uploads. The log should print 3600000 for both values.
		Log.d("#####", "timeout "+client.readTimeoutMillis()+" "+client.writeTimeoutMillis());
	}

	@Override
	protected void onResume() {
		super.onResume();
		registerReceiver(broadcastReceiver,intentFilter);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Must pair with the registration in onResume; unregistering a receiver that is not
		// registered throws.
		unregisterReceiver(broadcastReceiver);
	}

	/**
	 * To establish a socket connection with the server after some seconds
	 */
	public void connectSocket(){
		// Socket I/O cannot run on the main thread, so this runs on its own thread. The 4000 ms
		// sleep gives the owner time to open its 8080 listener. The connection only lets the owner
		// learn this device's address through accept, so it is closed at once. Failures are only
		// printed, and there is no retry.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Thread.sleep(4000);
					Socket socket = new Socket(another.getHostAddress(), 8080);
					Log.d("#####", "socket client "+socket.isConnected());
					socket.close();
				}catch (Exception e){
					e.printStackTrace();
				}

			}
		}).start();
	}

	/**
	 * To start a server socket after making connection for other devices can connect
	 */
	public void startSocket(){
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// Uses port 8080, separate from the 8888 HTTP server, so the handshake does
					// not collide with file traffic.
					ServerSocket serverSocket = new ServerSocket(8080);
					while (true){
						Socket s = serverSocket.accept();
						// accept returns a connected socket, so its remote address is the peer's.
						// Storing it in another lets this owner reach the peer's HTTP server.
						another = s.getInetAddress();
						if (another!=null){
							Log.d("#####", "socket server reachable "+true);
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									Toast.makeText(MainActivity.this, "Handshaking done", Toast.LENGTH_SHORT).show();
								}
							});
							s.close();
							// Once the listener is closed, the next accept in the loop throws, the
							// catch ends the thread, and only the first peer is recorded.
							serverSocket.close();
						}
						s.close();
					}
				}catch (IOException e){
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * When the connection is interupped, cut off
	 */
	public void disconnected(){
		// Setting this to false makes sendFilesBtn open SendActivity, and sendContact refuse,
		// until connected() runs again.
		isConnected = false;
		webServer.stop();
		fragmentTransaction = manager.beginTransaction();
		// Puts a fresh control panel back in frame1, replacing the status panel that connected()
		// installed.
		fragmentTransaction.replace(R.id.frame1, new ControlPanelFragment());
		fragmentTransaction.commit();
	}

	/**
	 * When frames got connected to the another device
	 */
	public void connected(){
		isConnected = true;
		// If the server fails to start, the error is only printed and the UI still switches to the
		// status panel.
		try { webServer.start(); } catch (IOException e) { e.printStackTrace(); }
		fragmentTransaction = manager.beginTransaction();
		fragmentTransaction.replace(R.id.frame1, new StatusPanelFragment());
		fragmentTransaction.commit();
	}

	/**
	 * Button to open the settings page
	 */
	public void settingsBtn(View view) {
		startActivity(new Intent(MainActivity.this, SettingsActivity.class));
	}

	/**
	 * Button to open the History page
	 */
	public void historyBtn(View view) {
		startActivity(new Intent(MainActivity.this, HistoryActivity.class));
	}

	/**
	 * Toggles one item in or out of the selection. For example, picking a 3 MiB file takes
	 * appCount from 0 to 1 and totalFileSize from 0 to 3145728, and raises the sheet. Picking it
	 * again reverses both values and hides the sheet.
	 */
	@Override
	public void onAppSelect(FilestoSend filesData) {
		//Adding the app to the list cuz it is selected
		//Also if it is selected already remove it from the list cuz now removed
		if (selectedFiles.containsKey(filesData.getPath())){
			selectedFiles.remove(filesData.getPath());
			appCount--;
			totalFileSize -= filesData.getSize();
		}else {
			selectedFiles.put(filesData.getPath(), filesData);
			appCount++;
			totalFileSize += filesData.getSize();
		}
		//If atleast one app is selected move the bottom up
		//otherwise move it down
		if (appCount == 0)
			sheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
		else
			sheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);

		//chips update with files & file size selected
		appsChip.setText(appCount+" Files");
		// Integer division rounds down, so 1572864 bytes shows "1MB Size" and anything under 1 MiB
		// shows "0MB Size".
		photosChip.setText(totalFileSize/(1024*1024)+"MB Size");

	}

	//Sending the contact files to corresponding device
	@Override
	public void sendContact(final String name, String number) {
		// Needs both a live link and a known peer address, because the URL below is built from
		// another.
		if (!isConnected){
			Toast.makeText(MainActivity.this, "Not Connected", Toast.LENGTH_SHORT).show();
			return;
		}
		// As in sendFilesBtn: the owner learns the peer address only from the handshake.
		if (another==null){
			Toast.makeText(this, "Intializing... Try again", Toast.LENGTH_SHORT).show();
			return;
		}
		// Uri.encode percent-escapes the values, so a name such as "Ann Lee" travels as Ann%20Lee
		// and an "&" cannot split the query.
		Request request = new Request.Builder()
				.url("http://"+another.getHostAddress()+":8888"+"/sendContact?name="+Uri.encode(name)+"&number="+Uri.encode(number))
				.build();

		// OkHttp runs these callbacks on its own worker thread, so the toasts are posted back with
		// runOnUiThread.
		client.newCall(request).enqueue(new Callback() {
			@Override
			public void onFailure(@NonNull Call call, @NonNull IOException e) {
				e.printStackTrace();
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(MainActivity.this, "Sending Failed", Toast.LENGTH_SHORT).show();
					}
				});
			}

			@Override
			public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
				// Closing the response frees the connection. The status code is not checked, so
				// any HTTP reply counts as sent.
				response.close();
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(MainActivity.this, "Contact Sended", Toast.LENGTH_SHORT).show();
					}
				});
			}
		});
	}

	//Telling the receiving server about incoming files
	public void sendReceive(String name, String category){
		// Does not check another, so callers must first make sure a peer address is known. It is
		// fire-and-forget: failures are only printed, and nothing waits for this call before the
		// upload is enqueued.
		Request request = new Request.Builder()
				.url("http://"+another.getHostAddress()+":8888"+"/receive?name="+Uri.encode(name)+"&category="+Uri.encode(category))
				.build();

		client.newCall(request).enqueue(new Callback() {
			@Override
			public void onFailure(@NonNull Call call, @NonNull IOException e) {
				e.printStackTrace();
			}

			@Override
			public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
				response.close();
			}
		});

	}

	//After selecting all the files u want to send send by this button
	public void sendFilesBtn(View view) {
		if (!isConnected){
			// With no link yet, the user is sent to SendActivity, and the selection is kept for
			// later.
			Intent intent = new Intent(MainActivity.this, SendActivity.class);
			startActivity(intent);
			Toast.makeText(this, "Not Connected.", Toast.LENGTH_LONG).show();
			return;
		}
		if (another==null){
			Toast.makeText(this, "Intializing... Try again", Toast.LENGTH_SHORT).show();
			// Retries the handshake. The user has to press send again once the address is known.
			connectSocket();
			return;
		}
		toggleGroup.setSingleSelection(true);
		toggleGroup.check(R.id.select_history_btn);
		historyToggleBtn(historyBtn);
		Toast.makeText(MainActivity.this, "Sending...", Toast.LENGTH_SHORT).show();
		// Adds this batch to the running total. For example, a batch of 3 followed by a batch of 2
		// leaves pendingfiles at 5, and the status reads "Sended 3/5" once the first three have
		// finished.
		pendingfiles += appCount;
		onChangeFrag.onStatusChange("Sended "+completedfiles+"/"+pendingfiles+" files");
		for (final FilestoSend filestoSend : selectedFiles.values()){
			// A "false" entry is recorded as each upload starts. On success the callback records a
			// second entry marked "true".
			final History h = new History(new Date().getTime(), filestoSend.getName(), filestoSend.getCategory(), filestoSend.getPath(), 5421, "false", 0);
			onCurrentHistoryChange.send(h);
			sendReceive(filestoSend.getName(), filestoSend.getCategory());
			File file = new File(filestoSend.getPath());
			// The file goes in form field "filename" under its on-disk name, and the name and
			// category travel as plain text fields. Every file is labelled text/plain, whatever
			// its real type.
			MultipartBody.Builder builder = new MultipartBody.Builder()
					.setType(MultipartBody.FORM)
					.addFormDataPart("filename", file.getName(), RequestBody.create(MediaType.parse("text/plain"), file))
					.addFormDataPart("name", filestoSend.getName())
					.addFormDataPart("category", filestoSend.getCategory());
			RequestBody requestBody = builder.build();

			Request request = new Request.Builder()
					.url("http://"+another.getHostAddress()+":8888"+"/uploadfile")
					.post(requestBody)
					.build();

			// Each file gets its own enqueued call, so the uploads run at the same time and can
			// finish in any order.
			client.newCall(request).enqueue(new Callback() {
				@Override public void onFailure(@NonNull Call call, @NonNull IOException e) {
					e.printStackTrace();
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(MainActivity.this, "Sending Failed", Toast.LENGTH_SHORT).show();
						}
					});
				}

				@Override
				public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
					// string() reads the whole body and closes it, which frees the connection for
					// the next upload.
					Log.d("#####", "ressponse "+response.body().string());
					final History h = new History(new Date().getTime(), filestoSend.getName(), filestoSend.getCategory(), filestoSend.getPath(), 5421, "true", 0);
					// Round-trip time in milliseconds, from the request being sent to the response
					// headers arriving.
					final long timespan = response.receivedResponseAtMillis() - response.sentRequestAtMillis();
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							onCurrentHistoryChange.send(h);
							// Incremented on the UI thread, so success callbacks from parallel
							// uploads do not race on the counter.
							completedfiles++;
							onChangeFrag.onStatusChange("Sended "+completedfiles+"/"+pendingfiles+" files");
							Toast.makeText(MainActivity.this, "Sending Success "+timespan, Toast.LENGTH_SHORT).show();
						}
					});
				}
			});
		}
		// Clearing here does not affect uploads in flight, because each callback captured its own
		// filestoSend. appDeselect must already be registered, or the next line fails.
		selectedFiles.clear();
		appCount = 0;
		totalFileSize = 0;
		appDeselect.onDeselect(true);
		sheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
	}

	//Registering the onclick listener for each and every toggle btn
	public void photosToggleBtn(View view) {
		// Each toggle method shows one fragment and hides the other six, all in a single committed
		// transaction.
		manager.beginTransaction()
				.show(photosListFragment)
				.hide(appsListFragment)
				.hide(videosListFragment)
				.hide(musicListFragment)
				.hide(contactsListFragment)
				.hide(filesListFragment)
				.hide(historyFragment)
				.commit();
	}

	public void appsToggleBtn(View view) {
		manager.beginTransaction()
				.show(appsListFragment)
				.hide(photosListFragment)
				.hide(videosListFragment)
				.hide(musicListFragment)
				.hide(contactsListFragment)
				.hide(filesListFragment)
				.hide(historyFragment)
				.commit();
	}

	public void videosToggleBtn(View view) {
		manager.beginTransaction()
				.show(videosListFragment)
				.hide(appsListFragment)
				.hide(photosListFragment)
				.hide(musicListFragment)
				.hide(contactsListFragment)
				.hide(filesListFragment)
				.hide(historyFragment)
				.commit();
	}

	public void musicToggleBtn(View view) {
		manager.beginTransaction()
				.show(musicListFragment)
				.hide(appsListFragment)
				.hide(photosListFragment)
				.hide(videosListFragment)
				.hide(contactsListFragment)
				.hide(filesListFragment)
				.hide(historyFragment)
				.commit();
	}

	public void contactsToggleBtn(View view) {
		manager.beginTransaction()
				.show(contactsListFragment)
				.hide(appsListFragment)
				.hide(photosListFragment)
				.hide(videosListFragment)
				.hide(musicListFragment)
				.hide(filesListFragment)
				.hide(historyFragment)
				.commit();
	}

	public void filesToggleBtn(View view) {
		// Logs only. The WifiManager value is a packed integer, while getLocalIPAddress returns an
		// InetAddress.
		Log.d("#####", "wifi ip "+wifiManager.getConnectionInfo().getIpAddress());
		Log.d("#####", "my ip "+getLocalIPAddress());

		manager.beginTransaction()
				.show(filesListFragment)
				.hide(appsListFragment)
				.hide(photosListFragment)
				.hide(videosListFragment)
				.hide(contactsListFragment)
				.hide(musicListFragment)
				.hide(historyFragment)
				.commit();
	}

	public void historyToggleBtn(View view) {
		manager.beginTransaction()
				.show(historyFragment)
				.hide(appsListFragment)
				.hide(photosListFragment)
				.hide(videosListFragment)
				.hide(contactsListFragment)
				.hide(musicListFragment)
				.hide(filesListFragment)
				.commit();
	}

	/**
	 * Walks the interfaces in the order the system enumerates them and returns the first IPv4
	 * address that is not loopback. It returns null when there is none or when the enumeration
	 * throws; the result is only logged.
	 */
	private InetAddress getLocalIPAddress() {
		try {
			for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
				NetworkInterface networkInterface = en.nextElement();
				for (Enumeration<InetAddress> enumIpAddr = networkInterface.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
					InetAddress inetAddress = enumIpAddr.nextElement();
					Log.d("#####", "ip "+inetAddress.getHostAddress());
					if (!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address) {
						return inetAddress;
					}
				}
			}
		} catch (SocketException | NullPointerException ex) {
		}
		return null;
	}

	public void setStatus(OnChangeFrag listener){
		// Stores the listener that receives the "Sended x/y files" status text; sendFilesBtn needs
		// it to be set.
		onChangeFrag = listener;
	}

	public void setAppDeselect(AppDeselect deselect){
		this.appDeselect = deselect;
	}

	public void setOnCurrentHistoryChange(OnCurrentHistoryChange change){
		this.onCurrentHistoryChange = change;
	}

	@Override
	protected void onDestroy() {
		// Stops discovery with no result listener, and shuts down the receiving server before the
		// activity is torn down.
		p2pManager.stopPeerDiscovery(channel,null);
		webServer.stop();
		super.onDestroy();
	}

	@Override
	public void receive(History history) {
		// WebServerListener callback; it only shows a toast with the history entry's name.
		Toast.makeText(this, "##### "+history.getName(), Toast.LENGTH_SHORT).show();
	}

	//Sending & receiving connectInfo
	public WifiP2pManager.ConnectionInfoListener connectionInfoListener = new WifiP2pManager.ConnectionInfoListener() {
		@Override
		public void onConnectionInfoAvailable(WifiP2pInfo wifiP2pInfo) {
			// On a device that is not the owner, this address becomes the peer address used for
			// all requests.
			final InetAddress groupOwnerAddress = wifiP2pInfo.groupOwnerAddress;
			inetAddress = groupOwnerAddress;
			historyBtn.setVisibility(View.VISIBLE);
			//Start socket server if it is owner
			if (wifiP2pInfo.groupFormed && wifiP2pInfo.isGroupOwner) {
				startSocket();
			//Send connection request to another as it is not owner
			} else if (wifiP2pInfo.groupFormed) {
				another = groupOwnerAddress;
				connectSocket();
			}
		}
	};

	/**
	 * Drops the whole selection without sending anything, doing the same reset that follows a
	 * send.
	 */
	public void closeBtn(View view) {
		appDeselect.onDeselect(true);
		selectedFiles.clear();
		appCount = 0;
		totalFileSize = 0;
		sheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result codes 1 and 2 both show the status panel. Any other code starts a transaction
		// that is never committed, so nothing changes.
		fragmentTransaction = getSupportFragmentManager().beginTransaction();
		if(resultCode == 1) {
			fragmentTransaction.replace(R.id.frame1, new StatusPanelFragment());
			fragmentTransaction.commit();
		}else if (resultCode == 2){
			fragmentTransaction.replace(R.id.frame1, new StatusPanelFragment());
			fragmentTransaction.commit();
		}
	}

}
