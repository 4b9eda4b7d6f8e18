/*
 * Edits one photo taken from AppData.photoBitmap. The photo fills a background ImageView whose
 * matrix is rebuilt on each touch from the scale, rotation and center fields that the gesture
 * detectors update. An overlay ImageView shows camera or gallery picks, and image and text
 * stickers are added as children of the background's parent. Most actions first request an
 * interstitial, then either show a loaded ad and run the action from its listener, or run it at
 * once. The selection helpers take the other stickers out of edit mode before marking one,
 * menuState with view visibility decides whether bottom menus open or close, and saveImage writes
 * saveLayout's drawing cache as a JPEG.
 */
package com.BraviRex.AirplanePhoto;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import unnamed.AppConfig;
import unnamed.AppData;
import unnamed.AssetHelper;
import unnamed.EditorEvents;
import unnamed.MoveGestureDetector;
import unnamed.PermissionUtil;
import unnamed.RotateGestureDetector;
import unnamed.ShoveGestureDetector;
import unnamed.StickerAdapter;
import unnamed.StickerCache;
import unnamed.StickerView;
import unnamed.TextEditDialog;
import unnamed.TextStickerView;

/**
 * The activity implements both listener interfaces, but its own onClick and onTouch at the end do
 * nothing. Every behaviour is wired through anonymous listeners created in onCreate, or through
 * the public methods that take a View, such as onCamera, btm_onclick and bgs_onclick.
 */
public class Two extends Activity implements OnClickListener, OnTouchListener {
    /**
     * Static pixel size of the default display, set in onCreate and again in onActivityResult.
     * onActivityResult compares it with 720 by 1280 to decide whether a pick may be rotated.
     */
    static int screenWidth, screenHeight;
    public static int selectedPosition = -1, selectedIndex = -1;
    /**
     * Static overlay view that receives AppData.effectBitmap, the "none" drawable and every picked
     * picture. Because it is static, it refers to the view of whichever instance ran onCreate
     * last.
     */
    public static ImageView effectImage = null;
    /**
     * Filled once per onCreate from a font file in the assets folder; being static, it is visible
     * to other classes through Two.typeface.
     */
    public static Typeface typeface;
    /**
     * Sticker views in stacking order, newest or most recently raised last. onCreate assigns a
     * fresh list, so each editor instance starts with none, although the field is static.
     */
    public static ArrayList<View> layerViews;
    private Matrix translateMatrix = new Matrix();
    HorizontalScrollView menuScroll, bgMenuScroll, stickerScrollView;
    RecyclerView stickerRecycler;
    LinearLayout menuLayout, bgLayout, bottomLinear;
    final Context context = this;
    /**
     * menuScrollX holds the scroll offset that centers a tapped category button; iconSize is 50 dp
     * in pixels, for example 150 px at density 3.0.
     */
    int menuScrollX, iconSize, statusBarHeight;
    /**
     * Both values are read in onCreate, before the first layout pass has run, when a view's left
     * and right edges are still 0.
     */
    private int scrollLeft, scrollRight;
    Intent mbgIntent;
    private ActionBar.LayoutParams actionBarParams;
    private LayoutInflater inflater;
    private View inflatedView = null;
    private Animation clickAnimation;
    private ImageView bgsButton, moreButton, shareButton, saveButton, noneButton, homeButton, cameraButton, galleryButton;
    private ImageView backgroundImage;
    private ImageView currentImage;
    private RelativeLayout saveLayout, bottomSaveLayout, bottomMenuLayout;
    /**
     * pickedBitmap is the latest image decoded for the overlay, originalBitmap is the photo the
     * editor opened with, and saveBitmap is the drawing cache captured by the last saveImage call.
     */
    private Bitmap pickedBitmap, originalBitmap, saveBitmap;
    /**
     * Size of the last camera or gallery bitmap before any rotation, read in onActivityResult to
     * build the rotated copy.
     */
    private int imageWidth, imageHeight;
    /**
     * Absolute path of the last JPEG that saveImage wrote completely; it stays "" until a save
     * succeeds.
     */
    private String savedPath = "";
    /**
     * Starts false, so if a result arrives before any picker set it, onActivityResult takes the
     * camera branch.
     */
    private boolean fromGallery = false;
    /**
     * Rebuilt on every load, so each loadAd call gets a new request object.
     */
    AdRequest adRequest;
    /**
     * One interstitial is shared by every flow in the class. Each flow calls setAdListener with
     * its own listener, which replaces the previous one, so only the action set up by the most
     * recent flow runs when an ad closes.
     */
    private InterstitialAd interstitialAd;

    private String interstitialId;
    private AssetHelper assetHelper;
    private StickerAdapter stickerAdapter;
    /**
     * onBackPressed finishes at once, without the save dialog, only while this is true.
     */
    boolean exitAllowed = false;
    /**
     * One dialog reused for every text sticker; setTarget must be called before show so the
     * entered text reaches the right sticker.
     */
    private TextEditDialog textEditor;
    /**
     * Replaced by each showStickerDialog call. addImageSticker cancels whatever picker it holds
     * once a sticker is placed.
     */
    private Dialog stickerDialog;
    AlertDialog.Builder alertBuilder;
    private StickerCache stickerCache;
    EditorEvents.Listener placeholderListener = new EditorEvents.Listener() {


    };

    EditorEvents.Listener placeholderListener2 = new EditorEvents.Listener() {


    };
    /**
     * Category title written by each btm_onclick branch. The deferred onAdOpened callbacks read
     * this field when they run, not the value it had at tap time.
     */
    private String stickerTitle;
    /**
     * Number 1 to 4 sent to MbgActivity under the EXTRA_SESSION_ID key, one per background button.
     */
    private int bgSessionId;

    /**
     * The window format, the no-title feature and the fullscreen flag are applied before
     * setContentView at the layout step, because Android rejects requestWindowFeature once content
     * is set. AppData.photoBitmap must be non-null on entry, since its width and height are read
     * without a check. The method ends by clearing AppData.effectBitmap, so an effect passed in is
     * applied to one editor only.
     */
    @SuppressLint("WrongConstant")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Translucent
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        // Full Screen
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Fullscreen hides the status bar for this window; the status bar height is still measured
        // below from the platform resource.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // This request is loaded at once below, and loadInterstitialAd then builds and loads
        // another, so creation issues two requests in a row.
        adRequest = new AdRequest.Builder().build();

        MobileAds.initialize(this,"");
        // The ad unit id comes from a string resource, so it can differ per build without code
        // changes.
        interstitialId = getString(R.string.interstial);

        // Init ads
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(interstitialId);
        interstitialAd.loadAd(adRequest);

        loadInterstitialAd();

        // Status Bar height
        statusBarHeight = getStatusBarHeight();

        // Real pixel size of the display, for example 1080 by 1920, used for the initial translate
        // and, later, for the rotation check on picks.
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        Log.d("mSetwidth" + screenWidth, "mSetwidth " + screenWidth);
        screenHeight = metrics.heightPixels;


        // The first image center sits a little left of the screen middle: on a 1080 by 1920
        // display, centerX = 1080 / 2.3 ≈ 469.6 and centerY = 960. MoveGestureListener shifts both
        // values from here on.
        Display display = getWindowManager().getDefaultDisplay();
        centerX = display.getWidth() / 2.3f;
        centerY = display.getHeight() / 2.0f;


        setContentView(R.layout.two);

        // Converts 50 density-independent pixels to device pixels with the current display
        // metrics.
        iconSize = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 50, getResources().getDisplayMetrics());
        stickerCache = new StickerCache(getApplicationContext());
        assetHelper = new AssetHelper(getResources());

        effectImage = (ImageView) findViewById(R.id.iv_effectimg);

        // An effect bitmap handed over through AppData is shown in the overlay; it is cleared at
        // the end of this method.
        if (AppData.effectBitmap != null) {
            setEffectBitmap(AppData.effectBitmap);
        }


        // Integer arithmetic: with a 1080 by 1920 screen and a 900 by 1200 photo, the translate is
        // (540 - 300, 960 - 400) = (240, 560). translateMatrix is not applied to a view in the
        // shown methods.
        translateMatrix.postTranslate(screenWidth / 2
                        - AppData.photoBitmap.getWidth() / 3,
                screenHeight / 2 - AppData.photoBitmap.getHeight() / 3);

        bottomLinear = (LinearLayout) findViewById(R.id.linBottom1);

        alertBuilder = new AlertDialog.Builder(this);


        // The drawing cache of this layout is the bitmap that saveImage writes and that the share
        // button stores in AppData.photoBitmap.
        saveLayout = (RelativeLayout) findViewById(R.id.relsave);
        bottomSaveLayout = (RelativeLayout) findViewById(R.id.relsave2);
        bottomSaveLayout.setVisibility(View.INVISIBLE);

        backgroundImage = (ImageView) findViewById(R.id.iv_backimg);

        // Stickers are added to this parent. Their delete handlers look it up again through
        // backgroundImage.getParent(), so both refer to the same group.
        canvasLayout = (ViewGroup) backgroundImage.getParent();

        saveButton = (ImageView) findViewById(R.id.imsave);
        noneButton = (ImageView) findViewById(R.id.none);
        galleryButton = (ImageView) findViewById(R.id.gallery);
        cameraButton = (ImageView) findViewById(R.id.camera);

        shareButton = (ImageView) findViewById(R.id.imshare);
        homeButton = (ImageView) findViewById(R.id.imhome);
        textButton = (ImageView) findViewById(R.id.text);

        bottomMenuLayout = (RelativeLayout) findViewById(R.id.relsave1);
        layerViews = new ArrayList<View>();
        drawLayer = (RelativeLayout) findViewById(R.id.relDraw);

        // The background shows the photo object from AppData itself; no copy is made before it is
        // displayed.
        backgroundImage.setImageBitmap(AppData.photoBitmap);
        originalBitmap = AppData.photoBitmap;
        currentImage = backgroundImage;
        currentImage.setRotationY(0);
        layerViews = new ArrayList<>();

        drawLayer = (RelativeLayout) findViewById(R.id.relDraw);
        // The intrinsic size of the photo drawable is the base that scale multiplies on every
        // touch.
        final Drawable drawable = backgroundImage.getDrawable();
        baseHeight = drawable.getIntrinsicHeight();
        baseWidth = drawable.getIntrinsicWidth();

        // Half of the scaled size, used to put the image center on (centerX, centerY). With a 900
        // by 1200 photo, scale 1 and the center example above, px = 450 and py = 600, so the
        // translate is about (19.6, 360).
        float px = baseWidth * scale / 2;
        float py = baseHeight * scale / 2;

        imageMatrix.postScale(scale, scale);
        imageMatrix.postTranslate(centerX - px, centerY - py);
        backgroundImage.setImageMatrix(imageMatrix);
        // All four detectors write only to shared fields: scale, rotation, centerX/centerY and
        // alpha. The background touch listener reads these after feeding each event to them.
        scaleDetector = new ScaleGestureDetector(getApplicationContext(), new PinchScaleListener());
        rotateDetector = new RotateGestureDetector(getApplicationContext(), new RotateGestureListener());
        moveDetector = new MoveGestureDetector(getApplicationContext(), new MoveGestureListener());
        alphaDetector = new ShoveGestureDetector(getApplicationContext(), new AlphaGestureListener());

        textEditor = new TextEditDialog(this);
        // The dialog calls back with the target view set by setTarget and the entered text. Every
        // path here casts that view to TextStickerView, so only text stickers may be targeted.
        textEditor.setOnTextEnteredListener(new TextEditDialog.OnTextEnteredListener() {
            @Override
            public void onTextEntered(View v, String text) {

                // Add text to label
                final String defCaption = TextEditDialog.getEnteredText();

                // A new request is issued before isLoaded is checked, so the check concerns the ad
                // object's state right after that request starts.
                loadInterstitialAd();

                // The caption and style are applied in onAdClosed() when an ad is loaded.
                // Otherwise they are applied at once in the else branch. Both branches apply the
                // same text, color, font and size.
                if (interstitialAd.isLoaded()){
                    showInterstitialAd();
                    // The listener is set after show is called. Its onAdClosed captures v, text
                    // and defCaption, so the style is applied to the sticker that was edited even
                    // if another is selected in the meantime.
                    interstitialAd.setAdListener(new AdListener() {

                        @Override
                        public void onAdLoaded() {
                            Log.i("Ads", "onAdLoaded");
                        }

                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                            Log.i("Ads", "onAdFailedToLoad");
                        }

                        @Override
                        public void onAdOpened() {
                            Log.i("Ads", "onAdOpened");
                        }

                        @Override
                        public void onAdLeftApplication() {
                            Log.i("Ads", "onAdLeftApplication");
                        }

                        @Override
                        public void onAdClosed() {
                            Log.i("Ads", "onAdClosed");

                            // The emptiness test uses the dialog's static entered text, while the
                            // text shown is the callback's text argument; an empty entry becomes
                            // "Welcome".
                            if (defCaption.equals(""))
                                ((TextStickerView)v).setText("Welcome");
                            else ((TextStickerView)v).setText(text);

                            // Color, font and size are read from TextEditDialog's static getters
                            // when the ad closes, not when the text was entered.
                            int textColor = TextEditDialog.getTextColor();
                            Typeface textFont = TextEditDialog.getTypeface();
                            float fontSize = TextEditDialog.getFontSize();

                            ((TextStickerView)v).setTextcolor(textColor);
                            ((TextStickerView)v).setTextFont(textFont);
                            ((TextStickerView)v).setFontSize(fontSize);

                            // Requests the next ad once this one has closed.
                            loadInterstitialAd();
                        }
                    });
                }
                else {
                    // Same result as the ad branch, applied immediately: an empty entry shows
                    // "Welcome", and otherwise the entered text is shown.
                    if (defCaption.equals(""))
                        ((TextStickerView)v).setText("Welcome");
                    else ((TextStickerView)v).setText(text);

                    int textColor = TextEditDialog.getTextColor();
                    Typeface textFont = TextEditDialog.getTypeface();
                    float fontSize = TextEditDialog.getFontSize();

                    ((TextStickerView)v).setTextcolor(textColor);
                    ((TextStickerView)v).setTextFont(textFont);
                    ((TextStickerView)v).setFontSize(fontSize);
                }
            }
        });
        // Each touch on the background first takes both selected stickers out of edit mode, then
        // feeds the event to all four detectors. It then rebuilds the matrix from the fields they
        // updated. Returning true keeps the rest of the gesture's events coming to this listener.
        backgroundImage.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if(selectedTextSticker!=null) {
                    selectedTextSticker.setInEdit(false);
                }
                if(selectedImageSticker!=null) {
                    selectedImageSticker.setInEdit(false);
                }

                // The order matters only in that all detectors see the event before the matrix is
                // rebuilt below, so one touch can scale, rotate and move at the same time.
                scaleDetector.onTouchEvent(event);
                rotateDetector.onTouchEvent(event);
                moveDetector.onTouchEvent(event);
                alphaDetector.onTouchEvent(event);

                float px = baseWidth * scale / 2;
                float py = baseHeight * scale / 2;

                // Resetting makes every rebuild absolute. Without it each event would stack
                // another scale, rotation and translate onto the last, and the image would run
                // away after a few moves.
                imageMatrix.reset();

                // Example: with a 900 by 1200 photo, scale 2 and rotation 30, px = 900 and py =
                // 1200. The 1800 by 2400 image turns 30 degrees about its own center and is then
                // shifted by (centerX - 900, centerY - 1200).
                imageMatrix.postScale(scale, scale);
                imageMatrix.postRotate(rotation, px, py);
                imageMatrix.postTranslate(centerX - px, centerY - py);

                backgroundImage.setImageMatrix(imageMatrix);


                return true;

            }
        });

        // Category buttons whose positions btm_onclick uses to scroll the tapped one to the middle
        // of menuScroll.
        sticker1Button = (ImageView) findViewById(R.id.sticker1);
        sticker2Button = (ImageView) findViewById(R.id.sticker2);
        sticker7Button = (ImageView) findViewById(R.id.sticker7);

        sticker9Button = (ImageView) findViewById(R.id.sticker9);
        sticker11Button = (ImageView) findViewById(R.id.sticker11);
        sticker14Button = (ImageView) findViewById(R.id.sticker14);
        sticker15Button = (ImageView) findViewById(R.id.sticker15);
        sticker16Button = (ImageView) findViewById(R.id.sticker16);
        sticker17Button = (ImageView) findViewById(R.id.sticker17);
        sticker19Button = (ImageView) findViewById(R.id.sticker19);


        // stickerScrollView and stickerScroll below are looked up with the same id, so both fields
        // refer to one view.
        stickerScrollView = (HorizontalScrollView) findViewById(R.id.scrollView1);
        stickerScrollView.setVisibility(View.INVISIBLE);

        // fonts

        typeface = Typeface.createFromAsset(getAssets(),
                "fonts/AdventPro-ExtraLight.ttf");


        // menuScroll holds the sticker category buttons and bgMenuScroll the background buttons;
        // the handlers below show and hide them together with their parent layouts.
        menuScroll = (HorizontalScrollView) findViewById(R.id.horizontalMenu);
        bgMenuScroll = (HorizontalScrollView) findViewById(R.id.bghorizontalMenu);
        bgLayout = (LinearLayout) findViewById(R.id.bglayout);

        menuLayout = (LinearLayout) findViewById(R.id.layout_menu);
        // The inflater is built from the base context. The inflated copy of the layout below is
        // separate from the one set by setContentView.
        inflater = LayoutInflater.from(getBaseContext());
        actionBarParams = new ActionBar.LayoutParams(
                ActionBar.LayoutParams.MATCH_PARENT, 100);

        inflatedView = inflater.inflate(R.layout.two, null);
        moreButton = (ImageView) findViewById(R.id.immore);

        // Every bottom menu starts hidden, with menuState 0, which is the state the toggle
        // handlers expect when opening.
        menuScroll.setVisibility(View.INVISIBLE);

        bottomMenuLayout.setVisibility(View.INVISIBLE);


        // Bottom menu
        bgsButton = (ImageView) findViewById(R.id.imbgs);
        bgStickersButton = (ImageView) findViewById(R.id.bgstickers);

        stickerScroll = (HorizontalScrollView) findViewById(R.id.scrollView1);

        stickerScroll.setVisibility(View.INVISIBLE);

        bgLayout.setVisibility(View.INVISIBLE);
        bottomSaveLayout.setVisibility(View.INVISIBLE);

        // Sticker Scroll fix coordinates
        scrollLeft = stickerScroll.getLeft();
        scrollRight = stickerScroll.getRight();

        // Define click animation
        clickAnimation = new ScaleAnimation(1f, 0.9f, 1f, 0.9f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        clickAnimation.setDuration(150);
        clickAnimation.setInterpolator(new LinearInterpolator());
        clickAnimation.setRepeatCount(3);
        clickAnimation.setRepeatMode(Animation.REVERSE);

        originalBitmap = AppData.photoBitmap;
        // Saving first takes stickers out of edit mode, so their edit state is not what the
        // drawing cache captures. The return value of saveImage is not used here.
        saveButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {

                if(selectedImageSticker!=null) {
                    selectedImageSticker.setInEdit(false);
                }
                if(selectedTextSticker!=null) {
                    selectedTextSticker.setInEdit(false);
                }

                loadInterstitialAd();

                // saveImage() runs either in onAdClosed() or at once. It never runs in both
                // branches for one tap.
                if (interstitialAd.isLoaded()){
                    showInterstitialAd();
                    interstitialAd.setAdListener(new AdListener() {

                        @Override
                        public void onAdLoaded() {
                            Log.i("Ads", "onAdLoaded");
                        }

                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                            Log.i("Ads", "onAdFailedToLoad");
                        }

                        @Override
                        public void onAdOpened() {
                            Log.i("Ads", "onAdOpened");
                        }

                        @Override
                        public void onAdLeftApplication() {
                            Log.i("Ads", "onAdLeftApplication");
                        }

                        @Override
                        public void onAdClosed() {
                            Log.i("Ads", "onAdClosed");

                            saveImage();
                            loadInterstitialAd();
                        }
                    });
                }
                else {
                    saveImage();
                }
            }
        });

        // Home closes every bottom menu and resets menuState to 0, then asks whether to save. Ok
        // saves and returns to SplashActivity, delete leaves without saving, and cancel only
        // closes the dialog.
        homeButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                bgsButton.setBackgroundResource(0);
                moreButton.setBackgroundResource(0);


                menuScroll.setVisibility(View.INVISIBLE);
                bgLayout.setVisibility(View.INVISIBLE);
                bottomMenuLayout.setVisibility(View.INVISIBLE);
                stickerScroll.setVisibility(View.INVISIBLE);
                bgMenuScroll.setVisibility(View.INVISIBLE);
                bottomSaveLayout.setVisibility(View.INVISIBLE);

                menuState = 0;

                if(selectedImageSticker!=null) {
                    selectedImageSticker.setInEdit(false);
                }

                if(selectedTextSticker!=null) {
                    selectedTextSticker.setInEdit(false);
                }

                // A new dialog is built on each tap; its buttons capture this instance, so
                // dismissing one dialog does not affect the next.
                final Dialog dialog = new Dialog(Two.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.exit);
                TextView text =  (TextView) dialog.findViewById(R.id.textView);
                text.setText("Do you want to save this Image ?");
                text.setGravity(Gravity.CENTER);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.setCancelable(true);

                Button deleteButton = (Button) dialog.findViewById(R.id.button1);
                Button cancel = (Button) dialog.findViewById(R.id.button2);
                Button ok = (Button) dialog.findViewById(R.id.button);

                ok.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        saveImage();

                        dialog.cancel();
                        // The intent is started from the application context, which is not an
                        // activity, so Android requires FLAG_ACTIVITY_NEW_TASK.
                        // FLAG_ACTIVITY_CLEAR_TOP closes the activities above an existing
                        // SplashActivity in its task.
                        Intent splashIntent = new Intent(getApplicationContext(), SplashActivity.class);
                        splashIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        splashIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(splashIntent);
                        // finish runs after the save, so the JPEG is written before this editor is
                        // torn down.
                        finish();
                    }
                });

                deleteButton.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        // This branch starts SplashActivity, after the ad or at once, without
                        // calling finish itself. Removing this activity relies on
                        // FLAG_ACTIVITY_CLEAR_TOP when SplashActivity lies below it in the task.
                        exitAllowed = false;
                        dialog.cancel();

                        loadInterstitialAd();

                        if (interstitialAd.isLoaded()){
                            showInterstitialAd();
                            interstitialAd.setAdListener(new AdListener() {

                                @Override
                                public void onAdLoaded() {
                                    Log.i("Ads", "onAdLoaded");
                                }

                                @Override
                                public void onAdFailedToLoad(int errorCode) {
                                    Log.i("Ads", "onAdFailedToLoad");
                                }

                                @Override
                                public void onAdOpened() {
                                    Log.i("Ads", "onAdOpened");
                                }

                                @Override
                                public void onAdLeftApplication() {
                                    Log.i("Ads", "onAdLeftApplication");
                                }

                                @Override
                                public void onAdClosed() {
                                    Log.i("Ads", "onAdClosed");

                                    Intent splashIntent = new Intent(getApplicationContext(), SplashActivity.class);
                                    splashIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    splashIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(splashIntent);

                                    loadInterstitialAd();
                                }
                            });
                        }
                        else {
                            Intent splashIntent = new Intent(getApplicationContext(), SplashActivity.class);
                            splashIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            splashIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(splashIntent);
                        }
                    }
                });
                cancel.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog.cancel();
                    }
                });
                dialog.show();
            }
        });

        // Each tap adds one more text sticker and opens the text dialog for it.
        textButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addTextSticker();
            }


        });

        // The toggle follows bottomSaveLayout's visibility alone. Other handlers also hide
        // bottomSaveLayout, so after one of them runs, the next tap here opens the background menu
        // again.
        bgStickersButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                if (bottomSaveLayout.getVisibility() == View.INVISIBLE) {
                    bottomSaveLayout.setVisibility(View.VISIBLE);
                    bgMenuScroll.setVisibility(View.VISIBLE);
                } else {
                    bottomSaveLayout.setVisibility(View.INVISIBLE);
                    bgMenuScroll.setVisibility(View.INVISIBLE);
                }

            }
        });


        // Replaces whatever the overlay showed with the "none" drawable. The drawable is set both
        // as the image and as the view background, and the decoded bitmap also becomes
        // pickedBitmap.
        noneButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                bottomSaveLayout.setVisibility(View.INVISIBLE);
                pickedBitmap = BitmapFactory.decodeResource(
                        Two.this.getResources(), R.drawable.none);

                effectImage.setImageBitmap(pickedBitmap);
                effectImage.setBackgroundResource(R.drawable.none);

            }
        });


        shareButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                if(selectedImageSticker!=null) {
                    selectedImageSticker.setInEdit(false);
                }
                if(selectedTextSticker!=null) {
                    selectedTextSticker.setInEdit(false);
                }

                // The capture is stored in AppData.photoBitmap before the cache is switched off,
                // and before Three is started; the photo the editor opened with is replaced there.
                saveLayout.setDrawingCacheEnabled(true);
                AppData.photoBitmap = Bitmap.createBitmap(saveLayout
                        .getDrawingCache());
                saveLayout.setDrawingCacheEnabled(false);

                loadInterstitialAd();

                if (interstitialAd.isLoaded()){
                    showInterstitialAd();
                    interstitialAd.setAdListener(new AdListener() {

                        @Override
                        public void onAdLoaded() {
                            Log.i("Ads", "onAdLoaded");
                        }

                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                            Log.i("Ads", "onAdFailedToLoad");
                        }

                        @Override
                        public void onAdOpened() {
                            Log.i("Ads", "onAdOpened");
                        }

                        @Override
                        public void onAdLeftApplication() {
                            Log.i("Ads", "onAdLeftApplication");
                        }

                        @Override
                        public void onAdClosed() {
                            Log.i("Ads", "onAdClosed");

                            startActivity(new Intent(getApplicationContext(), Three.class));

                            loadInterstitialAd();
                        }
                    });
                }

                else {
                    startActivity(new Intent(getApplicationContext(), Three.class));
                }
            }
        });

        // Opens the sticker category menu when the background menu is showing with menuState 1, or
        // when nothing is open with menuState 0. Any other state closes everything. Example: with
        // menuState 1 and menuScroll visible, a second tap takes the else branch, hides the menu
        // and clears the highlight.
        moreButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                if(selectedImageSticker!=null) {
                    selectedImageSticker.setInEdit(false);
                }
                if(selectedTextSticker!=null) {
                    selectedTextSticker.setInEdit(false);
                }

                // The highlight is set before the branch; the closing branch removes it again.
                moreButton
                        .setBackgroundResource(R.drawable.stickersbg);
                bgsButton.setBackgroundResource(0);

                if ((menuState == 1 && bgLayout.getVisibility() == View.VISIBLE)
                        || (menuState == 0 && menuScroll.getVisibility() == View.INVISIBLE)) {

                    bottomMenuLayout.setVisibility(View.VISIBLE);

                    menuScroll.setVisibility(View.VISIBLE);

                    bgLayout.setVisibility(View.INVISIBLE);
                    bottomSaveLayout.setVisibility(View.INVISIBLE);

                    stickerScroll.setVisibility(View.INVISIBLE);

                    menuState = 1;
                } else {


                    bottomMenuLayout.setVisibility(View.INVISIBLE);

                    menuScroll.setVisibility(View.INVISIBLE);
                    moreButton.setBackgroundResource(0);

                    bgLayout.setVisibility(View.INVISIBLE);
                    bottomSaveLayout.setVisibility(View.INVISIBLE);

                    stickerScroll.setVisibility(View.INVISIBLE);

                    menuState = 0;
                }
            }
        });
        // Clears the hand-over so a later editor does not show the same effect bitmap again.
        AppData.effectBitmap = null;
    }



    /**
     * Opens the camera chooser, after an ad when one is loaded. Camera and gallery both use
     * request code 1, so only fromGallery tells onActivityResult which picker answered.
     */
    public void onCamera(View view) {


        // Hiding the background menu here means the menu is already closed when the picker
        // returns.
        bottomSaveLayout.setVisibility(View.INVISIBLE);

        loadInterstitialAd();

        if (interstitialAd.isLoaded()){
            showInterstitialAd();
            interstitialAd.setAdListener(new AdListener() {

                @Override
                public void onAdLoaded() {
                    Log.i("Ads", "onAdLoaded");
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    Log.i("Ads", "onAdFailedToLoad");
                }

                @Override
                public void onAdOpened() {
                    Log.i("Ads", "onAdOpened");
                }

                @Override
                public void onAdLeftApplication() {
                    Log.i("Ads", "onAdLeftApplication");
                }

                @Override
                public void onAdClosed() {
                    Log.i("Ads", "onAdClosed");
                    // fromGallery is set to false here and true in onGallery, and onActivityResult
                    // branches on it. The flag must be set before startActivityForResult.
                    fromGallery = false;
                    startActivityForResult(createCameraIntent(), 1);

                    loadInterstitialAd();
                }
            });
        }else {
            fromGallery = false;
            startActivityForResult(createCameraIntent(), 1);

        }

    }

    public void onGallery(View view) {

        bottomSaveLayout.setVisibility(View.INVISIBLE);

        loadInterstitialAd();

        if (interstitialAd.isLoaded()){
            showInterstitialAd();
            interstitialAd.setAdListener(new AdListener() {

                @Override
                public void onAdLoaded() {
                    Log.i("Ads", "onAdLoaded");
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    Log.i("Ads", "onAdFailedToLoad");
                }

                @Override
                public void onAdOpened() {
                    Log.i("Ads", "onAdOpened");
                }

                @Override
                public void onAdLeftApplication() {
                    Log.i("Ads", "onAdLeftApplication");
                }

                @Override
                public void onAdClosed() {
                    Log.i("Ads", "onAdClosed");
                    // The gallery path sets fromGallery to true, so onActivityResult skips its
                    // rotation step for gallery picks.
                    fromGallery = true;
                    startActivityForResult(createGalleryIntent(), 1);

                    loadInterstitialAd();
                }
            });
        }
        else {
            fromGallery = true;
            startActivityForResult(createGalleryIntent(), 1);
        }

    }

    /**
     * Builds one explicit ACTION_IMAGE_CAPTURE intent per installed handler, each asking for
     * output to the cache file when one exists. One intent becomes the chooser's main target and
     * the rest are offered as extra initial intents. Example: handlers A, B and C with no
     * DocumentsActivity give main C and extras {A, B}. With no handlers, the main target is the
     * plain intent and the extras are empty.
     */
    public Intent createCameraIntent() {

        Uri imageFileUri = createImageUri(); // Uri

        // Create an intent with action = ACTION_IMAGE_CAPTURE
        List<Intent> allIntents = new ArrayList<>();
        Intent mainIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        PackageManager packageManager = getPackageManager();
        List<ResolveInfo> listCam =
                packageManager.queryIntentActivities(mainIntent, 0);
        for (ResolveInfo res : listCam) {
            // Each copy keeps the capture action but is pinned to one package and activity, so the
            // chooser lists each handler separately.
            final Intent finalIntent = new Intent(mainIntent);
            finalIntent.setComponent
                    (new ComponentName(res.activityInfo.packageName, res.activityInfo.name));
            finalIntent.setPackage(res.activityInfo.packageName);
            if (imageFileUri != null) { // To retrieve a high-resolution picture from camera application
                finalIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageFileUri);
            }
            allIntents.add(finalIntent);
        }

        // The primary chooser target is the DocumentsActivity handler when one is listed,
        // otherwise the last resolved handler, or the plain intent when none is.
        Intent mainIntent1 = allIntents.isEmpty() ? mainIntent : allIntents.get(allIntents.size() - 1);
        for (Intent intent2 : allIntents) {

            if (intent2.getComponent().getClassName().equals("com.android.documentsui.DocumentsActivity")) {
                mainIntent1 = intent2;
                break;
            }
        }
        // mainIntent1 is the very object taken from the list, so this drops that entry and it is
        // not offered twice. When the list was empty, nothing is removed.
        allIntents.remove(mainIntent1);
        Intent chooserIntent = Intent.createChooser(mainIntent1, "Select source");
        chooserIntent.putExtra(
                Intent.EXTRA_INITIAL_INTENTS, allIntents.toArray(new Parcelable[allIntents.size()]));
        return chooserIntent;
    }

    // Uri of the cache file the camera writes to, or null without external cache
    private Uri createImageUri() {
        // The name is fixed, so every call gives the same Uri. That is how resolveResultUri finds
        // the camera's output without storing it anywhere, and each capture overwrites the
        // previous one.
        File cacheDir = getExternalCacheDir();
        Uri imgUri = null;
        if (cacheDir != null)
            imgUri = Uri.fromFile(new File(cacheDir.getPath(), " img.jpg"));
        return imgUri;
    }

    /**
     * Get the URI of the selected image.<br/>
     * Will return the correct URI for camera and gallery image.
     *
     * @param data the returned data of the activity result
     */
    public Uri resolveResultUri(Intent data) {

        boolean isCamera = true;
        // A null intent, or one without a data Uri, keeps isCamera true, so data.getData() below
        // is reached only when it is non-null.
        if (data != null && data.getData() != null) {
            String action = data.getAction();
            isCamera = action != null && action.equals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
        }
        return isCamera ? createImageUri() : data.getData();
    }

    /**
     * Same construction as createCameraIntent, but with ACTION_GET_CONTENT filtered to image MIME
     * types and no output extra. The chosen picture comes back as the result's data Uri.
     */
    public Intent createGalleryIntent() {

        createImageUri();

        List<Intent> allIntents = new ArrayList<>();
        Intent mainIntent = new Intent(Intent.ACTION_GET_CONTENT);
        mainIntent.setType("image/*");
        PackageManager packageManager = getPackageManager();
        List<ResolveInfo> listGallery = packageManager.queryIntentActivities(mainIntent, 0);
        for (ResolveInfo res : listGallery) {
            final Intent finalIntent = new Intent(mainIntent);
            finalIntent.setComponent
                    (new ComponentName(res.activityInfo.packageName, res.activityInfo.name));
            finalIntent.setPackage(res.activityInfo.packageName);
            allIntents.add(finalIntent);
        }

        // DocumentsActivity is preferred as the primary target, as in createCameraIntent.
        // Otherwise the last handler is used, or the plain intent when none is.
        Intent mainIntent1 = allIntents.isEmpty() ? mainIntent : allIntents.get(allIntents.size() - 1);
        for (Intent intent2 : allIntents) {

            if (intent2.getComponent().getClassName().equals("com.android.documentsui.DocumentsActivity")) {
                mainIntent1 = intent2;
                break;
            }
        }
        allIntents.remove(mainIntent1);
        Intent chooserIntent = Intent.createChooser(mainIntent1, "Select source");
        chooserIntent.putExtra(
                Intent.EXTRA_INITIAL_INTENTS, allIntents.toArray(new Parcelable[allIntents.size()]));
        return chooserIntent;
    }


    /**
     * Request code 1 reruns onCamera and code 2 reruns onGallery once PermissionUtil accepts the
     * grant results. The gallery check also receives the window's decor view, and the camera check
     * receives only the activity.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1) {
            if (PermissionUtil.checkGrants(this, grantResults)) {
                onCamera(cameraButton);
            }
        } else if (requestCode == 2) {
            if (PermissionUtil.checkGrantsOrNotify(this, getWindow().getDecorView(), grantResults)) {
                onGallery(galleryButton);
            }
        }
    }



    /**
     * Only RESULT_OK results are handled, and the request code is not checked. The picked image is
     * decoded, may be turned by 90 degrees, is copied into a mutable ARGB_8888 bitmap, has its
     * long side scaled to 700 and is shown in the overlay. Cancelled pickers change nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        final Uri imageUri;
        if (resultCode == RESULT_OK) {

            imageUri = resolveResultUri(data);


            //added for rotating picture
            DisplayMetrics metrics = new DisplayMetrics();
            // The display size is read again here, so the 720 by 1280 test below uses the current
            // size.
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            screenWidth = metrics.widthPixels;
            screenHeight = metrics.heightPixels;
            // 2 means the decoded bounds were taller than wide; 1 means wider, square, or
            // unreadable.
            int angle = getImageOrientation(imageUri);
            // A fresh identity matrix for every result, so a rotation from an earlier pick never
            // carries over.
            rotateMatrix = new Matrix();

            try {

                Bitmap originalBitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), imageUri);
                imageWidth = originalBitmap.getWidth();
                imageHeight = originalBitmap.getHeight();
                // Rotation is considered only when the display is at least 720 pixels wide and
                // 1280 high. A 720 by 1280 portrait display qualifies, while 1280 by 720 does not,
                // because its height is 720. Smaller displays keep the identity matrix.
                if (screenWidth >= 720 && screenHeight >= 1280) {

                    // fromGallery is true after onGallery and false after onCamera. A true value
                    // skips the rotation, so only the onCamera path can be turned by 90 degrees.
                    if (fromGallery) {
                        rotateMatrix.postRotate(0);
                    } else {
                        if (angle == 1) { // Landscape
                            // Example: a 4000 by 3000 camera image is turned into a 3000 by 4000
                            // bitmap.
                            rotateMatrix.postRotate(90);

                        } else { // Portrait
                            rotateMatrix.postRotate(0);
                        }
                    }
                }
                // With the identity matrix this yields a bitmap of the same size; with the 90
                // degree rotation the width and height swap. Filtering is off.
                pickedBitmap = Bitmap.createBitmap(originalBitmap, 0, 0,
                        imageWidth, imageHeight, rotateMatrix, false);


                // copy with true gives a mutable bitmap in ARGB_8888 whatever format the decoder
                // chose.
                pickedBitmap = pickedBitmap.copy(Bitmap.Config.ARGB_8888, true);
                // Example: 3000 by 4000 has ratio 0.75, so the height becomes 700 and the width
                // 525.
                pickedBitmap = scaleBitmap(pickedBitmap, 700);

            } catch (IOException e) {
                // An unreadable pick leaves the background as it is, and says so.
                e.printStackTrace();
                Toast.makeText(this, "The picture could not be read", Toast.LENGTH_SHORT).show();
                return;
            }


            // The new picture replaces any effect or "none" image; the background photo and the
            // stickers are untouched.
            effectImage.setImageBitmap(pickedBitmap);

        }

    }

    /**
     * Reads only the image bounds, with inJustDecodeBounds, so no pixels are allocated. The Uri's
     * path is treated as a file path. When decoding fails, both bounds are -1 and the comparison
     * yields 1. Example: 3000 by 4000 returns 2, and 4000 by 3000 returns 1.
     */
    private int getImageOrientation(Uri imageUri) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;

        try {
            String path = new File(imageUri.getPath()).getAbsolutePath();
            BitmapFactory.decodeFile(path, options);

            // Square images count as wider, since equal sides fail the greater-than test.
            return options.outHeight > options.outWidth ? 2 : 1;
        } catch (Exception pathEx) {
            // getPath suffers.
        }

        return 1;
    }

    /**
     * Wrapping in a BitmapDrawable with the activity's resources gives the drawable the display
     * density.
     */
    private void setEffectBitmap(Bitmap bitmap) {
        Drawable effectDrawable = new BitmapDrawable(this.getResources(), bitmap);
        effectImage.setImageDrawable(effectDrawable);

    }

    /**
     * The longer side becomes maxWidth and the other keeps the aspect ratio, truncated to an int.
     * Square images go to the else branch and come out maxWidth on both sides. Smaller images are
     * enlarged: 350 by 200 becomes 700 by 400.
     */
    public Bitmap scaleBitmap(Bitmap bm, int maxWidth) {
        int width = bm.getWidth();

        int height = bm.getHeight();
        float ratio = (float) width / (float) height;

        if (ratio > 1) {
            width = maxWidth;
            height = (int) (width / ratio);
        } else {
            height = maxWidth;
            width = (int) (height * ratio);
        }
        return Bitmap.createScaledBitmap(bm, width, height, true);
    }

    @SuppressLint("WrongConstant")

    public void bgs_onclick(View v) {

        textButton.setBackgroundResource(0);

        bgStickersButton.setBackgroundResource(0);
        bgsButton.setBackgroundResource(R.drawable.stickersbg);

        moreButton.setBackgroundResource(0);
        // Opens when nothing is open with menuState 0, or when the sticker menu is showing with
        // menuState 1, which switches menus. Any other state closes all menus, clears this
        // highlight and sets menuState back to 0.
        if ((menuState == 0 && bgLayout.getVisibility() == View.INVISIBLE)
                || (menuState == 1 && menuScroll.getVisibility() == View.VISIBLE)) {


            bottomMenuLayout.setVisibility(View.VISIBLE);

            menuScroll.setVisibility(View.INVISIBLE);

            bgLayout.setVisibility(View.VISIBLE);

            stickerScroll.setVisibility(View.INVISIBLE);
            menuState = 1;

        } else {


            bottomMenuLayout.setVisibility(View.INVISIBLE);

            menuScroll.setVisibility(View.INVISIBLE);


            bgLayout.setVisibility(View.INVISIBLE);
            bottomSaveLayout.setVisibility(View.INVISIBLE);

            bgsButton.setBackgroundResource(0);

            stickerScroll.setVisibility(View.INVISIBLE);
            menuState = 0;
        }
    }

    /**
     * Each call builds a new fullscreen picker for one sticker array and stores it in
     * stickerDialog. findViewById works only after setContentView, and the adapter must exist
     * before setStickerClickListener. The back area closes the picker after an ad, or at once.
     */
    private void showStickerDialog(int[] stickers, String title){

        stickerDialog = new Dialog(Two.this,R.style.dialog_style);
        stickerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        stickerDialog.setContentView(R.layout.recycle);
        stickerDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        stickerDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        stickerDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        stickerDialog.setCancelable(true);
        // Back closes the picker, but a tap outside it does not.
        stickerDialog.setCanceledOnTouchOutside(false);

        stickerDialog.show();

        TextView stickerText = (TextView)stickerDialog.findViewById(R.id.txtTitle);
        stickerText.setText(title);

        LinearLayout backText = (LinearLayout)stickerDialog.findViewById(R.id.imgBack);
        backText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                loadInterstitialAd();

                if (interstitialAd.isLoaded()){
                    showInterstitialAd();
                    interstitialAd.setAdListener(new AdListener() {

                        @Override
                        public void onAdLoaded() {
                            Log.i("Ads", "onAdLoaded");
                        }

                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                            Log.i("Ads", "onAdFailedToLoad");
                        }

                        @Override
                        public void onAdOpened() {
                            Log.i("Ads", "onAdOpened");
                        }

                        @Override
                        public void onAdLeftApplication() {
                            Log.i("Ads", "onAdLeftApplication");
                        }

                        @Override
                        public void onAdClosed() {
                            Log.i("Ads", "onAdClosed");
                            stickerDialog.cancel();

                            loadInterstitialAd();
                        }
                    });
                }
                else {
                    stickerDialog.cancel();
                }
            }
        });


        stickerRecycler = (RecyclerView) stickerDialog.findViewById(R.id.recyclerview);
        // The adapter gets the resource id array as is; the id of a tapped cell is what
        // addImageSticker receives.
        stickerAdapter = new StickerAdapter(stickers);

        // Three sticker cells per row.
        stickerRecycler.setLayoutManager(new GridLayoutManager(this,3));
        stickerRecycler.setAdapter(stickerAdapter);
        // setStickerClickListener reads the stickerAdapter field, so it must follow the assignment
        // above.
        setStickerClickListener();

        stickerDialog.show();
    }




    // Bottom Menu Click
    @SuppressLint("WrongConstant")
    public void btm_onclick(View v) {

        if (v.getId() == R.id.sticker1) {
            stickerTitle = "Airplane Photos";
            // Centers the button: left edge minus half the menu width plus half the button width.
            // Example: left 600, menu 1080 and button 150 give 600 - 540 + 75 = 135.
            menuScrollX = sticker1Button.getLeft()
                    - menuScroll.getWidth() / 2 + sticker1Button.getWidth()
                    / 2;
            menuScroll.smoothScrollTo(menuScrollX, 0);

            stickerScroll.setVisibility(View.INVISIBLE);
            bgLayout.setVisibility(View.INVISIBLE);

            showStickerDialog(airplaneStickers, stickerTitle);
        }

        if (v.getId() == R.id.sticker2) {
            stickerTitle = "Carnival Photos";
            menuScrollX = sticker2Button.getLeft()
                    - menuScroll.getWidth() / 2 + sticker2Button.getWidth()
                    / 2;
            menuScroll.smoothScrollTo(menuScrollX, 0);

            bgLayout.setVisibility(View.INVISIBLE);
            stickerScroll.setVisibility(View.INVISIBLE);

            showStickerDialog(carnivalStickers, stickerTitle);
        }

        if (v.getId() == R.id.sticker7) {
            stickerTitle = "Crown Photos";
            menuScrollX = sticker7Button.getLeft()
                    - menuScroll.getWidth() / 2 + sticker7Button.getWidth()
                    / 2;
            menuScroll.smoothScrollTo(menuScrollX, 0);

            bgLayout.setVisibility(View.INVISIBLE);
            stickerScroll.setVisibility(View.INVISIBLE);

            // Crown, beard, men hat and girl open their picker from onAdOpened() when an ad is
            // loaded. The other categories open theirs directly. Other ad flows act in
            // onAdClosed() instead.
            loadInterstitialAd();

            if (interstitialAd.isLoaded()){
                // When the ad is shown, the picker is built from onAdOpened, while the ad is on
                // screen, so it is already open when the ad closes.
                showInterstitialAd();
                interstitialAd.setAdListener(new AdListener() {

                    @Override
                    public void onAdLoaded() {
                        Log.i("Ads", "onAdLoaded");
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        Log.i("Ads", "onAdFailedToLoad");
                    }

                    @Override
                    public void onAdOpened() {
                        // stickerTitle is a field read when this runs. A different category tapped
                        // before then changes the title shown here.
                        showStickerDialog(crownStickers, stickerTitle);
                        Log.i("Ads", "onAdOpened");
                    }

                    @Override
                    public void onAdLeftApplication() {
                        Log.i("Ads", "onAdLeftApplication");
                    }

                    @Override
                    public void onAdClosed() {
                        Log.i("Ads", "onAdClosed");

                        // Requests the next ad after this one closes; the picker stays open.
                        loadInterstitialAd();
                    }
                });
            }
            else {
                showStickerDialog(crownStickers, stickerTitle);
            }
        }

        if (v.getId() == R.id.sticker9) {
            stickerTitle = "Glass Photos";
            menuScrollX = sticker9Button.getLeft()
                    - menuScroll.getWidth() / 2 + sticker9Button.getWidth()
                    / 2;
            menuScroll.smoothScrollTo(menuScrollX, 0);

            bgLayout.setVisibility(View.INVISIBLE);
            stickerScroll.setVisibility(View.INVISIBLE);

            showStickerDialog(glassStickers, stickerTitle);
        }

        if (v.getId() == R.id.sticker11) {
            stickerTitle = "Women Hat Photos";
            menuScrollX = sticker11Button.getLeft()
                    - menuScroll.getWidth() / 2
                    + sticker11Button.getWidth() / 2;
            menuScroll.smoothScrollTo(menuScrollX, 0);

            bgLayout.setVisibility(View.INVISIBLE);
            stickerScroll.setVisibility(View.INVISIBLE);
            showStickerDialog(womanHatStickers, stickerTitle);

        }

        if (v.getId() == R.id.sticker14) {
            stickerTitle = "Love Photos";
            menuScrollX = sticker14Button.getLeft()
                    - menuScroll.getWidth() / 2
                    + sticker14Button.getWidth()
                    / 2;
            menuScroll.smoothScrollTo(menuScrollX, 0);

            bgLayout.setVisibility(View.INVISIBLE);
            stickerScroll.setVisibility(View.INVISIBLE);

            showStickerDialog(loveStickers, stickerTitle);
        }

        if (v.getId() == R.id.sticker15) {
            stickerTitle = "Beard Photos";
            menuScrollX = sticker15Button.getLeft()
                    - menuScroll.getWidth() / 2
                    + sticker15Button.getWidth()
                    / 2;
            menuScroll.smoothScrollTo(menuScrollX, 0);

            bgLayout.setVisibility(View.INVISIBLE);
            stickerScroll.setVisibility(View.INVISIBLE);
            loadInterstitialAd();

            if (interstitialAd.isLoaded()){
                showInterstitialAd();
                interstitialAd.setAdListener(new AdListener() {

                    @Override
                    public void onAdLoaded() {
                        Log.i("Ads", "onAdLoaded");
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        Log.i("Ads", "onAdFailedToLoad");
                    }

                    @Override
                    public void onAdOpened() {
                        // Opens the picker as the ad opens, reading stickerTitle at that moment,
                        // as in the crown branch.
                        showStickerDialog(beardStickers, stickerTitle);

                        Log.i("Ads", "onAdOpened");
                    }

                    @Override
                    public void onAdLeftApplication() {
                        Log.i("Ads", "onAdLeftApplication");
                    }

                    @Override
                    public void onAdClosed() {
                        Log.i("Ads", "onAdClosed");

                        loadInterstitialAd();
                    }
                });
            }
            else{
                showStickerDialog(beardStickers, stickerTitle);
            }
        }

        if (v.getId() == R.id.sticker16) {
            stickerTitle = "Men Hair Photos";
            menuScrollX = sticker16Button.getLeft()
                    - menuScroll.getWidth() / 2
                    + sticker16Button.getWidth()
                    / 2;
            menuScroll.smoothScrollTo(menuScrollX, 0);

            bgLayout.setVisibility(View.INVISIBLE);
            stickerScroll.setVisibility(View.INVISIBLE);

            showStickerDialog(menHairStickers, stickerTitle);
        }

        if (v.getId() == R.id.sticker17) {
            stickerTitle = "Men Hat Photos";
            menuScrollX = sticker17Button.getLeft()
                    - menuScroll.getWidth() / 2
                    + sticker17Button.getWidth()
                    / 2;
            menuScroll.smoothScrollTo(menuScrollX, 0);

            bgLayout.setVisibility(View.INVISIBLE);
            stickerScroll.setVisibility(View.INVISIBLE);
            loadInterstitialAd();

            if (interstitialAd.isLoaded()){
                showInterstitialAd();
                interstitialAd.setAdListener(new AdListener() {

                    @Override
                    public void onAdLoaded() {
                        Log.i("Ads", "onAdLoaded");
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        Log.i("Ads", "onAdFailedToLoad");
                    }

                    @Override
                    public void onAdOpened() {
                        // Same deferred opening as the crown and beard branches, for the men hat
                        // array.
                        showStickerDialog(menHatStickers, stickerTitle);

                        Log.i("Ads", "onAdOpened");
                    }

                    @Override
                    public void onAdLeftApplication() {
                        Log.i("Ads", "onAdLeftApplication");
                    }

                    @Override
                    public void onAdClosed() {
                        Log.i("Ads", "onAdClosed");

                        loadInterstitialAd();
                    }
                });
            }
            else
                showStickerDialog(menHatStickers, stickerTitle);

        }

        if (v.getId() == R.id.sticker19) {
            stickerTitle = "Girl Photos";
            menuScrollX = sticker19Button.getLeft()
                    - menuScroll.getWidth() / 2
                    + sticker19Button.getWidth()
                    / 2;
            menuScroll.smoothScrollTo(menuScrollX, 0);

            bgLayout.setVisibility(View.INVISIBLE);
            stickerScroll.setVisibility(View.INVISIBLE);

            loadInterstitialAd();

            if (interstitialAd.isLoaded()){
                showInterstitialAd();
                interstitialAd.setAdListener(new AdListener() {

                    @Override
                    public void onAdLoaded() {
                        Log.i("Ads", "onAdLoaded");
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        Log.i("Ads", "onAdFailedToLoad");
                    }

                    @Override
                    public void onAdOpened() {
                        // Same deferred opening as the other ad-gated categories, for the girl
                        // array.
                        showStickerDialog(girlStickers, stickerTitle);

                        Log.i("Ads", "onAdOpened");
                    }

                    @Override
                    public void onAdLeftApplication() {
                        Log.i("Ads", "onAdLeftApplication");
                    }

                    @Override
                    public void onAdClosed() {
                        Log.i("Ads", "onAdClosed");

                        loadInterstitialAd();
                    }
                });
            }
            else {
                showStickerDialog(girlStickers, stickerTitle);
            }


        }

    }

    // Background Sticker Menu click

    public void btmbg_onclick(View v) {

        // Each background button passes its own EXTRA_SESSION_ID from 1 to 4 to MbgActivity. That
        // happens either in onAdClosed() or at once, depending on interstitialAd.isLoaded().
        if (v.getId() == R.id.bgsticker1) {

            // The session id is assigned inside whichever branch starts MbgActivity, so the field
            // always matches the last background started.
            loadInterstitialAd();

            if (interstitialAd.isLoaded()){
                showInterstitialAd();
                interstitialAd.setAdListener(new AdListener() {

                    @Override
                    public void onAdLoaded() {
                        Log.i("Ads", "onAdLoaded");
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        Log.i("Ads", "onAdFailedToLoad");
                    }

                    @Override
                    public void onAdOpened() {
                        Log.i("Ads", "onAdOpened");
                    }

                    @Override
                    public void onAdLeftApplication() {
                        Log.i("Ads", "onAdLeftApplication");
                    }

                    @Override
                    public void onAdClosed() {
                        // Set when the ad closes, immediately before the intent is built.
                        bgSessionId = 1;
                        Intent intent = new Intent(getApplicationContext(), MbgActivity.class);
                        intent.putExtra("EXTRA_SESSION_ID", bgSessionId);
                        startActivity(intent);
                        Log.i("Ads", "onAdClosed");

                        loadInterstitialAd();
                    }
                });
            }
            else {
                bgSessionId = 1;
                Intent intent = new Intent(getApplicationContext(), MbgActivity.class);
                intent.putExtra("EXTRA_SESSION_ID", bgSessionId);
                startActivity(intent);
            }
        }
        if (v.getId() == R.id.bgsticker2) {

            loadInterstitialAd();

            if (interstitialAd.isLoaded()){
                showInterstitialAd();
                interstitialAd.setAdListener(new AdListener() {

                    @Override
                    public void onAdLoaded() {
                        Log.i("Ads", "onAdLoaded");
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        Log.i("Ads", "onAdFailedToLoad");
                    }

                    @Override
                    public void onAdOpened() {
                        Log.i("Ads", "onAdOpened");
                    }

                    @Override
                    public void onAdLeftApplication() {
                        Log.i("Ads", "onAdLeftApplication");
                    }

                    @Override
                    public void onAdClosed() {
                        bgSessionId = 2;
                        Intent intent = new Intent(getApplicationContext(), MbgActivity.class);
                        intent.putExtra("EXTRA_SESSION_ID", bgSessionId);
                        startActivity(intent);
                        Log.i("Ads", "onAdClosed");

                        loadInterstitialAd();
                    }
                });
            }
            else {
                bgSessionId = 2;
                // This branch stores the intent in the mbgIntent field, while the ad branch uses a
                // local; both send the same extra.
                mbgIntent = new Intent(getApplicationContext(),
                        MbgActivity.class);
                mbgIntent.putExtra("EXTRA_SESSION_ID", bgSessionId);
                startActivity(mbgIntent);
            }
        }
        if (v.getId() == R.id.bgsticker3) {

            loadInterstitialAd();

            if (interstitialAd.isLoaded()){
                showInterstitialAd();
                interstitialAd.setAdListener(new AdListener() {

                    @Override
                    public void onAdLoaded() {
                        Log.i("Ads", "onAdLoaded");
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        Log.i("Ads", "onAdFailedToLoad");
                    }

                    @Override
                    public void onAdOpened() {
                        Log.i("Ads", "onAdOpened");
                    }

                    @Override
                    public void onAdLeftApplication() {
                        Log.i("Ads", "onAdLeftApplication");
                    }

                    @Override
                    public void onAdClosed() {
                        bgSessionId = 3;
                        Intent intent = new Intent(getApplicationContext(), MbgActivity.class);
                        intent.putExtra("EXTRA_SESSION_ID", bgSessionId);
                        startActivity(intent);
                        Log.i("Ads", "onAdClosed");

                        loadInterstitialAd();
                    }
                });
            }
            else {
                bgSessionId = 3;
                mbgIntent = new Intent(getApplicationContext(),
                        MbgActivity.class);
                mbgIntent.putExtra("EXTRA_SESSION_ID", bgSessionId);
                startActivity(mbgIntent);
            }
        }
        if (v.getId() == R.id.bgsticker4) {

            loadInterstitialAd();

            if (interstitialAd.isLoaded()){
                showInterstitialAd();
                interstitialAd.setAdListener(new AdListener() {

                    @Override
                    public void onAdLoaded() {
                        Log.i("Ads", "onAdLoaded");
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        Log.i("Ads", "onAdFailedToLoad");
                    }

                    @Override
                    public void onAdOpened() {
                        Log.i("Ads", "onAdOpened");
                    }

                    @Override
                    public void onAdLeftApplication() {
                        Log.i("Ads", "onAdLeftApplication");
                    }

                    @Override
                    public void onAdClosed() {
                        bgSessionId = 4;
                        Intent intent = new Intent(getApplicationContext(), MbgActivity.class);
                        intent.putExtra("EXTRA_SESSION_ID", bgSessionId);
                        startActivity(intent);
                        Log.i("Ads", "onAdClosed");

                        loadInterstitialAd();
                    }
                });
            }
            else {
                bgSessionId = 4;
                mbgIntent = new Intent(getApplicationContext(),
                        MbgActivity.class);
                mbgIntent.putExtra("EXTRA_SESSION_ID", bgSessionId);
                startActivity(mbgIntent);
            }
        }
    }

    /**
     * Closes every bottom menu, resets menuState to 0 and clears the button highlights, then hands
     * over to onBackPressed. From there the save dialog decides whether the activity finishes.
     */
    public void BackPressed(View v) {
        bgsButton.setBackgroundResource(0);
        moreButton.setBackgroundResource(0);

        menuScroll.setVisibility(View.INVISIBLE);
        bgLayout.setVisibility(View.INVISIBLE);
        bottomMenuLayout.setVisibility(View.INVISIBLE);
        stickerScroll.setVisibility(View.INVISIBLE);
        bgMenuScroll.setVisibility(View.INVISIBLE);
        bottomSaveLayout.setVisibility(View.INVISIBLE);

        menuState = 0;
        onBackPressed();

    }

    /**
     * Creates a StickerView for resID, sets its image now or after an ad, and wires delete, select
     * and raise. It then adds the view to the canvas and to layerViews, selects it and closes the
     * picker. It is called from the sticker grid, so stickerDialog refers to the open picker it
     * closes.
     */
    private void addImageSticker(final int resID){

        final StickerView imageSticker = new StickerView(this);
        // The decoded bitmap is not passed on; the sticker gets its image from setImageResource.
        Bitmap stickerBitmap = BitmapFactory.decodeResource(getResources(), resID);


        loadInterstitialAd();

        // Each call first issues a new ad request through loadInterstitialAd(). When no ad is
        // loaded, the sticker image is set right away. When one is, the resource id decides
        // whether the image is set at once or deferred.
        if (!interstitialAd.isLoaded()) {
            imageSticker.setImageResource(resID);
        }
        else{
            // For some stickers the image is set only after an ad was shown
            if(resID%4 != 0){
                // An id not divisible by 4 gets its image immediately even while an ad is loaded,
                // and no ad is shown for it here.
                imageSticker.setImageResource(resID);
            }else{
                // Only for resource ids divisible by 4 is the image set inside onAdClosed(). The
                // view is still added to canvasLayout below straight away, so it stays without an
                // image until onAdClosed() runs. Which stickers fall here depends on the generated
                // R values, not on their place in the sticker arrays.
                showInterstitialAd();
                interstitialAd.setAdListener(new AdListener() {

                    @Override
                    public void onAdLoaded() {
                        Log.i("Ads", "onAdLoaded");
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        Log.i("Ads", "onAdFailedToLoad");
                    }

                    @Override
                    public void onAdOpened() {
                        Log.i("Ads", "onAdOpened");
                    }

                    @Override
                    public void onAdLeftApplication() {
                        Log.i("Ads", "onAdLeftApplication");
                    }

                    @Override
                    public void onAdClosed() {
                        Log.i("Ads", "onAdClosed");
                        // This is the single place where a deferred sticker gets its image. If
                        // onAdClosed() never runs, the sticker stays on the canvas with no image.
                        imageSticker.setImageResource(resID);
                        loadInterstitialAd();
                    }
                });
            }
        }

        // The listener holds the final imageSticker, so delete always removes this view and not
        // whichever one is selected.
        imageSticker.setOperationListener(new StickerView.OperationListener() {
            @Override
            public void onDeleteClick() {

                // Removes the view from both layerViews and the background's parent, so the two
                // stay in step.
                layerViews.remove(imageSticker);
                ViewGroup canvas = (ViewGroup) backgroundImage.getParent();
                canvas.removeView(imageSticker);
            }

            @Override
            public void onSelect(StickerView imageSticker) {
                // selectedImageSticker is set by setSelectedImageSticker when the first image
                // sticker is added, and it is never reset to null in this class. It is therefore
                // non-null whenever an image sticker can be selected.
                if (selectedTextSticker != null)
                    selectedTextSticker.setInEdit(false);
                selectedImageSticker.setInEdit(false);
                selectedImageSticker = imageSticker;
                selectedImageSticker.setInEdit(true);
            }

            @Override
            public void onTop(StickerView stickerView) {

                // Moves the view to the end of layerViews. Example: [A, B, C] with A raised
                // becomes [B, C, A]; raising the last item leaves the list as is. Only the list is
                // reordered here, not the children of canvasLayout.
                int index = layerViews.indexOf(stickerView);

                if(index != layerViews.size()-1){
                    layerViews.add(layerViews.remove(index));
                }
            }

        });

        // The sticker view is given the whole canvas as its size, not the size of its image.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        canvasLayout.addView(imageSticker, layoutParams);
        layerViews.add(imageSticker);
        // The new sticker becomes the one in edit mode, and any earlier image or text sticker
        // leaves it.
        setSelectedImageSticker(imageSticker);
        stickerDialog.cancel();
    }


    /**
     * Takes the previous image sticker and any text sticker out of edit mode, then marks the given
     * one. This is the path each new image sticker goes through.
     */
    private void setSelectedImageSticker(StickerView stickerView)
    {
        if (this.selectedImageSticker != null) {
            this.selectedImageSticker.setInEdit(false);
        }
        if (selectedTextSticker != null)
            selectedTextSticker.setInEdit(false);
        this.selectedImageSticker = stickerView;
        this.selectedImageSticker.setInEdit(true);
    }

    // Image sticker Selection
    private void setStickerClickListener() {

        // Every tapped cell adds one sticker with the tapped resource id; tapping the same cell
        // twice adds two stickers.
        stickerAdapter.setOnItemClickListener(new StickerAdapter.OnItemClickListener(){

            @Override
            public void onItemClick(View view, int resId) {



                addImageSticker(resId);

            }
        });
    }
    /**
     * Looks up the platform's status_bar_height dimension by name and converts it to pixels. It
     * returns 0 when the identifier is not found, because getIdentifier then returns 0.
     */
    private int getStatusBarHeight()
    {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0)
            result = getResources().getDimensionPixelSize(resourceId);

        return result;
    }




    /**
     * Both AppData flags are set before the dialog appears, so they are true even if the user then
     * cancels. super.onBackPressed is not called, so back alone never finishes the activity while
     * exitAllowed is false. Ok saves and finishes, delete finishes after an ad or at once, and
     * cancel keeps editing.
     */
    @Override
    public void onBackPressed() {
        AppData.editorClosedFlag = true;
        AppData.backPressedFlag = true;

        if (exitAllowed) {
            finish();
        } else {
            final Dialog dialog = new Dialog(Two.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.exit);
            TextView text =  (TextView) dialog.findViewById(R.id.textView);
            text.setText("Do you want to save this Image ?");
            text.setGravity(Gravity.CENTER);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            Button delete = (Button) dialog.findViewById(R.id.button1);
            Button cancel = (Button) dialog.findViewById(R.id.button2);
            Button ok = (Button) dialog.findViewById(R.id.button);
            ok.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {

                    // saveImage runs before finish, so the capture is taken while the views still
                    // exist.
                    saveImage();
                    dialog.cancel();
                    finish();

                }
            });
            delete.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                    loadInterstitialAd();

                    if (interstitialAd.isLoaded()){
                        showInterstitialAd();
                        interstitialAd.setAdListener(new AdListener() {

                            @Override
                            public void onAdLoaded() {
                                Log.i("Ads", "onAdLoaded");
                            }

                            @Override
                            public void onAdFailedToLoad(int errorCode) {
                                Log.i("Ads", "onAdFailedToLoad");
                            }

                            @Override
                            public void onAdOpened() {
                                Log.i("Ads", "onAdOpened");
                            }

                            @Override
                            public void onAdLeftApplication() {
                                Log.i("Ads", "onAdLeftApplication");
                            }

                            @Override
                            public void onAdClosed() {
                                Log.i("Ads", "onAdClosed");
                                exitAllowed = false;
                                // The dialog is cancelled and the activity finished only once the
                                // ad has closed, and the next request is issued afterwards.
                                dialog.cancel();
                                finish();
                                loadInterstitialAd();

                            }
                        });
                    }
                    else
                    {
                        exitAllowed = false;
                        dialog.cancel();
                        finish();
                    }
                }
            });

            cancel.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.cancel();
                }
            });
            dialog.show();
        }

    }


    /**
     * rotation is decreased by the value from detector.getRotationDegreesDelta(). It has no
     * bounds.
     */
    class RotateGestureListener extends RotateGestureDetector.SimpleOnRotateGestureListener {
        /**
         * rotation is in degrees, the unit Matrix.postRotate expects in the touch listener.
         */
        private RotateGestureListener() {}

        @Override
        public boolean onRotate(RotateGestureDetector detector) {
            rotation -= detector.getRotationDegreesDelta();

            return true;
        }
    }

    /**
     * Scale multiplies by each frame's factor and is clamped to the range 0.1 to 10. Example:
     * scale 8 with factor 1.5 gives 12, which is clamped to 10; factor 0.5 from 0.15 gives 0.075,
     * which becomes 0.1.
     */
    class PinchScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        private PinchScaleListener() {}

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            scale *= detector.getScaleFactor();
            scale = Math.max(0.1f, Math.min(scale, 10.0f));
            return true;
        }
    }

    /**
     * alpha grows by the shove distance in pixels and is clamped to 0 to 255. Example: 250 plus a
     * delta of 20 gives 270, which is stored as 255.
     */
    class AlphaGestureListener extends ShoveGestureDetector.SimpleOnShoveGestureListener {
        private AlphaGestureListener() {}

        @Override
        public boolean onShove(ShoveGestureDetector detector) {
            alpha += detector.getShovePixelsDelta();

            if (alpha > 255) {
                alpha = 255;
            } else if (alpha < 0) {
                alpha = 0;
            }

            return true;
        }
    }

    class MoveGestureListener extends MoveGestureDetector.SimpleOnMoveGestureListener {
        private MoveGestureListener() {}

        @Override
        public boolean onMove(MoveGestureDetector detector) {
            // The delta is the change in the gesture's focus point since the previous event, in
            // screen pixels.
            PointF d = detector.getFocusDelta();

            // The image center moves by the offset from detector.getFocusDelta(). There is no
            // bound, so the image can be dragged off screen.
            centerX += d.x;
            centerY += d.y;

            return true;
        }
    }

    /**
     * Created in onCreate and fed only by the background's touch listener.
     */
    private ScaleGestureDetector scaleDetector;
    private RotateGestureDetector rotateDetector;
    private MoveGestureDetector moveDetector;
    private ShoveGestureDetector alphaDetector;


    /**
     * Degrees, starting at 0; see RotateGestureListener.
     */
    private float rotation;

    /**
     * Rebuilt from scratch on every background touch, so its value between touches is the last
     * absolute transform.
     */
    private Matrix imageMatrix = new Matrix();
    /**
     * The screen point where the image center is placed; set in onCreate and moved by
     * MoveGestureListener.
     */
    private float centerX, centerY;
    /**
     * Starts at 1, so the first layout in onCreate shows the photo at its intrinsic size.
     */
    private float scale = 1.0f;
    private int alpha = 255;
    /**
     * The photo drawable's intrinsic size, read once in onCreate. A later flip keeps the same
     * size, so these values stay valid.
     */
    private int baseHeight, baseWidth;


    /**
     * Drawable resource ids handed to StickerAdapter. The id of the tapped cell is what
     * addImageSticker tests with resID % 4.
     */
    int[] carnivalStickers = {R.drawable.item_01b, R.drawable.item_02b, R.drawable.item_03b, R.drawable.item_04b, R.drawable.item_05b};
    private ImageView sticker1Button, sticker2Button, sticker7Button, sticker15Button,
            sticker16Button, sticker9Button, sticker17Button, sticker11Button, sticker14Button,
            sticker19Button;
    private StickerView selectedImageSticker;
    private TextStickerView selectedTextSticker;
    int[] crownStickers = { R.drawable.item_g1,	R.drawable.item_g2,	R.drawable.item_g3,	R.drawable.item_g4,	R.drawable.item_g5,
            R.drawable.item_g6,	R.drawable.item_g7,	R.drawable.item_g8,	R.drawable.item_g9,	R.drawable.item_g10 };

    int[] glassStickers = { R.drawable.item_i1,	R.drawable.item_i2, R.drawable.item_i3,	R.drawable.item_i4,	R.drawable.item_i5,	R.drawable.item_i6 };
    int[] girlStickers = { R.drawable.gl1,	R.drawable.gl2,	R.drawable.gl3,	R.drawable.girl4,R.drawable.girl5,	R.drawable.gl6,
            R.drawable.girl7,R.drawable.girl8,	R.drawable.girl9, R.drawable.gl10,	R.drawable.gl11,	R.drawable.gl12, R.drawable.gl13,
            R.drawable.gl14,R.drawable.gl15,	R.drawable.gl16, R.drawable.gl17,	R.drawable.gl18,R.drawable.gl19,	R.drawable.gl20,
            R.drawable.gl21,R.drawable.gl22,	R.drawable.gl23, R.drawable.gl24,	R.drawable.gl25,R.drawable.gl26,	R.drawable.gl27,
            R.drawable.gl28,R.drawable.gl29,	R.drawable.gl30 };

    int[] womanHatStickers = { R.drawable.item_k1,	R.drawable.item_k2,	R.drawable.item_k3,	R.drawable.item_k4,	R.drawable.item_k05 };
    /**
     * 0 when no bottom menu is open and 1 when the sticker or background menu is. The toggle
     * handlers combine it with view visibility to choose between opening and closing.
     */
    private int menuState = 0;
    /**
     * Recreated in each onActivityResult and used once to build the picked bitmap.
     */
    private Matrix rotateMatrix;


    int[] loveStickers = { R.drawable.item_n1, R.drawable.item_n2,	R.drawable.item_n3,	R.drawable.item_n4,	R.drawable.item_n5,
            R.drawable.item_n6,	R.drawable.item_n7,	R.drawable.item_n8, R.drawable.item_n9,	R.drawable.item_n10	};

    int[] beardStickers = { R.drawable.item_o1,	R.drawable.item_o2, R.drawable.item_o3,	R.drawable.item_o4,	R.drawable.item_o5 };
    int[] menHairStickers = { R.drawable.item_p1,	R.drawable.item_p2,	R.drawable.item_p3,	R.drawable.item_p4,	R.drawable.item_p5  };
    int[] menHatStickers = { R.drawable.item_q1,R.drawable.item_q2,	R.drawable.item_q3,	R.drawable.item_q4, R.drawable.item_q5  };

    int[] airplaneStickers = { R.drawable.ani1, R.drawable.ani2, R.drawable.ani3,R.drawable.ani4,
            R.drawable.ani5, R.drawable.ani6, R.drawable.ani7,R.drawable.ani8,
            R.drawable.ani9,R.drawable.ani10, R.drawable.ani11,R.drawable.ani12,
            R.drawable.ani13, R.drawable.ani14, R.drawable.ani155,R.drawable.ani16,
            R.drawable.ani17, R.drawable.ani18, R.drawable.ani19,R.drawable.ani20,
            R.drawable.ani21, R.drawable.ani22, R.drawable.ani23,R.drawable.ani24,
            R.drawable.ani25, R.drawable.ani26, R.drawable.ani27,R.drawable.ani28,
            R.drawable.ani29, R.drawable.ani30};
    private ImageView textButton;
    /**
     * The background image's parent; every sticker is added here.
     */
    private ViewGroup canvasLayout;
    private ImageView  bgStickersButton;
    private HorizontalScrollView stickerScroll;
    private RelativeLayout drawLayer;


    @Override
    public void onClick(View v) {
    }

    /**
     * Returning false leaves the event unconsumed, so it passes on to other handlers.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {

        return false;
    }

    /**
     * Creates a text sticker with black text and normal style, opens the text dialog targeting it,
     * then adds it to layerViews and the canvas and selects it. The dialog is shown before the
     * view is added, so any style applied later goes to a view that is already on the canvas.
     */
    private void addTextSticker()
    {

        stickerScroll.setVisibility(View.INVISIBLE);

        final TextStickerView textSticker = new TextStickerView(this, Color.BLACK, Typeface.NORMAL);
        // A drawable is set on the text sticker as well; the entered text is applied later through
        // the dialog callback.
        textSticker.setImageResource(R.drawable.tr);
        textSticker.setOperationListener(new TextStickerView.OperationListener() {
            @Override
            public void onDeleteClick() {
                layerViews.remove(textSticker);
                ViewGroup canvas = (ViewGroup) backgroundImage.getParent();
                canvas.removeView(textSticker);
            }

            @Override
            public void onSelect(TextStickerView textSticker) {
                if(selectedImageSticker!=null) {
                    selectedImageSticker.setInEdit(false);
                }
                // Reached only after setSelectedTextSticker ran for this sticker when it was
                // added, so the field is non-null here.
                selectedTextSticker.setInEdit(false);
                selectedTextSticker = textSticker;
                selectedTextSticker.setInEdit(true);
            }

            @Override
            public void onEditText(TextStickerView textSticker) {
                // Editing an existing sticker retargets the one shared dialog, so its callback
                // styles this sticker.
                textEditor.setTarget(textSticker);
                textEditor.show();


            }

            @Override
            public void onTop(TextStickerView stickerView) {

                // Raising reorders only layerViews, exactly as for image stickers: [A, B, C] with
                // A raised becomes [B, C, A].
                int index = layerViews.indexOf(stickerView);

                if(index != layerViews.size()-1){
                    layerViews.add(layerViews.remove(index));
                }
            }
        });

        textEditor.setTarget(textSticker);
        textEditor.show();

        RelativeLayout.LayoutParams textLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        layerViews.add(textSticker);
        canvasLayout.addView(textSticker, textLayoutParams);
        setSelectedTextSticker(textSticker);
    }
    /**
     * Takes any image sticker and the previous text sticker out of edit mode, then marks the given
     * text sticker. At most one sticker is marked through these helpers.
     */
    private void setSelectedTextSticker(TextStickerView textSticker)
    {
        if(selectedImageSticker!=null) {
            selectedImageSticker.setInEdit(false);
        }
        if (this.selectedTextSticker != null ) {
            this.selectedTextSticker.setInEdit(false);
        }

        this.selectedTextSticker = textSticker;
        this.selectedTextSticker.setInEdit(true);
    }
    /**
     * Writes the canvas as a JPEG to the app folder under Pictures and returns its path. It
     * returns null when the folder is missing and cannot be created, or when the write fails; a
     * failed write is logged and not scanned.
     */
    public String saveImage() {
        File imageFile = null;
        File picturesFolder = null;
        String imagePath = null;

        if(selectedTextSticker!=null) {
            selectedTextSticker.setInEdit(false);
        }
        if(selectedImageSticker!=null) {
            selectedImageSticker.setInEdit(false);
        }
        // The cache is switched on before the folder check, and again just before the capture is
        // taken below.
        saveLayout.setDrawingCacheEnabled(true);
        picturesFolder = new File(
                Environment
                        .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                AppConfig.appFolder);

        // An existing folder skips mkdirs. A missing one is created, and when creation fails,
        // imagePath stays null and is returned.
        if (!picturesFolder.exists() && !picturesFolder.mkdirs()) {
            Log.d("MyCameraApp", "failed to create directory");
        } else {
            // Names are stamped to the second in the device's default locale, so two saves within
            // one second produce the same name.
            String timestamp = new SimpleDateFormat("yyyyMMdd_HHmmss")
                    .format(new Date());
            imageFile = new File(picturesFolder.getPath() + File.separator
                    + "IMG_" + timestamp + ".jpg");
            Log.e("PATH", imageFile.getAbsolutePath());
            saveLayout.setDrawingCacheEnabled(true);
            // getDrawingCache returns the bitmap the view renders while its cache is enabled,
            // which is what compress writes.
            saveBitmap = saveLayout.getDrawingCache();
            // JPEG at quality 100. FileOutputStream truncates any existing file with this
            // name. The stream is closed on every way out.
            try (FileOutputStream fos = new FileOutputStream(imageFile)) {
                if (!saveBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)) {
                    throw new IOException("JPEG not written: " + imageFile);
                }
                // The cache is switched off only after a successful compress.
                saveLayout.setDrawingCacheEnabled(false);
                fos.flush();
                Toast.makeText(getApplicationContext(), "Saved Successfully",
                        Toast.LENGTH_SHORT).show();

            } catch (FileNotFoundException e) {

                Log.e("GREC", e.getMessage(), e);
                // A file that could not be written is neither scanned nor returned.
                return null;

            } catch (IOException e) {

                Log.e("GREC", e.getMessage(), e);
                return null;
            }

            // savedPath changes only after a complete write, so a failed save keeps the previous
            // path.
            savedPath = imageFile.getAbsolutePath();
            // Asks the media scanner to index the new file so other apps can list it; the callback
            // only logs the path and the Uri it got.
            MediaScannerConnection.scanFile(context,
                    new String[]{imageFile.getAbsolutePath()}, null,
                    new MediaScannerConnection.OnScanCompletedListener() {
                        @Override
                        public void onScanCompleted(String path, Uri uri) {
                            Log.i("ExternalStorage", "Scanned " + path + ":");
                            Log.i("ExternalStorage", "-> uri=" + uri);
                        }
                    });
            imagePath = imageFile.getAbsolutePath();
        }
        return imagePath;
    }

    /**
     * Mirrors the background bitmap left to right with a scale of -1, 1; createBitmap shifts the
     * result back into positive coordinates. Each tap mirrors again, so two taps restore the
     * original. The view's matrix is separate, so the current scale, rotation and position remain.
     */
    public  void onClickFaceFlip(View v){
        Matrix mirrorY = new Matrix();
        mirrorY.postScale(-1, 1);
        // The cast holds because the background is always given a bitmap through setImageBitmap,
        // which wraps it in a BitmapDrawable.
        Bitmap src = ((BitmapDrawable) backgroundImage.getDrawable()).getBitmap();
        Bitmap mirrored = Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), mirrorY, true);
        backgroundImage.setImageBitmap(mirrored);
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onStop() {
        super.onStop();

    }

    // Show the interstitial ad, or request a new one when none is loaded or loading
    public void showInterstitialAd() {
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
        else if (!interstitialAd.isLoading()&& !interstitialAd.isLoaded()) {
            adRequest = new AdRequest.Builder().build();
            interstitialAd.loadAd(adRequest);
        }
    }

    // Request a new interstitial ad
    private void loadInterstitialAd(){
        adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);

        Log.d("appp load", "loading 1");

    }
}
