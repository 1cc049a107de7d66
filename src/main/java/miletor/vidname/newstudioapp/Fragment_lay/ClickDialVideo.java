package miletor.vidname.newstudioapp.Fragment_lay;

import android.content.DialogInterface;

/** A dialog button that only closes its dialog. */
public enum ClickDialVideo implements DialogInterface.OnClickListener {
    /**
     * Stateless single instance, so one listener can serve any number of dialogs.
     */
    INSTANCE;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
