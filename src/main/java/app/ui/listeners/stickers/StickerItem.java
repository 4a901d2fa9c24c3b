package app.ui.listeners.stickers;

import android.graphics.Canvas;
import android.graphics.Matrix;

/**
 * One sticker of a StickerViewSticker: content of a fixed size, placed on the view by its own
 * matrix.
 */
public abstract class StickerItem {
    /**
     * Maps content coordinates to view coordinates. It starts as identity, so a new sticker sits
     * at the view's top left.
     */
    public final Matrix matrix = new Matrix();

    public abstract int getWidth();

    public abstract int getHeight();

    /**
     * Draws the content in its own coordinates, from (0,0) to (width,height).
     */
    public abstract void drawContent(Canvas canvas);

    public void draw(Canvas canvas) {
        // save and restore keep this sticker's matrix out of the next sticker's drawing.
        canvas.save();
        canvas.concat(matrix);
        drawContent(canvas);
        canvas.restore();
    }

    /**
     * Corners in view coordinates, clockwise from the top left, as x,y pairs.
     */
    public float[] corners() {
        float[] points = {0, 0, getWidth(), 0, getWidth(), getHeight(), 0, getHeight()};
        matrix.mapPoints(points);
        return points;
    }

    /**
     * Whether the view point (x,y) falls on the sticker, wherever it was moved, scaled or turned.
     */
    public boolean contains(float x, float y) {
        Matrix inverse = new Matrix();
        // A matrix with zero scale has no inverse; such a sticker is never hit.
        if (!matrix.invert(inverse)) {
            return false;
        }
        float[] point = {x, y};
        inverse.mapPoints(point);
        // The edges count as inside.
        return point[0] >= 0 && point[0] <= getWidth() && point[1] >= 0 && point[1] <= getHeight();
    }
}
