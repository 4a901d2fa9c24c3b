// Stand-in for the crop library's helper (the library is not served by any registry) that takes
// the picked image's URI out of a picker's result.
package c.d.a.i;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class b_2 {

    /** The URI of the image that the picker's result intent names. */
    public static Uri e(Context context, Intent result) {
        return result.getData();
    }
}
