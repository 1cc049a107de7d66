// Stand-in for the theartofdev Android Image Cropper's crop screen (not served here). It has no crop UI: it
// center-crops the source picture to the requested aspect ratio at once, saves it as a JPEG in the cache dir
// and returns its file Uri (RESULT_OK), or the error with CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class CropImageActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent result = new Intent();
        try {
            Uri source = getIntent().getParcelableExtra(CropImage.EXTRA_SOURCE);
            Bitmap bitmap;
            try (InputStream in = getContentResolver().openInputStream(source)) {
                bitmap = BitmapFactory.decodeStream(in);
            }
            if (bitmap == null) {
                throw new IOException("cannot decode " + source);
            }
            int ratioX = getIntent().getIntExtra(CropImage.EXTRA_RATIO_X, 0);
            int ratioY = getIntent().getIntExtra(CropImage.EXTRA_RATIO_Y, 0);
            int w = bitmap.getWidth(), h = bitmap.getHeight();
            int cw = w, ch = h;
            if (ratioX > 0 && ratioY > 0) {
                ch = (int) ((long) w * ratioY / ratioX);
                if (ch > h) {
                    ch = h;
                    cw = (int) ((long) h * ratioX / ratioY);
                }
            }
            // The crop is always centred and the user gets no choice, unlike the library's screen.
            // For example, 1000x500 at 1:1 gives 500x500 starting at x 250.
            Bitmap cropped = Bitmap.createBitmap(bitmap, (w - cw) / 2, (h - ch) / 2, cw, ch);
            File file = new File(getCacheDir(), "cropped_" + System.currentTimeMillis() + ".jpg");
            try (FileOutputStream out = new FileOutputStream(file)) {
                cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            result.putExtra(CropImage.EXTRA_RESULT, Uri.fromFile(file));
            setResult(RESULT_OK, result);
        } catch (Exception e) {
            result.putExtra(CropImage.EXTRA_ERROR, e);
            setResult(CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE, result);
        }
        finish();
    }
}
