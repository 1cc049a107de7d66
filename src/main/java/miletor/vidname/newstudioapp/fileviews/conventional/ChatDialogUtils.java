package miletor.vidname.newstudioapp.fileviews.conventional;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

/**
 * Builds the app's popups around a custom view.
 */
public class ChatDialogUtils {

    /**
     * Only the view is set; the caller adds buttons and calls show().
     */
    public static AlertDialog.Builder CustomAlertDialog(View view, Context context) {
        return new AlertDialog.Builder(context).setView(view);
    }
}
