// Stand-in for the SimpleCropView crop view (not served by any registry), with the members this
// app calls: it shows an image, turns it, and crops the largest centred square in square mode
// (the whole image otherwise).
package com.isseiaoki.simplecropview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CropImageView extends ImageView {

    /** Crop modes. */
    public enum b_2 {
        SQUARE
    }

    /** Rotations, clockwise. */
    public enum c_2 {
        ROTATE_90D(90);

        public final int degrees;

        c_2(int degrees) {
            this.degrees = degrees;
        }
    }

    /** Runs the save tasks. */
    public final ExecutorService P = Executors.newSingleThreadExecutor();

    public Bitmap image;
    public b_2 cropMode;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCropMode(b_2 mode) {
        cropMode = mode;
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        image = bitmap;
        super.setImageBitmap(bitmap);
    }

    /** Turns the shown image by the given rotation. */
    public void w(c_2 rotation) {
        if (image != null) {
            Matrix matrix = new Matrix();
            matrix.postRotate(rotation.degrees);
            setImageBitmap(Bitmap.createBitmap(image, 0, 0, image.getWidth(), image.getHeight(), matrix, true));
        }
    }

    /** The pixels inside the crop frame, or null when no image is shown. */
    public Bitmap getCroppedBitmap() {
        if (image == null) {
            return null;
        }
        if (cropMode != b_2.SQUARE) {
            return image.copy(image.getConfig(), false);
        }
        int side = Math.min(image.getWidth(), image.getHeight());
        return Bitmap.createBitmap(image, (image.getWidth() - side) / 2, (image.getHeight() - side) / 2, side, side);
    }

    /** Shows the image at the URI, or reports to the callback why it could not be read. */
    public void z(Uri uri, c.d.a.h.c_2 callback) {
        try (InputStream in = getContext().getContentResolver().openInputStream(uri)) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            if (bitmap == null) {
                throw new FileNotFoundException("no image at " + uri);
            }
            setImageBitmap(bitmap);
        } catch (Exception error) {
            callback.a(error);
        }
    }
}
