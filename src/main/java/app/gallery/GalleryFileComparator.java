package app.gallery;

import android.content.Context;

import java.io.File;
import java.util.Comparator;

/**
 * Orders saved images newest first, the order that the grid and the viewer share.
 */
public class GalleryFileComparator implements Comparator<File> {

    public GalleryFileComparator(Context context) {
    }

    @Override
    public int compare(File first, File second) {
        // The arguments are swapped so a later modification time sorts first; Long.compare cannot
        // overflow as a subtraction could.
        return Long.compare(second.lastModified(), first.lastModified());
    }
}
