/*
 * Robolectric tests that drive the creations gallery end to end against image files written into a
 * "Threed Photo Frames" folder on emulated external storage. The grid (New_Gallery) builds the
 * static imagePaths list newest first by modification time, and the viewer (ImageViewPager) opens
 * the entry at the intent's "position" extra. Tests chain the activities by taking the Intent one
 * screen starts and launching the next screen with it. This covers grid to viewer, viewer back to
 * grid, and grid to the front screen. Each test relies on setUp clearing FileProvider's static
 * caches and on save() setting exact modification times.
 */
package com.syrotra.ThreedPhotoFrames.creations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.syrotra.ThreedPhotoFrames.FrontActivity;
import com.syrotra.ThreedPhotoFrames.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

    /**
     * Gallery folder under emulated external storage; setUp does not create it, so tests that need
     * it missing or empty can rely on that.
     */
    private File folder;

    @Before
    public void setUp() throws Exception {
        // FileProvider keeps path lookups in static HashMap fields; clearing them stops a lookup
        // cached in an earlier test from carrying over into this test's storage directory.
        for (Field field : FileProvider.class.getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers()) && field.getType() == HashMap.class) {
                field.setAccessible(true);
                ((HashMap<?, ?>) field.get(null)).clear();
            }
        }
        folder = new File(Environment.getExternalStorageDirectory(), "Threed Photo Frames");
    }

    @Test
    public void gridListsNewestFirstAndTapOpensThatImage() throws Exception {
        // Modification times fix the order: newer (2,000,000) sorts before older (1,000,000), so
        // the list is [newer, older].
        File older = save("Image-1.jpg", Color.RED, 1_000_000L, 100, 100);
        File newer = save("Image-2.jpg", Color.BLUE, 2_000_000L, 100, 100);

        New_Gallery grid = Robolectric.buildActivity(New_Gallery.class).setup().get();
        assertEquals(Arrays.asList(newer.getAbsolutePath(), older.getAbsolutePath()), New_Gallery.imagePaths);
        RecyclerView recycler = grid.findViewById(R.id.recyclerView);
        assertEquals(2, recycler.getAdapter().getItemCount());
        assertEquals(View.INVISIBLE, grid.findViewById(R.id.textempty).getVisibility());

        // The RecyclerView creates no view holders until it is measured and laid out; without
        // these two calls findViewHolderForAdapterPosition returns null.
        recycler.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 320, 400);
        // Position 1 in [newer, older] is the red older file, which the viewer must then show.
        recycler.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent open = shadowOf(grid).getNextStartedActivity();
        assertEquals(ImageViewPager.class.getName(), open.getComponent().getClassName());
        assertEquals(1, open.getIntExtra("position", -1));
        assertTrue(grid.isFinishing());

        ImageViewPager viewer = Robolectric.buildActivity(ImageViewPager.class, open).setup().get();
        Bitmap shown = ((BitmapDrawable) viewer.imageView.getDrawable()).getBitmap();
        // The pixel at (50, 50) is sampled from the red image the tap opened.
        assertClose(Color.RED, shown.getPixel(50, 50));
    }

    @Test
    public void viewerSharesImageContentUri() throws Exception {
        save("Image-5.jpg", Color.RED, 1_000_000L, 100, 100);
        ImageViewPager viewer = Robolectric.buildActivity(ImageViewPager.class, viewerIntent(0)).setup().get();

        viewer.findViewById(R.id.share).performClick();
        Intent chooser = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // Expected URI: the provider authority, then the "external_files" path name, then the
        // folder name with its space encoded as %20.
        assertEquals(Uri.parse("content://com.syrotra.ThreedPhotoFrames.provider_paths/external_files/Threed%20Photo%20Frames/Image-5.jpg"),
                send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void deleteAsksThenRemovesFileAndReopensGrid() throws Exception {
        File kept = save("Image-1.jpg", Color.RED, 1_000_000L, 100, 100);
        File doomed = save("Image-2.jpg", Color.BLUE, 2_000_000L, 100, 100);
        // Position 0 is the newest file, so the viewer shows doomed (2,000,000) rather than kept
        // (1,000,000).
        ImageViewPager viewer = Robolectric.buildActivity(ImageViewPager.class, viewerIntent(0)).setup().get();

        viewer.deleteButton.performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        // Negative choice: the dialog closes, the file stays and no screen is started.
        ask.findViewById(R.id.negative_button).performClick();
        assertFalse(ask.isShowing());
        assertTrue(doomed.exists());
        assertNull(shadowOf(viewer).getNextStartedActivity());

        viewer.deleteButton.performClick();
        // Positive choice: only the shown file is deleted, and the viewer finishes and restarts
        // the grid.
        ShadowDialog.getLatestDialog().findViewById(R.id.positive_button).performClick();
        assertFalse(doomed.exists());
        assertTrue(kept.exists());
        assertTrue(viewer.isFinishing());
        Intent reopen = shadowOf(viewer).getNextStartedActivity();
        assertEquals(New_Gallery.class.getName(), reopen.getComponent().getClassName());

        // The grid launched from the restart intent rescans the folder and sees only the remaining
        // file.
        New_Gallery grid = Robolectric.buildActivity(New_Gallery.class, reopen).setup().get();
        assertEquals(Arrays.asList(kept.getAbsolutePath()), New_Gallery.imagePaths);
        assertEquals(1, ((RecyclerView) grid.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }

    @Test
    public void backGoesFromViewerToGridThenFrontScreen() throws Exception {
        save("Image-1.jpg", Color.RED, 1_000_000L, 100, 100);
        ImageViewPager viewer = Robolectric.buildActivity(ImageViewPager.class, viewerIntent(0)).setup().get();

        // The viewer's back press opens the grid; the grid's back press then opens FrontActivity.
        viewer.onBackPressed();
        assertTrue(viewer.isFinishing());
        Intent toGrid = shadowOf(viewer).getNextStartedActivity();
        assertEquals(New_Gallery.class.getName(), toGrid.getComponent().getClassName());

        New_Gallery grid = Robolectric.buildActivity(New_Gallery.class, toGrid).setup().get();
        grid.onBackPressed();
        assertTrue(grid.isFinishing());
        assertEquals(FrontActivity.class.getName(), shadowOf(grid).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void missingOrEmptyFolderShowsEmptyText() {
        // No save() has run yet, so the folder does not exist.
        New_Gallery missing = Robolectric.buildActivity(New_Gallery.class).setup().get();
        assertEquals(View.VISIBLE, missing.findViewById(R.id.textempty).getVisibility());
        assertEquals(View.GONE, missing.findViewById(R.id.recyclerView).getVisibility());

        // An existing but empty folder must give the same empty-text result as a missing one.
        folder.mkdirs();
        New_Gallery empty = Robolectric.buildActivity(New_Gallery.class).setup().get();
        assertEquals(View.VISIBLE, empty.findViewById(R.id.textempty).getVisibility());
        assertTrue(New_Gallery.imagePaths.isEmpty());
    }

    @Test
    public void gridAndViewerShareNewestFirstOrder() throws Exception {
        // Times 2,000,000, 3,000,000 and 1,000,000 give the order b, a, c, so position 2 is the
        // blue c.jpg.
        File middle = save("a.jpg", Color.RED, 2_000_000L, 10, 10);
        File newest = save("b.jpg", Color.GREEN, 3_000_000L, 10, 10);
        File oldest = save("c.jpg", Color.BLUE, 1_000_000L, 10, 10);
        List<String> expected = Arrays.asList(newest.getAbsolutePath(), middle.getAbsolutePath(), oldest.getAbsolutePath());

        Robolectric.buildActivity(New_Gallery.class).setup();
        assertEquals(expected, New_Gallery.imagePaths);
        ImageViewPager viewer = Robolectric.buildActivity(ImageViewPager.class, viewerIntent(2)).setup().get();
        // Building the viewer must leave the shared list in the order the grid built.
        assertEquals(expected, New_Gallery.imagePaths);
        assertClose(Color.BLUE, ((BitmapDrawable) viewer.imageView.getDrawable()).getBitmap().getPixel(5, 5));
    }

    @Test
    public void decodeScaledBitmapHalvesWhileBothHalvesReachThreeHundred() throws Exception {
        // The activity is only constructed, not set up, so decodeScaledBitmap is tested without
        // running the lifecycle.
        ImageViewPager viewer = Robolectric.buildActivity(ImageViewPager.class).get();

        // 1200x1200 halves to 600x600 and then to 300x300; halving again would give 150, below
        // 300, so it stops at 300.
        Bitmap large = viewer.decodeScaledBitmap(save("large.png", Color.RED, 1L, 1200, 1200));
        assertEquals(300, large.getWidth());
        assertEquals(300, large.getHeight());
        // 1200x599: half the height would be 299.5, below 300, so the image decodes at full size.
        Bitmap narrow = viewer.decodeScaledBitmap(save("narrow.png", Color.RED, 1L, 1200, 599));
        assertEquals(1200, narrow.getWidth());
        assertEquals(599, narrow.getHeight());
        // A file that does not exist decodes to null.
        assertNull(viewer.decodeScaledBitmap(new File(folder, "missing.png")));
    }

    /**
     * Builds the intent the viewer expects: the index into New_Gallery.imagePaths and the
     * isCreation flag set to true.
     */
    private Intent viewerIntent(int position) {
        return new Intent(RuntimeEnvironment.getApplication(), ImageViewPager.class)
                .putExtra("position", position).putExtra("isCreation", true);
    }

    /**
     * Writes a solid-colour image, as PNG for ".png" names and as JPEG otherwise, at quality 100.
     */
    private File save(String name, int color, long modified, int width, int height) throws Exception {
        folder.mkdirs();
        File file = new File(folder, name);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(name.endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, out);
        }
        // The newest-first order depends on this timestamp, so a failed setLastModified fails the
        // test here instead of giving a wrong order later.
        assertTrue(file.setLastModified(modified));
        return file;
    }

    /**
     * JPEG is lossy, so colours are compared by summed channel distance, not exact equality; a red
     * read back as (254, 1, 0) has distance 2 and passes under the limit of 40.
     */
    private static void assertClose(int expected, int actual) {
        int distance = Math.abs(Color.red(expected) - Color.red(actual)) + Math.abs(Color.green(expected) - Color.green(actual))
                + Math.abs(Color.blue(expected) - Color.blue(actual));
        assertTrue(Integer.toHexString(expected) + " vs " + Integer.toHexString(actual), distance < 40);
    }
}
