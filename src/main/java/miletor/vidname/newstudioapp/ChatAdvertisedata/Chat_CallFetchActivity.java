/*
 * Shows a 15-second countdown, then asks a server for a room id and opens CallRandomVideo for that
 * room with media settings taken from preferences. onCreate loads preference defaults into the
 * static preferences and starts a CountDownTimer. At zero, onFinish sends a Volley GET to
 * ValuesConst.url2. A response holding roomId stores the id in setRoom_Call, rebuilds
 * Constant.iceServers_Static and calls connectToRoom, which resolves camera, codec, resolution,
 * fps and bitrate values and starts CallRandomVideo with request code 1. A response without roomId
 * goes through the ad-gated back flow, a request error opens GuestorLoginPage, and
 * onActivityResult closes this screen when the call screen returns.
 */
package miletor.vidname.newstudioapp.ChatAdvertisedata;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.vallarex.coresdk.Ads.DisplayDynamicAd;
import com.vallarex.coresdk.Ads.InterInterface;
import com.vallarex.coresdk.Ads.NativeTemplate;
import com.vallarex.coresdk.Ads.ValuesConst;

import miletor.vidname.newstudioapp.ConnectionEstablish.connectutils.Constant;
import miletor.vidname.newstudioapp.Fragment_lay.CallRandomVideo;
import miletor.vidname.newstudioapp.R;
import miletor.vidname.newstudioapp.clientroomdata.setRoom_Call;

import java.util.LinkedList;
import java.util.Random;

import org.json.JSONObject;
import org.webrtc.PeerConnection;

/**
 * Holds the timer, context and room id that the timer callbacks in onCreate share with
 * connectToRoom.
 */
public class Chat_CallFetchActivity extends AppCompatActivity {

	/**
	 * Static, so every instance of this screen shares it. onActivityResult reads it and sets it
	 * back to false after forwarding one result.
	 */
	private static boolean forwardCallResult;
	ImageView back;
	TextView textTime;
	/**
	 * onCreate assigns it before starting the timer. onBackPressed and onDestroy cancel it.
	 */
	CountDownTimer countDownTimer = null;
	/**
	 * Set to this in onCreate and used by loadPreferences, the Volley queue and the offline toast.
	 */
	Context context;

	String androidId, nativead, gender, roomid, interid;
	public static Integer intval = 1;

	/**
	 * Static. loadPreferences assigns it, and connectToRoom and both sharedPref helpers read it,
	 * so loadPreferences has to run before any of them.
	 */
	public static SharedPreferences preferences;
	/**
	 * These fields hold preference key names read from string resources, not the stored values.
	 * connectToRoom reads values through str_Resolution, strFps and the four bitrate key fields.
	 */
	public String strVideoCallEnabled;
	public String strScreencapture;
	public String strCamera2;
	public String str_Resolution;
	public String strFps;
	public String strCaptureQualitySlider;
	public String strVideoBitrateType;
	public String strVideoBitrateValue;
	public String strVideoCodec;
	public String strHwCodec_Acceleration;
	public String strCaptureToTexture;
	public String str_Flexfec;
	public String strAudioBitrateType;
	public String strAudioBitrateValue;
	public String strAudioCodec;
	public String strNo_AudioProcessingPipeline;
	public String strAecDump;
	public String str_OpenSLES;
	public String strDisable_BuiltInAec;
	public String strDisable_BuiltInAgc;
	public String strDisable_BuiltInNs;
	public String strEnable_LevelControl;
	public String strDisable_WebRtcAGCAndHPF;
	public String str_DisplayHud;
	public String strTracing;
	public String strRoom_ServerUrl;
	public String roomKey;
	public String str_RoomList;
	public String strEnable_DataChannel;
	public String str_Ordered;
	public String strMax_RetransmitTimeMs;
	public String strMax_Retransmits;
	public String strData_Protocol;
	public String strNegotiated;
	public String str_DataId;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both branches finish this screen, so returning from a CallRandomVideo launched here
		// always closes it. The result code is passed back only when forwardCallResult is set.
		if (requestCode == 1 && Chat_CallFetchActivity.forwardCallResult) {
			setResult(resultCode);
			// Reset here so that a later return is only finished, not forwarded, unless the flag
			// is set again.
			Chat_CallFetchActivity.forwardCallResult = false;
			finish();
		} else if (requestCode == 1) {
			finish();
		}
	}

	private void loadPreferences() {
		// With readAgain set to false, the XML defaults are written only if they were never
		// applied before, so values the user changed are kept.
		PreferenceManager.setDefaultValues(context, R.xml.preferences, false);
		Chat_CallFetchActivity.preferences = PreferenceManager.getDefaultSharedPreferences(context);
		// Only key names are fetched from this point on. No preference value is read in this
		// method.
		strVideoCallEnabled = getString(R.string.pref_videocall_key);
		strScreencapture = getString(R.string.pref_screencapture_key);
		strCamera2 = getString(R.string.pref_camera2_key);
		str_Resolution = getString(R.string.pref_resolution_key);
		strFps = getString(R.string.pref_fps_key);
		strCaptureQualitySlider = getString(R.string.pref_capturequalityslider_key);
		strVideoBitrateType = getString(R.string.pref_maxvideobitrate_key);
		strVideoBitrateValue = getString(R.string.pref_maxvideobitratevalue_key);
		strVideoCodec = getString(R.string.pref_videocodec_key);
		strHwCodec_Acceleration = getString(R.string.pref_hwcodec_key);
		strCaptureToTexture = getString(R.string.pref_capturetotexture_key);
		str_Flexfec = getString(R.string.pref_flexfec_key);
		strAudioBitrateType = getString(R.string.pref_startaudiobitrate_key);
		strAudioBitrateValue = getString(R.string.pref_startaudiobitratevalue_key);
		strAudioCodec = getString(R.string.pref_audiocodec_key);
		strNo_AudioProcessingPipeline = getString(R.string.pref_noaudioprocessing_key);
		strAecDump = getString(R.string.pref_aecdump_key);
		str_OpenSLES = getString(R.string.pref_opensles_key);
		strDisable_BuiltInAec = getString(R.string.pref_disable_built_in_aec_key);
		strDisable_BuiltInAgc = getString(R.string.pref_disable_built_in_agc_key);
		strDisable_BuiltInNs = getString(R.string.pref_disable_built_in_ns_key);
		strEnable_LevelControl = getString(R.string.pref_enable_level_control_key);
		strDisable_WebRtcAGCAndHPF = getString(R.string.pref_disable_webrtc_agc_and_hpf_key);
		str_DisplayHud = getString(R.string.pref_displayhud_key);
		strTracing = getString(R.string.pref_tracing_key);
		strRoom_ServerUrl = getString(R.string.pref_room_server_url_key);
		roomKey = getString(R.string.pref_room_key);
		str_RoomList = getString(R.string.pref_room_list_key);
		strEnable_DataChannel = getString(R.string.pref_enable_datachannel_key);
		str_Ordered = getString(R.string.pref_ordered_key);
		strMax_RetransmitTimeMs = getString(R.string.pref_max_retransmit_time_ms_key);
		strMax_Retransmits = getString(R.string.pref_max_retransmits_key);
		strData_Protocol = getString(R.string.pref_data_protocol_key);
		strNegotiated = getString(R.string.pref_negotiated_key);
		str_DataId = getString(R.string.pref_data_id_key);
	}

	@Override
	public void onBackPressed() {
		// Cancelling first stops onFinish from sending the room request while the ad flow is still
		// running.
		CountDownTimer countDownTimer = this.countDownTimer;
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
		// super.onBackPressed runs only inside onAdClosed, so the screen leaves only when that
		// callback fires.
		DisplayDynamicAd.BackInterval(this, new InterInterface() {
			@Override
			public void onAdClosed() {
				Chat_CallFetchActivity.super.onBackPressed();
			}
		});
	}

	@Override
	public void onDestroy() {
		// Cancelling stops later ticks and onFinish on a destroyed screen, which would otherwise
		// write to textTime and send the room request.
		countDownTimer.cancel();
		super.onDestroy();
	}

	public boolean isNetworkAvailable() {
		// getActiveNetworkInfo returns null when there is no active network. That case and a
		// network that is present but not connected both count as offline.
		NetworkInfo activeNetworkInfo = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		if (activeNetworkInfo == null || !activeNetworkInfo.isConnected()) {
			return false;
		}
		return true;
	}

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		// This has to come before setContentView, because Android throws if a window feature is
		// requested after content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Keeps the display awake during the countdown and the request that follows.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
		setContentView(R.layout.page_connect_chat);
		NativeTemplate.qurekagif(this, findViewById(R.id.gif1));
		NativeTemplate.native_bignative(this, findViewById(R.id.nativ));
		// context must be assigned before loadPreferences, which passes it to PreferenceManager;
		// reordering would pass null.
		context = this;
		loadPreferences();
		textTime = findViewById(R.id.tv_time);
		gender = "male";
		// Counts down 15000 ms in 1000 ms ticks, and onFinish runs when it reaches zero. The
		// reference is kept in countDownTimer so onBackPressed can cancel it.
		CountDownTimer timer = new CountDownTimer(15000, 1000) {
			class ResponseClass implements Response.Listener<String> {
				@Override
				public void onResponse(String response) {
					// Logs the raw body before parsing, including bodies that later fail to parse.
					Log.e("Response123", response);
					try {
						// A body that is not a JSON object throws here and lands in the catch
						// below. A valid object without roomId falls through to onBackPressed.
						JSONObject jsonObject = new JSONObject(response);
						if (jsonObject.has("roomId")) {
							Chat_CallFetchActivity.this.roomid = jsonObject.getString("roomId");
							// The id is stored in this activity's roomid field and in the
							// setRoom_Call instance, and the same value is then passed to
							// connectToRoom.
							setRoom_Call.getInstance().setRoomid(Chat_CallFetchActivity.this.roomid);
							// A fresh list replaces the static one on every response, so servers
							// from an earlier response do not pile up. Seven servers follow in
							// this order: two STUN and five TURN.
							Constant.iceServers_Static = new LinkedList<>();
							Constant.iceServers_Static.clear();
							Constant.iceServers_Static.add(PeerConnection.IceServer.builder("turn:numb.viagenie.ca").setUsername("YOUR_NUMB_USERNAME").setPassword("YOUR_NUMB_PASSWORD").createIceServer());
							Constant.iceServers_Static.add(PeerConnection.IceServer.builder("stun:stun1.l.google.com:19302").setUsername("").setPassword("").createIceServer());
							Constant.iceServers_Static.add(PeerConnection.IceServer.builder("stun:[2404:6800:4002:803::201e]:19302").setUsername("").setPassword("").createIceServer());
							Constant.iceServers_Static.add(PeerConnection.IceServer.builder("turn:173.194.72.127:19305?transport=udp").setUsername("YOUR_TURN_USERNAME").setPassword("YOUR_TURN_PASSWORD").createIceServer());
							Constant.iceServers_Static.add(PeerConnection.IceServer.builder("turn:[2404:6800:4008:C01::7F]:19305?transport=udp").setUsername("YOUR_TURN_USERNAME").setPassword("YOUR_TURN_PASSWORD").createIceServer());
							Constant.iceServers_Static.add(PeerConnection.IceServer.builder("turn:173.194.72.127:443?transport=tcp").setUsername("YOUR_TURN_USERNAME").setPassword("YOUR_TURN_PASSWORD").createIceServer());
							Constant.iceServers_Static.add(PeerConnection.IceServer.builder("turn:[2404:6800:4008:C01::7F]:443?transport=tcp").setUsername("YOUR_TURN_USERNAME").setPassword("YOUR_TURN_PASSWORD").createIceServer());
							// false sends connectToRoom down the preference path. The return keeps
							// the no-room back handling below from running.
							Chat_CallFetchActivity.this.connectToRoom(Chat_CallFetchActivity.this.roomid, false);
							return;
						}
						// A reply with no roomId cancels the already finished timer and leaves
						// through the ad-gated back flow.
						Chat_CallFetchActivity.this.onBackPressed();
					} catch (Exception e) {
						// A parse failure is only printed. The screen stays on "Connecting..."
						// with no retry.
						e.printStackTrace();
					}
				}
			}

			class ErrorClass implements Response.ErrorListener {
				@Override
				public void onErrorResponse(VolleyError volleyError) {
					// When offline, GuestorLoginPage is started here, once.
					if (!Chat_CallFetchActivity.this.isNetworkAvailable()) {
						Toast.makeText(Chat_CallFetchActivity.this.context, "Please Enable Internet", Toast.LENGTH_SHORT).show();
						Intent intent = new Intent(Chat_CallFetchActivity.this, GuestorLoginPage.class);
						Chat_CallFetchActivity.this.startActivity(intent);
						return;
					}
					// An error while online, such as a server error or timeout, is logged and also
					// opens GuestorLoginPage. In neither branch is this screen finished, so it
					// stays in the back stack.
					Log.e("WWWW", "----" + volleyError.toString());
					Toast.makeText(Chat_CallFetchActivity.this, "User Not Found", Toast.LENGTH_SHORT).show();
					Intent intent2 = new Intent(Chat_CallFetchActivity.this, GuestorLoginPage.class);
					Chat_CallFetchActivity.this.startActivity(intent2);
				}
			}

			@Override
			public void onTick(long millisUntilFinished) {
				// Integer division drops the fraction, so 9400 ms left shows "9".
				Chat_CallFetchActivity.this.textTime.setText("" + (millisUntilFinished / 1000));
			}

			@Override
			public void onFinish() {
				// This replaces the countdown number once the timer reaches zero, before the
				// request goes out.
				Chat_CallFetchActivity.this.textTime.setText("Connecting...");
				try {
					// A new queue is built for each call. StringRequest with a URL and two
					// listeners sends a GET, and Volley delivers both callbacks on the main
					// thread, so they can show toasts and start activities.
					Volley.newRequestQueue(Chat_CallFetchActivity.this.context).add(new StringRequest(ValuesConst.url2, new ResponseClass(), new ErrorClass()));
					new Random();
					// Reads the device ANDROID_ID into androidId. Any exception here is only
					// logged.
					Chat_CallFetchActivity.this.androidId = Settings.Secure.getString(Chat_CallFetchActivity.this.getContentResolver(), Settings.Secure.ANDROID_ID);
				} catch (Exception e) {
					// A failure here is only logged, and the timer is not started again.
					e.printStackTrace();
				}
			}
		};
		countDownTimer = timer;
		// The first onTick arrives right after start, so the label shows the countdown at once.
		timer.start();
	}

	// Each resolved stage passes its values out to the one CallRandomVideo launch at the end.
	private void connectToRoom(String roomId, boolean useValuesFromIntent) {
		// Everything below runs inside one try. An exception at any point, such as a bad bitrate
		// number, stops the launch.
		try {
			// Each helper call reads the intent extra when useValuesFromIntent is true and the
			// preference otherwise. Either way it falls back to the string-resource default.
			boolean camera2 = sharedPrefGetBoolean(R.string.pref_camera2_key, "com.duplayconnect.livetalkfreevideochat.CAMERA2", R.string.pref_camera2_default, useValuesFromIntent);
			String videoCodec = sharedPrefGetString(R.string.pref_videocodec_key, "com.duplayconnect.livetalkfreevideochat.VIDEOCODEC", R.string.pref_videocodec_default, useValuesFromIntent);
			String audioCodec = sharedPrefGetString(R.string.pref_audiocodec_key, "com.duplayconnect.livetalkfreevideochat.AUDIOCODEC", R.string.pref_audiocodec_default, useValuesFromIntent);
			boolean hwCodec = sharedPrefGetBoolean(R.string.pref_hwcodec_key, "com.duplayconnect.livetalkfreevideochat.HWCODEC", R.string.pref_hwcodec_default, useValuesFromIntent);
			boolean captureToTexture = sharedPrefGetBoolean(R.string.pref_capturetotexture_key, "com.duplayconnect.livetalkfreevideochat.CAPTURETOTEXTURE", R.string.pref_capturetotexture_default, useValuesFromIntent);
			boolean flexfec = sharedPrefGetBoolean(R.string.pref_flexfec_key, "com.duplayconnect.livetalkfreevideochat.FLEXFEC", R.string.pref_flexfec_default, useValuesFromIntent);
			boolean noAudioProcessing = sharedPrefGetBoolean(R.string.pref_noaudioprocessing_key, "com.duplayconnect.livetalkfreevideochat.NOAUDIOPROCESSING", R.string.pref_noaudioprocessing_default, useValuesFromIntent);
			boolean openSles = sharedPrefGetBoolean(R.string.pref_opensles_key, "com.duplayconnect.livetalkfreevideochat.OPENSLES", R.string.pref_opensles_default, useValuesFromIntent);
			boolean disableBuiltInAec = sharedPrefGetBoolean(R.string.pref_disable_built_in_aec_key, "com.duplayconnect.livetalkfreevideochat.DISABLE_BUILT_IN_AEC", R.string.pref_disable_built_in_aec_default, useValuesFromIntent);
			boolean disableBuiltInNs = sharedPrefGetBoolean(R.string.pref_disable_built_in_ns_key, "com.duplayconnect.livetalkfreevideochat.DISABLE_BUILT_IN_NS", R.string.pref_disable_built_in_ns_default, useValuesFromIntent);
			boolean disableWebRtcAgc = sharedPrefGetBoolean(R.string.pref_disable_webrtc_agc_and_hpf_key, "com.duplayconnect.livetalkfreevideochat.DISABLE_WEBRTC_GAIN_CONTROL", R.string.pref_disable_webrtc_agc_and_hpf_key, useValuesFromIntent);
			// Worked trace on the preference path: resolution "1280 x 720", fps "30 fps", a
			// non-default video bitrate type with value "1700" and the default audio type launch
			// with 1280, 720, 30, 1700 and audio bitrate 0.
			int videoWidth = 0;
			int videoHeight = 0;
			// Width and height come from the intent here. With preferences they stay 0, which is
			// what opens the resolution-parsing branch below.
			if (useValuesFromIntent) {
				videoWidth = getIntent().getIntExtra("com.duplayconnect.livetalkfreevideochat.VIDEO_WIDTH", 0);
				videoHeight = getIntent().getIntExtra("com.duplayconnect.livetalkfreevideochat.VIDEO_HEIGHT", 0);
			}
			// These stay 0 unless the resolution branch below copies resolved values into them.
			// The final launch sends them as they are.
			int videoFps = 0;
			int videoBitrate = 0;
			int audioBitrate = 0;
			// The flexfec value and the two key strings are held in locals that only the final
			// launch reads.
			boolean flexfecValue = flexfec;
			String flexfecKey = "com.duplayconnect.livetalkfreevideochat.FLEXFEC";
			String noAudioProcessingKey = "com.duplayconnect.livetalkfreevideochat.NOAUDIOPROCESSING";
			// On the intent path, a nonzero width or height skips this whole block, so fps and
			// both bitrates go out as 0 even if the intent carried them.
			if (videoWidth == 0 && videoHeight == 0) {
				// The pattern splits on runs of spaces and 'x', so "1280 x 720" becomes ["1280",
				// "720"]. Any other piece count skips the whole branch, leaving width, height, fps
				// and bitrates at 0.
				String[] split = preferences.getString(str_Resolution, getString(R.string.pref_resolution_default)).split("[ x]+");
				if (split.length == 2) {
					int resolutionWidth;
					int resolutionHeight;
					try {
						resolutionWidth = Integer.parseInt(split[0]);
						resolutionHeight = Integer.parseInt(split[1]);
					} catch (NumberFormatException unused) {
						// A non-numeric piece gives 0 x 0, but fps and bitrate resolution still go
						// on.
						resolutionHeight = 0;
						resolutionWidth = 0;
					}
					int intentFps = 0;
					// As with the width, the fps extra is read only on the intent path. A 0 there
					// falls through to the fps preference.
					if (useValuesFromIntent) {
						intentFps = getIntent().getIntExtra("com.duplayconnect.livetalkfreevideochat.VIDEO_FPS", 0);
					}
					int intentVideoBitrate = 0;
					int intentAudioBitrate = 0;
					boolean launchedFlexfec = flexfec;
					// A nonzero fps extra skips everything inside, so that fps is sent while both
					// bitrates stay 0.
					if (intentFps == 0) {
						// The same pattern applies to fps: a stored "30 fps" splits into ["30",
						// "fps"]. A one-piece value such as "30" fails the length check, leaving
						// fps and both bitrates at 0.
						String[] split2 = preferences.getString(strFps, getString(R.string.pref_fps_default)).split("[ x]+");
						if (split2.length == 2) {
							int prefFps;
							try {
								// Only the first piece is used, and a non-numeric first piece
								// gives fps 0.
								prefFps = Integer.parseInt(split2[0]);
							} catch (NumberFormatException unused2) {
								prefFps = 0;
							}
							if (useValuesFromIntent) {
								intentVideoBitrate = getIntent().getIntExtra("com.duplayconnect.livetalkfreevideochat.VIDEO_BITRATE", 0);
							}
							// A nonzero video bitrate extra skips the preference lookup and also
							// skips the audio bitrate, so the audio bitrate is launched as 0.
							if (intentVideoBitrate == 0) {
								String string = getString(R.string.pref_maxvideobitrate_default);
								// When the stored type equals the default string, neither bitrate
								// is read, so both stay 0. The audio bitrate is only ever looked
								// up inside this branch.
								if (!preferences.getString(strVideoBitrateType, string).equals(string)) {
									// This parseInt is not guarded locally. A non-numeric stored
									// value throws to the method's catch and skips the launch.
									int prefVideoBitrate = Integer.parseInt(preferences.getString(strVideoBitrateValue, getString(R.string.pref_maxvideobitratevalue_default)));
									int audioBitrateExtra = 0;
									if (useValuesFromIntent) {
										audioBitrateExtra = getIntent().getIntExtra("com.duplayconnect.livetalkfreevideochat.AUDIO_BITRATE", 0);
									}
									// The deepest stage runs only when no audio bitrate extra
									// exists and the audio bitrate type is not the default.
									if (audioBitrateExtra == 0) {
										String string2 = getString(R.string.pref_startaudiobitrate_default);
										// Same rule as for video: the audio value is parsed only
										// when the audio type differs from its default string.
										if (!preferences.getString(strAudioBitrateType, string2).equals(string2)) {
											int prefAudioBitrate = Integer.parseInt(preferences.getString(strAudioBitrateValue, getString(R.string.pref_startaudiobitratevalue_default)));
											Intent intent1 = new Intent(this, CallRandomVideo.class);
											intent1.putExtra("com.duplayconnect.livetalkfreevideochat.CAMERA2", camera2);
											intent1.putExtra("roomid", roomId);
											intent1.putExtra("com.duplayconnect.livetalkfreevideochat.VIDEO_WIDTH", resolutionWidth);
											intent1.putExtra("com.duplayconnect.livetalkfreevideochat.VIDEO_HEIGHT", resolutionHeight);
											intent1.putExtra("com.duplayconnect.livetalkfreevideochat.VIDEO_FPS", prefFps);
											intent1.putExtra("com.duplayconnect.livetalkfreevideochat.VIDEO_BITRATE", prefVideoBitrate);
											intent1.putExtra("com.duplayconnect.livetalkfreevideochat.VIDEOCODEC", videoCodec);
											intent1.putExtra("com.duplayconnect.livetalkfreevideochat.HWCODEC", hwCodec);
											intent1.putExtra("com.duplayconnect.livetalkfreevideochat.CAPTURETOTEXTURE", captureToTexture);
											intent1.putExtra("com.duplayconnect.livetalkfreevideochat.FLEXFEC", flexfec);
											intent1.putExtra("com.duplayconnect.livetalkfreevideochat.NOAUDIOPROCESSING", noAudioProcessing);
											intent1.putExtra("com.duplayconnect.livetalkfreevideochat.OPENSLES", openSles);
											intent1.putExtra("com.duplayconnect.livetalkfreevideochat.DISABLE_BUILT_IN_AEC", disableBuiltInAec);
											intent1.putExtra("com.duplayconnect.livetalkfreevideochat.DISABLE_BUILT_IN_NS", disableBuiltInNs);
											intent1.putExtra("com.duplayconnect.livetalkfreevideochat.DISABLE_WEBRTC_GAIN_CONTROL", disableWebRtcAgc);
											intent1.putExtra("com.duplayconnect.livetalkfreevideochat.AUDIO_BITRATE", prefAudioBitrate);
											intent1.putExtra("com.duplayconnect.livetalkfreevideochat.AUDIOCODEC", audioCodec);
											if (useValuesFromIntent) {
												if (getIntent().hasExtra("com.duplayconnect.livetalkfreevideochat.VIDEO_FILE_AS_CAMERA")) {
													intent1.putExtra("com.duplayconnect.livetalkfreevideochat.VIDEO_FILE_AS_CAMERA", getIntent().getStringExtra("com.duplayconnect.livetalkfreevideochat.VIDEO_FILE_AS_CAMERA"));
												}
												if (getIntent().hasExtra("com.duplayconnect.livetalkfreevideochat.SAVE_REMOTE_VIDEO_TO_FILE")) {
													intent1.putExtra("com.duplayconnect.livetalkfreevideochat.SAVE_REMOTE_VIDEO_TO_FILE", getIntent().getStringExtra("com.duplayconnect.livetalkfreevideochat.SAVE_REMOTE_VIDEO_TO_FILE"));
												}
												if (getIntent().hasExtra("com.duplayconnect.livetalkfreevideochat.SAVE_REMOTE_VIDEO_TO_FILE_WIDTH")) {
													intent1.putExtra("com.duplayconnect.livetalkfreevideochat.SAVE_REMOTE_VIDEO_TO_FILE_WIDTH", getIntent().getIntExtra("com.duplayconnect.livetalkfreevideochat.SAVE_REMOTE_VIDEO_TO_FILE_WIDTH", 0));
												}
												if (getIntent().hasExtra("com.duplayconnect.livetalkfreevideochat.SAVE_REMOTE_VIDEO_TO_FILE_HEIGHT")) {
													intent1.putExtra("com.duplayconnect.livetalkfreevideochat.SAVE_REMOTE_VIDEO_TO_FILE_HEIGHT", getIntent().getIntExtra("com.duplayconnect.livetalkfreevideochat.SAVE_REMOTE_VIDEO_TO_FILE_HEIGHT", 0));
												}
											}
											// Passing the parsed value out through
											// audioBitrateExtra lets the enclosing stage send it.
											audioBitrateExtra = prefAudioBitrate;
										}
									}
									Intent intent2 = new Intent(this, CallRandomVideo.class);
									intent2.putExtra("com.duplayconnect.livetalkfreevideochat.CAMERA2", camera2);
									intent2.putExtra("roomid", roomId);
									intent2.putExtra("com.duplayconnect.livetalkfreevideochat.VIDEO_WIDTH", resolutionWidth);
									intent2.putExtra("com.duplayconnect.livetalkfreevideochat.VIDEO_HEIGHT", resolutionHeight);
									intent2.putExtra("com.duplayconnect.livetalkfreevideochat.VIDEO_FPS", prefFps);
									intent2.putExtra("com.duplayconnect.livetalkfreevideochat.VIDEO_BITRATE", prefVideoBitrate);
									intent2.putExtra("com.duplayconnect.livetalkfreevideochat.VIDEOCODEC", videoCodec);
									intent2.putExtra("com.duplayconnect.livetalkfreevideochat.HWCODEC", hwCodec);
									intent2.putExtra("com.duplayconnect.livetalkfreevideochat.CAPTURETOTEXTURE", captureToTexture);
									intent2.putExtra("com.duplayconnect.livetalkfreevideochat.FLEXFEC", flexfec);
									intent2.putExtra("com.duplayconnect.livetalkfreevideochat.NOAUDIOPROCESSING", noAudioProcessing);
									intent2.putExtra("com.duplayconnect.livetalkfreevideochat.OPENSLES", openSles);
									intent2.putExtra("com.duplayconnect.livetalkfreevideochat.DISABLE_BUILT_IN_AEC", disableBuiltInAec);
									intent2.putExtra("com.duplayconnect.livetalkfreevideochat.DISABLE_BUILT_IN_NS", disableBuiltInNs);
									intent2.putExtra("com.duplayconnect.livetalkfreevideochat.DISABLE_WEBRTC_GAIN_CONTROL", disableWebRtcAgc);
									// This stage sends the audio bitrate extra, or the
									// preference value that the deeper stage resolved.
									intent2.putExtra("com.duplayconnect.livetalkfreevideochat.AUDIO_BITRATE", audioBitrateExtra);
									intent2.putExtra("com.duplayconnect.livetalkfreevideochat.AUDIOCODEC", audioCodec);
									// Writing into the outer variables carries both bitrates out
									// to the fps stage. If this branch is skipped they remain 0.
									intentVideoBitrate = prefVideoBitrate;
									intentAudioBitrate = audioBitrateExtra;
								}
							}
							Intent intent3 = new Intent(this, CallRandomVideo.class);
							intent3.putExtra("com.duplayconnect.livetalkfreevideochat.CAMERA2", camera2);
							intent3.putExtra("roomid", roomId);
							intent3.putExtra("com.duplayconnect.livetalkfreevideochat.VIDEO_WIDTH", resolutionWidth);
							intent3.putExtra("com.duplayconnect.livetalkfreevideochat.VIDEO_HEIGHT", resolutionHeight);
							intent3.putExtra("com.duplayconnect.livetalkfreevideochat.VIDEO_FPS", prefFps);
							intent3.putExtra("com.duplayconnect.livetalkfreevideochat.VIDEO_BITRATE", intentVideoBitrate);
							intent3.putExtra("com.duplayconnect.livetalkfreevideochat.VIDEOCODEC", videoCodec);
							intent3.putExtra("com.duplayconnect.livetalkfreevideochat.HWCODEC", hwCodec);
							intent3.putExtra("com.duplayconnect.livetalkfreevideochat.CAPTURETOTEXTURE", captureToTexture);
							intent3.putExtra("com.duplayconnect.livetalkfreevideochat.FLEXFEC", flexfec);
							intent3.putExtra("com.duplayconnect.livetalkfreevideochat.NOAUDIOPROCESSING", noAudioProcessing);
							intent3.putExtra("com.duplayconnect.livetalkfreevideochat.OPENSLES", openSles);
							intent3.putExtra("com.duplayconnect.livetalkfreevideochat.DISABLE_BUILT_IN_AEC", disableBuiltInAec);
							intent3.putExtra("com.duplayconnect.livetalkfreevideochat.DISABLE_BUILT_IN_NS", disableBuiltInNs);
							intent3.putExtra("com.duplayconnect.livetalkfreevideochat.DISABLE_WEBRTC_GAIN_CONTROL", disableWebRtcAgc);
							intent3.putExtra("com.duplayconnect.livetalkfreevideochat.AUDIO_BITRATE", intentAudioBitrate);
							intent3.putExtra("com.duplayconnect.livetalkfreevideochat.AUDIOCODEC", audioCodec);
							// Carries the parsed fps out. If the fps split failed, intentFps stays
							// 0.
							intentFps = prefFps;
						}
					}
					Intent intent4 = new Intent(this, CallRandomVideo.class);
					intent4.putExtra("com.duplayconnect.livetalkfreevideochat.CAMERA2", camera2);
					intent4.putExtra("roomid", roomId);
					intent4.putExtra("com.duplayconnect.livetalkfreevideochat.VIDEO_WIDTH", resolutionWidth);
					intent4.putExtra("com.duplayconnect.livetalkfreevideochat.VIDEO_HEIGHT", resolutionHeight);
					intent4.putExtra("com.duplayconnect.livetalkfreevideochat.VIDEO_FPS", intentFps);
					intent4.putExtra("com.duplayconnect.livetalkfreevideochat.VIDEO_BITRATE", intentVideoBitrate);
					intent4.putExtra("com.duplayconnect.livetalkfreevideochat.VIDEOCODEC", videoCodec);
					intent4.putExtra("com.duplayconnect.livetalkfreevideochat.HWCODEC", hwCodec);
					intent4.putExtra("com.duplayconnect.livetalkfreevideochat.CAPTURETOTEXTURE", captureToTexture);
					intent4.putExtra("com.duplayconnect.livetalkfreevideochat.FLEXFEC", launchedFlexfec);
					intent4.putExtra("com.duplayconnect.livetalkfreevideochat.NOAUDIOPROCESSING", noAudioProcessing);
					intent4.putExtra("com.duplayconnect.livetalkfreevideochat.OPENSLES", openSles);
					intent4.putExtra("com.duplayconnect.livetalkfreevideochat.DISABLE_BUILT_IN_AEC", disableBuiltInAec);
					intent4.putExtra("com.duplayconnect.livetalkfreevideochat.DISABLE_BUILT_IN_NS", disableBuiltInNs);
					intent4.putExtra("com.duplayconnect.livetalkfreevideochat.DISABLE_WEBRTC_GAIN_CONTROL", disableWebRtcAgc);
					intent4.putExtra("com.duplayconnect.livetalkfreevideochat.AUDIO_BITRATE", intentAudioBitrate);
					intent4.putExtra("com.duplayconnect.livetalkfreevideochat.AUDIOCODEC", audioCodec);
					// Width and height become the parsed values, or 0 when parsing failed.
					videoWidth = resolutionWidth;
					videoHeight = resolutionHeight;
					// These copy the resolved values into the variables used by the final launch.
					videoFps = intentFps;
					videoBitrate = intentVideoBitrate;
					audioBitrate = intentAudioBitrate;
					flexfecValue = launchedFlexfec;
				}
			}
			// This launch is reached on every path without an exception, and is the only one.
			Intent intent5 = new Intent(this, CallRandomVideo.class);
			intent5.putExtra("com.duplayconnect.livetalkfreevideochat.CAMERA2", camera2);
			intent5.putExtra("roomid", roomId);
			intent5.putExtra("com.duplayconnect.livetalkfreevideochat.VIDEO_WIDTH", videoWidth);
			intent5.putExtra("com.duplayconnect.livetalkfreevideochat.VIDEO_HEIGHT", videoHeight);
			intent5.putExtra("com.duplayconnect.livetalkfreevideochat.VIDEO_FPS", videoFps);
			intent5.putExtra("com.duplayconnect.livetalkfreevideochat.VIDEO_BITRATE", videoBitrate);
			intent5.putExtra("com.duplayconnect.livetalkfreevideochat.VIDEOCODEC", videoCodec);
			intent5.putExtra("com.duplayconnect.livetalkfreevideochat.HWCODEC", hwCodec);
			intent5.putExtra("com.duplayconnect.livetalkfreevideochat.CAPTURETOTEXTURE", captureToTexture);
			// flexfecValue always equals flexfec here, because launchedFlexfec is copied from it
			// and never changed.
			intent5.putExtra(flexfecKey, flexfecValue);
			intent5.putExtra(noAudioProcessingKey, noAudioProcessing);
			intent5.putExtra("com.duplayconnect.livetalkfreevideochat.OPENSLES", openSles);
			intent5.putExtra("com.duplayconnect.livetalkfreevideochat.DISABLE_BUILT_IN_AEC", disableBuiltInAec);
			intent5.putExtra("com.duplayconnect.livetalkfreevideochat.DISABLE_BUILT_IN_NS", disableBuiltInNs);
			intent5.putExtra("com.duplayconnect.livetalkfreevideochat.DISABLE_WEBRTC_GAIN_CONTROL", disableWebRtcAgc);
			intent5.putExtra("com.duplayconnect.livetalkfreevideochat.AUDIO_BITRATE", audioBitrate);
			intent5.putExtra("com.duplayconnect.livetalkfreevideochat.AUDIOCODEC", audioCodec);
			// Request code 1 is the code onActivityResult checks before finishing this screen.
			startActivityForResult(intent5, 1);
		} catch (Exception e) {
			// An exception anywhere in the method is only printed. Nothing is launched, and the
			// screen stays on "Connecting...".
			e.printStackTrace();
		}
	}

	private boolean sharedPrefGetBoolean(int attributeId, String intentName, int defaultId, boolean useFromIntent) {
		// parseBoolean returns true only for "true", ignoring case. Any other resource text gives
		// false.
		boolean defaultValue = Boolean.parseBoolean(getString(defaultId));
		// On the intent path, a missing extra yields the parsed default. On the preference path, a
		// missing key yields it too.
		return useFromIntent ? getIntent().getBooleanExtra(intentName, defaultValue) : preferences.getBoolean(getString(attributeId), defaultValue);
	}

	private String sharedPrefGetString(int attributeId, String intentName, int defaultId, boolean useFromIntent) {
		String defaultValue = getString(defaultId);
		if (!useFromIntent) {
			return preferences.getString(getString(attributeId), defaultValue);
		}
		// getStringExtra returns null for a missing extra, which maps to the default. An empty
		// string extra is returned as it is.
		String stringExtra = getIntent().getStringExtra(intentName);
		return stringExtra == null ? defaultValue : stringExtra;
	}
}
