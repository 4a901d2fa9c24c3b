package app.ui.listeners;

import android.content.Intent;

import c.c.b.a.a.b_2;
import c.c.b.a.a.d_2;

import com.syrotra.ThreedPhotoFrames.FrontActivity;
import com.syrotra.ThreedPhotoFrames.SplashScreen;

public class SplashAdListener extends b_2 {
    public final SplashScreen screen;

    public SplashAdListener(SplashScreen screen) {
        this.screen = screen;
    }


    @Override
    public void a() {
        d_2 adRequest2 = new d_2.a_2().a();
        SplashScreen.interstitialAd.b(adRequest2);
        Intent i = new Intent(screen, FrontActivity.class);
        screen.startActivity(i);
        // Finishing after startActivity removes the splash screen from the back stack, so Back in
        // FrontActivity does not return here.
        screen.finish();
    }
}
