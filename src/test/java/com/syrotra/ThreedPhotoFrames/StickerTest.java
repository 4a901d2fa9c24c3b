/*
 * Robolectric tests of text and picture stickers in MainActivity, and of the StickerViewSticker
 * and SeekBarColorPicker views they use. Text stickers sit on the textSticker layer
 * (R.id.sticker_view2) and pictures on stickerView (R.id.sticker_view). Touches go to
 * R.id.image_layout, which holds both layers, and selecting on one layer is expected to clear the
 * other. Text is added through the dialog that mainlayout2 opens, then styled through font, colour
 * and shadow panels that doneac closes. Pictures come back from StickerActivity as an activity
 * result. After each test the static photo is cleared and StickerViewSticker's static default
 * scales are set back to 1, since static values outlive a test.
 */
package com.syrotra.ThreedPhotoFrames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Looper;
import android.text.TextPaint;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.ui.listeners.stickers.BitmapSticker;
import app.ui.listeners.stickers.StickerItem;
import app.ui.listeners.text.TextSticker;

import com.syrotra.ThreedPhotoFrames.ImageCroper.ImageActivity;
import com.syrotra.ThreedPhotoFrames.stickerviewforstickers.StickerViewSticker;

@RunWith(RobolectricTestRunner.class)
public class StickerTest {

    @After
    public void resetStatics() {
        ImageActivity.paddedBitmap = null;
        StickerViewSticker.defaultScaleX = 1;
        StickerViewSticker.defaultScaleY = 1;
    }

    @Test
    public void addTextRefusesEmptyAndShowsCentredSelectedBlackSticker() {
        MainActivity main = start();
        Dialog dialog = openTextDialog(main);
        // Done with an empty field shows a toast, keeps the dialog open and adds no sticker.
        dialog.findViewById(R.id.donetext_button).performClick();
        assertEquals("Please Enter Text..", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertTrue(main.textSticker.stickers.isEmpty());

        // A non-empty text closes the dialog and adds one black text sticker. It is selected, with
        // its border shown, and centred in its layer to within half a pixel.
        enter(dialog, "Hello");
        assertFalse(dialog.isShowing());
        StickerViewSticker view = main.findViewById(R.id.sticker_view2);
        assertEquals(1, view.stickers.size());
        TextSticker sticker = (TextSticker) view.stickers.get(0);
        assertEquals("Hello", sticker.text);
        assertEquals(Color.BLACK, sticker.paint.getColor());
        assertSame(sticker, view.getCurrentSticker());
        assertTrue(view.showBorder);
        // centre maps the sticker's local centre through its matrix into view coordinates.
        float[] c = centre(sticker);
        assertEquals(view.getWidth() / 2f, c[0], 0.5);
        assertEquals(view.getHeight() / 2f, c[1], 0.5);

        Bitmap drawn = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(drawn));
        // corners gives the box as x, y pairs. For an unrotated sticker, box[0] is the left edge,
        // box[1] the top, box[2] the right and box[5] the bottom.
        float[] box = sticker.corners();
        // The border runs along the box's left edge, so a pixel on that edge 30 above the centre
        // is expected to be white.
        assertEquals(Color.WHITE, drawn.getPixel((int) box[0], (int) c[1] - 30));
        boolean black = false;
        // Searches the box, inset by 3 pixels to stay clear of the border, for at least one black
        // text pixel.
        for (int x = (int) box[0] + 3; x < box[2] - 3; x++) {
            for (int y = (int) box[1] + 3; y < box[5] - 3; y++) {
                black |= drawn.getPixel(x, y) == Color.BLACK;
            }
        }
        assertTrue(black);
    }

    @Test
    public void touchSelectsTextAndDragMovesIt() {
        MainActivity main = start();
        TextSticker sticker = addText(main, "Hello");
        // Done clears the text selection, so the touch below has to select the sticker again.
        main.findViewById(R.id.doneac).performClick();
        assertNull(main.textSticker.getCurrentSticker());

        View layers = main.findViewById(R.id.image_layout);
        float[] c = centre(sticker);
        // A down at the sticker's centre is reported handled. It selects the sticker on the text
        // layer and also as the activity's selectedItem.
        assertTrue(touch(layers, MotionEvent.ACTION_DOWN, c[0], c[1]));
        assertSame(sticker, main.textSticker.getCurrentSticker());
        assertSame(sticker, main.selectedItem);
        assertTrue(main.textSticker.showBorder);
        // A move of 30 by 20 must shift the centre by the same amount.
        touch(layers, MotionEvent.ACTION_MOVE, c[0] + 30, c[1] + 20);
        touch(layers, MotionEvent.ACTION_UP, c[0] + 30, c[1] + 20);
        float[] moved = centre(sticker);
        assertEquals(c[0] + 30, moved[0], 0.01);
        assertEquals(c[1] + 20, moved[1], 0.01);
    }

    @Test
    public void fontRowsSetTheirTypefacesAndDoneKeepsTheLast() {
        MainActivity main = start();
        TextSticker sticker = addText(main, "Hello World");
        // widthIn measures the text with a copy of the sticker's paint, so fonts are told apart by
        // width without changing the sticker. f1 and fn3 differ by more than half a pixel, and a
        // new sticker starts in f1.
        float f1 = widthIn(main, sticker, "fonts/f1.ttf");
        float fn3 = widthIn(main, sticker, "fonts/fn3.ttf");
        assertNotEquals(f1, fn3, 0.5);
        assertEquals(f1, sticker.paint.measureText(sticker.text), 0.01);

        main.findViewById(R.id.tl1).performClick();
        idle(0);
        View fontPanel = main.findViewById(R.id.font_recycler_layout);
        assertEquals(View.VISIBLE, fontPanel.getVisibility());
        RecyclerView list = main.findViewById(R.id.text_font_recycler);
        // Holders exist only for rows that have been laid out. So the list is scrolled and the
        // looper run before position 15, which is expected to use f30, is tapped.
        list.scrollToPosition(15);
        idle(0);
        list.findViewHolderForAdapterPosition(15).itemView.findViewById(R.id.effect_text).performClick();
        assertEquals(widthIn(main, sticker, "fonts/f30.ttf"), sticker.paint.measureText(sticker.text), 0.01);
        list.scrollToPosition(0);
        idle(0);
        // Position 3 is expected to set fn3.
        list.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.effect_text).performClick();
        assertEquals(fn3, sticker.paint.measureText(sticker.text), 0.01);

        // Done closes the panel and keeps the last font picked.
        main.findViewById(R.id.doneac).performClick();
        assertEquals(View.GONE, fontPanel.getVisibility());
        assertEquals(fn3, sticker.paint.measureText(sticker.text), 0.01);
    }

    @Test
    public void textDialogFieldGetsTypedKeysAndBackCancels() {
        MainActivity main = start();
        Dialog dialog = openTextDialog(main);
        idle(0);
        EditText field = dialog.findViewById(R.id.edittext_dialog);
        field.setText("Hello");
        field.setSelection(5);
        // Keys sent to the dialog reach its focused field. With the cursor after "Hello", a delete
        // removes the last letter.
        press(dialog, KeyEvent.KEYCODE_DEL);
        assertEquals("Hell", field.getText().toString());
        // Back closes the dialog.
        press(dialog, KeyEvent.KEYCODE_BACK);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void colourBarColoursTextAndDoneKeepsIt() {
        MainActivity main = start();
        TextSticker sticker = addText(main, "Hello");
        main.findViewById(R.id.tl2).performClick();
        View colourPanel = main.findViewById(R.id.text_color_layout);
        assertEquals(View.VISIBLE, colourPanel.getVisibility());
        SeekBarColorPicker bar = main.findViewById(R.id.preview_textcolor);
        // Progress 600 lies 88 steps into the band from green (512) to cyan (768), where only blue
        // rises, giving rgb(0, 255, 88).
        bar.onProgressChanged(bar, 600, true);
        assertEquals(Color.rgb(0, 255, 88), sticker.paint.getColor());

        main.findViewById(R.id.doneac).performClick();
        assertEquals(View.GONE, colourPanel.getVisibility());
        assertEquals(Color.rgb(0, 255, 88), sticker.paint.getColor());
    }

    @Test
    public void shadowBarShadowsTextAndDoneKeepsItsColour() {
        MainActivity main = start();
        TextSticker sticker = addText(main, "Hello");
        main.findViewById(R.id.tl3).performClick();
        View shadowPanel = main.findViewById(R.id.text_shadow_layout);
        assertEquals(View.VISIBLE, shadowPanel.getVisibility());
        SeekBarColorPicker bar = main.findViewById(R.id.text_color_shadow);
        // Progress 1100 lies 76 steps into the band from red (1024) to magenta (1280), giving
        // rgb(255, 0, 76) for the shadow. A radius above 0 shows the shadow is actually on.
        bar.onProgressChanged(bar, 1100, true);
        assertEquals(Color.rgb(255, 0, 76), sticker.paint.getShadowLayerColor());
        assertTrue(sticker.paint.getShadowLayerRadius() > 0);

        main.findViewById(R.id.doneac).performClick();
        assertEquals(View.GONE, shadowPanel.getVisibility());
        assertEquals(Color.rgb(255, 0, 76), sticker.paint.getShadowLayerColor());
        assertTrue(sticker.paint.getShadowLayerRadius() > 0);
    }

    @Test
    public void pickedStickerAppearsCentredAtTwiceScale() {
        MainActivity main = start();
        main.findViewById(R.id.mainlayout4).performClick();
        idle(200);
        // After 200 ms of looper time, the editor is expected to have started the picker for a
        // result with request code 2.
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(StickerActivity.class.getName(), request.intent.getComponent().getClassName());
        assertEquals(2, request.requestCode);

        // The picker is built from the same intent the editor sent.
        StickerActivity picker = Robolectric.buildActivity(StickerActivity.class, request.intent).setup().get();
        idle(0);
        RecyclerView list = picker.findViewById(R.id.sticker_recycler);
        // Tapping row 1 finishes the picker with RESULT_OK and the drawable id sticker2 under
        // "sticker".
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.image).performClick();
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        Intent result = shadowOf(picker).getResultIntent();
        assertEquals(R.drawable.sticker2, result.getIntExtra("sticker", 0));

        // Delivers that result to the editor as if the picker had returned it.
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, result);
        idle(0);
        StickerViewSticker view = main.findViewById(R.id.sticker_view);
        assertEquals(1, view.stickers.size());
        BitmapSticker sticker = (BitmapSticker) view.stickers.get(0);
        assertSame(sticker, view.getCurrentSticker());
        float[] box = sticker.corners();
        // The box is twice the bitmap's size in each direction, and the sticker is centred in its
        // layer.
        assertEquals(2f * sticker.bitmap.getWidth(), box[2] - box[0], 0.01);
        assertEquals(2f * sticker.bitmap.getHeight(), box[5] - box[1], 0.01);
        float[] c = centre(sticker);
        assertEquals(view.getWidth() / 2f, c[0], 0.5);
        assertEquals(view.getHeight() / 2f, c[1], 0.5);
    }

    @Test
    public void selectingOnOneLayerClearsTheOther() {
        MainActivity main = start();
        main.findViewById(R.id.mainlayout4).performClick();
        idle(200);
        Intent request = shadowOf(main).getNextStartedActivityForResult().intent;
        // Sends a result with sticker1 straight back, without building the picker.
        shadowOf(main).receiveResult(request, Activity.RESULT_OK, new Intent().putExtra("sticker", R.drawable.sticker1));
        idle(0);
        StickerItem picture = main.stickerView.getCurrentSticker();
        TextSticker text = addText(main, "Hi");
        assertSame(text, main.textSticker.getCurrentSticker());

        View layers = main.findViewById(R.id.image_layout);
        float[] box = picture.corners();
        // This point lies midway along the picture's bottom edge, 5 pixels inside it. It hits the
        // picture away from its centre, where the text sticker sits.
        float x = (box[4] + box[6]) / 2, y = box[5] - 5;
        assertTrue(touch(layers, MotionEvent.ACTION_DOWN, x, y));
        touch(layers, MotionEvent.ACTION_UP, x, y);
        assertSame(picture, main.stickerView.getCurrentSticker());
        assertTrue(main.stickerView.showBorder);
        // Selecting the picture clears the text layer's selection and hides its border.
        assertNull(main.textSticker.getCurrentSticker());
        assertFalse(main.textSticker.showBorder);

        float[] c = centre(text);
        // Touching the text's centre selects the text again and clears the picture layer in turn.
        assertTrue(touch(layers, MotionEvent.ACTION_DOWN, c[0], c[1]));
        touch(layers, MotionEvent.ACTION_UP, c[0], c[1]);
        assertSame(text, main.textSticker.getCurrentSticker());
        assertTrue(main.textSticker.showBorder);
        assertNull(main.stickerView.getCurrentSticker());
        assertFalse(main.stickerView.showBorder);
    }

    @Test
    public void longTextShrinksToFitAndTooLongTextIsCutWithEllipsis() {
        MainActivity main = start();
        String words = "The quick brown fox jumps over the lazy dog";
        TextSticker shrunk = addText(main, words);
        float size = shrunk.paint.getTextSize();
        int width = shrunk.textRect.width(), height = shrunk.textRect.height();
        assertEquals(words, shrunk.text);
        // The size lands strictly between the limits. At this size the wrapped text fits the
        // height of textRect, and at two points more it would not, so the size is close to the
        // largest that fits.
        assertTrue(size < shrunk.maxTextSize && size > shrunk.minTextSize);
        assertTrue(shrunk.measureTextHeight(words, width, size) <= height);
        assertTrue(shrunk.measureTextHeight(words, width, size + 2) > height);
        assertTrue(shrunk.staticLayout.getHeight() <= height);

        // Twelve copies of the sentence do not fit even at the smallest size. The size therefore
        // stays at minTextSize, and the text is cut to a leading part of the original followed by
        // an ellipsis (U+2026).
        String tooLong = words.repeat(12);
        TextSticker cut = addText(main, tooLong);
        assertEquals(cut.minTextSize, cut.paint.getTextSize(), 0);
        assertTrue(cut.text.endsWith("\u2026"));
        assertTrue(cut.text.length() > 1 && tooLong.startsWith(cut.text.substring(0, cut.text.length() - 1)));
    }

    @Test
    public void hitTestFindsTopmostStickerUnderPointWhereverItWasMoved() {
        StickerViewSticker view = new StickerViewSticker(RuntimeEnvironment.getApplication(), null);
        BitmapSticker bar = new BitmapSticker(Bitmap.createBitmap(100, 20, Bitmap.Config.ARGB_8888));
        // The bar is 100 by 20. It is moved by (50, 50), doubled about (50, 50), then turned 90
        // degrees clockwise about (50, 50). A local point (u, v) thus lands at (50 - 2v, 50 + 2u),
        // so the bar covers x 10 to 50 and y 50 to 250.
        bar.matrix.setTranslate(50, 50);
        bar.matrix.postScale(2, 2, 50, 50);
        bar.matrix.postRotate(90, 50, 50);
        view.addSticker(bar, 0);
        // (30, 200) lies inside the bar. (150, 70) is where the bar would be without the turn, and
        // (55, 200) is just right of it, so both miss.
        assertSame(bar, view.findSticker(30, 200));
        assertNull(view.findSticker(150, 70));
        assertNull(view.findSticker(55, 200));

        BitmapSticker top = new BitmapSticker(Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888));
        // top covers x 0 to 40 and y 180 to 220, overlapping the bar at (30, 200), where the
        // sticker added later is found. (45, 200) lies only on the bar.
        top.matrix.setTranslate(0, 180);
        view.addSticker(top, 0);
        assertSame(top, view.findSticker(30, 200));
        assertSame(bar, view.findSticker(45, 200));

        // A down on empty space is not handled, and top stays current. A down on the bar is
        // handled and selects the bar.
        assertFalse(touch(view, MotionEvent.ACTION_DOWN, 150, 70));
        assertSame(top, view.getCurrentSticker());
        assertTrue(touch(view, MotionEvent.ACTION_DOWN, 45, 200));
        assertSame(bar, view.getCurrentSticker());
    }

    @Test
    public void colourBandsJoinWithoutJumps() {
        SeekBarColorPicker bar = new SeekBarColorPicker(RuntimeEnvironment.getApplication(), null);
        // Progress 0 is black and 1791 is white. In between, seven bands of 256 steps each run
        // from one colour to the next, so edge - 1 and edge give the same colour: for example, 255
        // and 256 are both blue.
        assertEquals(Color.BLACK, bar.colorForProgress(0));
        assertEquals(Color.WHITE, bar.colorForProgress(1791));
        int[] edges = {256, 512, 768, 1024, 1280, 1536};
        int[] colours = {Color.BLUE, Color.GREEN, Color.CYAN, Color.RED, Color.MAGENTA, Color.YELLOW};
        for (int i = 0; i < edges.length; i++) {
            assertEquals("below " + edges[i], colours[i], bar.colorForProgress(edges[i] - 1));
            assertEquals("at " + edges[i], colours[i], bar.colorForProgress(edges[i]));
        }
        // Every step is opaque and changes each channel by at most 1, so no band boundary jumps.
        for (int p = 1; p <= 1791; p++) {
            int before = bar.colorForProgress(p - 1), now = bar.colorForProgress(p);
            assertEquals(255, Color.alpha(now));
            assertTrue("step at " + p, Math.abs(Color.red(now) - Color.red(before)) <= 1
                    && Math.abs(Color.green(now) - Color.green(before)) <= 1
                    && Math.abs(Color.blue(now) - Color.blue(before)) <= 1);
        }
    }

    private static MainActivity start() {
        // A 40 by 30 green photo for the editor.
        Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.GREEN);
        ImageActivity.paddedBitmap = photo;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("imagefrom", "startgallery");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        idle(0);
        return main;
    }

    private static Dialog openTextDialog(MainActivity main) {
        main.findViewById(R.id.mainlayout2).performClick();
        // Clicking mainlayout2 opens the text dialog, which is then the latest dialog shown.
        return ShadowDialog.getLatestDialog();
    }

    private static void enter(Dialog dialog, String text) {
        ((EditText) dialog.findViewById(R.id.edittext_dialog)).setText(text);
        dialog.findViewById(R.id.donetext_button).performClick();
        idle(0);
    }

    private static void press(Dialog dialog, int keyCode) {
        // Sends a down and then an up through the dialog, as a real key press would.
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
    }

    private static TextSticker addText(MainActivity main, String text) {
        enter(openTextDialog(main), text);
        // The new text sticker is its layer's current one, as the first test shows.
        return (TextSticker) main.textSticker.getCurrentSticker();
    }

    private static float widthIn(MainActivity main, TextSticker sticker, String font) {
        // A copy, so setting the typeface leaves the sticker's paint unchanged.
        TextPaint paint = new TextPaint(sticker.paint);
        paint.setTypeface(Typeface.createFromAsset(main.getAssets(), font));
        return paint.measureText(sticker.text);
    }

    private static float[] centre(StickerItem sticker) {
        float[] point = {sticker.getWidth() / 2f, sticker.getHeight() / 2f};
        sticker.matrix.mapPoints(point);
        return point;
    }

    private static boolean touch(View view, int action, float x, float y) {
        // Down time and event time are 0 and meta state is 0. The event is recycled after
        // dispatch, and the handled flag is returned.
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        boolean handled = view.dispatchTouchEvent(event);
        event.recycle();
        return handled;
    }

    private static void idle(long millis) {
        // Moves the paused main looper's clock on by millis and runs every task due by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
