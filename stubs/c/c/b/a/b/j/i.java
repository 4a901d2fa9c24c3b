// Stand-in for the ad SDK's helper class (not served by any registry), holding the two helpers
// the app calls: whether the device is online, and dp to pixels.
package c.c.b.a.b.j;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.TypedValue;

public class i {

    /** Whether the device has an active, connected network. */
    public static boolean Y(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager == null ? null : manager.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }

    /** The size in pixels of dp density-independent pixels on this device. */
    public static float A(float dp, Context context) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
}
