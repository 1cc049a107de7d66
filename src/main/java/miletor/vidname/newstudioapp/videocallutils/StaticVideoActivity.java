/*
 * Runs a simulated video call: a video from a shared URL plays full screen under a small live
 * camera preview, with a made-up caller name and a running call clock. onCreate leaves at once
 * when the URL is null or empty. Otherwise it wires the views and, after a 5000 ms delay, starts
 * playback and the one-second timer together. The timer thread posts each tick back through
 * handlerDuration, so callDuration and the clock text change only on the main thread. Video
 * completion and the hang-up button both go through finishVideo, which shows an interstitial and
 * closes the screen once it is dismissed.
 */
package miletor.vidname.newstudioapp.videocallutils;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.vallarex.coresdk.Ads.DisplayDynamicAd;
import com.vallarex.coresdk.Ads.InterInterface;
import com.vallarex.coresdk.Ads.ValuesConst;
import com.github.javafaker.Faker;
import com.otaliastudios.cameraview.CameraLogger;
import com.otaliastudios.cameraview.CameraView;
import com.universalvideoview.UniversalVideoView;

import miletor.vidname.newstudioapp.R;

import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class StaticVideoActivity extends AppCompatActivity implements UniversalVideoView.VideoViewCallback {
    /**
     * These four values are passed to localVideoLayout.setPosition in the x, y, width, height
     * order their names give, to place the camera preview over the video.
     */
    public static final int LOCAL_WIDTH_CONNECTED = 25;
    public static final int LOCAL_HEIGHT_CONNECTED = 25;
    public static final int LOCAL_X_CONNECTED = 72;
    public static final int LOCAL_Y_CONNECTED = 3;
    ImageView disconnectButton, switchCameraButton, micToggle;
    long callDuration = 0;
    final Handler handlerDuration = new Handler();
    ImageView imgLike;
    layPercentageFrame localVideoLayout;

    /**
     * Created anew by each startTimer call and cancelled and cleared by stoptimertask, so a null
     * value means no clock is running.
     */
    Timer timerDuration;

    TimerTask timerTaskDuration;
    UniversalVideoView videoView;
    boolean isMute = false;


    private CameraView camera;
    TextView txtNameOfOpponent, txtCallDuration, txtNameFirstLetter;
    int selectedEmoji;
    RecyclerView recylerViewSelectEmoji;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.local_video_activity);
        // Copies the URL into the shared ValConstant field before checking it. The early return
        // skips all view setup, so camera stays null on that path.
        ValConstant.local_video_url = ValuesConst.url1;
        if (ValConstant.local_video_url == null || ValConstant.local_video_url.equals("")) {
            finish();
            return;
        }
        Log.e("EEE", ValConstant.local_video_url);

        CameraLogger.setLogLevel(CameraLogger.LEVEL_VERBOSE);
        camera = findViewById(R.id.camera);
        camera.setLifecycleOwner(this);
        txtNameOfOpponent = findViewById(R.id.txtNameOfOpponent);
        txtCallDuration = findViewById(R.id.txtCallDuration);
        txtNameFirstLetter = findViewById(R.id.txtNameFirstLetter);
        Faker faker = new Faker();
        String userName = faker.name().firstName();
        txtNameOfOpponent.setText(userName);
        // The first character of the generated first name becomes the one-letter initial shown
        // next to the caller name.
        txtNameFirstLetter.setText(userName.substring(0, 1));
        micToggle = findViewById(R.id.imgMic);
        disconnectButton = findViewById(R.id.imgDisconnectCall);
        switchCameraButton = findViewById(R.id.imgCameraSwitch);
        imgLike = findViewById(R.id.imgLike);
        recylerViewSelectEmoji = findViewById(R.id.recylerViewSelectEmoji);
        localVideoLayout = findViewById(R.id.local_video_layout);
        localVideoLayout.setPosition(LOCAL_X_CONNECTED, LOCAL_Y_CONNECTED, LOCAL_WIDTH_CONNECTED, LOCAL_HEIGHT_CONNECTED);
        camera.setBackgroundResource(R.drawable.fram_drable_show);

        videoView = findViewById(R.id.videoView);

        videoView.setVideoURI(Uri.parse(ValConstant.local_video_url));

        Log.e("VideoURL", ValConstant.local_video_url);
        // Playback and the duration counter start together after a fixed 5000 ms delay, so the
        // counter measures time since the video started. The delay is not tied to the video being
        // prepared. onDestroy removes it if the screen closes first.
        handlerDuration.postDelayed(new Runnable() {
            @Override
            public void run() {
                videoView.start();
                startTimer();
            }
        }, 5000);
        videoView.setVideoViewCallback(this);
        // Puts the preview container above the video view in its parent, so the preview is drawn
        // on top of the playing video.
        localVideoLayout.bringToFront();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // SurfaceView.setSecure exists from API 17, so the call is guarded by that version
            // check.
            videoView.setSecure(true);
        }

        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // The video ending takes the same exit path as the hang-up button.
                finishVideo();
            }
        });

        micToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips isMute and swaps the icon to match the new state.
                if (isMute) {
                    isMute = false;
                    micToggle.setImageResource(R.drawable.ic_mic_on_icon);
                } else {
                    isMute = true;
                    micToggle.setImageResource(R.drawable.ic_mic_off_icon);
                }
            }
        });
        disconnectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishVideo();
            }
        });
        switchCameraButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleCamera();
            }
        });

        imgLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (recylerViewSelectEmoji.getVisibility() == View.VISIBLE) {
                    recylerViewSelectEmoji.setVisibility(View.GONE);
                } else {
                    recylerViewSelectEmoji.setVisibility(View.VISIBLE);
                }
            }
        });
    }


    /**
     * Stops playback and finishes the activity only inside onAdClosed, so the screen stays open
     * until the interstitial call reports closure. The true flag is passed through to
     * CallInterVals as given.
     */
    public void finishVideo() {
        DisplayDynamicAd.CallInterVals(this, true, new InterInterface() {
            @Override
            public void onAdClosed() {
                // videoView stays null when onCreate returned early, and this guard covers that
                // case.
                if (videoView != null) {
                    videoView.stopPlayback();
                }
                finish();
            }
        });
    }

    @Override
    public void onDestroy() {
        // The Timer thread keeps running after the activity is gone unless it is cancelled, so
        // stoptimertask must stay in onDestroy, after the delayed start is removed.
        if (camera != null) {
            // camera is null when onCreate finished early because the URL was missing, so the null
            // check keeps onDestroy from failing on that path.
            camera.destroy();
        }
        handlerDuration.removeCallbacksAndMessages(null);
        stoptimertask();
        super.onDestroy();
    }

    @Override
    public void onPause(MediaPlayer mediaPlayer) { // Video pause
        Log.d("localvideo", "onPause UniversalVideoView callback");
    }

    @Override
    public void onStart(MediaPlayer mediaPlayer) { // Video start/resume to play
        Log.d("localvideo", "onStart UniversalVideoView callback");
    }

    @Override
    public void onBufferingStart(MediaPlayer mediaPlayer) {// stream start loading
        Log.d("localvideo", "onBufferingStart UniversalVideoView callback");
    }

    @Override
    public void onBufferingEnd(MediaPlayer mediaPlayer) {// stream end loading
        Log.d("localvideo", "onBufferingEnd UniversalVideoView callback");
    }


    @Override
    public void onScaleChange(boolean isFullscreen) {

    }


    public void toggleCamera() {
        // Facing is not switched while a picture or video capture is running. Otherwise
        // toggleFacing switches the camera and returns the new facing.
        if (camera.isTakingPicture() || camera.isTakingVideo()) return;
        switch (camera.toggleFacing()) {
            case BACK:

                break;

            case FRONT:

                break;
        }
    }


    //********* Timer Duration ***********//

    public void startTimer() {
        // Resets the count so each start shows time from zero. With delay 0 and a 1000 ms period,
        // the first tick runs at once and shows 00:00:01.
        callDuration = 0;
        timerDuration = new Timer();
        initializeTimerTask();
        timerDuration.schedule(timerTaskDuration, 0, 1000);
    }

    public void stoptimertask() {
        if (timerDuration != null) {
            timerDuration.cancel();
            timerDuration = null;
        }
    }

    public void initializeTimerTask() {
        timerTaskDuration = new TimerTask() {
            public void run() {
                handlerDuration.post(new Runnable() {
                    public void run() {
                        // Runs on the main thread through handlerDuration, so the counter and the
                        // TextView are updated from the UI thread and not from the Timer thread.
                        callDuration = callDuration + 1;
                        txtCallDuration.setText(formatHHMMSS(callDuration));
                    }
                });
            }
        };
    }

    /**
     * Splits a count of seconds into zero-padded hours, minutes and seconds. For example, 3725
     * gives 5 seconds, then (3725 - 5) / 60 = 62 minutes, which is 2 minutes and 62 / 60 = 1 hour,
     * so the result is "01:02:05". Hours are not capped, so 90000 gives "25:00:00".
     */
    public String formatHHMMSS(long secs) {
        int numberOfSeconds = (int) secs % 60;
        long difference = (secs - numberOfSeconds) / 60;
        long numberOfMinutes = difference % 60;
        difference = (difference - numberOfMinutes) / 60;
        long numberOfHours = difference;
        return String.format(Locale.getDefault(), "%02d", numberOfHours) + ":" + String.format(Locale.getDefault(), "%02d", numberOfMinutes) + ":" + String.format(Locale.getDefault(), "%02d", numberOfSeconds);
    }


}
