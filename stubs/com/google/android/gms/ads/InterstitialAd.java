// Stand-in for the ad SDK's interstitial ad (not served by any registry): it never fills an ad,
// so it is never loaded and never shows.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    /** Whether an ad is loaded: never, as no ad is served. */
    public boolean isLoaded() {
        // This never returns true here, unlike the SDK after a load.
        return false;
    }

    /** Asks for an ad; none is served, so nothing is loaded. */
    public void loadAd(AdRequest request) {
    }

    /** Sets the listener; no ad ever calls it. */
    public void setAdListener(AdListener listener) {
    }

    /** Sets the ad unit id; no ad is asked for with it. */
    public void setAdUnitId(String unitId) {
    }

    /** Shows the ad if one is loaded, which never happens. */
    public void show() {
    }
}
