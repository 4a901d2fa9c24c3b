/*
 * Saves the current frame as an image. It clears the sticker selection, resets the tool icons and
 * closes whichever option panel is open. It then draws imageLayout into a bitmap and writes it as
 * a JPEG to a folder on external storage, requests a media scan and records the path in
 * preferences. Finally it starts CropAndSaveTask with the progress dialog shown.
 */
package app.ui.listeners;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.view.View;

import com.syrotra.ThreedPhotoFrames.MainActivity;
import com.syrotra.ThreedPhotoFrames.R;

import java.io.File;
import java.io.FileOutputStream;

public class SaveImageListener implements View.OnClickListener {
    private final MainActivity activity;

    public SaveImageListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The selection on both views is cleared before imageLayout is drawn into the bitmap
        // below.
        if (activity.stickerView != null) {
            activity.stickerView.showBorder = false;
            activity.stickerView.invalidate();
            activity.stickerView.currentSticker = null;
        }
        if (activity.textSticker != null) {
            activity.textSticker.showBorder = false;
            activity.textSticker.invalidate();
            activity.textSticker.currentSticker = null;
        }
        activity.textButton.setImageResource(R.drawable.ic_text);
        activity.stickersButton.setImageResource(R.drawable.ic_sticker);

        Bitmap finalBitmap = null;

        // Only the first visible panel in this order is closed. Each branch also hides okLayout
        // and slides the bottom bar back in.
        if ((activity.subBgsLayout.getVisibility() == View.VISIBLE)) {
            activity.subBgsLayout.setVisibility(View.GONE);
            activity.okLayout.setVisibility(View.GONE);
            activity.bottomBar.setAnimation(activity.slideUpAnim);
            activity.bottomBar.setVisibility(View.VISIBLE);
        } else if ((activity.stickHeadLayout.getVisibility() == View.VISIBLE)) {
            activity.stickHeadLayout.setVisibility(View.GONE);
            activity.okLayout.setVisibility(View.GONE);
            activity.bottomBar.setAnimation(activity.slideUpAnim);
            activity.bottomBar.setVisibility(View.VISIBLE);
        } else if ((activity.textHeadLayout.getVisibility() == View.VISIBLE)) {
            activity.textHeadLayout.setVisibility(View.GONE);
            activity.okLayout.setVisibility(View.GONE);
            activity.bottomBar.setAnimation(activity.slideUpAnim);
            activity.bottomBar.setVisibility(View.VISIBLE);
        } else if ((activity.fontRecyclerLayout.getVisibility() == View.VISIBLE)) {
            activity.fontRecyclerLayout.setVisibility(View.GONE);
            activity.okLayout.setVisibility(View.GONE);
            activity.bottomBar.setAnimation(activity.slideUpAnim);
            activity.bottomBar.setVisibility(View.VISIBLE);
        } else if ((activity.textColorLayout.getVisibility() == View.VISIBLE)) {
            activity.textColorLayout.setVisibility(View.GONE);
            activity.okLayout.setVisibility(View.GONE);
            activity.bottomBar.setAnimation(activity.slideUpAnim);
            activity.bottomBar.setVisibility(View.VISIBLE);
        } else if ((activity.textShadowLayout.getVisibility() == View.VISIBLE)) {
            activity.textShadowLayout.setVisibility(View.GONE);
            activity.okLayout.setVisibility(View.GONE);
            activity.bottomBar.setAnimation(activity.slideUpAnim);
            activity.bottomBar.setVisibility(View.VISIBLE);
        }
        if ((activity.imageLayout != null)) {
            try {
                // ARGB_8888 uses 4 bytes per pixel, so a 1080×1080 frame needs about 4.7 MB. If
                // allocation fails, finalBitmap stays null, compress below then throws, and the
                // catch deletes the file and returns.
                finalBitmap = Bitmap.createBitmap(activity.imageLayout.getWidth(), activity.imageLayout.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas c = new Canvas(finalBitmap);
                activity.imageLayout.draw(c);
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }
        }
        // Only asks the VM to collect garbage after the large allocation; no collection is
        // guaranteed.
        System.gc();

        // Write the rendered frame as a JPEG into the app's folder on external storage
        File directory = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Threed Photo Frames/");
        // mkdirs returns false when the folder already exists, and that result is ignored.
        directory.mkdirs();
        // The name comes from the current time in milliseconds, so an earlier image keeps its
        // name; a file that still has the same name is deleted and replaced.
        activity.savedImageName = "Image-" + System.currentTimeMillis() + ".jpg";
        File imageFile = new File(directory, activity.savedImageName);
        if (imageFile.exists()) {
            imageFile.delete();
        }
        // try-with-resources closes the stream on both success and failure. Quality 100 is the
        // highest JPEG setting.
        try (FileOutputStream out = new FileOutputStream(imageFile)) {
            finalBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
        } catch (Exception e) {
            // Nothing was saved, so the partial file is removed and no share screen is opened.
            e.printStackTrace();
            imageFile.delete();
            return;
        }
        // The scan lets media apps find the new file. The callback is ScanCompletedListener.
        MediaScannerConnection.scanFile(activity, new String[]{imageFile.toString()}, null, new ScanCompletedListener(activity));
        // apply() writes the preference in the background, so the path is stored under "gtgt"
        // without blocking the UI thread.
        MainActivity.prefsEditor.putString("gtgt", imageFile.getAbsolutePath()).apply();

        // Uses an inner-class instance on the activity, built with a null argument and run with no
        // parameters. The progress dialog is shown right after execute() returns.
        activity.new CropAndSaveTask(null).execute(new String[0]);
        activity.progressDialog.show();
    }
}
