/*
 * Holds the front activity and ignores dismissal: onDismiss has an empty body, so a dialog
 * dismissed with this listener triggers nothing.
 */
package app.ui.listeners;

import android.content.DialogInterface;

import com.syrotra.ThreedPhotoFrames.FrontActivity;

public class DismissListener implements DialogInterface.OnDismissListener {
    public final FrontActivity activity;

    public DismissListener(FrontActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
    }
}
