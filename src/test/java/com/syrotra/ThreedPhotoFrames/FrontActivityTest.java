/*
 * Robolectric tests of the start flow: SplashScreen opening FrontActivity, the storage permission
 * request with and without a rationale dialog, and FrontActivity's pick, share, rate, creations,
 * other-apps and exit-dialog controls. The pick button acts only after a delay, and the other
 * button tests likewise advance the main looper 200 ms before reading the started intent. The
 * static FrontActivity.selectedBitmap is cleared before each test because it outlives activities.
 */
package com.syrotra.ThreedPhotoFrames;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.syrotra.ThreedPhotoFrames.ImageCroper.ImageActivity;
import com.syrotra.ThreedPhotoFrames.creations.New_Gallery;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class FrontActivityTest {

    /**
     * READ and WRITE are the two permissions FrontActivity is expected to request together, in
     * this order.
     */
    private static final String READ = Manifest.permission.READ_EXTERNAL_STORAGE;
    private static final String WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    /**
     * Both store links carry the app's package id. The web one is the fallback used when nothing
     * handles the market scheme.
     */
    private static final String MARKET = "market://details?id=com.syrotra.ThreedPhotoFrames";
    private static final String WEB = "https://play.google.com/store/apps/details?id=com.syrotra.ThreedPhotoFrames";

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // This is a static field, so it survives between tests in one process. Clearing it keeps
        // each test's checks on it independent.
        FrontActivity.selectedBitmap = null;
    }

    private static void idle(int ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private FrontActivity front() {
        // Granting both permissions first makes FrontActivity start without a request or a
        // rationale dialog.
        shadowOf(app).grantPermissions(READ, WRITE);
        return Robolectric.buildActivity(FrontActivity.class).setup().get();
    }

    private static Dialog openExitDialog(FrontActivity activity) {
        activity.onBackPressed();
        // ShadowDialog returns the most recently shown dialog, which here must be the exit dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void splashOpensFrontScreenAfterOneSecond() {
        long start = SystemClock.uptimeMillis();
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        // Idles until 999 ms after a start time taken before setup, so the one-second timer has
        // not yet fired. One more millisecond must then fire it.
        idle((int) (start + 999 - SystemClock.uptimeMillis()));
        assertNull(shadowOf(splash).getNextStartedActivity());
        idle(1);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(FrontActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void rationaleDueShowsDialogAndContinueRequestsBoth() {
        // A rationale is due for READ only. FrontActivity then requests nothing until the dialog's
        // continue button is pressed, and that press asks for both permissions at once.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(READ, true);
        FrontActivity activity = Robolectric.buildActivity(FrontActivity.class).setup().get();
        assertNull(shadowOf(activity).getLastRequestedPermission());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(((TextView) dialog.findViewById(R.id.dialogtext)).getText().toString().isEmpty());
        dialog.findViewById(R.id.continue1).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[] {READ, WRITE}, request.requestedPermissions);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void withoutRationaleBothAreRequestedAtOnceAndGrantedAsksNothing() {
        FrontActivity asked = Robolectric.buildActivity(FrontActivity.class).setup().get();
        // When no rationale is due there is no dialog, and the request goes out during setup.
        assertNull(ShadowDialog.getLatestDialog());
        assertArrayEquals(new String[] {READ, WRITE}, shadowOf(asked).getLastRequestedPermission().requestedPermissions);

        FrontActivity granted = front();
        assertNull(shadowOf(granted).getLastRequestedPermission());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void pickPhotoOpensPickerThenCropScreen() throws Exception {
        FrontActivity activity = front();
        activity.pickButton.performClick();
        // The picker starts only after a delay: nothing has started before the looper advances,
        // and after 200 ms there is an ACTION_PICK intent with request code 2.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        idle(200);
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.intent.getData());
        assertEquals(2, pick.requestCode);

        Bitmap photo = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        // The photo is written to external storage so that the result URI points at a real 40x20
        // red PNG for FrontActivity to decode.
        File file = new File(Environment.getExternalStorageDirectory(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Delivering the URI as the pick result makes FrontActivity decode it into selectedBitmap
        // and start ImageActivity. No idle is needed before reading the started activity.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));

        assertEquals(40, FrontActivity.selectedBitmap.getWidth());
        assertEquals(20, FrontActivity.selectedBitmap.getHeight());
        assertEquals(Color.RED, FrontActivity.selectedBitmap.getPixel(5, 5));
        Intent crop = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageActivity.class.getName(), crop.getComponent().getClassName());
        assertEquals("startgallery", crop.getStringExtra("datafrom"));
    }

    @Test
    public void shareOpensTextChooser() {
        FrontActivity activity = front();
        activity.shareButton.performClick();
        idle(200);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the ACTION_SEND intent in EXTRA_INTENT. Its text is the prefix string
        // followed directly by the content string.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals(activity.getString(R.string.share_title), send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(activity.getString(R.string.share_text_prefix) + activity.getString(R.string.share_text_content),
                send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void rateOpensStorePage() {
        FrontActivity activity = front();
        activity.rateButton.performClick();
        idle(200);
        Intent rate = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        // With activity checking left off, Robolectric lets any intent start, so the market link
        // is the one recorded.
        assertEquals(Uri.parse(MARKET), rate.getData());
    }

    @Test
    public void rateFallsBackToWebPageWhereNoStoreApp() {
        FrontActivity activity = front();
        // With checkActivities on, an intent that no activity resolves throws
        // ActivityNotFoundException. Only the web link, registered here to a browser ResolveInfo,
        // can start.
        shadowOf(app).checkActivities(true);
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.example.browser";
        browser.activityInfo.name = "Browser";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(WEB)), browser);
        activity.rateButton.performClick();
        idle(200);
        Intent rate = shadowOf(activity).getNextStartedActivity();
        assertEquals(Uri.parse(WEB), rate.getData());
        // Only the web intent is recorded; the market attempt that threw leaves no second entry.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void myCreationsOpensGalleryAndClosesFront() {
        FrontActivity activity = front();
        activity.creationButton.performClick();
        idle(200);
        Intent gallery = shadowOf(activity).getNextStartedActivity();
        assertEquals(New_Gallery.class.getName(), gallery.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void otherAppsRowOpensEachLink() {
        FrontActivity activity = front();
        // A short idle lets the RecyclerView lay out, so that view holders exist for positions 0
        // to 4.
        idle(10);
        RecyclerView row = activity.appsRecycler;
        assertEquals(5, row.getAdapter().getItemCount());
        for (int i = 0; i < 5; i++) {
            View item = row.findViewHolderForAdapterPosition(i).itemView;
            // Titles and links are read from the activity's adapter arrays, so this test follows
            // their contents and fixes only the count at five.
            assertEquals(activity.adapter.titles[i], ((TextView) item.findViewById(R.id.app_text)).getText().toString());
            // Each icon tap must start a VIEW intent for the link at the same index.
            // getNextStartedActivity consumes that intent, so each loop step reads its own.
            item.findViewById(R.id.app_icon).performClick();
            Intent open = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, open.getAction());
            assertEquals(Uri.parse(activity.adapter.links[i]), open.getData());
        }
    }

    @Test
    public void backShowsExitDialogAndAfterCancelBackLeaves() {
        FrontActivity activity = front();
        Dialog dialog = openExitDialog(activity);
        assertNotNull(dialog.findViewById(R.id.rate));
        assertFalse(activity.isFinishing());
        // After cancel, a second back press finishes the activity instead of showing the dialog
        // again.
        dialog.findViewById(R.id.cancel).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void exitDialogRateOpensStoreAndDismisses() {
        FrontActivity activity = front();
        Dialog dialog = openExitDialog(activity);
        dialog.findViewById(R.id.rate).performClick();
        // The rate button opens the market link and dismisses the dialog at once, without any
        // idle.
        assertEquals(Uri.parse(MARKET), shadowOf(activity).getNextStartedActivity().getData());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void backKeyInExitDialogCancelsIt() {
        FrontActivity activity = front();
        Dialog dialog = openExitDialog(activity);
        // A back key down alone keeps the dialog open. Key up cancels it, and cancelling does not
        // finish the activity.
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(dialog.isShowing());
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
    }
}
