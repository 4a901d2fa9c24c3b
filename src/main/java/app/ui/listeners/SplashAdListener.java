/*
 * When the splash interstitial is closed, requests a fresh ad into the shared static
 * interstitialAd, then opens FrontActivity and finishes the splash screen so it leaves the back
 * stack.
 */
package app.ui.listeners;

import android.content.Intent;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

import com.syrotra.ThreedPhotoFrames.FrontActivity;
import com.syrotra.ThreedPhotoFrames.SplashScreen;

public class SplashAdListener extends AdListener {
    public final SplashScreen screen;

    public SplashAdListener(SplashScreen screen) {
        this.screen = screen;
    }


    @Override
    public void onAdClosed() {
        SplashScreen.interstitialAd.loadAd(new AdRequest.Builder().build());
        screen.startActivity(new Intent(screen, FrontActivity.class));
        screen.finish();
    }
}
