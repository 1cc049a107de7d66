/*
 * Runs an incoming-call screen for the caller whose position, name, number, image and video path
 * were stored in the "user" preferences, showing the name and number over a blurred copy of the
 * caller image while a ringtone loops. The MediaPlayer made in onCreate is paused in onPause,
 * started again in onResume when the sound setting allows, stopped by accept, decline or back, and
 * released in onDestroy. Accept passes the position and video path to CameraActivity_ and finishes
 * this screen, unless the camera permission still has to be asked for.
 */
package miletor.vidname.newstudioapp.other;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.revosleap.blurrylayout.BlurryLayout;

import miletor.vidname.newstudioapp.R;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class RingActivity extends AppCompatActivity {

    TextView tv_number;
    ImageView profileImage;
    ImageView ivAccept, ivDecline;
    TextView tvTitle;
    /**
     * Static, so the value assigned in onResume is shared by every instance of this activity.
     */
    private static Vibrator vibrator;
    MediaPlayer mediaPlayer;
    SharedPreferences prefs;

    BlurryLayout blurryLayout;
    String name, number, imagepath,videopath;
    int position;
    Bitmap bitmap;

    @Override
    protected void onResume() {
        // These settings come from a preferences file named after the package, separate from the
        // "user" file read in onCreate; since onResume also follows onCreate, this start meets a
        // player that onCreate already started.
        prefs = this.getSharedPreferences(this.getPackageName(), Context.MODE_PRIVATE);

        if (prefs.getBoolean("sound", true) == true) {

            mediaPlayer.start();


        }

        // Vibration, like sound, counts as on when the key has never been saved.
        if (prefs.getBoolean("vibration", true) == true) {
            vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        // onResume starts the ringtone again when the screen comes back.
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        mediaPlayer.release();
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ring);

        blurryLayout = findViewById(R.id.blurLayout);

        tv_number = findViewById(R.id.tv_number);

        // This local prefs hides the field of the same name, which onResume assigns from a
        // different file.
        SharedPreferences prefs = getSharedPreferences("user", MODE_PRIVATE);
        position = prefs.getInt("position", 0);
        name = prefs.getString("name", "");
        number = prefs.getString("number", "");
        imagepath = prefs.getString("image", "");
        videopath = prefs.getString("videopath","");

        // When the image cannot be opened or decoded the bitmap is null; exceptions from the blur
        // call are swallowed so the screen still opens.
        bitmap = decodeUriToBitmap(this, Uri.parse(imagepath));
        try {
            blurryLayout.setBitmapBlur(bitmap);
        } catch (Exception e) {
        }




        ivAccept = findViewById(R.id.iv_accept);
        profileImage = findViewById(R.id.profile_image);
        ivDecline = findViewById(R.id.iv_decline);

        tvTitle = findViewById(R.id.tv_title);

        profileImage.setImageBitmap(bitmap);
        tvTitle.setText(name);

        tv_number.setText(number);

        // Loops until accept, decline or back stops it, and pauses while the screen is left; stop
        // is called more than once on the accept path, once in the click handler and again in
        // openCamera.
        mediaPlayer = MediaPlayer.create(this, R.raw.ringtone);
        // Looping keeps the ringtone going until one of the stop calls below.
        mediaPlayer.setLooping(true);
        mediaPlayer.start();

        ivAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                mediaPlayer.stop();
                openCamera();




            }
        });

        ivDecline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mediaPlayer.stop();
                onBackPressed();
            }
        });

    }

    /**
     * Returns null when the stream cannot be opened or decoded; failures are only logged. The
     * stream is closed once decoded.
     */
    public static Bitmap decodeUriToBitmap(Context context, Uri uri) {
        Bitmap bitmap = null;
        try {
            InputStream imageStream;
            try {
                imageStream = context.getContentResolver().openInputStream(uri);
                bitmap = BitmapFactory.decodeStream(imageStream);
                imageStream.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    private Bitmap getBitmap(Uri uri) throws IOException {
        BitmapFactory.Options bmOptions = new BitmapFactory.Options();
        // The decoder rounds 3 down to the power of two 2, so a 1200 by 900 image decodes at 600
        // by 450, a quarter of the pixels.
        bmOptions.inSampleSize = 3;
        AssetFileDescriptor fileDescriptor = null;
        // Opened read-only; an IOException from opening reaches the caller, and the descriptor is
        // closed only after decoding returns.
        fileDescriptor = getContentResolver().openAssetFileDescriptor(uri, "r");
        Bitmap b = BitmapFactory.decodeFileDescriptor(
                fileDescriptor.getFileDescriptor(), null, bmOptions);
        fileDescriptor.close();
        return b;
    }


    /**
     * Returns false without leaving the screen when the camera permission is missing on API 23 and
     * above, and asks for it; the ringtone has already been stopped by then. Below API 23 the
     * permission is granted at install time, so the check is skipped.
     */
    public boolean openCamera() {
        mediaPlayer.stop();
        Intent intent;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            intent = new Intent(RingActivity.this, CameraActivity_.class);
            intent.putExtra("position", position);
            intent.putExtra("video",videopath);
            startActivity(intent);
            // Finishing here means back from the camera screen does not return to the ringing
            // screen; the transition call sets the animation for this switch.
            finish();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_in_right);
            return true;
        }
        if (checkSelfPermission(Manifest.permission.CAMERA) !=
                PackageManager.PERMISSION_GRANTED) {
            // The camera screen is not opened from this call, even after the user grants the
            // permission.
            requestPermissions(new String[]{Manifest.permission.CAMERA}, 1);
            return false;
        } else {
            intent = new Intent(RingActivity.this, CameraActivity_.class);
            intent.putExtra("position", position);
            intent.putExtra("video",videopath);
            startActivity(intent);
            finish();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_in_right);
            return true;
        }
    }

    @Override
    public void onBackPressed() {
        // Stops the ringtone before leaving; the player itself is released later in onDestroy.
        mediaPlayer.stop();
        super.onBackPressed();
    }

}
