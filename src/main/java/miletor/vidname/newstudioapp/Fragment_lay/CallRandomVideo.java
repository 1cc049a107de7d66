/*
 * Runs a one-to-one video call screen: it reads call and media settings from the launching intent,
 * joins a signaling room through a WebSocketRTCClient, and drives a PeerConnectionClient through
 * the offer/answer and ICE exchange. Signaling and peer callbacks can arrive off the main thread,
 * so each one that touches rtcClient, peerConnectionClient or signalingParameters first hops onto
 * the UI thread with runOnUiThread. Two java.util.Timer loops post through Handlers to the main
 * looper: a waiting countdown that keeps a progress dialog up until ICE connects or the count runs
 * out, and a per-second call-duration counter. Local and remote video pass through two proxy sinks
 * whose targets setSwappedFeeds points at the full-screen or picture-in-picture renderer.
 * disconnect releases everything and then requests an interstitial before opening the rating
 * screen.
 */
package miletor.vidname.newstudioapp.Fragment_lay;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.vallarex.coresdk.Ads.DisplayDynamicAd;
import com.vallarex.coresdk.Ads.InterInterface;

import miletor.vidname.newstudioapp.ChatAdvertisedata.Chat_CallFetchActivity;
import miletor.vidname.newstudioapp.ChatAdvertisedata.Chat_Rateuscallvideo;
import miletor.vidname.newstudioapp.ChatAdvertisedata.GuestorLoginPage;
import miletor.vidname.newstudioapp.ConnectionEstablish.connectutils.AppRTCAudioManager;
import miletor.vidname.newstudioapp.ConnectionEstablish.connectutils.AppRTCClient;
import miletor.vidname.newstudioapp.ConnectionEstablish.connectutils.Constant;
import miletor.vidname.newstudioapp.ConnectionEstablish.connectutils.PeerConnectionClient;
import miletor.vidname.newstudioapp.ConnectionEstablish.connectutils.UnhandledExceptionHandler;
import miletor.vidname.newstudioapp.ConnectionEstablish.connectutils.WebSocketRTCClient;
import miletor.vidname.newstudioapp.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import org.webrtc.Camera1Enumerator;
import org.webrtc.Camera2Enumerator;
import org.webrtc.CameraEnumerator;
import org.webrtc.EglBase;
import org.webrtc.FileVideoCapturer;
import org.webrtc.IceCandidate;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.RendererCommon;
import org.webrtc.SessionDescription;
import org.webrtc.StatsReport;
import org.webrtc.SurfaceViewRenderer;
import org.webrtc.VideoCapturer;
import org.webrtc.VideoFileRenderer;
import org.webrtc.VideoFrame;
import org.webrtc.VideoSink;

public class CallRandomVideo extends Activity implements AppRTCClient.SignalingEvents, PeerConnectionClient.PeerConnectionEvents {


    /**
     * Private intent key read only when building peerConnectionParameters; a missing extra gives
     * false.
     */
    private static final String EXTRA_AECDUMP_ENABLED = "org.appspot.apprtc.LOOPBAC.EAC";

    /**
     * Intent key that switches on the data-channel block in onCreate; when the extra is absent,
     * dataChannelParameters stays null.
     */
    private static final String EXTRA_DATA_CHANNEL_ENABLED = "jhgj";

    private static final String TAG = "CallRTCClient";
    ImageView micToggle, disconnectButton, switchCameraButton;
    String nativead;
    /**
     * Audio state last sent to the peer connection; starts true and is flipped only by onToggleMic
     * while a client exists.
     */
    private boolean micEnabled = true;
    /**
     * Reset to 0 in startTimer and incremented once per duration tick on the main thread.
     */
    long callDurationSeconds = 0;
    private SurfaceViewRenderer pipRenderer;
    private SurfaceViewRenderer fullscreenRenderer;
    FrameLayout callFragmentContainer;
    TextView textName, callDurationText;
    /**
     * Handed to createPeerConnection as the local sink. Swapping feeds changes only its target, so
     * the peer connection never has to be rebuilt.
     */
    private final VideoSinkProxy localProxyVideoSink = new VideoSinkProxy();
    /**
     * Remaining one-second ticks of the waiting countdown; when it reaches 0, the waiting task
     * shows the no-user alert.
     */
    long waitTicksLeft;
    private final VideoSinkProxy remoteProxyVideoSink = new VideoSinkProxy();


    public AppRTCClient rtcClient;
    public AppRTCClient.SignalingParameters signalingParameters;
    private AppRTCAudioManager rtcAudioManager;

    /**
     * Remote-video receivers passed to createPeerConnection: the remote proxy, plus the file
     * renderer when recording is requested. onCreate fills it before signaling starts.
     */
    private final List<VideoSink> remoteSinks = new ArrayList<>();
    /**
     * Set true in onConnected and false in onDisconnected; disconnect combines it with checkError
     * to choose RESULT_OK or RESULT_CANCELED.
     */
    public boolean connected;
    /**
     * Latched true by the first reportError, so later errors are ignored. callConnected also bails
     * out once it is set.
     */
    public boolean checkError;
    private EglBase rootEglBase;
    private VideoFileRenderer fileRenderer;
    public boolean isSwappedFeeds;
    public PeerConnectionClient peerConnectionClient;


    private AppRTCClient.RoomConnectionParameters connectionParameters;
    public PeerConnectionClient.PeerConnectionParameters peerConnectionParameters;


    /**
     * Stamped in startCall and used only to log the connect delay in callConnected.
     */
    private long callStartedTimeMs;
    /**
     * True between onStart and onStop, and also cleared by disconnect and onDestroy;
     * disconnectWithErrorMessage reads it.
     */
    private boolean activityRunning;
    Timer durationTimer, waitTimer;
    /**
     * Created during field initialisation on the thread that builds the activity, so posted work
     * runs on the main looper. TimerTask threads must not touch views directly.
     */
    final Handler handDuration = new Handler();
    final Handler handWaiting = new Handler();
    TimerTask durationTask, waitTask;
    LinearLayout relWaitingMessage, nativeAdd;
    LinearLayout callContainer, userBlock;
    TextView waitingTimeCounter;
    public ProgressDialog progressDialog;
    /**
     * Checked in onCreate; a single missing permission finishes the activity with RESULT_CANCELED
     * before any signaling starts.
     */
    private static final String[] MANDATORY_PERMISSIONS = {
            "android.permission.MODIFY_AUDIO_SETTINGS", "android.permission.RECORD_AUDIO", "android.permission.INTERNET"};

    public static final String EXTRA_NOAUDIOPROCESSING_ENABLED =
            "com.duplayconnect.livetalkfreevideochat.NOAUDIOPROCESSING";

    public static final String EXTRA_DISABLE_BUILT_IN_NS =
            "com.duplayconnect.livetalkfreevideochat.DISABLE_BUILT_IN_NS";

    public static final String EXTRA_DISABLE_BUILT_IN_AEC =
            "com.duplayconnect.livetalkfreevideochat.DISABLE_BUILT_IN_AEC";

    public static final String EXTRA_DISABLE_WEBRTC_AGC_AND_HPF =
            "com.duplayconnect.livetalkfreevideochat.DISABLE_WEBRTC_GAIN_CONTROL";

    public static final String EXTRA_CAMERA2 = "com.duplayconnect.livetalkfreevideochat.CAMERA2";
    public static final String EXTRA_CAPTURETOTEXTURE_ENABLED =
            "com.duplayconnect.livetalkfreevideochat.CAPTURETOTEXTURE";
    public static final String EXTRA_FLEXFEC_ENABLED = "com.duplayconnect.livetalkfreevideochat.FLEXFEC";
    public static final String EXTRA_NEGOTIATED = "org.appspot.apprtc.NEGOTIATED";
    public static final String EXTRA_ORDERED = "org.appspot.apprtc.ORDERED";
    public static final String EXTRA_MAX_RETRANSMITS_MS = "org.appspot.apprtc.MAX_RETRANSMITS_MS";
    public static final String EXTRA_MAX_RETRANSMITS = "org.appspot.apprtc.MAX_RETRANSMITS";
    public static final String EXTRA_PROTOCOL = "org.appspot.apprtc.PROTOCOL";
    public static final String EXTRA_AUDIO_BITRATE = "com.duplayconnect.livetalkfreevideochat.AUDIO_BITRATE";
    public static final String EXTRA_AUDIOCODEC = "com.duplayconnect.livetalkfreevideochat.AUDIOCODEC";
    public static final String EXTRA_VIDEO_BITRATE = "com.duplayconnect.livetalkfreevideochat.VIDEO_BITRATE";
    public static final String EXTRA_VIDEOCODEC = "com.duplayconnect.livetalkfreevideochat.VIDEOCODEC";
    public static final String EXTRA_HWCODEC_ENABLED = "com.duplayconnect.livetalkfreevideochat.HWCODEC";
    public static final String EXTRA_VIDEO_FPS = "com.duplayconnect.livetalkfreevideochat.VIDEO_FPS";
    public static final String EXTRA_VIDEO_WIDTH = "com.duplayconnect.livetalkfreevideochat.VIDEO_WIDTH";
    public static final String EXTRA_VIDEO_HEIGHT = "com.duplayconnect.livetalkfreevideochat.VIDEO_HEIGHT";
    public static final String EXTRA_VIDEO_FILE_AS_CAMERA =
            "com.duplayconnect.livetalkfreevideochat.VIDEO_FILE_AS_CAMERA";
    public static final String EXTRA_SAVE_REMOTE_VIDEO_TO_FILE_WIDTH =
            "com.duplayconnect.livetalkfreevideochat.SAVE_REMOTE_VIDEO_TO_FILE_WIDTH";
    public static final String EXTRA_SAVE_REMOTE_VIDEO_TO_FILE_HEIGHT =
            "com.duplayconnect.livetalkfreevideochat.SAVE_REMOTE_VIDEO_TO_FILE_HEIGHT";
    public static final String EXTRA_SAVE_REMOTE_VIDEO_TO_FILE =
            "com.duplayconnect.livetalkfreevideochat.SAVE_REMOTE_VIDEO_TO_FILE";
    public static final String EXTRA_OPENSLES_ENABLED = "com.duplayconnect.livetalkfreevideochat.OPENSLES";
    public static final String EXTRA_ROOMID = "roomid";
    public static final String EXTRA_LOOPBACK = "org.appspot.apprtc.LOOPBACK";
    public static final String EXTRA_TRACING = "org.appspot.apprtc.TRACING";


    @Override
    public void onBackPressed() {
        // Back is deferred to the ad callback; whether the ad closes or fails, the same default
        // back handling runs.
        DisplayDynamicAd.BackInterval(CallRandomVideo.this, new InterInterface() {
            @Override
            public void onAdClosed() {
                CallRandomVideo.super.onBackPressed();
            }

            public void onAdFailed() {
                CallRandomVideo.super.onBackPressed();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Installs a process-wide default uncaught-exception handler bound to this activity;
        // onDestroy resets it to null.
        Thread.setDefaultUncaughtExceptionHandler(new UnhandledExceptionHandler(this));
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Keeps the screen on, goes full screen, shows over the lock screen and wakes the screen
        // for the call.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_FULLSCREEN
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        getWindow().getDecorView().setSystemUiVisibility(getSystemUiVisibility());
        setContentView(R.layout.activity_randomcall);
        connected = false;
        signalingParameters = null;
        // Must run before the renderer calls below, because it assigns pipRenderer and
        // fullscreenRenderer with findViewById.
        initializeView();
        // Created here but shown only by the waiting task. disconnect and displayhideWaitingDialog
        // dismiss it, so it must exist before any timer starts.
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Connecting");
        progressDialog.setMessage("Waiting For Response");
        ImageView back = findViewById(R.id.back);
        back.setOnClickListener(v -> DisplayDynamicAd.CallInterVals(CallRandomVideo.this, false, new InterInterface() {
            @Override
            public void onAdClosed() {
                startActivity(new Intent(CallRandomVideo.this, GuestorLoginPage.class));
            }

            public void onAdFailed() {
                startActivity(new Intent(CallRandomVideo.this, GuestorLoginPage.class));

            }
        }));
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleCallControlFragmentVisibility();
            }
        };

        // Tapping the small view swaps which feed is shown full screen.
        pipRenderer.setOnClickListener(v -> setSwappedFeeds(!isSwappedFeeds));
        fullscreenRenderer.setOnClickListener(listener);
        remoteSinks.add(remoteProxyVideoSink);
        final Intent intent = getIntent();
        // A single EGL context is shared by both renderers, the optional file renderer and the
        // PeerConnectionClient built later.
        rootEglBase = EglBase.create();
        pipRenderer.init(rootEglBase.getEglBaseContext(), null);
        pipRenderer.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FIT);
        // Optional recording: when the extra names a file, remote video also goes to a
        // VideoFileRenderer sized by the width and height extras, which are 0 when absent. A
        // failure to open it is rethrown as a RuntimeException, which reaches the handler
        // installed above.
        String saveRemoteVideoToFile = intent.getStringExtra(EXTRA_SAVE_REMOTE_VIDEO_TO_FILE);
        if (saveRemoteVideoToFile != null) {
            try {
                int videoOutWidth = intent.getIntExtra(EXTRA_SAVE_REMOTE_VIDEO_TO_FILE_WIDTH, 0);
                int videoOutHeight = intent.getIntExtra(EXTRA_SAVE_REMOTE_VIDEO_TO_FILE_HEIGHT, 0);
                fileRenderer = new VideoFileRenderer(
                        saveRemoteVideoToFile, videoOutWidth, videoOutHeight, rootEglBase.getEglBaseContext());
                remoteSinks.add(fileRenderer);
            } catch (IOException e) {
                throw new RuntimeException("Failed to open video file for output: " + saveRemoteVideoToFile, e);
            }
        }

        fullscreenRenderer.init(rootEglBase.getEglBaseContext(), null);
        fullscreenRenderer.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FILL);

        // The media-overlay Z order draws the PiP surface above the full-screen surface.
        pipRenderer.setZOrderMediaOverlay(true);
        pipRenderer.setEnableHardwareScaler(true);
        fullscreenRenderer.setEnableHardwareScaler(false);
        // Starts swapped, with the local camera full screen and the remote feed in PiP;
        // callConnected flips this back to false once the call is up.
        setSwappedFeeds(true);
        // Runs after the renderers are initialised. On a denied permission the method returns
        // before signaling starts, and the later disconnect in onDestroy releases the renderers.
        for (String permission : MANDATORY_PERMISSIONS) {
            if (checkCallingOrSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                setResult(RESULT_CANCELED);
                finish();
                return;
            }
        }

        boolean loopback = intent.getBooleanExtra(EXTRA_LOOPBACK, false);
        boolean tracing = intent.getBooleanExtra(EXTRA_TRACING, false);

        PeerConnectionClient.DataChannelParameters dataChannelParameters = null;
        // The data-channel parameters are built only when the extra is set. The retransmit values
        // default to -1 and the id is read under the key shown.
        if (intent.getBooleanExtra(EXTRA_DATA_CHANNEL_ENABLED, false)) {
            dataChannelParameters = new PeerConnectionClient.DataChannelParameters(intent.getBooleanExtra(EXTRA_ORDERED, true),
                    intent.getIntExtra(EXTRA_MAX_RETRANSMITS_MS, -1),
                    intent.getIntExtra(EXTRA_MAX_RETRANSMITS, -1), intent.getStringExtra(EXTRA_PROTOCOL),
                    intent.getBooleanExtra(EXTRA_NEGOTIATED, false), intent.getIntExtra("android.nfc.extra.ID", -1));
        }

        int videoWidth = intent.getIntExtra(EXTRA_VIDEO_WIDTH, 0);
        int videoHeight = intent.getIntExtra(EXTRA_VIDEO_HEIGHT, 0);


        // Video is passed as enabled. Missing extras fall back to 0, null or the stated defaults,
        // and several flags are passed as literal false rather than read from the intent.
        peerConnectionParameters = new PeerConnectionClient.PeerConnectionParameters(true /* videoCallEnabled */, loopback,
                tracing, videoWidth, videoHeight, intent.getIntExtra(EXTRA_VIDEO_FPS, 0),
                intent.getIntExtra(EXTRA_VIDEO_BITRATE, 0), intent.getStringExtra(EXTRA_VIDEOCODEC),
                intent.getBooleanExtra(EXTRA_HWCODEC_ENABLED, true),
                intent.getBooleanExtra(EXTRA_FLEXFEC_ENABLED, false),
                intent.getIntExtra(EXTRA_AUDIO_BITRATE, 0), intent.getStringExtra(EXTRA_AUDIOCODEC),
                intent.getBooleanExtra(EXTRA_NOAUDIOPROCESSING_ENABLED, false),
                intent.getBooleanExtra(EXTRA_AECDUMP_ENABLED, false), false,
                intent.getBooleanExtra(EXTRA_OPENSLES_ENABLED, false),
                intent.getBooleanExtra(EXTRA_DISABLE_BUILT_IN_AEC, false), false,
                intent.getBooleanExtra(EXTRA_DISABLE_BUILT_IN_NS, false),
                intent.getBooleanExtra(EXTRA_DISABLE_WEBRTC_AGC_AND_HPF, false),
                false, dataChannelParameters);

        // Starts the waiting countdown before signaling; startTimer stops it once ICE connects.
        displayWaitingDialog();
        startBeginingProcessAfterWaiting();
    }

    /**
     * Picks a capturer in priority order: a video file named in the intent, then Camera2 when
     * supported and allowed, then Camera1. Each failure reports an error and returns null, and the
     * caller passes that null on to createPeerConnection.
     */
    private VideoCapturer createVideoCapturer() {
        VideoCapturer videoCapturer = null;
        String videoFileAsCamera = getIntent().getStringExtra(EXTRA_VIDEO_FILE_AS_CAMERA);
        if (videoFileAsCamera != null) {
            try {
                videoCapturer = new FileVideoCapturer(videoFileAsCamera);
            } catch (IOException e) {
                reportError("Failed to open video file for emulated camera");
                return null;
            }
        } else if (useCamera2()) {
            // Camera2 is used only with texture capture. Without that extra the method reports an
            // error instead of falling back to Camera1.
            if (!captureToTexture()) {
                reportError(getString(R.string.camera2_texture_only_error));
                return null;
            }

            videoCapturer = createCameraCapturer(new Camera2Enumerator(this));
        } else {
            videoCapturer = createCameraCapturer(new Camera1Enumerator(captureToTexture()));
        }
        if (videoCapturer == null) {
            reportError("Failed to open camera");
            return null;
        }
        return videoCapturer;
    }

    @Override
    public void onConnectedToRoom(AppRTCClient.SignalingParameters signalingParameters) {
        // Signaling callbacks may arrive off the UI thread, so the work is handed to the UI
        // thread.
        runOnUiThread(() -> onConnectedToRoomInternal(signalingParameters));
    }

    /**
     * Stores the room parameters and builds the peer connection with both sinks. An initiator then
     * creates an offer. A joiner applies any offer and ICE candidates already carried in the
     * parameters, and answers here only when an offer came with them; otherwise it answers later
     * in onRemoteDescription.
     */
    public void onConnectedToRoomInternal(AppRTCClient.SignalingParameters params) {
        signalingParameters = params;

        VideoCapturer videoCapturer = null;
        // onCreate sets this flag to true, so a capturer is normally attempted; a failed attempt
        // leaves it null.
        if (peerConnectionParameters.videoCallEnabled) {
            videoCapturer = createVideoCapturer();
        }
        peerConnectionClient.createPeerConnection(
                localProxyVideoSink, remoteSinks, videoCapturer, signalingParameters);

        if (signalingParameters.initiator) {
            peerConnectionClient.createOffer();
        } else {
            if (params.offerSdp != null) {
                peerConnectionClient.setRemoteDescription(params.offerSdp);
                peerConnectionClient.createAnswer();
            }
            if (params.iceCandidates != null) {
                for (IceCandidate iceCandidate : params.iceCandidates) {
                    peerConnectionClient.addRemoteIceCandidate(iceCandidate);
                }
            }
        }
    }

    @Override
    public void onRemoteIceCandidate(IceCandidate iceCandidate) {
        runOnUiThread(() -> {
            // Candidates that arrive before startBeginingProcessAfterWaiting creates the client,
            // or after disconnect has nulled it, are logged and dropped.
            if (peerConnectionClient == null) {
                Log.e(TAG, "Received ICE candidate for a non-initialized peer connection.");
                return;
            }
            peerConnectionClient.addRemoteIceCandidate(iceCandidate);
        });
    }

    @Override
    public void onRemoteDescription(SessionDescription sdp) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (peerConnectionClient == null) {
                    Log.e(TAG, "Received remote SDP for non-initilized peer connection.");
                    return;
                }
                peerConnectionClient.setRemoteDescription(sdp);
                // Only the non-initiator answers; an initiator just applies the remote answer to
                // its own offer.
                if (!signalingParameters.initiator) {
                    peerConnectionClient.createAnswer();
                }
            }
        });
    }

    @Override
    public void onChannelClose() {
        // Closing the signaling channel ends the whole call through disconnect on the UI thread.
        runOnUiThread(CallRandomVideo.this::disconnect);
    }

    @Override
    public void onLocalDescription(SessionDescription sdp) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // rtcClient is null after disconnect, so late SDP is not sent. The role decides
                // whether it goes out as an offer or an answer.
                if (rtcClient != null) {
                    if (signalingParameters.initiator) {
                        rtcClient.sendOfferSdp(sdp);
                    } else {
                        rtcClient.sendAnswerSdp(sdp);
                    }
                }
                // The bitrate cap is applied only when positive; a missing extra gives 0 and skips
                // it.
                if (peerConnectionParameters.videoMaxBitrate > 0) {
                    Log.d(TAG, "Set video maximum bitrate: " + peerConnectionParameters.videoMaxBitrate);
                    peerConnectionClient.setVideoMaxBitrate(peerConnectionParameters.videoMaxBitrate);
                }
            }
        });
    }

    @Override
    public void onChannelError(String s) {
        // No runOnUiThread is needed here because reportError posts to the UI thread itself.
        reportError(s);
    }

    @Override
    public void onRemoteIceCandidatesRemoved(IceCandidate[] candidates) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (peerConnectionClient == null) {
                    Log.e(TAG, "Received ICE candidate removals for a non-initialized peer connection.");
                    return;
                }
                peerConnectionClient.removeRemoteIceCandidates(candidates);
            }
        });

    }

    @Override
    public void onIceCandidatesRemoved(IceCandidate[] candidates) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Local candidate removals are forwarded only while the signaling client still
                // exists.
                if (rtcClient != null) {
                    rtcClient.sendLocalIceCandidateRemovals(candidates);
                }

            }
        });
    }

    @Override
    public void onIceCandidate(IceCandidate candidate) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Each local candidate is sent to the signaling room while rtcClient is set; after
                // disconnect they are dropped.
                if (rtcClient != null) {
                    rtcClient.sendLocalIceCandidate(candidate);
                }
            }
        });
    }

    @Override
    public void onPeerConnectionError(String error) {
        reportError(error);
    }

    @Override
    public void onDisconnected() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Clearing connected before disconnect makes the activity result RESULT_CANCELED.
                connected = false;
                disconnect();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * The progress dialog itself is shown by the first tick of the waiting task, not by this
     * method.
     */
    public void displayWaitingDialog() {
        startTimerForCallWaiting();
    }

    /**
     * Dismisses the dialog and cancels the countdown so the no-user alert cannot appear
     * afterwards.
     */
    public void displayhideWaitingDialog() {
        progressDialog.dismiss();
        stoptimertaskForWaiting();
    }


    /**
     * Cancels any earlier duration timer so a repeated onIceConnected never runs two counters. The
     * first tick fires at once and shows 00:00:01.
     */
    public void startTimer() {
        if (durationTimer != null) {
            durationTimer.cancel();
            durationTimer = null;
        }
        if (durationTask != null) {
            durationTask.cancel();
            durationTask = null;
        }
        displayhideWaitingDialog();

        // The block-user control appears only once the call is live.
        userBlock.setVisibility(View.VISIBLE);
        callDurationSeconds = 0;
        durationTimer = new Timer();
        initTimerTask();
        durationTimer.schedule(durationTask, 0, 1000);
    }

    public void initTimerTask() {
        // The timer thread only posts; the increment and setText run on the main thread through
        // handDuration.
        durationTask = new TimerTask() {
            @Override
            public void run() {
                handDuration.post(() -> {
                    callDurationSeconds++;
                    callDurationText.setText(formatHHMMSS(callDurationSeconds));
                });
            }
        };
    }

    @Override
    public void onConnected() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // connected is set before callConnected, which enables stats and moves the remote
                // feed to full screen.
                connected = true;
                callConnected();
            }
        });

    }

    @Override
    public void onIceConnected() {
        // The duration counter and the end of the waiting countdown are tied to ICE connection,
        // not to onConnected.
        runOnUiThread(this::startTimer);
    }

    /**
     * No action: the timers keep running until disconnect.
     */
    @Override
    public void onIceDisconnected() {

    }

    /**
     * Fields are nulled after cancel because a cancelled java.util.Timer throws
     * IllegalStateException if scheduled again, so startTimer always creates new ones.
     */
    public void stopTimerTask() {
        if (durationTimer != null) {
            durationTimer.cancel();
            durationTimer = null;
        }
        if (durationTask != null) {
            durationTask.cancel();
            durationTask = null;
        }
    }

    @Override
    public void onPeerConnectionClosed() {

    }

    @Override
    public void onPeerConnectionStatsReady(StatsReport[] reports) {

    }






    /**
     * Splits a second count into fields. For 3725 second is 5, minutes is 62,
     * minute is 2 and hour is 1, giving "01:02:05". The cast binds to seconds before the modulo.
     */
    public String formatHHMMSS(long seconds) {
        int second = (int) seconds % 60;
        long minutes = ((seconds - second) / 60);
        long minute = (minutes % 60);
        long hour = ((minutes - minute) / 60);
        // Each field is padded to two digits, but larger hours keep all their digits: 360000
        // seconds gives 0 seconds, 6000 minutes, 0 minute and 100 hours, printed as "100:00:00".
        return String.format(Locale.getDefault(), "%02d", hour)
                + ":" + String.format(Locale.getDefault(), "%02d", minute)
                + ":" + String.format(Locale.getDefault(), "%02d", second);
    }


    /**
     * Cancels any running countdown first so that restarting never leaves two timers.
     */
    public void startTimerForCallWaiting() {
        if (waitTimer != null) {
            waitTimer.cancel();
            waitTimer = null;
        }

        if (waitTask != null) {
            waitTask.cancel();
            waitTask = null;
        }

        // The tick budget comes from Constant.getRandomNoBetweenTwoNo with 45 and 60. At one tick
        // per second, a value of 50 keeps the dialog up for about 50 seconds.
        waitTicksLeft = Constant.getRandomNoBetweenTwoNo(45, 60);
        waitTimer = new Timer();
        initializeTimerTaskForWaiting();
        waitTimer.schedule(waitTask, 0, 1000);
    }

    /**
     * Binds the call views by id; every field it sets is used by onCreate and setupListeners.
     */
    public void initializeView() {
        disconnectButton = findViewById(R.id.button_call_disconnect);
        switchCameraButton = findViewById(R.id.button_call_switch_camera);
        micToggle = findViewById(R.id.button_call_toggle_mic);
        callFragmentContainer = findViewById(R.id.call_fragment_container);
        textName = findViewById(R.id.contact_name_call);
        pipRenderer = findViewById(R.id.pip_video_view);
        fullscreenRenderer = findViewById(R.id.fullscreen_video_view);
        callDurationText = findViewById(R.id.txtCallduration);
        relWaitingMessage = findViewById(R.id.relWaitingMessage);
        waitingTimeCounter = findViewById(R.id.txtWaitingTimeCounter);
        userBlock = findViewById(R.id.linBlockUser);
        // On API 17 and later both renderer surfaces are marked secure, which keeps the video out
        // of screenshots and non-secure displays.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            fullscreenRenderer.setSecure(true);
            pipRenderer.setSecure(true);
        }
    }

    /**
     * The order matters: signaling client and room parameters, then listeners, then the
     * PeerConnectionClient and its factory, then startCall. An exception is only printed, which
     * can leave later fields null; callbacks then hit their null checks.
     */
    public void startBeginingProcessAfterWaiting() {
        try {
            rtcClient = new WebSocketRTCClient(this);
            String roomId = getIntent().getStringExtra(EXTRA_ROOMID);
            // The room server URL is read from default shared preferences with a fallback, and the
            // room id comes from the intent, possibly null.
            connectionParameters = new AppRTCClient.RoomConnectionParameters(android.preference.PreferenceManager.getDefaultSharedPreferences(this).getString(getString(R.string.pref_room_server_url_key), "https://appr.tc"), roomId, false);
            setupListeners();
            peerConnectionClient = new PeerConnectionClient(getApplicationContext(), rootEglBase, peerConnectionParameters, CallRandomVideo.this);
            PeerConnectionFactory.Options options = new PeerConnectionFactory.Options();
            peerConnectionClient.createPeerConnectionFactory(options);
            startCall();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void setupListeners() {


        // Each control routes through a method reference to the handler below.
        disconnectButton.setOnClickListener(this::hangUpMethod);
        switchCameraButton.setOnClickListener(this::switchMethod);


        micToggle.setOnClickListener(this::onMicToggleClick);

        userBlock.setOnClickListener(this::methodBlockUser);

    }

    public void hangUpMethod(View v) {
        onCallHangUp();
    }


    public void switchMethod(View v) {
        onCameraSwitch();
    }

    public void onMicToggleClick(View v) {
        // The icon follows the returned state. With no client the state stays the same, so the
        // icon still matches it.
        if (onToggleMic()) {
            micToggle.setImageResource(R.drawable.ic_mic_on_icon);
        } else {
            micToggle.setImageResource(R.drawable.ic_mic_off_icon);
        }
    }


    public void methodBlockUser(View v) {
        showBlockUserDialog();
    }

    public void onBlockUserConfirmed(DialogInterface dialog, int which) {
        dialog.dismiss();
        // While Constant.isBlockingAllow is false, confirming hangs up and shows the report toast;
        // when it is true, confirming only closes the dialog.
        if (!Constant.isBlockingAllow) {
            onCallHangUp();
            Toast.makeText(CallRandomVideo.this, getResources().getString(R.string.report_user_sucess_message), Toast.LENGTH_SHORT).show();
        }
    }

    public void showBlockUserDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(CallRandomVideo.this);
        builder.setTitle(getResources().getString(R.string.block_user_title));
        builder.setMessage(getResources().getString(R.string.block_user_message));
        // Yes routes to onBlockUserConfirmed.
        builder.setPositiveButton(getString(R.string.yes), (dialog, which) -> onBlockUserConfirmed(dialog, which));
        builder.setNegativeButton(getString(R.string.no), ClickDialVideo.INSTANCE);
        builder.show();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 triggers startCall again, which returns early once rtcClient is null.
        if (requestCode == 1) {
            startCall();
        }


    }


    /**
     * Hides the navigation and status bars. On KitKat and later, sticky immersive mode lets a
     * swipe show them briefly before they hide again.
     */
    private static int getSystemUiVisibility() {
        int flags = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            flags |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        }
        return flags;
    }


    /**
     * Frames arrive on WebRTC threads while setTarget is called from the UI thread. Both methods
     * are synchronized, so once setTarget(null) returns no frame reaches the old renderer. Frames
     * arriving while the target is null are dropped.
     */
    private static class VideoSinkProxy implements VideoSink {
        private VideoSink target;

        @Override
        synchronized public void onFrame(VideoFrame frame) {
            if (target != null) {
                target.onFrame(frame);
            }
        }

        synchronized public void setTarget(VideoSink target) {
            this.target = target;
        }
    }

    /**
     * Defaults to false when the extra is missing.
     */
    private boolean captureToTexture() {
        return getIntent().getBooleanExtra(EXTRA_CAPTURETOTEXTURE_ENABLED, false);
    }

    private boolean useCamera2() {
        // Camera2 is on by default when the device supports it; setting the extra to false forces
        // Camera1.
        return Camera2Enumerator.isSupported(this) && getIntent().getBooleanExtra(EXTRA_CAMERA2, true);
    }

    /**
     * The camera stops while the activity is not visible. onStart restarts it, and
     * activityRunning also gates error handling.
     */
    @Override
    public void onStop() {
        super.onStop();
        activityRunning = false;
        if (peerConnectionClient != null) {
            peerConnectionClient.stopVideoSource();
        }
    }

    /**
     * Tries front-facing cameras first, then any other camera. It returns null only when the
     * enumerator lists none or every createCapturer call returns null; a device with only a back
     * camera uses that camera.
     */
    private VideoCapturer createCameraCapturer(CameraEnumerator enumerator) {
        final String[] deviceNames = enumerator.getDeviceNames();

// First, try to find front facing camera
        for (String deviceName : deviceNames) {
            if (enumerator.isFrontFacing(deviceName)) {
                VideoCapturer videoCapturer = enumerator.createCapturer(deviceName, null);

                if (videoCapturer != null) {
                    return videoCapturer;
                }
            }
        }

// Front facing camera not found, try something else
        for (String deviceName : deviceNames) {
            if (!enumerator.isFrontFacing(deviceName)) {
                VideoCapturer videoCapturer = enumerator.createCapturer(deviceName, null);

                if (videoCapturer != null) {
                    return videoCapturer;
                }
            }
        }

        return null;
    }

    @Override
    public void onStart() {
        super.onStart();
        // onCreate has already built the client by the time this runs, so the video source
        // restarts on every start. Exceptions are only printed.
        activityRunning = true;
        try {
            if (peerConnectionClient != null) {
                peerConnectionClient.startVideoSource();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        try {
            // Removes the handler installed in onCreate, then runs disconnect, which also requests
            // the interstitial and the rating screen.
            Thread.setDefaultUncaughtExceptionHandler(null);
            disconnect();
        } catch (Exception e) {
            e.printStackTrace();
        }
        activityRunning = false;
        super.onDestroy();
    }


    public void onCameraSwitch() {
        // Does nothing before the client exists or after disconnect.
        if (peerConnectionClient != null) {
            peerConnectionClient.switchCamera();
        }
    }

    public void initializeTimerTaskForWaiting() {
        waitTask = new TimerTask() {
            @Override
            public void run() {
                // Each tick runs on the main thread. While the count is nonzero it shows the
                // dialog and decrements; at zero it shows the alert. With a count of 3, ticks 1 to
                // 3 count down to 0 and tick 4 shows the alert.
                handWaiting.post(() -> {
                    if (waitTicksLeft != 0) {
                        progressDialog.show();
                        waitTicksLeft--;
                    } else {
                        progressDialog.dismiss();
                        AlertDialog.Builder builder = new AlertDialog.Builder(CallRandomVideo.this);
                        // Set the Icon for the Dialog
                        builder.setIcon(android.R.drawable.ic_dialog_alert);
                        // Set the title for the Dialog
                        builder.setTitle("No Live User Available");
                        builder.setMessage("Please Try Again Later");
                        builder.setNegativeButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // OK leaves for Chat_CallFetchActivity.
                                startActivity(new Intent(CallRandomVideo.this, Chat_CallFetchActivity.class));
                            }
                        });
                        builder.show();
                        // Cancelling here stops further ticks, so the alert is built once per
                        // countdown.
                        stoptimertaskForWaiting();
                    }

                });
            }
        };
    }

    public void stoptimertaskForWaiting() {
        // Same cancel-and-null pattern as stopTimerTask, so startTimerForCallWaiting can schedule
        // a fresh Timer.
        if (waitTimer != null) {
            waitTimer.cancel();
            waitTimer = null;
        }
        if (waitTask != null) {
            waitTask.cancel();
            waitTask = null;
        }
    }

    public void onCallHangUp() {
        // A hang-up uses the same teardown as a remote disconnect or a channel close.
        disconnect();
    }

    public void callConnected() {
        try {
            final long delta = System.currentTimeMillis() - callStartedTimeMs;
            Log.i(TAG, "Call connected: delay=" + delta + "ms");
            // The delay is logged first. The method then bails out when the client is gone or an
            // error has latched; otherwise it enables stats every 1000 ms and swaps the remote
            // feed to full screen.
            if (peerConnectionClient == null || checkError) {
                Log.w(TAG, "Call is connected in closed or error state");
                return;
            }
            peerConnectionClient.enableStatsEvents(true, 1000);
            setSwappedFeeds(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }




    public boolean onToggleMic() {
        if (peerConnectionClient != null) {
            // Flips the state only when a client exists and returns the current state either way.
            micEnabled = !micEnabled;
            peerConnectionClient.setAudioEnabled(micEnabled);
        }
        return micEnabled;
    }

    private void startCall() {
        try {
            if (rtcClient == null) {
                Log.e(TAG, "AppRTC client is not allocated for a call.");
                return;
            }
            // Stamped before connecting so that callConnected can log the full connect delay.
            callStartedTimeMs = System.currentTimeMillis();

// Start room connection.
            rtcClient.connectToRoom(connectionParameters);
            // The audio manager starts after the room request; its device-change events are only
            // logged.
            rtcAudioManager = AppRTCAudioManager.create(getApplicationContext());
            Log.d(TAG, "Starting the audio manager...");
            rtcAudioManager.start(new AppRTCAudioManager.AudioManagerEvents() {
                @Override
                public void onAudioDeviceChanged(AppRTCAudioManager.AudioDevice audioDevice, Set<AppRTCAudioManager.AudioDevice> availableAudioDevices) {
                    onAudioManagerDevicesChanged(audioDevice, availableAudioDevices);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Each resource is nulled after release, so a repeated call skips what is already gone, while
     * timers and the dialog are cleared every time. Sink targets are detached before the renderers
     * are released so no frame reaches a released renderer. Every call requests the interstitial
     * and then the rating screen.
     */
    public void disconnect() {
        try {

            stopTimerTask();
            progressDialog.dismiss();
            stoptimertaskForWaiting();
            activityRunning = false;
            remoteProxyVideoSink.setTarget(null);
            localProxyVideoSink.setTarget(null);
            if (rtcClient != null) {
                rtcClient.disconnectFromRoom();
                rtcClient = null;
            }
            if (pipRenderer != null) {
                pipRenderer.release();
                pipRenderer = null;
            }
            if (fileRenderer != null) {
                fileRenderer.release();
                fileRenderer = null;
            }
            if (fullscreenRenderer != null) {
                fullscreenRenderer.release();
                fullscreenRenderer = null;
            }
            if (peerConnectionClient != null) {
                peerConnectionClient.close();
                peerConnectionClient = null;
            }

            if (rtcAudioManager != null) {
                rtcAudioManager.stop();
                rtcAudioManager = null;
            }
            // The result is OK only for a call that connected without a latched error.
            if (connected && !checkError) {
                setResult(RESULT_OK);
            } else {
                setResult(RESULT_CANCELED);
            }


            DisplayDynamicAd.CallInterVals(CallRandomVideo.this, true, new InterInterface() {
                @Override
                public void onAdClosed() {
                    startActivity(new Intent(CallRandomVideo.this, Chat_Rateuscallvideo.class));
                }

                public void onAdFailed() {
                    startActivity(new Intent(CallRandomVideo.this, Chat_Rateuscallvideo.class));
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Only logs the selected and available audio devices; routing is left to the audio manager.
     */
    public void onAudioManagerDevicesChanged(
            final AppRTCAudioManager.AudioDevice device, final Set<AppRTCAudioManager.AudioDevice> availableDevices) {
        Log.d(TAG, "onAudioManagerDevicesChanged: " + availableDevices + ", "
                + "selected: " + device);
    }

    /**
     * Callable from any thread. Only the first error gets past the checkError latch, and later
     * ones are dropped.
     */
    private void reportError(final String errorMessage) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (!checkError) {
                        checkError = true;
                        disconnectWithErrorMessage(errorMessage);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Reached through reportError, so it runs on the UI thread.
     */
    public void disconnectWithErrorMessage(final String message) {
        try {
            // While the activity is still running, an error is only logged and the call stays up.
            // The call is torn down here only after onStop has cleared activityRunning.
            if (!activityRunning) {
                Log.e(TAG, "Critical error: " + message);
                disconnect();
                return;
            }
            Log.e(TAG, "Critical error: " + message);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * true sends local video to full screen and remote video to PiP, and mirrors the full-screen
     * view; false reverses both. After disconnect both renderers are null, so both targets become
     * null and the mirror calls are skipped.
     */
    public void setSwappedFeeds(boolean isSwappedFeeds) {
        try {
            StringBuilder stb = new StringBuilder();
            stb.append("setSwappedFeeds: ").append(isSwappedFeeds);
            this.isSwappedFeeds = isSwappedFeeds;
            localProxyVideoSink.setTarget(isSwappedFeeds ? fullscreenRenderer : pipRenderer);
            remoteProxyVideoSink.setTarget(isSwappedFeeds ? pipRenderer : fullscreenRenderer);
            if (fullscreenRenderer != null) {
                fullscreenRenderer.setMirror(isSwappedFeeds);
            }

            if (pipRenderer != null) {
                pipRenderer.setMirror(!isSwappedFeeds);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Bound to taps on the full-screen renderer; the body is empty, so a tap changes nothing.
     */
    public void toggleCallControlFragmentVisibility() {

    }
}
