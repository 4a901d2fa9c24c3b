/*
 * Runs the photo-frame editor screen. onCreate inflates the layout, loads ads, and places the
 * padded bitmap left in ImageActivity.paddedBitmap on a touch-driven image view. It also wires two
 * StickerViewSticker layers (image stickers and text stickers), a font list, two colour pickers
 * and a frame list to listener objects that receive this activity. A background task trims the
 * transparent border from that bitmap and writes the result as a PNG into a hidden external
 * folder. Stickers chosen in another activity come back through onActivityResult. Font and frame
 * taps arrive through the two adapter callbacks. Most fields are public, and several are static,
 * so the listener classes can read and change the editor state directly.
 */
package com.syrotra.ThreedPhotoFrames;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import app.ui.listeners.ActivityTaskRunnable;
import app.ui.listeners.AddTextDialogListener;
import app.ui.listeners.FrameAdapter;
import app.ui.listeners.FrameResources;
import app.ui.listeners.ImageLayoutListener;
import app.ui.listeners.OpenStickerActivityListener;
import app.ui.listeners.SaveImageListener;
import app.ui.listeners.ShowMainPanelListener;
import app.ui.listeners.ShowSecondPanelListener;
import app.ui.listeners.ShowStickerPanelListener;
import app.ui.listeners.ShowThirdPanelListener;
import app.ui.listeners.ToolbarClickListener;
import app.ui.listeners.TouchScaleRotateListener;
import app.ui.listeners.stickers.BitmapSticker;
import app.ui.listeners.stickers.StickerDrawRunnable;
import app.ui.listeners.stickers.StickerItem;
import app.ui.listeners.text.TextSticker;
import app.fonts.FontAdapter;
import app.fonts.PickerMode;
import app.progress.ProgressHud;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.syrotra.ThreedPhotoFrames.ImageCroper.ImageActivity;
import com.syrotra.ThreedPhotoFrames.stickerviewforstickers.StickerViewSticker;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * Acts as the font-tap and frame-tap callback for its own adapters, which receive this in
 * onCreate. All editing state lives in the fields below, shared with the listener objects.
 */
public class MainActivity extends AppCompatActivity implements FontAdapter.FontSelectionListener, FrameAdapter.FrameSelectListener {

    /**
     * Written by the trim task's doInBackground and read in its onPostExecute. It is null before
     * the task finishes and also when the bitmap has no opaque pixel.
     */
    public Bitmap croppedBitmap;
    /**
     * Set up in onCreate with a determinate spinner, the "Saving Image" label and half-strength
     * dimming. It is not shown from this class.
     */
    public ProgressHud progressDialog;
    /**
     * Static, so it holds the frame list of the most recently created instance and can be reached
     * without an activity reference.
     */
    public static RecyclerView bgsRecycler;
    public Typeface currentTypeface;
    public LinearLayout okLayout;
    /**
     * The text sticker last selected on the text layer. The font, colour and shadow handlers all
     * change its paint. The two colour listeners use it without a null check, so they need a text
     * sticker to have been selected first. onFontSelected checks it.
     */
    public TextSticker selectedItem;
    public static int pendingIndex;
    public static int lastFrame;
    public static int lastFontIndex;
    public static int fontPosition;
    public TextSticker textItem;
    public int areaWidth;
    public int savedColor;
    public Bitmap stickerBitmap;
    public String fileName;
    public String savedImageName;
    public String enteredText;
    public EditText editText;
    public int areaHeight;
    public Matrix matrix;
    public float scale;
    public String textContent;
    public String textValue;
    /**
     * Opaque red in ARGB form.
     */
    public int defaultColor = 0xFFFF0000;
    public int textColor;
    public ImageView addImageView;
    public ImageView imageView;
    public StickerItem currentItem;
    /**
     * Static default shared preferences, assigned in onCreate together with the static editor
     * below.
     */
    public static SharedPreferences prefs;
    public static SharedPreferences.Editor prefsEditor;
    public ArrayList<Bitmap> bitmapList;
    public RelativeLayout textChangesLayout,fontRecyclerLayout ;
    public LinearLayout textColorLayout,tab1Layout,tab2Layout,tab3Layout,tbackLayout,subBgsLayout,textShadowLayout,shareLayout,applyLayout,textHeadLayout,stickHeadLayout,showLayout;
    /**
     * Layer that holds bitmap stickers. Selecting on it clears the selection on the text layer,
     * and the reverse also holds.
     */
    public StickerViewSticker stickerView;
    /**
     * Layer that holds text stickers. Its selection listener records the chosen TextSticker in
     * selectedItem.
     */
    public StickerViewSticker textSticker;
    public ImageView doneButton;
    public int pendingX,pendingY;
    public RecyclerView fontRecycler;
    public int frameWidth,frameHeight;
    public static int selectedPage;
    public ImageButton fontsButton, colorButton, shadowButton,stickersButton,textButton;
    public Animation fadeInAnim, slideUpAnim, slideInRightAnim;
    /**
     * Set to the BitmapSticker created in onActivityResult, and refreshed from stickerView on
     * later image selections once one exists.
     */
    public BitmapSticker currentStickerImage;
    public RelativeLayout mainLayout2,mainLayout3,mainLayout4;
    public RelativeLayout bottomBar,imageLayout,toolbarLayout;
    public TextView headText;

    /**
     * Last colour reported by the shadow picker. shadowPickColor receives the same value and is
     * the one passed to setShadowLayer.
     */
    public int shadowColor;
    /**
     * Opaque blue, used only as the fallback when the "color_val" preference is missing.
     */
    public int defaultShadowColor = 0xFF0000FF;

    /**
     * shadowDx, shadowDy and shadowRadius start at 0. The shadow picker replaces them with dx 2,
     * dy 2 and radius 1 while any of them is 0.
     */
    public int shadowDx;
    public int shadowDy;
    public int shadowRadius;
    public int fittedHeight;
    public int shadowPickColor;
    public SeekBarColorPicker textColorPicker;
    public boolean needsMeasure=true;
    public int fittedWidth;

    public StickerItem currentSticker;




    /**
     * Builds the whole editor. The two sticker-layer listeners are set before the panel layouts
     * they touch are looked up. That order works because those listeners only run on a later
     * touch, after onCreate has returned.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, otherwise the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main_new);

        // The field is static, so it would keep the last instance's page. It is reset here for
        // each new editor.
        selectedPage = 0;


        // Banner ad at the bottom of the layout, loaded with a plain request.
        AdView adView  = findViewById(R.id.adView);
        adView.loadAd(new AdRequest.Builder().build());

        // Replaces the interstitial kept in SplashScreen's static fields with a new one bound to
        // this activity and starts loading it. openPhotoShare shows it later if it has loaded.
        SplashScreen.adRequest = new AdRequest.Builder().build();
        SplashScreen.interstitialAd = new InterstitialAd(MainActivity.this);
        SplashScreen.interstitialAd.setAdUnitId(getString(R.string.interstitial));
        SplashScreen.interstitialAd.loadAd(SplashScreen.adRequest);

        // The banner is removed from layout (GONE) whenever this call returns false for the
        // application context.
        if (!c.c.b.a.b.j.i
                .Y(getApplicationContext())) {
            adView.setVisibility(View.GONE);


        }

        progressDialog = new ProgressHud(this);
        ProgressHud.ProgressStyle style = ProgressHud.ProgressStyle.SPIN_DETERMINATE;
        progressDialog.setStyle(style);
        progressDialog.setLabel("Saving Image");
        // 0.5 dims the screen behind the HUD to half strength.
        progressDialog.dimAmount = 0.5f;

        prefs = PreferenceManager.getDefaultSharedPreferences(this);

        prefsEditor = prefs.edit();

        // Reads the stored colour under "color_val", falling back to opaque blue. savedColor keeps
        // the same value.
        defaultShadowColor = prefs.getInt("color_val", defaultShadowColor);
        savedColor = defaultShadowColor;

        imageLayout = findViewById(R.id.image_layout);

        addImageView = findViewById(R.id.image_add);

        // Dragging, scaling and rotating of the photo are handled by TouchScaleRotateListener,
        // which gets this activity.
        addImageView.setOnTouchListener(new TouchScaleRotateListener(this));

        // Only when the cropping screen left a bitmap: the view is made full width, wrap-content
        // height and pinned to the top. The bitmap is then scaled to its own width and height with
        // filtering and shown.
        if(ImageActivity.paddedBitmap!=null) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            addImageView.setLayoutParams(params);
            stickerBitmap = Bitmap.createScaledBitmap(ImageActivity.paddedBitmap,ImageActivity.paddedBitmap.getWidth(),ImageActivity.paddedBitmap.getHeight(),true);
            addImageView.setImageBitmap(stickerBitmap);
        }

        final int pos = getIntent().getIntExtra("pos", 1);

        // frame1 is decoded and handed, with the image layout, to a global-layout listener. That
        // listener runs once layout has given the view a real size, which is unknown at this point
        // in onCreate.
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.frame1);
        RelativeLayout view = imageLayout;
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ImageLayoutListener(this,view,bitmap));

        tab1Layout=findViewById(R.id.tl1);
        tab2Layout=findViewById(R.id.tl2);
        tab3Layout=findViewById(R.id.tl3);
        headText=findViewById(R.id.headtext);
        mainLayout3=findViewById(R.id.mainlayout3);
        mainLayout2=findViewById(R.id.mainlayout2);
        mainLayout4=findViewById(R.id.mainlayout4);
        shareLayout=findViewById(R.id.share_layout);
        stickerView=findViewById(R.id.sticker_view);
        // Both layers start without selection borders. The invalidate calls redraw them with the
        // flag cleared.
        stickerView.showBorder = false;
        stickerView.invalidate();
        textSticker=findViewById(R.id.sticker_view2);
        textSticker.showBorder = false;
        textSticker.invalidate();
        // A non-text selection on this layer leaves selectedItem as it was. Any selection here
        // drops the image layer's current sticker, so only one layer shows a selection.
        textSticker.stickerSelectedListener = new StickerViewSticker.OnStickerSelectedListener() {
            @Override
            public void onStickerSelected(StickerItem sticker) {
                if (sticker instanceof TextSticker) {
                    selectedItem = (TextSticker) sticker;
                }
                if (stickerView!=null) {
                    stickerView.showBorder = false;
                    stickerView.invalidate();
                    stickerView.currentSticker = null;
                }
            }

        };


        // After clearing the text layer, it closes only the first visible panel, checking in this
        // order: text header, font list, text colour, text shadow. Only when it closed one does it
        // hide the OK bar and slide the bottom bar back in. If none is open it returns early,
        // leaving the bars as they are.
        stickerView.stickerSelectedListener = new StickerViewSticker.OnStickerSelectedListener() {
            @Override
            public void onStickerSelected(StickerItem sticker) {
                if (textSticker!=null) {
                    textSticker.showBorder = false;
                    textSticker.invalidate();
                    textSticker.currentSticker = null;
                }
                // currentSticker is refreshed only after an image sticker has been added once.
                // Before that, this block is skipped.
                if (currentStickerImage!=null) {
                    currentSticker = stickerView.getCurrentSticker();
                    if (currentSticker instanceof BitmapSticker) {
                        currentStickerImage = (BitmapSticker) currentSticker;
                    }

                }
                if (textHeadLayout.getVisibility()==View.VISIBLE)
                    textHeadLayout.setVisibility(View.GONE);
                else {
                    if (fontRecyclerLayout.getVisibility()==View.VISIBLE)
                        fontRecyclerLayout.setVisibility(View.GONE);
                    else {
                        if (textColorLayout.getVisibility() == View.VISIBLE)
                            textColorLayout.setVisibility(View.GONE);
                        else {
                            if (textShadowLayout.getVisibility() == View.VISIBLE)
                                textShadowLayout.setVisibility(View.GONE);
                            else return;
                        }
                    }
                }
                okLayout.setVisibility(View.GONE);
                bottomBar.setAnimation(slideUpAnim);
                bottomBar.setVisibility(View.VISIBLE);

            }
        };

        // The list starts with one null entry at index 0, so real bitmaps added later begin at
        // index 1.
        bitmapList = new ArrayList<Bitmap>();

        bitmapList.add(0, null);



        slideInRightAnim = AnimationUtils.loadAnimation(this, R.anim.slide_in_right);
        AnimationUtils.loadAnimation(this, R.anim.slide_right_in);
        AnimationUtils.loadAnimation(this, R.anim.fadeout);
        AnimationUtils.loadAnimation(this, R.anim.slide_down1);
        fadeInAnim = AnimationUtils.loadAnimation(this, R.anim.fadein);
        slideUpAnim = AnimationUtils.loadAnimation(this, R.anim.slide_up);
        AnimationUtils.loadAnimation(this, R.anim.slide_down);

        toolbarLayout = findViewById(R.id.toolbar);
        textChangesLayout = findViewById(R.id.text_changes);
        textColorLayout = findViewById(R.id.text_color_layout);
        fontRecyclerLayout = findViewById(R.id.font_recycler_layout);
        textShadowLayout = findViewById(R.id.text_shadow_layout);

        fontsButton = findViewById(R.id.fonts);
        colorButton = findViewById(R.id.color);
        shadowButton = findViewById(R.id.shadow);
        fontRecycler = findViewById(R.id.text_font_recycler);
        // Horizontal font strip. fontFiles is a field initializer, so it is already filled when
        // the constructor finishes, before onCreate runs. Taps reach onFontSelected because this
        // class is the FontSelectionListener.
        LinearLayoutManager fontLayoutManager
                = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        fontRecycler.setLayoutManager(fontLayoutManager);
        FontAdapter mFontAdapter = new FontAdapter(this, fontFiles, PickerMode.TEXTS, 0);
        fontRecycler.setAdapter(mFontAdapter);


        SeekBarColorPicker textShadowPicker = findViewById(R.id.text_color_shadow);

        // Each change hides both borders, removes any shader from the selected text's paint, then
        // applies a shadow in the chosen colour.
        textShadowPicker.setOnSeekBarColorChangedListener(new SeekBarColorPicker.ColorChangeListener() {
                                                              @Override
                                                              public void onColorChanged(int color, int progress) {

                                                                  shadowColor = color;
                                                                  textSticker.showBorder = false;
                                                                  textSticker.invalidate();
                                                                  stickerView.showBorder = false;
                                                                  stickerView.invalidate();
                                                                  selectedItem.paint.setShader(null);
                                                                  shadowPickColor = color;
                                                                  // Worked case: on the first change all three values
                                                                  // are 0, so the else branch sets radius 1 and offset
                                                                  // (2, 2) and applies them. Later changes take the
                                                                  // first branch, keep 1/2/2 and only swap the colour.
                                                                  if (shadowDx != 0 && shadowDy != 0 && shadowRadius != 0)
                                                                  {
                                                                      shadowPickColor = color;
                                                                      selectedItem.paint.setShadowLayer(shadowRadius,shadowDx,shadowDy,shadowPickColor);
                                                                  }
                                                                  else
                                                                  {
                                                                      shadowRadius = 1;
                                                                      shadowDx = 2;
                                                                      shadowDy = 2;
                                                                      selectedItem.paint.setShadowLayer(shadowRadius,shadowDx,shadowDy,shadowPickColor);
                                                                  }

                                                              }

                                                              @Override
                                                              public void onColorSelectionStarted(int color, int progress) {

                                                              }

                                                              @Override
                                                              public void onColorSelectionStopped(int color, int progress) {

                                                              }
                                                          }

                );

                textColorPicker=findViewById(R.id.preview_textcolor);
                // Text colour changes set a flat paint colour and clear the shader, so a gradient
                // or pattern fill no longer hides the new colour.
                textColorPicker.setOnSeekBarColorChangedListener(new SeekBarColorPicker.ColorChangeListener() {
                                                                     @Override
                                                                     public void onColorChanged(int color, int progress) {

                                                                         textColor = color;

                                                                         textSticker.showBorder = false;
                                                                         textSticker.invalidate();
                                                                         stickerView.showBorder = false;
                                                                         stickerView.invalidate();

                                                                         selectedItem.paint.setColor(textColor);
                                                                         selectedItem.paint.setShader(null);


                                                                     }

                                                                     @Override
                                                                     public void onColorSelectionStarted(int color, int progress) {

                                                                     }

                                                                     @Override
                                                                     public void onColorSelectionStopped(int color, int progress) {

                                                                     }
                                                                 }

                                                                 );


                bottomBar = findViewById(R.id.rb);

                okLayout = findViewById(R.id.oklay);
                subBgsLayout = findViewById(R.id.subbgs);
                tbackLayout = findViewById(R.id.tback);
                stickHeadLayout = findViewById(R.id.stickhead);
                textHeadLayout = findViewById(R.id.texthead);

                DisplayMetrics metrics = getResources().getDisplayMetrics();

                bgsRecycler = findViewById(R.id.bgs_recycle);
                bgsRecycler.setClickable(false);
                LinearLayoutManager bgsLayoutManager
                        = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
                bgsRecycler.setLayoutManager(bgsLayoutManager);
                // FrameAdapter lists FrameResources.frameIds and reports taps to onFrameSelected
                // with the tapped drawable id.
                FrameAdapter mBgAdapter = new FrameAdapter(this, FrameResources.frameIds);
                bgsRecycler.setAdapter(mBgAdapter);

                imageView = findViewById(R.id.iv);
                stickersButton = findViewById(R.id.ib_stickers);

                doneButton = findViewById(R.id.doneac);

                textButton=findViewById(R.id.text);

                showLayout =findViewById(R.id.show_layout);

                applyLayout =findViewById(R.id.apply_layout);


                // The initial background is entry 2 of FrameResources.frameIds, so that array needs
                // at least three items.
                imageView.setImageResource(FrameResources.frameIds[2]);


                // Built once per editor from the current time in milliseconds. For example, 12345
                // gives "img_12345.png", the name the trim task writes under.
                fileName = "img_" + String.format("%d.png", System.currentTimeMillis());


                // Runs the trimming scan off the UI thread and writes the file back on the UI
                // thread in onPostExecute. It reads ImageActivity.paddedBitmap directly, not the
                // scaled copy shown on screen.
                AsyncTask<String, String, String> trimTask = new AsyncTask<String, String, String>() {


                    @SuppressLint("InflateParams")
                    @Override
                    public void onPreExecute() {

                    }

                    @Override
                    public String doInBackground(String... strings) {

                        Bitmap bitmap = ImageActivity.paddedBitmap;
                        if (bitmap!=null) {
                            try {

                                int width = bitmap.getWidth();
                                int height = bitmap.getHeight();
                                // The bounds start inverted (left = width, right = -1, top =
                                // height, bottom = -1). Any opaque pixel then tightens them, and a
                                // fully transparent bitmap leaves right below left.
                                int leftCrop = width;
                                int rightCrop = -1;
                                int topCrop = height;
                                int bottomCrop = -1;

                                // Reads every pixel once through getPixel, so the work grows with
                                // width times height.
                                for (int y = 0; y < height; y++) {
                                    for (int x = 0; x < width; x++) {
                                        int pixelColor = bitmap.getPixel(x, y);
                                        // Shifting right by 24 and masking with 0xFF isolates the
                                        // alpha byte of the ARGB value. Any alpha above 0 counts
                                        // as content.
                                        if ((pixelColor >> 24 & 0xFF) > 0) { // If pixel is not transparent
                                            if (x < leftCrop) leftCrop = x;
                                            if (x > rightCrop) rightCrop = x;
                                            if (y < topCrop) topCrop = y;
                                            if (y > bottomCrop) bottomCrop = y;
                                        }
                                    }
                                }

                                // The inverted bounds survive only when no pixel had alpha, and
                                // then there is nothing to crop to.
                                if (rightCrop < leftCrop || bottomCrop < topCrop) {
                                    // No non-transparent pixels found
                                    croppedBitmap = null;
                                } else {
                                    // Crop the bitmap based on calculated bounds
                                    croppedBitmap = Bitmap.createBitmap(bitmap, leftCrop, topCrop, rightCrop - leftCrop + 1, bottomCrop - topCrop + 1);
                                }
                            } catch (OutOfMemoryError error) {
                                // An out-of-memory error during the scan or crop is printed and
                                // swallowed, so croppedBitmap keeps whatever value it had.
                                error.printStackTrace();
                            }
                        }
                        return null;
                    }

                    @Override
                    public void onPostExecute(String s) {


                        // Runs on the UI thread after the scan and repeats the same null test on
                        // the source bitmap before writing.
                        if (ImageActivity.paddedBitmap!=null) {
                            Bitmap background = croppedBitmap;



                            File sdCardDirectory = Environment.getExternalStorageDirectory();

                            // The folder name starts with a dot, which marks it as hidden on
                            // Unix-style file listings. mkdirs returns false when the folder
                            // already exists, and that result is not checked.
                            File trimmedImageDir = new File(sdCardDirectory.getAbsolutePath() + "/" + ".NatureSavedImage");

                            trimmedImageDir.mkdirs();

                            File dest = new File(trimmedImageDir, fileName);

                            // try-with-resources closes the stream even when compress or flush
                            // throws. Errors are printed only.
                            try (FileOutputStream out = new FileOutputStream(dest)) {

                                // PNG is lossless and keeps the alpha channel. The quality
                                // argument of 100 is ignored for this format.
                                background.compress(Bitmap.CompressFormat.PNG, 100, out);

                                out.flush();

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // Asks the media scanner to index the new file so gallery apps can see
                            // it.
                            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);

                            intent.setData(Uri.fromFile(dest));

                            sendBroadcast(intent);

                            String toastString = sdCardDirectory + "/" + ".NatureSavedImage/" + fileName;

                        }

                    }
                };
                // execute() queues the task on AsyncTask's shared serial executor.
                trimTask.execute();



                File file;

                // Picks the external storage root when it is mounted, otherwise the app's private
                // files directory.
                if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                    file = new File(Environment.getExternalStorageDirectory(), "temp_photo.jpg");
                } else {
                    file = new File(getFilesDir(), "temp_photo.jpg");
                }

                // From API 23 the read permission must be granted at runtime. Request code 5 comes
                // back in onRequestPermissionsResult.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (checkCallingOrSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)!=PackageManager.PERMISSION_GRANTED) {
                        requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},5);
                    }
                }

                applyLayout.setVisibility(View.VISIBLE);


                // Each panel control gets its own listener object holding this activity. Those
                // objects change the public fields and layouts directly.
                mainLayout3.setOnClickListener(new ShowStickerPanelListener(this));

                mainLayout4.setOnClickListener(new OpenStickerActivityListener(this));

                showLayout.setOnClickListener(new SaveImageListener(this));

                mainLayout2.setOnClickListener(new AddTextDialogListener(this));

                doneButton.setOnClickListener(new ToolbarClickListener(this));

                tab1Layout.setOnClickListener(new ShowMainPanelListener(this));

                tab2Layout.setOnClickListener(new ShowSecondPanelListener(this));

                tab3Layout.setOnClickListener(new ShowThirdPanelListener(this));



                // Any intent extras at all trigger this. The frame view gets a fully transparent
                // colour filter and a transparent background.
                if (getIntent().getExtras()!=null) {
                    imageView.setColorFilter(Color.TRANSPARENT);
                    imageView.setBackgroundColor(Color.TRANSPARENT);
                }
            }


    /**
     * Whenever the screen leaves the foreground, both layers lose their current sticker and
     * selection border.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (stickerView!=null) {
            stickerView.showBorder = false;
            stickerView.invalidate();
            stickerView.currentSticker = null;
        }
        if (textSticker!=null) {
            textSticker.showBorder = false;
            textSticker.invalidate();
            textSticker.currentSticker = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // The toolbar's home/up item closes the editor without saving.
        if (id == android.R.id.home){
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // The base back action closes the editor.
        super.onBackPressed();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // an interrupted request delivers empty arrays
        if (permissions.length > 0) {
            ContextCompat.checkSelfPermission(this,permissions[0]);
        }
    }

    /**
     * Inner task whose background step only posts an ActivityTaskRunnable to the UI thread and
     * returns at once. The runnable receives the task and can reach the editor through the
     * activity field.
     */
    public class CropAndSaveTask extends AsyncTask<String, Void, String> {
        /**
         * Holds the enclosing editor so code given only the task can reach its fields.
         */
        public final MainActivity activity = MainActivity.this;

        // The save listener passes nothing that the task needs.
        public CropAndSaveTask(Object unused) {
        }

        @Override
        public void onPreExecute() {
        }

        @Override
        public String doInBackground(String... strings) {
            // runOnUiThread posts the runnable because this method runs on a worker thread.
            // doInBackground therefore returns before the runnable has run.
            runOnUiThread(new ActivityTaskRunnable(this));
            return null;
        }

        @Override
        public void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
        }

        @Override
        public void onPostExecute(String s) {

        }
    }



    /**
     * Hides the soft keyboard using editText's window token. editText must therefore be assigned
     * before this is called, and onCreate does not assign it.
     */
    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    /**
     * Only request code 2 with RESULT_OK is handled. The "sticker" extra is a drawable resource
     * id, with 0 as the fallback when it is missing.
     */
    @TargetApi(Build.VERSION_CODES.M)

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode ==2 && resultCode == Activity.RESULT_OK) {

            int stickerPath= data.getIntExtra("sticker",0);

            stickerBitmap = BitmapFactory.decodeResource(getResources(), stickerPath);

            stickerView.showBorder = false;
            stickerView.invalidate();
            // These are static fields on StickerViewSticker, so the 2x defaults stay in place for
            // any sticker added afterwards, not just this one.
            StickerViewSticker.defaultScaleX = 2.0f;
            StickerViewSticker.defaultScaleY = 2.0f;
            currentStickerImage = new BitmapSticker(stickerBitmap);
            // add right away once the view is laid out, otherwise after layout
            if (ViewCompat.isLaidOut(stickerView)) {
                stickerView.addSticker(currentStickerImage,1);
            } else {
                // post queues the add on the UI thread, so it runs after the pending layout pass.
                // It passes the same second argument, 1, as the direct call.
                stickerView.post(new StickerDrawRunnable(stickerView, currentStickerImage, 1));
            }

        }


    }

    /**
     * A frame tapped in the frames panel shows over the photo.
     */
    @Override
    public void onFrameSelected(int frameId) {
        // frameId is the drawable id reported by FrameAdapter. Setting it replaces the frame drawn
        // over the photo.
        imageView.setImageResource(frameId);
    }

    @Override
    public void onFontSelected(int position) {
        // Font changes apply only when a text sticker is selected. Positions outside 0..15 keep
        // the previous typeface.
        if (selectedItem!=null) {
            // Positions map to asset files in the same order as fontFiles. For example, position
            // 13 loads fonts/fn0.ttf and 15 loads fonts/f30.ttf. Each tap creates a new Typeface
            // from assets, with no caching.
            switch (position)
            {
                case 0:
                    currentTypeface = Typeface.createFromAsset(getAssets(), "fonts/fn20.ttf");
                    break;
                case 1:
                    currentTypeface = Typeface.createFromAsset(getAssets(), "fonts/fn1.ttf");
                    break;
                case 2:
                    currentTypeface = Typeface.createFromAsset(getAssets(), "fonts/fn2.ttf");
                    break;
                case 3:
                    currentTypeface = Typeface.createFromAsset(getAssets(), "fonts/fn3.ttf");
                    break;
                case 4:
                    currentTypeface = Typeface.createFromAsset(getAssets(), "fonts/fn4.ttf");
                    break;
                case 5:
                    currentTypeface = Typeface.createFromAsset(getAssets(), "fonts/fn5.ttf");
                    break;
                case 6:
                    currentTypeface = Typeface.createFromAsset(getAssets(), "fonts/fn6.ttf");
                    break;
                case 7:
                    currentTypeface = Typeface.createFromAsset(getAssets(), "fonts/fn7.ttf");
                    break;
                case 8:
                    currentTypeface = Typeface.createFromAsset(getAssets(), "fonts/fn8.ttf");
                    break;
                case 9:
                    currentTypeface = Typeface.createFromAsset(getAssets(), "fonts/fn9.ttf");
                    break;
                case 10:
                    currentTypeface = Typeface.createFromAsset(getAssets(), "fonts/fn10.ttf");
                    break;
                case 11:
                    currentTypeface = Typeface.createFromAsset(getAssets(), "fonts/fn11.ttf");
                    break;
                case 12:
                    currentTypeface = Typeface.createFromAsset(getAssets(), "fonts/fn12.ttf");
                    break;
                case 13:
                    currentTypeface = Typeface.createFromAsset(getAssets(), "fonts/fn0.ttf");
                    break;
                case 14:
                    currentTypeface = Typeface.createFromAsset(getAssets(), "fonts/f1.ttf");
                    break;
                case 15:
                    currentTypeface = Typeface.createFromAsset(getAssets(), "fonts/f30.ttf");
                    break;
            }
                // These steps run even when no case matched. In that case, for example position
                // 20, the previous currentTypeface is applied to the selected text again.
                stickerView.showBorder = false;
                stickerView.invalidate();
                textSticker.showBorder = false;
                textSticker.invalidate();

                selectedItem.paint.setTypeface(currentTypeface);
        }
    }

    /**
     * This array is what FontListAdapter receives and displays. onFontSelected loads by position
     * from its own switch, in this array's order.
     */
    public String[] fontFiles = {
            "fn20.ttf",
            "fn1.ttf",
            "fn2.ttf",
            "fn3.ttf",
            "fn4.ttf",
            "fn5.ttf",
            "fn6.ttf",
            "fn7.ttf",
            "fn8.ttf",
            "fn9.ttf",
            "fn10.ttf",
            "fn11.ttf",
            "fn12.ttf",
            "fn0.ttf",
            "f1.ttf",
            "f30.ttf",
    };

    /**
     * Starts the share screen and finishes the editor, then shows the interstitial only if it has
     * finished loading. Only the show() call is guarded by the if. The new request on the
     * following line is built every time.
     */
    public static void openPhotoShare(MainActivity activity) {
        activity.startActivity(new Intent(activity, PhotoShare.class));
        activity.finish();

        if (SplashScreen.interstitialAd.isLoaded())
            SplashScreen.interstitialAd.show();
            SplashScreen.adRequest = new AdRequest.Builder().build();

        // A new interstitial is created with the given activity as its context and starts loading
        // straight away, ready for the next time one is shown.
        SplashScreen.interstitialAd = new InterstitialAd(activity);
        SplashScreen.interstitialAd.setAdUnitId(activity.getString(R.string.interstitial));
        SplashScreen.interstitialAd.loadAd(SplashScreen.adRequest);
    }



}
