package app.ui.listeners.text;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import app.ui.listeners.stickers.StickerItem;

/**
 * A text sticker: its text laid out inside a fixed box, drawn with its own paint.
 */
public class TextSticker extends StickerItem {
    public String text;
    public final TextPaint paint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
    public final Rect textRect;
    public StaticLayout staticLayout;
    public Layout.Alignment alignment = Layout.Alignment.ALIGN_CENTER;
    public float maxTextSize;
    public float minTextSize;
    public float lineSpacingMultiplier = 1.0f;
    public float lineSpacingExtra = 0.0f;

    public TextSticker(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        // The box is 200 by 80 dp; at density 2 that is 400 by 160 pixels.
        textRect = new Rect(0, 0, (int) (200 * density), (int) (80 * density));
        // Text sizes are in dp too: at density 2 these are 80 and 18 pixels.
        maxTextSize = 40 * density;
        minTextSize = 9 * density;
        paint.setTextSize(maxTextSize);
    }

    /**
     * The height of the text laid out in the given width at the given size, with this sticker's
     * paint and spacing.
     */
    public int measureTextHeight(CharSequence source, int width, float textSize) {
        // A copy, so trying a size never changes the paint used for drawing.
        TextPaint measurePaint = new TextPaint(paint);
        measurePaint.setTextSize(textSize);
        // Alignment does not change the height, so ALIGN_NORMAL serves for measuring.
        return new StaticLayout(source, measurePaint, width, Layout.Alignment.ALIGN_NORMAL,
                lineSpacingMultiplier, lineSpacingExtra, true).getHeight();
    }

    /**
     * Lays the text out again from the paint as it is now.
     */
    public void buildLayout() {
        // Must run again after the text, paint, alignment or spacing change. drawContent builds
        // the layout only while staticLayout is null.
        staticLayout = new StaticLayout(text, paint, textRect.width(), alignment,
                lineSpacingMultiplier, lineSpacingExtra, true);
    }

    @Override
    public int getWidth() {
        return textRect.width();
    }

    @Override
    public int getHeight() {
        return textRect.height();
    }

    /**
     * Draws the layout centred in the box.
     */
    @Override
    public void drawContent(Canvas canvas) {
        if (staticLayout == null) {
            buildLayout();
        }
        canvas.save();
        // A 60-pixel layout in a 160-pixel box starts 50 down. Text taller than the box gets a
        // negative offset and spills above.
        canvas.translate(0, (textRect.height() - staticLayout.getHeight()) / 2f);
        staticLayout.draw(canvas);
        canvas.restore();
    }
}
