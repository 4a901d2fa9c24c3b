// Stand-in for the SimpleCropView crop view (not served by any registry), with the members this
// app calls: it shows an image, turns it, and crops the largest centred square in square mode
// (the whole image otherwise).
package com.isseiaoki.simplecropview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.isseiaoki.simplecropview.callback.CropCallback;
import com.isseiaoki.simplecropview.callback.LoadCallback;
import com.isseiaoki.simplecropview.callback.SaveCallback;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CropImageView extends ImageView {

    /** Crop modes. */
    public enum CropMode {
        SQUARE, FREE
    }

    /** Rotations, clockwise. */
    public enum RotateDegrees {
        ROTATE_90D(90);

        public final int degrees;

        RotateDegrees(int degrees) {
            this.degrees = degrees;
        }
    }

    /** Runs the save tasks. */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public Bitmap image;
    public CropMode cropMode;
    public final Paint framePaint = new Paint();

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(3);
        framePaint.setColor(Color.WHITE);
    }

    public void setCropMode(CropMode mode) {
        cropMode = mode;
        invalidate();
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        image = bitmap;
        super.setImageBitmap(bitmap);
    }

    /** Turns the shown image by the given rotation. */
    public void rotateImage(RotateDegrees rotation) {
        if (image != null) {
            Matrix matrix = new Matrix();
            matrix.postRotate(rotation.degrees);
            setImageBitmap(Bitmap.createBitmap(image, 0, 0, image.getWidth(), image.getHeight(), matrix, true));
        }
    }

    /** Draws the crop frame over the shown image. */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (image != null) {
            RectF frame = new RectF(0, 0, image.getWidth(), image.getHeight());
            if (cropMode == CropMode.SQUARE) {
                float side = Math.min(frame.width(), frame.height());
                frame.inset((frame.width() - side) / 2, (frame.height() - side) / 2);
            }
            getImageMatrix().mapRect(frame);
            frame.offset(getPaddingLeft(), getPaddingTop());
            canvas.drawRect(frame, framePaint);
        }
    }

    /** The pixels inside the crop frame, or null when no image is shown. */
    public Bitmap getCroppedBitmap() {
        if (image == null) {
            return null;
        }
        if (cropMode != CropMode.SQUARE) {
            return image.copy(image.getConfig(), false);
        }
        int side = Math.min(image.getWidth(), image.getHeight());
        return Bitmap.createBitmap(image, (image.getWidth() - side) / 2, (image.getHeight() - side) / 2, side, side);
    }

    /** Shows the image at the URI, or reports to the callback why it could not be read. */
    public void startLoad(Uri uri, LoadCallback callback) {
        // Here the image loads on the calling thread, while the library loads in the background.
        try (InputStream in = getContext().getContentResolver().openInputStream(uri)) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            if (bitmap == null) {
                throw new FileNotFoundException("no image at " + uri);
            }
            setImageBitmap(bitmap);
        } catch (Exception error) {
            callback.onError(error);
        }
    }

    /** On the save thread, crops the view's image and writes the crop as a PNG to the given URI. */
    public void startCrop(Uri saveUri, CropCallback cropCallback, SaveCallback saveCallback) {
        // No success is ever reported here, unlike the library.
        executor.submit(() -> {
            Bitmap crop = getCroppedBitmap();
            if (crop == null) {
                cropCallback.onError(new IllegalStateException("no image to crop"));
                return;
            }
            try (OutputStream out = getContext().getContentResolver().openOutputStream(saveUri)) {
                crop.compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (Exception error) {
                saveCallback.onError(error);
            }
        });
    }
}
