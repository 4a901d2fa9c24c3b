/*
 * Robolectric tests of saving the framed picture from MainActivity and sharing it from PhotoShare.
 * openEditor seeds a red photo through ImageActivity.paddedBitmap and builds the editor. Clicking
 * showLayout is expected to save a JPEG into a "Threed Photo Frames" folder in external storage,
 * store its path under the "gtgt" key of the default shared preferences, and start PhotoShare.
 * PhotoShare reads that key to preview the file and share it through a content Uri. Before each
 * test the static HashMap fields of FileProvider are emptied, and after each test the static photo
 * is cleared.
 */
package com.syrotra.ThreedPhotoFrames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.core.content.FileProvider;

import com.syrotra.ThreedPhotoFrames.ImageCroper.ImageActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class SaveShareTest {

    @Before
    public void clearFileProviderCache() throws Exception {
        // Finds FileProvider's static fields by type rather than by name, and empties only those
        // declared exactly as HashMap. This keeps a Uri mapping built in an earlier test, whose
        // storage directory may differ, from being reused.
        for (Field field : FileProvider.class.getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers()) && field.getType() == HashMap.class) {
                field.setAccessible(true);
                ((HashMap<?, ?>) field.get(null)).clear();
            }
        }
    }

    @After
    public void dropPhoto() {
        ImageActivity.paddedBitmap = null;
    }

    @Test
    public void saveWritesFramedPictureAndOpensShareScreen() throws Exception {
        MainActivity editor = openEditor();

        // Adds the text "WWWW" through the text dialog, so the saved picture has text drawn over
        // the photo.
        editor.mainLayout2.performClick();
        Dialog textDialog = ShadowDialog.getLatestDialog();
        ((EditText) textDialog.findViewById(R.id.edittext_dialog)).setText("WWWW");
        textDialog.findViewById(R.id.donetext_button).performClick();
        idle();

        // The loop pumps the looper and sleeps up to 100 times, about two seconds, because the
        // share screen only starts once the save has finished.
        editor.showLayout.performClick();
        Intent next = null;
        for (int i = 0; i < 100 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(editor).getNextStartedActivity();
            if (next == null) Thread.sleep(20);
        }
        assertNotNull(next);
        assertEquals(PhotoShare.class.getName(), next.getComponent().getClassName());
        assertTrue(editor.isFinishing());
        // The progress dialog is expected to still be the latest dialog and showing while the
        // editor finishes.
        assertSame(editor.progressDialog.dialog, ShadowDialog.getLatestDialog());
        assertTrue(editor.progressDialog.dialog.isShowing());

        // The save leaves exactly one file, a .jpg, and its absolute path is the value stored
        // under "gtgt".
        File[] saved = new File(Environment.getExternalStorageDirectory(), "Threed Photo Frames").listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".jpg"));
        assertEquals(saved[0].getAbsolutePath(), PreferenceManager.getDefaultSharedPreferences(editor).getString("gtgt", null));

        Bitmap picture = BitmapFactory.decodeStream(new FileInputStream(saved[0]));
        int w = picture.getWidth();
        int h = picture.getHeight();
        // The picture is saved at the width of the on-screen image layout.
        assertEquals(editor.imageLayout.getWidth(), w);
        Bitmap frame = BitmapFactory.decodeResource(editor.getResources(), R.drawable.frame3);
        // A pixel 3 in from the picture's left edge at mid-height must match frame3's pixel 5 in
        // from its own left edge, which shows the frame is drawn around the photo. JPEG is lossy,
        // so assertClose allows a small difference.
        assertClose(frame.getPixel(5, frame.getHeight() / 2), picture.getPixel(3, h / 2));
        // At a quarter of the height, above the text, the photo's red shows through.
        assertClose(Color.RED, picture.getPixel(w / 2, h / 4));
        int textPixels = 0;
        // Scans the middle half of the width over a band a fifth of the height tall around the
        // centre. It counts pixels whose colour distance from red is over 150; more than 50 such
        // pixels means the text was drawn.
        for (int y = h / 2 - h / 10; y < h / 2 + h / 10; y++) {
            for (int x = w / 4; x < w * 3 / 4; x++) {
                if (distance(Color.RED, picture.getPixel(x, y)) > 150) textPixels++;
            }
        }
        assertTrue("text pixels: " + textPixels, textPixels > 50);
    }

    @Test
    public void shareScreenShowsSavedImageAndSharesItsContentUri() throws Exception {
        // Writes a saved image and its preference by hand, so PhotoShare is tested without the
        // editor.
        File folder = new File(Environment.getExternalStorageDirectory(), "Threed Photo Frames");
        folder.mkdirs();
        File image = new File(folder, "Image-7.jpg");
        Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(image)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("gtgt", image.getAbsolutePath()).commit();

        PhotoShare share = Robolectric.buildActivity(PhotoShare.class).setup().get();
        ImageView preview = share.findViewById(R.id.share_imageview);
        for (int i = 0; i < 100 && preview.getDrawable() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertNotNull(preview.getDrawable());
        // The preview's width is expected to be half the screen width.
        assertEquals(share.getResources().getDisplayMetrics().widthPixels / 2, preview.getLayoutParams().width);

        long now = SystemClock.uptimeMillis();
        // Only an ACTION_UP at (10, 10) is sent, and the test expects that alone to open the
        // chooser.
        share.findViewById(R.id.more).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The shared Uri uses the authority ending in provider_paths and the root name
        // external_files, with the spaces in the folder name encoded as %20.
        assertEquals(Uri.parse("content://com.syrotra.ThreedPhotoFrames.provider_paths/external_files/Threed%20Photo%20Frames/Image-7.jpg"),
                send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void saveKeepsEveryEarlierImage() throws Exception {
        File folder = new File(Environment.getExternalStorageDirectory(), "Threed Photo Frames");
        folder.mkdirs();
        // Fills the folder with 10000 empty files, Image-0 to Image-9999. The save must leave each
        // of them empty and add one more file, so its name must differ from all of them.
        for (int i = 0; i < 10000; i++) new File(folder, "Image-" + i + ".jpg").createNewFile();
        openEditor().showLayout.performClick();
        for (int i = 0; i < 10000; i++) {
            File earlier = new File(folder, "Image-" + i + ".jpg");
            assertTrue(earlier.getName(), earlier.exists() && earlier.length() == 0);
        }
        assertEquals(10001, folder.list().length);
    }

    @Test
    public void saveThatCannotWriteOpensNoShareScreen() throws Exception {
        // A plain file stands where the save folder belongs, so the image cannot be written.
        new File(Environment.getExternalStorageDirectory(), "Threed Photo Frames").createNewFile();
        MainActivity editor = openEditor();
        editor.showLayout.performClick();
        idle();
        // When the write fails, no path is stored under "gtgt" and the editor stays open.
        assertNull(PreferenceManager.getDefaultSharedPreferences(editor).getString("gtgt", null));
        assertFalse(editor.isFinishing());
    }

    private static MainActivity openEditor() {
        // The red square spans 50 to 250, leaving a transparent 50 pixel margin in the 300 by 300
        // photo.
        Bitmap photo = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        new Canvas(photo).drawRect(50, 50, 250, 250, paint(Color.RED));
        ImageActivity.paddedBitmap = photo;
        Intent start = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("imagefrom", "startgallery");
        MainActivity editor = Robolectric.buildActivity(MainActivity.class, start).setup().get();
        idle();
        return editor;
    }

    private static void idle() {
        // Gives posted and delayed work 300 ms of looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    private static Paint paint(int color) {
        Paint paint = new Paint();
        paint.setColor(color);
        return paint;
    }

    private static int distance(int a, int b) {
        // Sum of the absolute red, green and blue differences, from 0 to 765. Alpha is ignored.
        return Math.abs(Color.red(a) - Color.red(b)) + Math.abs(Color.green(a) - Color.green(b)) + Math.abs(Color.blue(a) - Color.blue(b));
    }

    private static void assertClose(int expected, int actual) {
        // Colours count as close when that distance is under 40. The message shows both colours in
        // hex.
        assertTrue(Integer.toHexString(expected) + " vs " + Integer.toHexString(actual), distance(expected, actual) < 40);
    }
}
