/*
 * Defers a call to MainActivity.openPhotoShare, passing the activity field of the CropAndSaveTask
 * given at construction, until this Runnable is run.
 */
package app.ui.listeners;

import com.syrotra.ThreedPhotoFrames.MainActivity;

public class ActivityTaskRunnable implements Runnable {
    private final MainActivity.CropAndSaveTask activityTask;

    public ActivityTaskRunnable(MainActivity.CropAndSaveTask activityTask) {
        this.activityTask = activityTask;
    }

    @Override
    public void run() {
        MainActivity.openPhotoShare(activityTask.activity);
    }
}
