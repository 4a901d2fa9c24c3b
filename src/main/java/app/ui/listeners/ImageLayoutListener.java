/*
 * Runs once after layout to fit a bitmap into a container while keeping its aspect ratio. It
 * records the container's size, resizes and centres the container to the fitted size, and stores a
 * scale matrix on the activity that maps bitmap pixels onto the fitted view. The first run clears
 * needsMeasure, so later registrations keep the first measured area.
 */
package app.ui.listeners;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.syrotra.ThreedPhotoFrames.MainActivity;

public class ImageLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private final MainActivity activity;
    private final RelativeLayout layout;
    private final Bitmap bitmap;

    public ImageLayoutListener(MainActivity activity, RelativeLayout layout, Bitmap bitmap) {
        this.activity = activity;
        this.layout = layout;
        this.bitmap = bitmap;
    }

    @Override
    public void onGlobalLayout() {
        // The area is measured only once. After setLayoutParams shrinks the container, measuring
        // again would return the fitted size instead of the full area.
        if (activity.needsMeasure) {
            activity.areaWidth = layout.getWidth();
            activity.areaHeight = layout.getHeight();
        }

        activity.needsMeasure = false;

        activity.frameWidth = bitmap.getWidth();
        activity.frameHeight = bitmap.getHeight();

        // Removing the listener stops it from running again on the layout pass that the new
        // LayoutParams cause.
        layout.getViewTreeObserver().removeOnGlobalLayoutListener(this);

        // Fit the bitmap's aspect ratio into the available area
        if (activity.frameWidth > activity.frameHeight) {
            // Landscape bitmaps fill the width. For example, 2000×1000 in a 1080-wide area becomes
            // 1080×540, using integer division.
            activity.fittedWidth = activity.areaWidth;
            activity.fittedHeight = (activity.fittedWidth * activity.frameHeight) / activity.frameWidth;
        } else if (activity.frameWidth < activity.frameHeight) {
            // Portrait bitmaps fill the height first. For example, 1000×2000 in a 1080×1500 area
            // becomes 750×1500. If that is too wide, the width is clamped and the height is
            // recomputed from it.
            activity.fittedHeight = activity.areaHeight;
            activity.fittedWidth = (activity.fittedHeight * activity.frameWidth) / activity.frameHeight;

            if (activity.fittedWidth > activity.areaWidth) {
                activity.fittedWidth = activity.areaWidth;
                activity.fittedHeight = (activity.fittedWidth * activity.frameHeight) / activity.frameWidth;
            }
        } else {
            // Square bitmaps take the area width for both sides.
            activity.fittedWidth = activity.areaWidth;
            activity.fittedHeight = activity.areaWidth;
        }

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(activity.fittedWidth, activity.fittedHeight);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        layout.setLayoutParams(params);

        // The scale converts bitmap pixels to view pixels. For example, 1080 / 2000 gives 0.54.
        activity.scale = ((float) activity.fittedWidth) / ((float) activity.frameWidth);

        activity.matrix = new Matrix();

        activity.matrix.setScale(activity.scale, activity.scale);

        float[] values = new float[9];
        activity.matrix.getValues(values);

        // Indices 2 and 5 are Matrix.MTRANS_X and MTRANS_Y. Subtracting them leaves the mapping
        // anchored at the origin.
        activity.matrix.postTranslate(-values[2], -values[5]);

        layout.invalidate();
    }
}
