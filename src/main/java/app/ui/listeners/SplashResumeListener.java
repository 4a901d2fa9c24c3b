package app.ui.listeners;

import c.c.b.a.a.b_2;

import com.syrotra.ThreedPhotoFrames.SplashScreen;

public class SplashResumeListener extends b_2 {
    public final SplashScreen screen;

    public SplashResumeListener(SplashScreen screen) {
        this.screen = screen;
    }

    @Override
    public void e() {
        // interstitialAd is a static of SplashScreen, so one shared instance is used. f() runs
        // only when a() returns true.
        if (SplashScreen.interstitialAd.a()) {
            SplashScreen.interstitialAd.f();
        }
    }


}
