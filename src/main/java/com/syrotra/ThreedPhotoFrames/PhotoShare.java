/*
 * Shows a saved image and lets the user share it. The image path comes from default shared
 * preferences under the key "gtgt". Glide loads that path into a square view and card, each sized
 * to half the screen width. getShareUri turns the same file into the URI attached to the
 * ACTION_SEND intent that the share button fires when the finger lifts. A banner ad is requested
 * on create and hidden when i.Y returns false.
 */
package com.syrotra.ThreedPhotoFrames;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;

import c.c.b.a.b.j.i;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;

public class PhotoShare extends Activity {
    public LinearLayout shareButton;
    public DisplayMetrics displayMetrics;
    public SharedPreferences preferences;
    public ImageView shareImage;
    public Uri shareUri;

    public CardView imageCard;

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_act);

        preferences = PreferenceManager.getDefaultSharedPreferences(PhotoShare.this);

        AdView adView = findViewById(R.id.adView);
        adView.loadAd(new AdRequest.Builder().build());
        // The ad is requested before this check, so a hidden banner has still been loaded.
        if (!i.Y(getApplicationContext())) {
            adView.setVisibility(View.GONE);
        }

        displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        int width = displayMetrics.widthPixels;

        shareButton = findViewById(R.id.more);
        shareImage = findViewById(R.id.share_imageview);
        imageCard = findViewById(R.id.image_card);

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        String savedImagePath = null;

        File imgFile = null;

        // Null when nothing has been stored under the key, and imgFile then stays null.
        savedImagePath = preferences.getString("gtgt", null);
        if (savedImagePath != null) {
            imgFile = new File(savedImagePath);
        }

        // Half the screen width for both sides, so a 1080 px wide screen gives a 540 × 540 image.
        shareImage.getLayoutParams().width = displayMetrics.widthPixels / 2;
        shareImage.getLayoutParams().height = displayMetrics.widthPixels / 2;

        // Computed once at creation, so later changes to the stored path are not picked up while
        // this screen stays open.
        shareUri = getShareUri(imgFile);

        Glide.with(getApplicationContext()).load(savedImagePath).into(shareImage);

        imageCard.getLayoutParams().width = displayMetrics.widthPixels / 2;
        imageCard.getLayoutParams().height = displayMetrics.widthPixels / 2;


        // Only ACTION_UP fires the share. Returning true for every event also consumes
        // ACTION_DOWN, which the view must do to receive the later UP.
        shareButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                if (action == MotionEvent.ACTION_UP) {

                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("image/*");
                    shareIntent.putExtra(Intent.EXTRA_STREAM, shareUri);
                    shareIntent.putExtra(Intent.EXTRA_TEXT, "Share");
                    shareIntent.putExtra(Intent.EXTRA_TEXT, "Try this app for free:https://play.google.com/store/apps/details?id=com.example.pictureapp");

                    startActivity(Intent.createChooser(shareIntent, "Share to"));

                }
                return true;

            }
        });
    }


    // Content URI through the FileProvider on API 23+, plain file URI below
    private Uri getShareUri(File file) {
        Uri uri = null;

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            uri = FileProvider.getUriForFile(getApplicationContext(), getPackageName() + ".provider_paths", file);
        } else {
            uri = Uri.fromFile(file);
        }

        return uri;
    }


    @Override
    public void onBackPressed() {
          // Uses only the default behaviour, which finishes the activity.
          super.onBackPressed();
    }

}
