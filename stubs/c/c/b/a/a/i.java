// Stand-in for the ad SDK's interstitial ad (not served by any registry): it never fills an ad,
// so it is never loaded and never shows.
package c.c.b.a.a;

import android.content.Context;

public class i {

    public i(Context context) {
    }

    /** Whether an ad is loaded: never, as no ad is served. */
    public boolean a() {
        return false;
    }

    /** Asks for an ad; none is served, so nothing is loaded. */
    public void b(d_2 request) {
    }

    /** Sets the listener; no ad ever calls it. */
    public void c(b_2 listener) {
    }

    /** Sets the ad unit id; no ad is asked for with it. */
    public void d(String unitId) {
    }

    /** Shows the ad if one is loaded, which never happens. */
    public void f() {
    }
}
