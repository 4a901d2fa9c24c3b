/*
 * Full-screen viewer for one saved image, with share and delete actions. onCreate rebuilds the
 * static New_Gallery.imagePaths from the app folder on external storage and reads "position" and
 * "isCreation" from the intent. It shows a downscaled decode from decodeScaledBitmap: the entry at
 * position when opened from creations, otherwise the first entry. From creations, delete removes
 * the file and its list entry and reopens New_Gallery; otherwise it deletes the media store row
 * whose path matches filePath. Share sends a content or file URI and grants read and write access
 * to every app that can receive it.
 */
package com.syrotra.ThreedPhotoFrames.creations;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.FileProvider;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import c.c.b.a.b.j.i;

import app.gallery.GalleryFileComparator;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.syrotra.ThreedPhotoFrames.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

public class ImageViewPager extends AppCompatActivity {


    public SharedPreferences prefs;
    /**
     * Sorted listing of the app folder; stays null when the folder does not exist.
     */
    public File[] files;
    public Point screenSize;
    public ImageView imageView;
    public LinearLayout shareButton, deleteButton;
    /**
     * Index into New_Gallery.imagePaths, taken from the "position" extra.
     */
    public int position;
    /**
     * Path matched against the media store's _data column in the non-creations delete branch.
     */
    public String filePath;
    public DisplayMetrics displayMetrics;
    public int screenWidth;
    public int screenHeight;
    public Bitmap currentBitmap;
    /**
     * The "isCreation" extra, default false; picks which list index is shown, shared or deleted,
     * and whether delete is visible.
     */
    public boolean fromCreations;






    /**
     * Back closes this screen; opened from creations, it returns to the grid.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();

        if (fromCreations) {
            Intent intent = new Intent(getApplicationContext(), New_Gallery.class);
            startActivity(intent);
            finish();
        }


    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_pager);

        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();

        mAdView.loadAd(adRequest);
        if (!i.Y(getApplicationContext())) {
            mAdView.setVisibility(View.GONE);
        }

        shareButton = findViewById(R.id.share);
        deleteButton = findViewById(R.id.delete_image);
        imageView = findViewById(R.id.viwe_image);
        setTitle("Saved Images");


        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor edit = prefs.edit();

        // Rebuilds the shared static list from disk in GalleryFileComparator order, the order that
        // New_Gallery sorts in, so a grid position points at the same file here.
        New_Gallery.imagePaths.removeAll(New_Gallery.imagePaths);
        // Same folder that New_Gallery lists, so both screens build identical lists.
        File mediaStorageDir = new File(Environment.getExternalStorageDirectory(), "Threed Photo Frames");
        if (mediaStorageDir.isDirectory()) {
            files = mediaStorageDir.listFiles();
            // listFiles returns null on an I/O error; an empty array lets the sort and loop run on
            // nothing.
            if (files == null) files = new File[0];
            Arrays.sort(files, new GalleryFileComparator(this));

            for (File file : files) {
                New_Gallery.imagePaths.add(file.getAbsolutePath());
            }

        }
        displayMetrics = ImageViewPager.this.getApplicationContext().getResources().getDisplayMetrics();
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;

        screenSize = new Point();
        // Integer truncation after division: 1080x1920 gives 900x1600.
        screenSize.set((int) (screenWidth / 1.2), (int) (screenHeight / 1.2));
        position = getIntent().getExtras().getInt("position");
        fromCreations = getIntent().getExtras().getBoolean("isCreation",false);
        getIntent().getExtras().getString("filepath","");



        // Decodes the entry at position first; outside creations that result is replaced by a
        // decode of index 0.
        currentBitmap = decodeScaledBitmap(new File(New_Gallery.imagePaths.get(position)));
        if (fromCreations) {
            deleteButton.setVisibility(View.VISIBLE);
            imageView.setImageBitmap(currentBitmap);
        } else {
            deleteButton.setVisibility(View.GONE);
            // Outside creations the first entry is shown and delete is hidden.
            currentBitmap = decodeScaledBitmap(new File(New_Gallery.imagePaths.get(0)));
            imageView.setImageBitmap(currentBitmap);
        }


        // Delete opens a full-screen, transparent confirmation dialog; only the positive button
        // acts.
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog dialog = new Dialog(ImageViewPager.this);
                dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
                dialog.setContentView(R.layout.custom_dialog);
                dialog.setCancelable(true);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.getWindow().setGravity(Gravity.CENTER);
                dialog.findViewById(R.id.positive_button).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (fromCreations) {
                            File file = new File(New_Gallery.imagePaths.get(position));
                            // If the file is already gone, nothing is removed and the dialog is
                            // simply dismissed.
                            if (file.exists()) {
                                file.delete();
                                // The list entry goes after the file so the list and disk stay
                                // matched; the grid is then started with CLEAR_TOP and refills the
                                // list from disk in its onCreate.
                                New_Gallery.imagePaths.remove(position);
                                Intent intent = new Intent(ImageViewPager.this, New_Gallery.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                                finish();
                            }
                        } else {


                            ContentResolver resolver = ImageViewPager.this.getContentResolver();
                            File file = new File(filePath);
                            String canonicalPath;
                            // The canonical path resolves links and relative parts; if it cannot
                            // be computed, the absolute path is used instead.
                            try {
                                canonicalPath = file.getCanonicalPath();
                            } catch (IOException e) {
                                canonicalPath = file.getAbsolutePath();
                            }
                            Uri fileUri = MediaStore.Files.getContentUri("external");

                            // Deletes through the external files content URI, choosing rows by
                            // their _data column; the call returns the number of rows removed.
                            if (resolver.delete(fileUri, "_data=?", new String[] { canonicalPath }) == 0) {
                                // Nothing deleted: retry with the absolute path when it differs.
                                String absolutePath = file.getAbsolutePath();
                                if (!absolutePath.equals(canonicalPath)) {
                                    resolver.delete(fileUri, "_data=?", new String[] { absolutePath });
                                }
                            }


                            // Passing 0 and 0 removes the transition animation, so this screen
                            // closes without one.
                            ImageViewPager.this.overridePendingTransition(0, 0);
                            finish();



                        }
                        // Reached on both branches after their action, so the dialog always
                        // closes.
                        dialog.dismiss();
                    }
                });
                dialog.findViewById(R.id.negative_button).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();


            }

        });


        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                File currentImageFile = null;
                if (fromCreations) {
                    // Uses the same index rule as the displayed image, so the shared file is the
                    // one on screen.
                    currentImageFile = new File(New_Gallery.imagePaths.get(position));
                } else {
                    currentImageFile = new File(New_Gallery.imagePaths.get(0));
                }
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("image/*");


                Uri imageUri;
                // From API 23 onward the file is shared through FileProvider under the authority
                // package name plus ".provider_paths"; older versions use a raw file URI.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                    imageUri = FileProvider.getUriForFile(
                            getApplicationContext(),
                            getPackageName() + ".provider_paths", currentImageFile);

                } else {
                    imageUri = Uri.fromFile(currentImageFile);

                }

                // Receivers are resolved by action and type alone, before EXTRA_STREAM is added.
                // Each one is granted read and write on the URI so it can open a content URI it
                // does not own.
                List<ResolveInfo> resInfoList = getPackageManager().queryIntentActivities(shareIntent, PackageManager.MATCH_DEFAULT_ONLY);
                for (ResolveInfo resolveInfo : resInfoList) {
                    String packageName = resolveInfo.activityInfo.packageName;
                    grantUriPermission(
                            packageName,
                            imageUri,
                            Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                }
                shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
                shareIntent.putExtra(Intent.EXTRA_TEXT, "Try this app for free:" + "https://play.google.com/store/apps/details?id=com.syrotra.ThreedPhotoFrames");
                startActivity(Intent.createChooser(shareIntent, "Share to"));


            }
        });


    }


    @Override
    public ActionBar getSupportActionBar() {
        AppCompatDelegate delegate = getDelegate();
        return delegate.getSupportActionBar();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home) {
            // The home arrow runs the same back logic as the back button, and then the event also
            // reaches super.
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Reads the bounds first, then doubles the sample size while half of both sides stays at least
     * 300. Example: 4000x3000 gives sample size 8 and decodes at 500x375. A side under 600 decodes
     * at full size. Returns null for a missing or unreadable file.
     */
    public final Bitmap decodeScaledBitmap(File file) {
        Bitmap bitmap = null;
        try {
            BitmapFactory.Options boundsOptions = new BitmapFactory.Options();
            boundsOptions.inJustDecodeBounds = true;
            try (FileInputStream in = new FileInputStream(file)) {
                BitmapFactory.decodeStream(in, null, boundsOptions);
            }

            int sampleSize = 1;
            // Both sides must pass, so the shorter side limits sampling: 1000x500 stops at 1
            // because 500/1/2 = 250 is below 300.
            while (boundsOptions.outWidth / sampleSize / 2 >= 300 && boundsOptions.outHeight / sampleSize / 2 >= 300) {
                sampleSize *= 2;
            }

            BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
            decodeOptions.inSampleSize = sampleSize;
            try (FileInputStream in = new FileInputStream(file)) {
                bitmap = BitmapFactory.decodeStream(in, null, decodeOptions);
            }
        } catch (IOException e) {
            // a missing file yields no bitmap
        }
        return bitmap;
    }

}
