/*
 * Shows a full-screen, non-cancelable "New Version Available" prompt, and checks whether a named
 * package is installed. showUpdateDialog builds the dialog from the update_dialog layout and sets
 * its title and message text. The update button passes this app's own package name to
 * ValuesConst.rateapp and then dismisses; the cancel button only dismisses. Infopage calls it when
 * the store version it scraped is newer than the installed one.
 */
package miletor.vidname.newstudioapp.ChatAdvertisedata;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.vallarex.coresdk.Ads.ValuesConst;
import miletor.vidname.newstudioapp.R;

public class ExtraDialog {
    /**
     * Static and never set back to null in this class, so showUpdateDialog builds and shows a
     * dialog only on its first call in the process; later calls, even after a dismiss, do nothing.
     */
    public static Dialog dialog;
    private static char[] versioncode;
    private static boolean isUpdateDialogAvailable;

    /**
     * Keeps nothing, since every member of the class is static.
     */
    public ExtraDialog(Context context) {

    }

    public static void showUpdateDialog(final Context context) {
        if (dialog==null){
            isUpdateDialogAvailable=false;
            dialog = new Dialog(context,R.style.NewDialog);
            dialog.setContentView(R.layout.update_dialog);

            Window window = dialog.getWindow();
            // MATCH_PARENT on both axes makes the dialog window cover the whole screen, whatever
            // size the layout asks for.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            // With this set, the back key does not close it, so the two buttons below are the way
            // out.
            dialog.setCancelable(false);

            TextView title = dialog.findViewById(R.id.dialog_title);
            TextView messageText = dialog.findViewById(R.id.dialog_mrg);
            CardView update = dialog.findViewById(R.id.cardupdate);
            CardView cancel = dialog.findViewById(R.id.cardcancel);

            String message = context.getResources().getString(R.string.getUpdateData);
            title.setText("New Version Available");
            messageText.setText(message);

            update.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is closed after the hand-off, so it is not left showing when the
                    // user comes back.
                    ValuesConst.rateapp(context,context.getPackageName());
                    dialog.dismiss();
                }
            });
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }

    }

    /**
     * Reports whether a package with name packageName is installed; an unknown name gives
     * NameNotFoundException and so false.
     */
    public static boolean isAppAvailable(Context context, String packageName) {
        PackageManager packageManager = context.getPackageManager();
        try {
            // GET_ACTIVITIES only widens the info returned; only whether the call throws matters
            // here.
            packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

}
