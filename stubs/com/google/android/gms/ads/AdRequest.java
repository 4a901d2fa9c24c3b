// Stand-in for the ad SDK's ad request (not served by any registry); this app's stand-in never
// fills an ad, so the request carries nothing.
package com.google.android.gms.ads;

public class AdRequest {

    /** The request's builder. */
    public static class Builder {

        /** Builds the request. */
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
