/*
 * Reuses FrameAdapter over the stickerIds drawables in a two-column grid. The id that comes back
 * through the selection callback becomes this screen's result before it finishes.
 */
package com.syrotra.ThreedPhotoFrames;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.listeners.FrameAdapter;

/**
 * Sticker picker: returns the tapped sticker's drawable id in the "sticker" extra.
 */
public class StickerActivity extends AppCompatActivity implements FrameAdapter.FrameSelectListener {
    /**
     * Static and mutable; the adapter receives this array itself, so changing it before onCreate
     * changes what the grid shows.
     */
    public static int[] stickerIds = {R.drawable.sticker1, R.drawable.sticker2, R.drawable.sticker3, R.drawable.sticker4};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sticker);
        RecyclerView recycler = findViewById(R.id.sticker_recycler);
        recycler.setLayoutManager(new GridLayoutManager(this, 2));
        recycler.setAdapter(new FrameAdapter(this, stickerIds));
    }

    @Override
    public void onFrameSelected(int frameId) {
        // The result is set before finish so that the caller receives it.
        setResult(Activity.RESULT_OK, new Intent().putExtra("sticker", frameId));
        finish();
    }
}
