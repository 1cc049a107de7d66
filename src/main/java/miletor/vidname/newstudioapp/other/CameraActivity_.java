package miletor.vidname.newstudioapp.other;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import miletor.vidname.newstudioapp.R;
import miletor.vidname.newstudioapp.databinding.RecordBindingImpl;

/**
 * The answered call: plays the caller's video (extra "video") full screen with the front camera
 * preview in a corner; the end button or the video's end closes it.
 */
public class CameraActivity_ extends AppCompatActivity {

    RecordBindingImpl binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.record_);

        // The camera opens and closes with this activity's lifecycle.
        binding.camera.setLifecycleOwner(this);
        // Requires the "video" extra; Uri.parse throws on null.
        binding.videoView.setVideoURI(Uri.parse(getIntent().getStringExtra("video")));
        binding.videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                // A finished video ends the call like the end button.
                finish();
            }
        });
        binding.videoView.start();

        binding.endCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stops and releases the player before leaving.
                binding.videoView.stopPlayback();
                finish();
            }
        });
    }
}
