/*
 * Used as the completion callback for the media scan of a saved image. It keeps the activity
 * reference, and its callback body is empty.
 */
package app.ui.listeners;

import android.media.MediaScannerConnection;
import android.net.Uri;

import com.syrotra.ThreedPhotoFrames.MainActivity;

public class ScanCompletedListener implements MediaScannerConnection.OnScanCompletedListener {
    private final MainActivity activity;

    public ScanCompletedListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
    }
}
