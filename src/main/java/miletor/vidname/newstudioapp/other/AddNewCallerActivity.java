/*
 * Collects a new caller. The user types a name and number, and taps the picture or the video label
 * to open the system document picker. Its answer returns through onActivityResult with PICK_IMAGE
 * or PICK_VIDEO. Save requires both trimmed texts to be non-empty and both uris to be set;
 * otherwise it shows a toast and stays. Each picked uri gets a persistable read grant, so the
 * returned strings can still be opened after this activity ends.
 */
package miletor.vidname.newstudioapp.other;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import miletor.vidname.newstudioapp.R;

/**
 * New caller: name, number, and a picture and a video picked from the device. Save returns them
 * as the extras _name, _number, _image and _video with RESULT_OK; leaving otherwise cancels.
 */
public class AddNewCallerActivity extends AppCompatActivity {

    /**
     * Request codes that tell onActivityResult which picker answered.
     */
    private static final int PICK_IMAGE = 1;
    private static final int PICK_VIDEO = 2;

    EditText et_name, et_number;
    ImageView iv_image;
    TextView tv_video;
    /**
     * Null until the matching pick succeeds. A later pick of the same kind replaces the earlier
     * uri.
     */
    Uri imageUri, videoUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_new_caller);

        et_name = findViewById(R.id.et_name);
        et_number = findViewById(R.id.et_number);
        iv_image = findViewById(R.id.iv_image);
        tv_video = findViewById(R.id.tv_video);

        iv_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pick("image/*", PICK_IMAGE);
            }
        });
        tv_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pick("video/*", PICK_VIDEO);
            }
        });
        findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String name = et_name.getText().toString().trim();
                String number = et_number.getText().toString().trim();
                // For example, a name of only spaces trims to empty and fails this check.
                if (name.isEmpty() || number.isEmpty() || imageUri == null || videoUri == null) {
                    Toast.makeText(AddNewCallerActivity.this, R.string.fill_all_details, Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent data = new Intent();
                data.putExtra("_name", name);
                data.putExtra("_number", number);
                data.putExtra("_image", imageUri.toString());
                data.putExtra("_video", videoUri.toString());
                // The uris are sent as their toString() form, not as Uri objects.
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }

    // Opened as documents so the read permission can be kept for the ring and call screens later.
    private void pick(String type, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType(type);
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or an empty result leaves the previous choice unchanged.
        if (resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        Uri uri = data.getData();
        // The grant is taken before the request code is checked, so both kinds of pick get lasting
        // read access.
        getContentResolver().takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (requestCode == PICK_IMAGE) {
            imageUri = uri;
            iv_image.setImageURI(uri);
        } else if (requestCode == PICK_VIDEO) {
            videoUri = uri;
            // Only the uri's last path segment is shown as the video label.
            tv_video.setText(uri.getLastPathSegment());
        }
    }
}
