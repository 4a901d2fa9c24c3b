/*
 * Click handler that opens the store listing for the activity's own package name and then
 * dismisses the dialog it was given. When no activity handles the market link, it opens the web
 * listing instead.
 */
package app.ui.listeners;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.syrotra.ThreedPhotoFrames.FrontActivity;

public class RateClickListener implements View.OnClickListener {
    public final FrontActivity activity;
    public final Dialog dialog;

    @Override
    public void onClick(View v) {
        String appPackageName = activity.getPackageName();
        // The store app by its market scheme first, the web page where no app handles that scheme.
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
        } catch (ActivityNotFoundException anfe) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
        }
        // Reached after either branch has started its activity; an exception thrown by the web
        // fallback would skip it.
        dialog.dismiss();
    }

    public RateClickListener(FrontActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }
}
