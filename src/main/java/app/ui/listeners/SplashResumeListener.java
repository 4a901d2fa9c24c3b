package app.ui.listeners;

import com.google.android.gms.ads.AdListener;

import com.syrotra.ThreedPhotoFrames.SplashScreen;

public class SplashResumeListener extends AdListener {
    public final SplashScreen screen;

    public SplashResumeListener(SplashScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onAdLoaded() {
        // interstitialAd is a static of SplashScreen, so one shared instance is used. show() runs
        // only when isLoaded() returns true.
        if (SplashScreen.interstitialAd.isLoaded()) {
            SplashScreen.interstitialAd.show();
        }
    }


}
