/*
 * Grid of the app's saved images. onCreate fills the static imagePaths from the folder on external
 * storage, sorted by GalleryFileComparator. It shows them two per row through GalleryAdapter, or
 * shows the empty text when there are none. A tap opens ImageViewPager with the tapped position
 * and isCreation true, then finishes this screen. ImageViewPager rebuilds the same list in the
 * same order, so the position refers to the same file while the folder is unchanged.
 */
package com.syrotra.ThreedPhotoFrames.creations;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AppCompatActivity;

import c.c.b.a.b.j.i;

import app.gallery.GalleryAdapter;
import app.gallery.GalleryFileComparator;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.syrotra.ThreedPhotoFrames.FrontActivity;
import com.syrotra.ThreedPhotoFrames.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

public class New_Gallery extends AppCompatActivity implements GalleryAdapter.OnItemClickListener {


    /**
     * Static and shared with ImageViewPager, which rebuilds it and removes entries on delete.
     */
    public static ArrayList<String> imagePaths = new ArrayList<>();
    /**
     * Static, sorted listing of the folder; stays at its previous value when the folder does not
     * exist.
     */
    public static File[] galleryFiles;
    public Point screenSize;
    public RecyclerView recyclerView;
    public TextView emptyView;


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super.onBackPressed already closes this screen; FrontActivity is started explicitly so
        // back always lands there.
        startActivity(new Intent(getApplicationContext(), FrontActivity.class));
        finish();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera_capture2);

        // Refilled from scratch on every create. If the folder is missing or cannot be listed,
        // the list stays empty and the empty text is shown.
        imagePaths.removeAll(imagePaths);
        File mediaStorageDir = new File(Environment.getExternalStorageDirectory(), "Threed Photo Frames");
        if (mediaStorageDir.isDirectory()) {
            galleryFiles = mediaStorageDir.listFiles();
            if (galleryFiles == null) galleryFiles = new File[0];
            Arrays.sort(galleryFiles, new GalleryFileComparator(this));

            for (File file : galleryFiles) {

                imagePaths.add(file.getAbsolutePath());
            }

        }

        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();

        mAdView.loadAd(adRequest);
        if (!i.Y(getApplicationContext())) {
            mAdView.setVisibility(View.GONE);
        }


        emptyView = findViewById(R.id.textempty);
        screenSize = new Point();
        // Fixed at 200x200 whatever the screen size.
        screenSize.set(200, 200);


        SharedPreferences preferences = getSharedPreferences("rate_dailog_", Context.MODE_PRIVATE);


        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        recyclerView = findViewById(R.id.recyclerView);
        // With at least one path, hides the empty text and shows a two-column grid; otherwise only
        // the empty text is made visible.
        if (imagePaths.size() != 0) {
            emptyView.setVisibility(View.INVISIBLE);
            // Tells RecyclerView that adapter changes do not change its own size, so it can skip
            // some layout passes.
            recyclerView.setHasFixedSize(true);
            recyclerView.setVisibility(View.VISIBLE);
            GalleryAdapter adapter = new GalleryAdapter(this, imagePaths);
            GridLayoutManager gridLayoutManager
                    = new GridLayoutManager(getApplicationContext(), 2);
            recyclerView.setLayoutManager(gridLayoutManager);
            recyclerView.setAdapter(adapter);


        } else {
            emptyView.setVisibility(View.VISIBLE);
        }


    }


    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onItemClick(int position) {
        Intent intent = new Intent(getApplicationContext(), ImageViewPager.class);
        // The adapter position doubles as an index into imagePaths, and ImageViewPager reads it
        // back as "position".
        intent.putExtra("position", position);
        intent.putExtra("isCreation", true);
        startActivity(intent);
        // The grid leaves the back stack; ImageViewPager starts a new one on back or after a
        // delete from creations.
        finish();
    }
}
