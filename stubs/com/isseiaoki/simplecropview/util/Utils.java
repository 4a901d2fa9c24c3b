// Stand-in for the crop library's helper (the library is not served by any registry) that takes
// the picked image's URI out of a picker's result.
package com.isseiaoki.simplecropview.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class Utils {

    /** The URI of the image that the picker's result intent names. */
    public static Uri ensureUriPermission(Context context, Intent result) {
        // This only returns the data and takes no permission.
        return result.getData();
    }
}
