package miletor.vidname.newstudioapp.ChatAdvertisedata;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.ImageView;

/**
 * Wait dialog that shows one drawable; it is built here and shown by the caller.
 */
public class LoadingProgress extends Dialog {

    public LoadingProgress(Context context, int drawable) {
        super(context);
        // Must come before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        ImageView image = new ImageView(context);
        image.setImageResource(drawable);
        setContentView(image);
        // Back and outside taps do not close it; the caller must dismiss it.
        setCancelable(false);
    }
}
