/*
 * Seek bar that doubles as a color picker. Its track is drawn as a rounded horizontal gradient,
 * and its progress value (0 to 1791) is turned into an opaque color by colorForProgress. The bar
 * is its own change listener: user drags update currentColor and are passed on to an optional
 * ColorChangeListener, which also hears when a touch starts and stops.
 */
package com.syrotra.ThreedPhotoFrames;

import android.content.Context;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatSeekBar;

public class SeekBarColorPicker extends AppCompatSeekBar implements SeekBar.OnSeekBarChangeListener {
  /**
   * Null until set. Every callback checks for null before calling it.
   */
  public ColorChangeListener colorListener;
  public int currentColor;

  public SeekBarColorPicker(Context context, AttributeSet attrs) {
    super(context, attrs);
    // 1791 is 7 × 256 − 1, giving seven bands of 256 values each, one for each branch of
    // colorForProgress.
    setMax(1791);
    setOnSeekBarChangeListener(this);
  }

  @Override
  public void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    // h / 2 is integer division done before the float conversion, so a height of 45 gives a radius
    // of 22.0. All eight radii are equal, which rounds the track into a pill shape.
    float r = h / 2;
    float[] outerR = { r, r, r, r, r, r, r, r };
    ShapeDrawable seekBarShape = new ShapeDrawable(new RoundRectShape(outerR, null, null));
    // The gradient spans the full width. Its nine colors are spaced evenly because no positions
    // are given, and CLAMP holds the end colors past the edges.
    Shader newShader = new LinearGradient(0.0F, 0.0F, w, 0.0F,
        new int[] { Color.BLACK, Color.BLUE, Color.GREEN, Color.CYAN, Color.RED, Color.MAGENTA, Color.YELLOW, Color.WHITE, Color.WHITE }, null,
        Shader.TileMode.CLAMP);
    seekBarShape.getPaint().setShader(newShader);
    // Rebuilt on every size change so the gradient and radius match the new bounds.
    setProgressDrawable(seekBarShape);
  }

  /**
   * Maps progress to an opaque color by band, e.g. 300 is band 256 to 511: green 44, blue 211.
   * Values at or above 1792 fall through to black.
   */
  public final int colorForProgress(int progress) {
    int red = 0;
    int green = 0;
    int blue = 0;
    Log.d("progress", "progress: " + progress);
    // Worked example for the 768–1023 band: 900 gives red = 900 % 256 = 132, and blue and green
    // both 255 − 132 = 123.
    if (progress >= 256) {
      if (progress < 512) {
        green = progress % 256;
        blue = 255 - green;
      } else if (progress < 768) {
        blue = progress % 256;
        green = 255;
      } else if (progress < 1024) {
        red = progress % 256;
        blue = 255 - red;
        green = blue;
      } else if (progress < 1280) {
        blue = progress % 256;
        red = 255;
      } else if (progress < 1536) {
        green = progress % 256;
        blue = 255 - green;
        red = 255;
      } else if (progress < 1792) {
        red = 255;
        green = 255;
        blue = progress % 256;
      }
    } else {
      // The first band runs from black to blue, so 100 gives blue 100 and the other channels 0.
      blue = progress;
    }
    return Color.argb(255, red, green, blue);
  }

  public int getCurrentColor() {
    return this.currentColor;
  }

  /**
   * Only user drags count. A programmatic setProgress leaves currentColor unchanged and does not
   * notify the listener.
   */
  public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    if (fromUser) {
      this.currentColor = colorForProgress(progress);
      if (this.colorListener != null) {
        this.colorListener.onColorChanged(this.currentColor, progress);
      }
    }
  }

  public void onStartTrackingTouch(SeekBar seekBar) {
    int progress = seekBar.getProgress();
    this.currentColor = colorForProgress(progress);
    if (this.colorListener != null) {
      // The progress argument passed here is always 0, not the bar's actual progress.
      this.colorListener.onColorSelectionStarted(this.currentColor, 0);
    }
  }

  public void onStopTrackingTouch(SeekBar seekBar) {
    int progress = seekBar.getProgress();
    this.currentColor = colorForProgress(progress);
    if (this.colorListener != null) {
      this.colorListener.onColorSelectionStopped(this.currentColor, 0);
    }
  }

  /**
   * Replaces any earlier listener, and null turns notifications off.
   */
  public void setOnSeekBarColorChangedListener(
      ColorChangeListener colorListener) {
    this.colorListener = colorListener;
  }

  /**
   * Receives every color change from a drag, plus the start and end of each touch.
   */
  public interface ColorChangeListener {
    void onColorChanged(int color, int progress);

    void onColorSelectionStarted(int color, int progress);

    void onColorSelectionStopped(int color, int progress);
  }
}
