package app.permissions;

import android.Manifest;

/**
 * The permissions that picking an image and saving a crop need.
 */
public final class ImagePermissions {
    /**
     * Each set is an array because a runtime permission request takes a list of names.
     */
    public static final String[] PICK_IMAGE_PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE};
    public static final String[] SAVE_IMAGE_PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
}
