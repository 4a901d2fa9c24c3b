/*
 * Lets the user crop an image in a CropImageView and passes the result to other screens through
 * static fields. onCreate sets up the layout and the ad view, and gives all five buttons one click
 * listener. When the "datafrom" extra is "startgallery", it loads FrontActivity.selectedBitmap in
 * square mode. Done crops the view and pads the crop with padBitmap, then stores both in static
 * fields. It then either opens MainActivity or only sets RESULT_OK before finishing. The
 * permission and activity-result handlers launch a system image picker and load its answer into
 * the same view, with callbacks that drop errors.
 */
package com.syrotra.ThreedPhotoFrames.ImageCroper;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import c.c.b.a.b.j.i;

import permissions.dispatcher.PermissionUtils;

import app.permissions.ImagePermissions;
import app.progress.ProgressHud;
import app.progress.ShowDialogTask;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.isseiaoki.simplecropview.CropImageView;
import com.isseiaoki.simplecropview.callback.CropCallback;
import com.isseiaoki.simplecropview.callback.LoadCallback;
import com.isseiaoki.simplecropview.callback.SaveCallback;
import com.isseiaoki.simplecropview.util.Utils;
import com.syrotra.ThreedPhotoFrames.FrontActivity;
import com.syrotra.ThreedPhotoFrames.MainActivity;
import com.syrotra.ThreedPhotoFrames.R;

import java.io.File;

public class ImageActivity extends AppCompatActivity {

    /**
     * Text buttons whose click animation must end before Cancel, Rotate or Done acts; assigned in
     * onCreate.
     */
    public TextView cancelView, rotateView, doneView;
    public CropImageView cropView;

    /**
     * Static, so other screens can read the last Done result after this one finishes; the crop
     * drawn centred in a canvas 1.5 times its size.
     */
    public static Bitmap paddedBitmap;



    /**
     * Passed to every startLoad call; only onError is overridden, and it is empty, so a failed
     * load leaves the view unchanged with no message.
     */
    public final LoadCallback ignoringLoadHandler =
            new LoadCallback() {
                @Override
                public void onError(Throwable e) {}
            };
    public Button squareButton, freeButton;
    /**
     * Replaced on every Done click; onAnimationEnd cancels it on both the failure and the success
     * path.
     */
    public ProgressHud progressDialog;
    /**
     * Used with ignoringSaveHandler by startCrop in the permission result; crop errors are dropped
     * the same way.
     */
    public final CropCallback ignoringCropHandler =
            new CropCallback() {
                @Override
                public void onError(Throwable e) {}
            };
    public final SaveCallback ignoringSaveHandler =
            new SaveCallback() {
                @Override
                public void onError(Throwable e) {}
            };
    /**
     * Value of the "datafrom" extra, compared with "startgallery" in onCreate and again when Done
     * completes; set only when that extra is present.
     */
    public String source;
    /**
     * Static, unpadded crop from the last Done; paddedBitmap is built from it.
     */
    public static Bitmap croppedBitmap;


    /**
     * Cancel, Done and Rotate play button_anim first and act only when the animation ends, so
     * each of those actions lags by the animation's length.
     */
    public final View.OnClickListener clickListener =
            new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    Animation anim;

                    // One listener serves all five buttons by switching on the view id; Square and
                    // Free act at once, with no animation.
                    switch (view.getId()) {

                        case R.id.buttonCancle:


                            anim = AnimationUtils.loadAnimation(ImageActivity.this, R.anim.button_anim);
                            cancelView.startAnimation(anim);
                            anim.setAnimationListener(
                                    new Animation.AnimationListener() {
                                        @Override
                                        public void onAnimationStart(Animation animation) {
                                        }

                                        @Override
                                        public void onAnimationEnd(Animation animation) {
                                            // No result is set here, so the caller sees the
                                            // activity default, RESULT_CANCELED.
                                            finish();
                                        }

                                        @Override
                                        public void onAnimationRepeat(Animation animation) {
                                        }
                                    });

                            break;

                        case R.id.buttonDone:
                            // The HUD is only configured here; it is shown from onAnimationStart.
                            progressDialog = new ProgressHud(ImageActivity.this);
                            progressDialog.setStyle(ProgressHud.ProgressStyle.SPIN_DETERMINATE);
                            progressDialog.setLabel("Loading...");
                            progressDialog.dimAmount = .5f;


                            anim = AnimationUtils.loadAnimation(ImageActivity.this, R.anim.button_anim);
                            doneView.startAnimation(anim);
                            anim.setAnimationListener(
                                    new Animation.AnimationListener() {
                                        @Override
                                        public void onAnimationStart(Animation animation) {
                                            // Show the HUD at once, or after its grace time
                                            ProgressHud hud = progressDialog;
                                            Dialog dialog = hud.dialog;
                                            // Shows nothing when the HUD's dialog is already
                                            // visible, so a second tap does not stack dialogs.
                                            if (!(dialog != null && dialog.isShowing())) {
                                                hud.cancelled = false;
                                                // A grace time of 0 shows the dialog synchronously;
                                                // otherwise ShowDialogTask is posted after
                                                // graceTimeMs on a Handler bound to the UI thread
                                                // that runs animation callbacks.
                                                if (hud.graceTimeMs == 0) {
                                                    hud.dialog.show();
                                                } else {
                                                    hud.handler = new Handler();
                                                    hud.handler.postDelayed(new ShowDialogTask(hud), hud.graceTimeMs);
                                                }
                                            }

                                        }

                                        @Override
                                        public void onAnimationEnd(Animation animation) {


                                            try {
                                                // Cropping and padding run on the UI thread. If
                                                // either throws, the error is logged, the HUD is
                                                // closed and the screen stays open.
                                                croppedBitmap = cropView.getCroppedBitmap();
                                                paddedBitmap = padBitmap(croppedBitmap);


                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                progressDialog.cancel();
                                                return;
                                            }


                                            // RESULT_OK is set before the branch, so both paths
                                            // report success; the else branch sets it a second
                                            // time.
                                            setResult(Activity.RESULT_OK);
                                            if (source.equals("startgallery")) {
                                                Intent main = new Intent(ImageActivity.this, MainActivity.class);
                                                // Tags the launch so MainActivity can tell the image
                                                // came from the start-gallery path.
                                                main.putExtra("imagefrom", "startgallery");
                                                startActivity(main);

                                            } else {
                                                setResult(Activity.RESULT_OK);
                                            }
                                            // Both paths finish this screen and then cancel the
                                            // HUD.
                                            finish();
                                            progressDialog.cancel();

                                        }

                                        @Override
                                        public void onAnimationRepeat(Animation animation) {
                                        }
                                    });
                            break;


                        case R.id.buttonRotateRight:
                            anim = AnimationUtils.loadAnimation(ImageActivity.this, R.anim.button_anim);
                            rotateView.startAnimation(anim);
                            anim.setAnimationListener(
                                    new Animation.AnimationListener() {
                                        @Override
                                        public void onAnimationStart(Animation animation) {
                                        }

                                        @Override
                                        public void onAnimationEnd(Animation animation) {
                                            // Each tap turns the image a further 90 degrees,
                                            // applied when the animation ends.
                                            cropView.rotateImage(CropImageView.RotateDegrees.ROTATE_90D);
                                        }

                                        @Override
                                        public void onAnimationRepeat(Animation animation) {
                                        }
                                    });
                            break;

                        case R.id.buttonsquare:
                            // Crop-frame mode changes take effect immediately on the view.
                            cropView.setCropMode(CropImageView.CropMode.SQUARE);
                            break;

                        case R.id.buttonFree:
                            cropView.setCropMode(CropImageView.CropMode.FREE);
                            break;
                    }
                }
            };

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 0 leads to picking an image and 1 to saving the crop; other codes are
        // ignored.
        switch (requestCode) {
            case 0:
                // Goes on when the target SDK is M or higher or the permissions are already held,
                // and every grant result passes verifyPermissions.
                if ((getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M
                        || PermissionUtils.hasSelfPermissions(this, ImagePermissions.PICK_IMAGE_PERMISSIONS))
                        && PermissionUtils.verifyPermissions(grantResults)) {
                    Intent pickIntent;
                    int pickRequestCode;
                    // Before KitKat the picker is ACTION_GET_CONTENT under code 10011; later it is
                    // ACTION_OPEN_DOCUMENT with the openable category under 10012.
                    // onActivityResult tells these two apart by code.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                        pickIntent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
                        pickRequestCode = 10011;
                    } else {
                        pickIntent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                        pickIntent.addCategory(Intent.CATEGORY_OPENABLE);
                        pickIntent.setType("image/*");
                        pickRequestCode = 10012;
                    }
                    startActivityForResult(pickIntent, pickRequestCode);
                }
                break;
            case 1:
                if ((getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M
                        || PermissionUtils.hasSelfPermissions(this, ImagePermissions.SAVE_IMAGE_PERMISSIONS))
                        && PermissionUtils.verifyPermissions(grantResults)) {
                    // Writes the crop to a file named "cropped" in the app cache directory;
                    // success and failure are both dropped by the ignoring handlers.
                    cropView.startCrop(
                            Uri.fromFile(new File(getCacheDir(), "cropped")),
                            ignoringCropHandler,
                            ignoringSaveHandler);
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent result) {
        super.onActivityResult(requestCode, resultCode, result);
        // For request code 1, clears the view and reads the media store DATA column from the first
        // row for the picked URI; any exception, including a null cursor, is only printed.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            Uri pickedImageUri = result.getData();


            try {
                cropView.setImageBitmap(null);

                String[] filePathColumn = {MediaStore.Images.Media.DATA};
                Cursor cursor = getContentResolver().query(pickedImageUri,
                        filePathColumn, null, null, null);
                cursor.moveToFirst();
                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                String mediaPath = cursor.getString(columnIndex);

                cursor.close();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        // 10011 passes the returned URI to the view as it is. 10012 first passes the whole result
        // through Utils.ensureUriPermission.
        if (requestCode == 10011 && resultCode == RESULT_OK) {
            cropView.startLoad(result.getData(), ignoringLoadHandler);
        } else if (requestCode == 10012
                && resultCode == RESULT_OK) {
            cropView.startLoad(Utils.ensureUriPermission(this, result), ignoringLoadHandler);
        } else if (resultCode == Activity.RESULT_CANCELED) {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getContentResolver();
        // Must run before setContentView; the platform throws if a window feature is requested
        // after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.gallery_image);
        cropView = findViewById(R.id.cropImageView);

        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();

        mAdView.loadAd(adRequest);
        // The ad is always requested, then hidden when i.Y returns false for the application
        // context.
        if (!i.Y(getApplicationContext())) {
            mAdView.setVisibility(View.GONE);
        }

        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        if (extras.containsKey("datafrom")) {

            source = extras.getString("datafrom");
        }

       if (source.equals("startgallery")) {
            // Square mode is set before the bitmap from FrontActivity's static field is loaded.
            cropView.setCropMode(CropImageView.CropMode.SQUARE);
              cropView.setImageBitmap(FrontActivity.selectedBitmap);

        }

        // All five buttons share clickListener, which branches on their ids.
        cancelView = findViewById(R.id.buttonCancle);
        cancelView.setOnClickListener(clickListener);
        rotateView = findViewById(R.id.buttonRotateRight);
        rotateView.setOnClickListener(clickListener);
        doneView = findViewById(R.id.buttonDone);
        doneView.setOnClickListener(clickListener);
        squareButton = findViewById(R.id.buttonsquare);
        squareButton.setOnClickListener(clickListener);
        freeButton = findViewById(R.id.buttonFree);
        freeButton.setOnClickListener(clickListener);
 

    }

    @Override
    public void onResume() {
        super.onResume();
    }


    public Bitmap padBitmap(Bitmap sourceBitmap) {
        // The result is one and a half times the source size, with the source centred in it.
        int width = sourceBitmap.getWidth() + (sourceBitmap.getWidth() / 2);
        // Integer division rounds down: 400x300 gives 600x450 with the source at left 100, top 75;
        // a 401-pixel width gives 601 and left (601-401)/2 = 100.
        int height = sourceBitmap.getHeight() + (sourceBitmap.getHeight() / 2);
        Bitmap bmpWithBorder = Bitmap.createBitmap(width, height,
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmpWithBorder);
        int left = (canvas.getWidth() - sourceBitmap.getWidth()) / 2;
        int top = (canvas.getHeight() - sourceBitmap.getHeight()) / 2;
        canvas.drawBitmap(sourceBitmap, left, top, null);
        return bmpWithBorder;

    }



}
