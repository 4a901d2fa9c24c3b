/*
 * Key listener for a dialog: it cancels the dialog when the back key is released without being
 * canceled. It returns true for every key, so the dialog never handles a key itself.
 */
package app.ui.listeners;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.syrotra.ThreedPhotoFrames.FrontActivity;

public class BackKeyListener implements DialogInterface.OnKeyListener {
    public final FrontActivity activity;

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode,
                         KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Cancel the dialog once the back key is released
            if (event.getAction() == KeyEvent.ACTION_UP && !event.isCanceled()) {
                dialog.cancel();
            }
            // Returning true on the back key's down event as well keeps the system from acting on
            // back before the release arrives.
            return true;
        }
        return true;
    }

    public BackKeyListener(FrontActivity activity) {
        this.activity = activity;
    }
}
