/*
 * Splash screen that starts loading an interstitial ad, waits one second, then moves on through
 * openNextScreen. The ad and its request are kept in static fields, which FrontActivity later
 * replaces. If the ad has loaded by then it is shown and moving on is left to the ad listeners;
 * otherwise FrontActivity opens at once and the splash finishes.
 */
package com.syrotra.ThreedPhotoFrames;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import app.ui.listeners.SplashAdListener;
import app.ui.listeners.SplashResumeListener;

public class SplashScreen extends AppCompatActivity {

  /**
   * Static so FrontActivity can reach and replace them. They hold whichever ad was created last.
   */
  public static AdRequest adRequest;
  public static InterstitialAd interstitialAd;

  /**
   * Registers load and close listeners; if the ad is ready it is shown and the close listener
   * opens the front screen, otherwise the front screen opens at once.
   */
  public static void openNextScreen(SplashScreen screen) {
    Intent intent;
    // MainActivity is chosen only when no ad object exists at all.
    if (interstitialAd != null) {
      interstitialAd.setAdListener(new SplashResumeListener(screen));
      interstitialAd.setAdListener(new SplashAdListener(screen));
      if (interstitialAd.isLoaded()) {
        interstitialAd.show();
        // Returns without finishing, so the splash stays under the ad until a listener moves on.
        return;
      }
      intent = new Intent(screen, FrontActivity.class);
    } else {
      intent = new Intent(screen, MainActivity.class);
    }
    screen.startActivity(intent);
    // Finished so back from the next screen does not return to the splash.
    screen.finish();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_splash_screen);

    adRequest = new AdRequest.Builder().build();
    interstitialAd = new InterstitialAd(this);
    interstitialAd.setAdUnitId(getString(R.string.interstitial));
    interstitialAd.loadAd(adRequest);

    // Runs on the main thread after 1000 ms. The ad has only that long to load before the front
    // screen opens without it.
    new Handler().postDelayed(new Runnable() {

      @Override
      public void run() {

        SplashScreen.openNextScreen(SplashScreen.this);

      }
    }, 1000);
  }
}
