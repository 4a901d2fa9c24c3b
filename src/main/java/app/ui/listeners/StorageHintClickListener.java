/*
 * Handles the hint button of the storage permission dialog. When permissionMode is 1 it first
 * shows a long toast telling the user to allow storage in app settings.
 */
package app.ui.listeners;

import android.view.View;
import android.widget.Toast;

import com.syrotra.ThreedPhotoFrames.FrontActivity;

public class StorageHintClickListener implements View.OnClickListener {
    public final FrontActivity activity;

    @Override
    public void onClick(View v) {
        // Any other mode dismisses the dialog without a message.
        if (activity.permissionMode == 1) {
            Toast.makeText(activity.getApplicationContext(), "Sorry.. Images cannot be retrieved, please allow storage permission in app settings, to see images", Toast.LENGTH_LONG).show();
        }
        activity.permissionDialog.dismiss();
    }

    public StorageHintClickListener(FrontActivity activity) {
        this.activity = activity;
    }
}
