/*
 * Home screen of the app. At start it asks for storage permission, loads an interstitial ad into
 * the static fields of SplashScreen and fills a horizontal list through AppListAdapter. Each of
 * its four buttons plays the same button animation and acts only when that animation ends: pick
 * opens the system image picker, share sends a text chooser, creation opens New_Gallery and shows
 * the ad, and rate opens the store page. The picker result returns to onActivityResult under
 * request code 2, is decoded into the static selectedBitmap and opens ImageActivity. Back shows an
 * exit dialog while showExitDialog is 1, a flag that onResume recomputes from exitSuppressed.
 */
package com.syrotra.ThreedPhotoFrames;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import app.ui.listeners.BackKeyListener;
import app.ui.listeners.DialogDismissClickListener;
import app.ui.listeners.StoragePermissionClickListener;
import app.ui.listeners.DismissListener;
import app.ui.listeners.StorageHintClickListener;
import app.ui.listeners.RateClickListener;
import app.apps.AppListAdapter;

import com.syrotra.ThreedPhotoFrames.ImageCroper.ImageActivity;
import com.syrotra.ThreedPhotoFrames.creations.New_Gallery;

public class FrontActivity extends AppCompatActivity {

  public LinearLayout pickButton;
  public RecyclerView appsRecycler;
  public LinearLayout rateButton;

  public LinearLayout creationButton;

  /**
   * Static, so the decoded image is held at class level and outlives this activity instance
   * instead of travelling inside the Intent.
   */
  static public Bitmap selectedBitmap;
  public AppListAdapter adapter = null;
  public LinearLayout shareButton;
  /**
   * When 1, back opens the exit dialog, and when 0 it goes straight to the default back handling.
   * It is set to 1 in the constructor and recomputed on every onResume.
   */
  public int showExitDialog;
  /**
   * When this is 1, the next onResume turns the exit dialog off. It starts at 0.
   */
  public int exitSuppressed = 0;
  /**
   * Chooses the wording of the permission dialog, where 0 selects the text about both saving and
   * reading photos.
   */
  public int permissionMode = 0;
  public Dialog permissionDialog;
  public LinearLayoutManager layoutManager;

  public FrontActivity() {
    showExitDialog = 1;
  }

  /**
   * The message body is the prefix string joined directly to the content string with no separator.
   * The chooser is titled with this activity's title.
   */
  public static void shareApp(FrontActivity context) {
    String subject = context.getString(R.string.share_title);
    String shareTextPrefix = context.getString(R.string.share_text_prefix);
    String shareTextContent = context.getString(R.string.share_text_content);

    Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
    sharingIntent.setType("text/plain");
    sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
    sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareTextPrefix + shareTextContent);
    context.startActivity(Intent.createChooser(sharingIntent, context.getTitle()));
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // A cancelled pick does not match RESULT_OK and does nothing. Request code 2 is the one the
    // pick button uses.
    if (resultCode == Activity.RESULT_OK) {
      if (requestCode == 2) {
        Uri uri = data.getData();
        String path = null;
        // The query asks only for the DATA column, the image's file path on disk. managedQuery
        // ties the cursor's lifetime to this activity.
        Cursor cursor = managedQuery(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
        if (cursor == null) {
          path = null;
        } else {
          int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
          // The first row is the picked image.
          cursor.moveToFirst();
          path = cursor.getString(column_index);
        }

        if (path == null) path = uri.getPath();
        if (path != null) {
          // Decoded at full resolution. decodeFile gives null when the file can't be read as an
          // image.
          selectedBitmap = BitmapFactory.decodeFile(path);

          Intent intent = new Intent(getApplicationContext(), ImageActivity.class);
          // The extra "datafrom" = "startgallery" tells ImageActivity where the launch came from.
          intent.putExtra("datafrom", "startgallery");
          startActivity(intent);
        }
      }
    }
  }

  @Override
  public void onBackPressed() {
    if (showExitDialog == 1) {
      Dialog dialog = new Dialog(this);
      dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
      // Full screen with a transparent window background lets the layout's own shape show. A dim
      // of 0.8 darkens the screen behind it.
      dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
      dialog.getWindow().getAttributes().dimAmount = 0.8f;
      // Not cancelable, so neither back nor an outside touch closes it by default. The key
      // listener set below receives the back key instead.
      dialog.setCancelable(false);
      dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

      dialog.getWindow().setGravity(Gravity.CENTER);
      dialog.setContentView(R.layout.choose_action);
      TextView cancel = dialog.findViewById(R.id.cancel);
      TextView rate = dialog.findViewById(R.id.rate);

      cancel.setOnClickListener(new DialogDismissClickListener(this, dialog));
      rate.setOnClickListener(new RateClickListener(this, dialog));

      dialog.show();
      // Key and dismiss listeners are attached right after show.
      dialog.setOnKeyListener(new BackKeyListener(this));
      dialog.setOnDismissListener(new DismissListener(this));
    } else {
      super.onBackPressed();
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_main);

    pickButton = findViewById(R.id.name);
    creationButton = findViewById(R.id.creation);
    rateButton = findViewById(R.id.rate);
    shareButton = findViewById(R.id.share);
    // Either storage permission missing triggers the flow.
    if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
      permissionMode = 0;

      // The rationale check is true once the user has denied a request before. In that case a
      // custom dialog explains the request first; otherwise the system prompt is shown directly.
      // The SDK guard is there because the Activity form of this call exists only from API 23.
      if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)
          || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE))) {
        permissionDialog = new Dialog(this);

        permissionDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        permissionDialog.setContentView(R.layout.permissions_dialog);

        TextView notNow = permissionDialog.findViewById(R.id.notnow);

        TextView tips = permissionDialog.findViewById(R.id.dialogtext);
        if (permissionMode == 0) {
          tips.setText("To Save images and get Photos on your device, allow Photo On Birthday Cake to Access photos");
        } else {
          tips.setText("To Get Photos from your device, allow Photo On Birthday Cake to Access photos");
        }
        TextView continueButton = permissionDialog.findViewById(R.id.continue1);

        notNow.setOnClickListener(new StorageHintClickListener(this));

        continueButton.setOnClickListener(new StoragePermissionClickListener(this));

        permissionDialog.show();
      } else {
        // Both storage permissions are requested together, with request code 0.
        ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE }, 0);
      }
    }
    // Replaces the ad and request left by SplashScreen with a fresh one loaded for this screen.
    SplashScreen.adRequest = new AdRequest.Builder().build();
    SplashScreen.interstitialAd = new InterstitialAd(this);
    SplashScreen.interstitialAd.setAdUnitId(getString(R.string.interstitial));
    SplashScreen.interstitialAd.loadAd(SplashScreen.adRequest);

    appsRecycler = findViewById(R.id.recycler_apps);
    // Horizontal and not reversed, so the list scrolls sideways from the start edge.
    layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
    appsRecycler.setLayoutManager(layoutManager);
    adapter = new AppListAdapter(this);
    appsRecycler.setAdapter(adapter);

    // The click only starts the animation. The picker opens in onAnimationEnd, so the animation
    // always plays out first.
    pickButton.setOnClickListener(new View.OnClickListener() {
      public void onClick(View view) {
        Animation slide = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.buttonsanim);

        pickButton.startAnimation(slide);
        slide.setAnimationListener(new Animation.AnimationListener() {
          @Override
          public void onAnimationEnd(Animation animation) {

            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            // Request code 2 is matched in onActivityResult.
            FrontActivity.this.startActivityForResult(intent, 2);

          }

          @Override
          public void onAnimationRepeat(Animation animation) {
          }

          @Override
          public void onAnimationStart(Animation animation) {
          }

        });
      }
    });

    shareButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Animation slide = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.buttonsanim);

        shareButton.startAnimation(slide);
        slide.setAnimationListener(new Animation.AnimationListener() {
          @Override
          public void onAnimationEnd(Animation animation) {
            shareApp(FrontActivity.this);

          }

          @Override
          public void onAnimationRepeat(Animation animation) {
          }

          @Override
          public void onAnimationStart(Animation animation) {
          }

        });
      }

    });

    creationButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Animation slide = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.buttonsanim);

        creationButton.startAnimation(slide);
        slide.setAnimationListener(new Animation.AnimationListener() {
          @Override
          public void onAnimationEnd(Animation animation) {
            Intent intent = new Intent(getApplicationContext(), New_Gallery.class);
            startActivity(intent);
            // This screen is finished, so back from New_Gallery does not return to this instance.
            finish();

            // The ad is shown only if it has finished loading; otherwise the user gets no ad this
            // time.
            if (SplashScreen.interstitialAd.isLoaded()) {
              SplashScreen.interstitialAd.show();
            }
            // Reload a fresh interstitial for the next time
            SplashScreen.adRequest = new AdRequest.Builder().build();
            SplashScreen.interstitialAd = new InterstitialAd(FrontActivity.this);
            SplashScreen.interstitialAd.setAdUnitId(FrontActivity.this.getString(R.string.interstitial));
            SplashScreen.interstitialAd.loadAd(SplashScreen.adRequest);
          }

          @Override
          public void onAnimationRepeat(Animation animation) {
          }

          @Override
          public void onAnimationStart(Animation animation) {
          }

        });
      }

    });

    rateButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Animation slide = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.buttonsanim);

        rateButton.startAnimation(slide);
        slide.setAnimationListener(new Animation.AnimationListener() {
          @Override
          public void onAnimationEnd(Animation animation) {
            // The market: scheme opens the installed store app.
            final String appPackageName = getPackageName();

            try {
              startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
            } catch (ActivityNotFoundException anfe) {
              // When no app handles market: links, the same package id is opened as a web page
              // instead.
              startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
            }
          }

          @Override
          public void onAnimationRepeat(Animation animation) {
          }

          @Override
          public void onAnimationStart(Animation animation) {
          }

        });
      }

    });
  }

  @Override
  public void onResume() {
    super.onResume();
    // Runs each time the screen returns to the front, so a change to exitSuppressed takes effect
    // on the next resume.
    if (exitSuppressed == 1) {
      showExitDialog = 0;
    } else {
      showExitDialog = 1;
    }
  }
}
