/*
 * Handles a tap on the add-text control. It clears the selection on both sticker views, opens a
 * modal dialog with a text field and raises the soft keyboard. On Done, it builds a TextSticker
 * from the entered text. It shrinks the font until the text fits the sticker's textRect, and at
 * the minimum size it cuts the text with an ellipsis. It then adds the sticker to
 * activity.textSticker. The dialog, the done handler and the keyboard code share the activity's
 * editText, enteredText, textItem, currentItem and selectedItem fields.
 */
package app.ui.listeners;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import app.ui.listeners.stickers.StickerDrawRunnable;
import app.ui.listeners.text.TextSticker;

import com.syrotra.ThreedPhotoFrames.MainActivity;
import com.syrotra.ThreedPhotoFrames.R;
import com.syrotra.ThreedPhotoFrames.stickerviewforstickers.StickerViewSticker;

public class AddTextDialogListener implements View.OnClickListener {
    private final MainActivity activity;

    public AddTextDialogListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Puts the sticker button back to its idle icon, since the text tool is now in use.
        activity.stickersButton.setImageResource(R.drawable.ic_sticker);
        // Both views are null-checked because either one may not exist yet. Hiding the border and
        // clearing currentSticker leaves no sticker selected while the dialog is open.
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
        final Dialog dialog = new Dialog(activity);
        // requestFeature must run before setContentView, because Android throws once a window has
        // content.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_dialog_for_text);
        // Touches outside the dialog do not close it. The Back key is handled by the key listener
        // below, which calls cancel() itself.
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setGravity(Gravity.CENTER);
        // The field is stored on the activity so that both button handlers read the same text
        // field.
        activity.editText = dialog.findViewById(R.id.edittext_dialog);
        activity.editText.setFocusable(true);
        activity.editText.requestFocus();
        dialog.findViewById(R.id.donecancel_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.hideKeyboard();
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.donetext_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an exactly empty string is rejected, so text made only of spaces is
                // accepted and becomes a sticker.
                if (activity.editText.getText().toString().equals("")) {
                    Toast.makeText(activity, "Please Enter Text..", Toast.LENGTH_LONG).show();
                } else {
                    activity.hideKeyboard();
                    dialog.dismiss();
                    try {
                        // Blocks the UI thread for 200 ms after the dialog is dismissed and before
                        // the sticker is built. An interrupt is only logged.
                        Thread.sleep(200);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    activity.enteredText = activity.editText.getText().toString();
                    activity.textItem = new TextSticker(activity);
                    activity.textItem.text = activity.enteredText;
                    // The typeface is loaded from the app's assets each time a sticker is created,
                    // and the paint is set to black before any measuring. This keeps the sizes
                    // below based on the final font.
                    Typeface typeface = Typeface.createFromAsset(activity.getApplicationContext().getAssets(), "fonts/f1.ttf");
                    activity.textItem.paint.setTypeface(typeface);
                    activity.textItem.paint.setColor(Color.BLACK);
                    TextSticker item = activity.textItem;
                    item.alignment = Layout.Alignment.ALIGN_CENTER;

                    // Shrink the text until it fits its bounds; at the minimum size, ellipsize the last visible line
                    int availableHeight = item.textRect.height();
                    int availableWidth = item.textRect.width();
                    CharSequence text = item.text;
                    // Fitting is skipped when the text is empty or the rect has no width or
                    // height. In that case the size and the staticLayout are left as TextSticker
                    // set them.
                    if (text != null && text.length() > 0 && availableHeight > 0 && availableWidth > 0) {
                        float textSize = item.maxTextSize;
                        if (!(textSize <= 0.0F)) {
                            int textHeight;
                            // Each pass measures the wrapped height at the current size and lowers
                            // the size by 2, never below minTextSize. For example, with max 40 and
                            // min 15 the sizes tried are 40, 38, …, 16, then 15, and the loop
                            // stops at 15 even if the text is still too tall.
                            for (textHeight = item.measureTextHeight(text, availableWidth, textSize); textHeight > availableHeight;
                                 textHeight = item.measureTextHeight(text, availableWidth, textSize)) {
                                float minTextSize = item.minTextSize;
                                if (!(textSize > minTextSize)) {
                                    break;
                                }
                                textSize = Math.max(textSize - 2.0F, minTextSize);
                            }
                            // The ellipsis step runs only when even the smallest size overflows
                            // the available height.
                            if (textSize == item.minTextSize && textHeight > availableHeight) {
                                TextPaint paint = new TextPaint(item.paint);
                                paint.setTextSize(textSize);
                                // This scratch layout at the minimum size finds which lines fit.
                                // The paint is a copy, so item.paint is left unchanged here.
                                StaticLayout layout = new StaticLayout(text, paint, availableWidth, Layout.Alignment.ALIGN_NORMAL,
                                        item.lineSpacingMultiplier, item.lineSpacingExtra, false);
                                if (layout.getLineCount() > 0) {
                                    int lastLine = layout.getLineForVertical(availableHeight) - 1;
                                    if (lastLine >= 0) {
                                        int lineStart = layout.getLineStart(lastLine);
                                        int lineEnd = layout.getLineEnd(lastLine);
                                        float lineWidth = layout.getLineWidth(lastLine);
                                        float ellipsisWidth = paint.measureText("\u2026");
                                        // Drops one character from the end of the line on each
                                        // pass until the measured line plus the ellipsis width
                                        // fits the available width.
                                        while (availableWidth < lineWidth + ellipsisWidth) {
                                            lineEnd--;
                                            lineWidth = paint.measureText(text.subSequence(lineStart, lineEnd + 1).toString());
                                        }
                                        // Everything after the cut point is replaced by a single
                                        // ellipsis. The concatenation turns item.text into a
                                        // String.
                                        item.text = text.subSequence(0, lineEnd) + "\u2026";
                                    }
                                }
                            }
                            // The final layout uses the chosen size and the sticker's centred
                            // alignment, with font padding included, unlike the scratch layout
                            // above.
                            item.paint.setTextSize(textSize);
                            item.staticLayout = new StaticLayout(item.text, item.paint, item.textRect.width(), item.alignment,
                                    item.lineSpacingMultiplier, item.lineSpacingExtra, true);
                        }
                    }

                    // postInvalidate only queues a redraw, so the view lays out again on its next
                    // frame.
                    activity.textSticker.needsLayout = true;
                    activity.textSticker.postInvalidate();
                    StickerViewSticker textStickerView = activity.textSticker;
                    TextSticker newItem = activity.textItem;
                    // Add right away once the view is laid out, otherwise after its next layout pass
                    if (androidx.core.view.ViewCompat.isLaidOut(textStickerView)) {
                        // Both paths pass the same argument, 1, to addSticker.
                        textStickerView.addSticker(newItem, 1);
                    } else {
                        textStickerView.post(new StickerDrawRunnable(textStickerView, newItem, 1));
                    }
                    // On the posted path the add has not run yet, so this reads the view's current
                    // sticker from before the add.
                    activity.currentItem = activity.textSticker.getCurrentSticker();
                    if (activity.currentItem instanceof TextSticker) {
                        activity.selectedItem = (TextSticker) activity.currentItem;
                    }
                }
            }
        });
        // The key listener is attached after show(), and it takes effect for key events that come
        // after this point.
        dialog.show();
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Back on release, if not canceled, cancels the dialog; only Back is reported
                // handled, so other keys reach the text field.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && !event.isCanceled()) {
                    dialog.cancel();
                }
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });
        // SHOW_FORCED keeps the keyboard up until it is hidden on purpose, which both dialog
        // buttons do through hideKeyboard(). The null check covers a missing input service.
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
        }
    }
}
