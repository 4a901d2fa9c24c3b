/*
 * On click, dismisses the given dialog and sets the activity's showExitDialog to 0; both the
 * dialog and the activity are fixed at construction.
 */
package app.ui.listeners;

import android.app.Dialog;
import android.view.View;

import com.syrotra.ThreedPhotoFrames.FrontActivity;

public class DialogDismissClickListener implements View.OnClickListener {
    public final FrontActivity activity;
    public final Dialog dialog;

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        activity.showExitDialog = 0;
    }

    public DialogDismissClickListener(FrontActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }
}
