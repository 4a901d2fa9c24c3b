// Stand-in for the ad SDK's interstitial ad (not served by any registry): it keeps its unit id
// and listener but never fills an ad, so it is never loaded and never shows.
package c.c.b.a.a;

import android.content.Context;

public class i {
    public final Context context;
    public String unitId;
    public b_2 listener;

    public i(Context context) {
        this.context = context;
    }

    /** Whether an ad is loaded: never, as no ad is served. */
    public boolean a() {
        return false;
    }

    /** Asks for an ad; none is served, so nothing is loaded. */
    public void b(d_2 request) {
    }

    /** Sets the listener. */
    public void c(b_2 listener) {
        this.listener = listener;
    }

    /** Sets the ad unit id. */
    public void d(String unitId) {
        this.unitId = unitId;
    }

    /** Shows the ad if one is loaded, which never happens. */
    public void f() {
    }
}
