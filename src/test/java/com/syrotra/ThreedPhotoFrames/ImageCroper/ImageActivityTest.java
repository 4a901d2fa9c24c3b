/*
 * Robolectric tests of the crop screen. Each test feeds it a 200x100 striped photo through the
 * static FrontActivity.selectedBitmap and opens it as if from the gallery. Button actions run
 * after a delay, so each click is followed by advancing the main looper 200 ms. Results are read
 * from the static croppedBitmap and paddedBitmap, which setUp clears.
 */
package com.syrotra.ThreedPhotoFrames.ImageCroper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;

import com.syrotra.ThreedPhotoFrames.FrontActivity;
import com.syrotra.ThreedPhotoFrames.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ImageActivityTest {

    @Before
    public void setUp() {
        ImageActivity.croppedBitmap = null;
        ImageActivity.paddedBitmap = null;
        FrontActivity.selectedBitmap = photo(200, 100);
    }

    // Red, green and blue thirds along the long side, a yellow pixel at the top-left corner.
    private static Bitmap photo(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        boolean wide = width >= height;
        int length = wide ? width : height;
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                int along = wide ? x : y;
                // The thirds use integer division. For 200 px, red covers 0 to 65, green 66 to 132
                // and blue 133 to 199.
                bitmap.setPixel(x, y, along < length / 3 ? Color.RED : along < length * 2 / 3 ? Color.GREEN : Color.BLUE);
            }
        }
        // The corner pixel marks orientation, so the test can check where a rotation moves it.
        bitmap.setPixel(0, 0, Color.YELLOW);
        return bitmap;
    }

    private static ImageActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageActivity.class).putExtra("datafrom", "startgallery");
        return Robolectric.buildActivity(ImageActivity.class, intent).setup().get();
    }

    private static void idle(int ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static Bitmap shown(ImageActivity activity) {
        return ((BitmapDrawable) activity.cropView.getDrawable()).getBitmap();
    }

    @Test
    public void rotateTurnsShownImageClockwise() {
        ImageActivity activity = open();
        activity.rotateView.performClick();
        // Right after the click the shown bitmap is still 200 wide, because the turn happens only
        // after the delay.
        assertEquals(200, shown(activity).getWidth());
        idle(200);
        Bitmap turned = shown(activity);
        assertEquals(100, turned.getWidth());
        assertEquals(200, turned.getHeight());
        // A clockwise turn maps (x,y) to (height-1-y, x). The yellow corner (0,0) lands at (99,0),
        // and photo x 20, which is red, becomes y 20.
        assertEquals(Color.YELLOW, turned.getPixel(99, 0));
        assertEquals(Color.RED, turned.getPixel(50, 20));
        assertEquals(Color.BLUE, turned.getPixel(50, 180));
    }

    @Test
    public void cancelClosesScreen() {
        ImageActivity activity = open();
        activity.cancelView.performClick();
        assertFalse(activity.isFinishing());
        idle(200);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void doneStoresCropAndPaddedCopyAndOpensEditor() {
        ImageActivity activity = open();
        activity.doneView.performClick();
        idle(200);
        Bitmap crop = ImageActivity.croppedBitmap;
        // Done yields a 100x100 crop that the checks place at photo x 50 to 149. Crop x 15 is
        // photo x 65, the last red column, and x 16 is x 66, the first green. Crop x 82 and 83
        // likewise straddle photo x 132 and 133.
        assertEquals(100, crop.getWidth());
        assertEquals(100, crop.getHeight());
        assertEquals(Color.RED, crop.getPixel(15, 50));
        assertEquals(Color.GREEN, crop.getPixel(16, 50));
        assertEquals(Color.GREEN, crop.getPixel(82, 50));
        assertEquals(Color.BLUE, crop.getPixel(83, 50));
        Bitmap padded = ImageActivity.paddedBitmap;
        // The padded copy is 1.5 times the crop's width. Its corner is transparent, and (75,75)
        // falls on the crop's green middle.
        assertEquals(150, padded.getWidth());
        assertEquals(Color.GREEN, padded.getPixel(75, 75));
        assertEquals(Color.TRANSPARENT, padded.getPixel(0, 0));
        Intent main = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("startgallery", main.getStringExtra("imagefrom"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void freeButtonCropsWholeImage() {
        ImageActivity activity = open();
        // The free button lifts the square limit, so done keeps the full 200x100 photo.
        activity.freeButton.performClick();
        activity.doneView.performClick();
        idle(200);
        assertEquals(200, ImageActivity.croppedBitmap.getWidth());
        assertEquals(100, ImageActivity.croppedBitmap.getHeight());
    }

    @Test
    public void doneWithoutImageStaysOnCropScreen() {
        // With no source bitmap, done must produce nothing and must not leave the progress dialog
        // showing.
        FrontActivity.selectedBitmap = null;
        ImageActivity activity = open();
        activity.doneView.performClick();
        idle(200);
        assertNull(ImageActivity.paddedBitmap);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
        assertFalse(activity.progressDialog.dialog.isShowing());
    }

    @Test
    public void backClosesScreen() {
        ImageActivity activity = open();
        // Back finishes the screen at once, without the delay that cancel waits for.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
