/*
 * Keeps an ordered list of stickers, later ones drawn on top, and changes only currentSticker's
 * matrix from touches. A second pointer snapshots the matrix, the finger distance and the angle,
 * so each move rebuilds the matrix from that snapshot instead of compounding changes. Lifting a
 * pointer returns to one-finger dragging. addSticker with position 1 reads the view's width and
 * height, so it must run after layout.
 */
package com.syrotra.ThreedPhotoFrames.stickerviewforstickers;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.ui.listeners.stickers.StickerItem;
import app.ui.listeners.text.TextSticker;

import java.util.ArrayList;
import java.util.List;

/**
 * A layer of stickers over the photo. Each sticker is drawn through its own matrix, the current one
 * framed while showBorder is on. One finger drags the touched sticker, two fingers scale and turn
 * it; a touch that misses every sticker is left to the views beneath.
 */
public class StickerViewSticker extends View {

    public interface OnStickerSelectedListener {
        void onStickerSelected(StickerItem sticker);
    }

    /**
     * Scale given to each sticker added at position 1.
     */
    public static float defaultScaleX = 1;
    public static float defaultScaleY = 1;

    public final List<StickerItem> stickers = new ArrayList<>();
    public StickerItem currentSticker;
    public boolean showBorder;
    /**
     * Set when the text stickers' paints changed: the next draw lays their text out again.
     */
    public boolean needsLayout;
    public OnStickerSelectedListener stickerSelectedListener;

    public final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Matrix gestureStart = new Matrix();
    public float lastX, lastY;
    public float startDistance, startAngle;
    public boolean twoFingers;

    public StickerViewSticker(Context context, AttributeSet attrs) {
        super(context, attrs);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        borderPaint.setColor(Color.WHITE);
    }

    public StickerItem getCurrentSticker() {
        return currentSticker;
    }

    /**
     * Adds the sticker on top and makes it current; position 1 centres it at the default scale.
     */
    public void addSticker(StickerItem sticker, int position) {
        if (position == 1) {
            // Translates so the sticker's centre meets the view's, then scales about the view
            // centre so it stays centred. For example, a 100x50 sticker in a 400x300 view at
            // default scale 2 moves to (150,125), then ends at (100,100) with a size of 200x100.
            sticker.matrix.setTranslate((getWidth() - sticker.getWidth()) / 2f, (getHeight() - sticker.getHeight()) / 2f);
            sticker.matrix.postScale(defaultScaleX, defaultScaleY, getWidth() / 2f, getHeight() / 2f);
        }
        stickers.add(sticker);
        currentSticker = sticker;
        showBorder = true;
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Text layouts are rebuilt here in draw, so paint changes made elsewhere take effect once,
        // on the next frame, for every text sticker.
        if (needsLayout) {
            for (StickerItem sticker : stickers) {
                if (sticker instanceof TextSticker) {
                    ((TextSticker) sticker).buildLayout();
                }
            }
            needsLayout = false;
        }
        for (StickerItem sticker : stickers) {
            sticker.draw(canvas);
        }
        if (showBorder && currentSticker != null) {
            float[] c = currentSticker.corners();
            // Joins each corner to the next and wraps index 8 back to 0 to close the fourth edge.
            // The corners come from the matrix, so the frame turns and scales with the sticker.
            for (int i = 0; i < 8; i += 2) {
                canvas.drawLine(c[i], c[i + 1], c[(i + 2) % 8], c[(i + 3) % 8], borderPaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                StickerItem touched = findSticker(event.getX(), event.getY());
                if (touched == null) {
                    // Returning false on a miss lets the touch fall to the views beneath, and this
                    // view then receives no further events of that gesture.
                    return false;
                }
                currentSticker = touched;
                showBorder = true;
                if (stickerSelectedListener != null) {
                    stickerSelectedListener.onStickerSelected(currentSticker);
                }
                twoFingers = false;
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Only the second pointer starts scaling. A third finger is ignored, and moves
                // keep using pointer indices 0 and 1.
                if (currentSticker != null && event.getPointerCount() == 2) {
                    twoFingers = true;
                    startDistance = distance(event);
                    startAngle = angle(event);
                    // Every move restarts from this snapshot, so scale and turn are measured
                    // against the gesture's start rather than added up.
                    gestureStart.set(currentSticker.matrix);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (currentSticker == null) {
                    break;
                }
                if (twoFingers && event.getPointerCount() >= 2) {
                    float midX = (event.getX(0) + event.getX(1)) / 2;
                    float midY = (event.getY(0) + event.getY(1)) / 2;
                    // A zero start distance (both fingers on one spot) would divide by zero, so
                    // scale stays 1. Fingers 100 px apart that spread to 150 px give a scale of
                    // 1.5.
                    float scale = startDistance == 0 ? 1 : distance(event) / startDistance;
                    currentSticker.matrix.set(gestureStart);
                    currentSticker.matrix.postScale(scale, scale, midX, midY);
                    currentSticker.matrix.postRotate(angle(event) - startAngle, midX, midY);
                } else if (!twoFingers) {
                    currentSticker.matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    lastX = event.getX();
                    lastY = event.getY();
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The finger that stays goes on dragging from where it is.
                int staying = event.getActionIndex() == 0 ? 1 : 0;
                // Without resetting lastX and lastY, the next one-finger move would add the gap
                // between the lifted finger and the staying one as a single jump.
                lastX = event.getX(staying);
                lastY = event.getY(staying);
                twoFingers = false;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                twoFingers = false;
                break;
        }
        invalidate();
        return true;
    }

    /**
     * The topmost sticker under the point, or null.
     */
    public StickerItem findSticker(float x, float y) {
        // Searches from the end of the list, the last one drawn, so overlapping stickers resolve
        // to the one on top.
        for (int i = stickers.size() - 1; i >= 0; i--) {
            if (stickers.get(i).contains(x, y)) {
                return stickers.get(i);
            }
        }
        return null;
    }

    private static float distance(MotionEvent event) {
        return (float) Math.hypot(event.getX(1) - event.getX(0), event.getY(1) - event.getY(0));
    }

    private static float angle(MotionEvent event) {
        return (float) Math.toDegrees(Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0)));
    }
}
