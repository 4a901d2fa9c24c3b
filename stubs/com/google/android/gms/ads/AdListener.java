// Stand-in for the ad SDK's ad listener (not served by any registry): callbacks that the
// stand-in interstitial never fires, since it never fills an ad.
package com.google.android.gms.ads;

public abstract class AdListener {

    /** The ad was closed. */
    public void onAdClosed() {
    }

    /** The ad was loaded. */
    public void onAdLoaded() {
    }
}
