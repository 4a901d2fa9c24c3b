/*
 * Robolectric tests of MainActivity as a photo editor. Each test first places a photo in the
 * static ImageActivity.paddedBitmap, then builds the activity with the extra "imagefrom" set to
 * "startgallery". The tests check the shown photo and frame, drag and pinch gestures on the photo
 * view, opening and closing the frames panel, back, the trimmed PNG the activity writes, and how
 * ImageLayoutListener sizes its area. The main looper is paused, so each step that posts work is
 * followed by idle, which moves the looper's clock on and runs what has come due.
 */
package com.syrotra.ThreedPhotoFrames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import app.ui.listeners.FrameAdapter;
import app.ui.listeners.ImageLayoutListener;

import com.syrotra.ThreedPhotoFrames.ImageCroper.ImageActivity;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Opaque colour of the square painted into the test photo. An ARGB_8888 bitmap starts fully
     * transparent, so every pixel outside the square reads 0.
     */
    private static final int PHOTO = 0xFF3366CC;

    private MainActivity activity;

    @Before
    public void setUp() {
        // The square spans 25 to 125 in a 150 by 150 bitmap, which leaves a 25 pixel transparent
        // margin on each side. writesTrimmedPhotoAsPng expects that margin to be cut away, giving
        // 100 by 100.
        Bitmap padded = Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setColor(PHOTO);
        new Canvas(padded).drawRect(25, 25, 125, 125, paint);
        // Set before the activity is built, because the tests expect this bitmap to appear in the
        // photo view.
        ImageActivity.paddedBitmap = padded;
        Intent intent = new Intent().putExtra("imagefrom", "startgallery");
        activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // Runs the tasks posted during setup that are already due, without moving the clock.
        idle(0);
    }

    @After
    public void tearDown() {
        // The field is static and outlives the test, so it is cleared to keep one test's photo
        // from reaching the next.
        ImageActivity.paddedBitmap = null;
    }

    @Test
    public void showsPhotoInsideFrame3() {
        // The shown bitmap is the seeded one unchanged: 150 wide, the square's colour at the
        // centre, and transparent at (5, 5) inside the margin.
        Bitmap photo = ((BitmapDrawable) view(R.id.image_add, ImageView.class).getDrawable()).getBitmap();
        assertEquals(150, photo.getWidth());
        assertEquals(PHOTO, photo.getPixel(75, 75));
        assertEquals(0, photo.getPixel(5, 5));
        // Pixel (10, 10) identifies a frame. The inequality with frame1 shows that this pixel
        // really tells frames apart, so the equality above it means something.
        assertEquals(frameColour(R.drawable.frame3), shownFrameColour());
        assertNotEquals(frameColour(R.drawable.frame1), shownFrameColour());
    }

    @Test
    public void photoFollowsDrag() {
        View photo = view(R.id.image_add, View.class);
        // A down at (50, 50) and a move to (80, 90) is a shift of 30 by 40, which the view's
        // translation must match.
        photo.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 50, 50));
        photo.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, 80, 90));
        photo.dispatchTouchEvent(event(MotionEvent.ACTION_UP, 80, 90));
        assertEquals(30f, photo.getTranslationX(), 0.01f);
        assertEquals(40f, photo.getTranslationY(), 0.01f);
    }

    @Test
    public void photoFollowsPinch() {
        View photo = view(R.id.image_add, View.class);
        // The pinch begins with the fingers 50 apart. Moving the second finger to x 175 widens the
        // gap to 75, a factor of 75 / 50 = 1.5.
        startPinch(photo);
        photo.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, 100, 100, 175, 100));
        assertEquals(1.5f, photo.getScaleX(), 0.01f);
        assertEquals(1.5f, photo.getScaleY(), 0.01f);
    }

    @Test
    public void pinchClampsScaleAndWrapsRotation() {
        View photo = view(R.id.image_add, View.class);
        startPinch(photo);
        // Each move spreads the fingers to 100 against the starting 50. The expected 10 after five
        // moves, rather than 2, means each move multiplies the scale by 2 (2, 4, 8, 16, 32) and
        // the result is held at an upper limit of 10.
        for (int i = 0; i < 5; i++) {
            photo.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, 100, 100, 200, 100));
        }
        assertEquals(10f, photo.getScaleX(), 0.001f);
        // A spread of 5 against 50 multiplies the scale by 0.1 on each move: 10, then 1, then 0.1,
        // then 0.01, which is held at the lower limit 0.1.
        for (int i = 0; i < 5; i++) {
            photo.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, 100, 100, 105, 100));
        }
        assertEquals(0.1f, photo.getScaleX(), 0.001f);

        startPinch(photo);
        // The new pinch starts with the second finger due right of the first, at 0 degrees. The
        // move puts it 50 away at 100 degrees.
        double a = Math.toRadians(100);
        float x = 100 + (float) (50 * Math.cos(a));
        float y = 100 + (float) (50 * Math.sin(a));
        photo.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, 100, 100, x, y));
        assertEquals(100f, photo.getRotation(), 0.1f);
        // Repeating the move turns the view another 100 degrees, to 200, which is expected to wrap
        // to 200 - 360 = -160.
        photo.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, 100, 100, x, y));
        assertEquals(-160f, photo.getRotation(), 0.1f);
    }

    @Test
    public void framesTabOpensFramesPanel() {
        openFramesPanel();
        assertEquals(View.VISIBLE, view(R.id.subbgs, View.class).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.oklay, View.class).getVisibility());
        assertEquals(View.GONE, view(R.id.rb, View.class).getVisibility());
    }

    @Test
    public void tappedFrameReplacesShownFrame() {
        openFramesPanel();
        RecyclerView frames = view(R.id.bgs_recycle, RecyclerView.class);
        // A RecyclerView creates no item views until it has a size, so it is measured and laid out
        // by hand at 1000 by 400 before position 1 is looked up.
        frames.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        frames.layout(0, 0, 1000, 400);
        FrameAdapter.FrameViewHolder item = (FrameAdapter.FrameViewHolder) frames.findViewHolderForAdapterPosition(1);
        assertNotNull(item);
        assertTrue(item.image.performClick());
        assertEquals(frameColour(R.drawable.frame2), shownFrameColour());
        assertNotEquals(frameColour(R.drawable.frame3), shownFrameColour());
    }

    @Test
    public void doneClosesFramesPanel() {
        openFramesPanel();
        view(R.id.doneac, View.class).performClick();
        // Gives any delayed work from closing the panel 300 ms of looper time before the
        // visibility checks.
        idle(300);
        assertEquals(View.GONE, view(R.id.subbgs, View.class).getVisibility());
        assertEquals(View.GONE, view(R.id.oklay, View.class).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.rb, View.class).getVisibility());
    }

    @Test
    public void backClosesEditor() {
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void writesTrimmedPhotoAsPng() throws Exception {
        // The loop pumps the looper and sleeps up to 100 times, about two seconds, until the file
        // has content. File.length also returns 0 for a file that does not exist yet, so one check
        // covers both cases.
        File saved = new File(Environment.getExternalStorageDirectory(), ".NatureSavedImage/" + activity.fileName);
        for (int i = 0; i < 100 && saved.length() == 0; i++) {
            idle(0);
            Thread.sleep(20);
        }
        byte[] png = Files.readAllBytes(saved.toPath());
        // Bytes 1 to 3 of every PNG signature are the ASCII letters "PNG".
        assertEquals("PNG", new String(png, 1, 3, "US-ASCII"));
        Bitmap trimmed = BitmapFactory.decodeByteArray(png, 0, png.length);
        // With the 25 pixel margin trimmed away, only the 100 by 100 square is left, so even its
        // corner pixel has the square's colour.
        assertEquals(100, trimmed.getWidth());
        assertEquals(100, trimmed.getHeight());
        assertEquals(PHOTO, trimmed.getPixel(0, 0));
    }

    @Test
    public void layoutListenerFitsFrameShape() {
        // Built but not taken through setup. It only serves as the context and as the holder of
        // the fitted sizes.
        MainActivity fresh = Robolectric.buildActivity(MainActivity.class).get();
        RelativeLayout area = new RelativeLayout(fresh);
        area.layout(0, 0, 300, 600);
        // The area is 300 by 600, and each bitmap is scaled by the smaller of 300 / width and 600
        // / height. So 200 by 100 scales by 1.5 to 300 by 150, 100 by 400 by 1.5 to 150 by 600,
        // 100 by 150 by 3 to 300 by 450, and 50 by 50 by 6 to 300 by 300; small bitmaps are
        // enlarged too.
        assertFit(fresh, area, 200, 100, 300, 150);
        assertFit(fresh, area, 100, 400, 150, 600);
        assertFit(fresh, area, 100, 150, 300, 450);
        assertFit(fresh, area, 50, 50, 300, 300);
    }

    private void assertFit(MainActivity a, RelativeLayout area, int bw, int bh, int w, int h) {
        // Calls the layout callback directly. The fitted size is then expected both in the
        // activity's fields and in the area's layout params, with the area centred in its parent.
        new ImageLayoutListener(a, area, Bitmap.createBitmap(bw, bh, Bitmap.Config.ARGB_8888)).onGlobalLayout();
        assertEquals(w, a.fittedWidth);
        assertEquals(h, a.fittedHeight);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) area.getLayoutParams();
        assertEquals(w, params.width);
        assertEquals(h, params.height);
        assertEquals(RelativeLayout.TRUE, params.getRule(RelativeLayout.CENTER_IN_PARENT));
    }

    private void openFramesPanel() {
        view(R.id.mainlayout3, View.class).performClick();
        idle(300);
    }

    private void startPinch(View photo) {
        photo.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 100, 100));
        // Pointer index 1, shifted into the action, marks the second finger at (150, 100) as the
        // one going down.
        photo.dispatchTouchEvent(event(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 100, 150, 100));
    }

    private int shownFrameColour() {
        return ((BitmapDrawable) view(R.id.iv, ImageView.class).getDrawable()).getBitmap().getPixel(10, 10);
    }

    private int frameColour(int id) {
        return BitmapFactory.decodeResource(activity.getResources(), id).getPixel(10, 10);
    }

    /**
     * The cast fails at once with a ClassCastException if the view is of another type.
     */
    private <T extends View> T view(int id, Class<T> type) {
        return type.cast(activity.findViewById(id));
    }

    private static MotionEvent event(int action, float... xy) {
        // Takes x, y pairs, one pair per finger, and gives the fingers ids 0, 1 and so on in that
        // order. The halving ignores a trailing odd value.
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now. Meta state, button state, device, edge flags,
        // source and flags are 0, and both precisions are 1.
        return MotionEvent.obtain(now, now, action, count, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    private static void idle(long ms) {
        // Moves the paused main looper's clock on by ms and runs every task due by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }
}
