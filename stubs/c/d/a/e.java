// Stand-in for the crop library's save task (the library is not served by any registry): it
// crops the view's image and writes the crop as a PNG to the given URI.
package c.d.a;

import android.graphics.Bitmap;
import android.net.Uri;

import com.isseiaoki.simplecropview.CropImageView;

import java.io.OutputStream;

public class e implements Runnable {
    public final CropImageView view;
    public final c.d.a.h.b_2 cropCallback;
    public final Uri saveUri;
    public final c.d.a.h.d_2 saveCallback;

    public e(CropImageView view, c.d.a.h.b_2 cropCallback, Uri saveUri, c.d.a.h.d_2 saveCallback) {
        this.view = view;
        this.cropCallback = cropCallback;
        this.saveUri = saveUri;
        this.saveCallback = saveCallback;
    }

    @Override
    public void run() {
        Bitmap crop = view.getCroppedBitmap();
        if (crop == null) {
            cropCallback.a(new IllegalStateException("no image to crop"));
            return;
        }
        try (OutputStream out = view.getContext().getContentResolver().openOutputStream(saveUri)) {
            crop.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception error) {
            saveCallback.a(error);
        }
    }
}
