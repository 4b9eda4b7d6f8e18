/*
 * Runs an image-erasing screen. It loads a bitmap, fits it to the measured editor area, hosts an
 * EditorView in the main layout, and wires tabs, seek bars and buttons to that view. onCreate
 * finds the views and registers a one-shot layout listener. Once the main layout has a height, the
 * bitmap is read from file, and initEditor posts the creation of the EditorView. Only after that
 * does setupTabs attach the tool listeners and defaults, since they all call into imageEditor.
 * Done saves the result into EditorState and AppData and opens Two, and Back cancels; each waits
 * for an interstitial first when one is loaded.
 */
package com.BraviRex.AirplanePhoto;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import unnamed.AppData;
import unnamed.EditorState;
import unnamed.EditorView;
import unnamed.ScreenUtils;

public class One extends AppCompatActivity {


    private LinearLayout backButton, doneButton;
    private ImageView undoButton, redoButton, resetButton;

    /**
     * bitmap being edited
     */
    Bitmap bitmap;

    /**
     * Created only inside initEditor's posted runnable, so it stays null until the main layout has
     * been measured. Every tab and seek bar listener set in setupTabs calls into it.
     */
    EditorView imageEditor;

    /**
     * scaledWidth is set in initEditor from the fitted height. layoutHeight is the main layout's
     * measured height, taken in the layout listener; it becomes both the editor view height and
     * the cap on the scaled bitmap height.
     */
    int scaledWidth = 0, layoutHeight = 0;
    /**
     * edit layouts var
     */
    private RelativeLayout headerLayout, mainLayout;
    private LinearLayout bottomLayout, autoEraseLayout, eraseLayout, eraseHeaderLayout;
    private TextView titleText, smoothCount, eraseSizeCount, eraseSizeMessage, autoEraseCount, offsetCount;
    private SeekBar autoEraseSeekBar, eraseSizeSeekBar, smoothSeekBar, offsetSeekBar;

    //İlgili tab bar
    private TabLayout tabLayout;

    /**
     * dimensions for the edit screen
     **/
    int editorWidth, editorHeight, eraseBarHeight, bottomBarHeight;
    /**
     * Display density read in initEditor and used to turn the dp bar heights into pixels.
     */
    double density;

    /**
     * One interstitial is shared by Done and Back. reloadAd and showInterstitial replace adRequest
     * each time they start a load.
     */
    private InterstitialAd interstitialAd;
    private AdRequest adRequest;
    private String interstitialId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.one);
        adRequest = new AdRequest.Builder().build();
        MobileAds.initialize(this, "");
        // Fallback image: if opening the file in loadBitmapOnLayout throws an IOException, this
        // EditorState bitmap is the one the editor scales.
        bitmap = EditorState.bitmap;
        interstitialId = getString(R.string.interstial);
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(interstitialId);
        interstitialAd.loadAd(adRequest);
        reloadAd();
        // Views must be found first, because loadBitmapOnLayout reads mainLayout and
        // setupClickListeners attaches to the buttons.
        initViews();
        // Only registers a layout listener; the editor itself is built later, after measurement.
        loadBitmapOnLayout();
        setupClickListeners();

    }

    /**
     * Looks up every widget from R.layout.one. It must run before loadBitmapOnLayout,
     * setupClickListeners and setupTabs, which all use these fields.
     */
    public void initViews() {
        headerLayout = (RelativeLayout) findViewById(R.id.header);
        titleText = (TextView) findViewById(R.id.titleText);
        eraseHeaderLayout = (LinearLayout) findViewById(R.id.lnvEraseHeader);
        offsetCount = (TextView) findViewById(R.id.txtOffsetCount);
        smoothCount = (TextView) findViewById(R.id.txtSmoothCount);
        offsetSeekBar = (SeekBar) findViewById(R.id.sb_Offset);
        backButton = (LinearLayout) findViewById(R.id.imgBack);
        doneButton = (LinearLayout) findViewById(R.id.imgDone);
        mainLayout = (RelativeLayout) findViewById(R.id.mainLayout);
        bottomLayout = (LinearLayout) findViewById(R.id.lnvBottomLayout);
        autoEraseLayout = (LinearLayout) findViewById(R.id.lnvAutoErase);
        autoEraseCount = (TextView) findViewById(R.id.txtAutoEraseCount);
        autoEraseSeekBar = (SeekBar) findViewById(R.id.sb_AutoErasePortion);
        eraseLayout = (LinearLayout) findViewById(R.id.lnvErase);
        eraseSizeCount = (TextView) findViewById(R.id.txtEraseSizeCount);
        eraseSizeSeekBar = (SeekBar) findViewById(R.id.sbEraseSize);
        smoothSeekBar = (SeekBar) findViewById(R.id.sb_Smooth);
        undoButton = (ImageView) findViewById(R.id.imgundo);
        redoButton = (ImageView) findViewById(R.id.imgredo);
        resetButton = (ImageView) findViewById(R.id.imgreset);
        tabLayout = (TabLayout) findViewById(R.id.simpleTabLayout);
        eraseSizeMessage = (TextView) findViewById(R.id.txtEraseSizeMessage);
        // Undo and redo start disabled and dimmed to 30% opacity until updateUndoButton and
        // updateRedoButton read the editor's history.
        undoButton.setEnabled(false);
        undoButton.setAlpha((float) 0.3);
        redoButton.setEnabled(false);
        redoButton.setAlpha((float) 0.3);


    }

    /**
     * Builds the four tool tabs in the order magic, erase, repair, zoom; the selection switch
     * relies on their positions 0 to 3. It then wires the seek bars and applies their starting
     * values. It is called from initEditor's runnable after imageEditor exists. Any exception
     * inside, such as a failed cast in tintSeekBar, is caught and printed, and resetThreshold
     * still runs afterwards.
     */
    private void setupTabs() {
        try {
            // Add Tabs
            TabLayout.Tab magicTab = tabLayout.newTab();
            magicTab.setText(getResources().getString(R.string.Magic));
            magicTab.setIcon(R.drawable.magic);
            tabLayout.addTab(magicTab);

            TabLayout.Tab eraseTab = tabLayout.newTab();
            eraseTab.setText(getString(R.string.Erase));
            eraseTab.setIcon(R.drawable.erase);
            tabLayout.addTab(eraseTab);
            // Selected before the listener below is attached, so onTabSelected does not fire for
            // it. The matching mode is set by hand a few lines down instead.
            eraseTab.select();

            TabLayout.Tab repairTab = tabLayout.newTab();
            repairTab.setText(getString(R.string.Repair));
            repairTab.setIcon(R.drawable.repir);
            tabLayout.addTab(repairTab);


            TabLayout.Tab zoomTab = tabLayout.newTab();
            zoomTab.setText(getString(R.string.Zoom));
            zoomTab.setIcon(R.drawable.zoom1);
            tabLayout.addTab(zoomTab);


            //MODE SELECTION
            imageEditor.setMode(0);


            //MODE SELECTION
            tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener()

                                               {
                                                   @Override
                                                   public void onTabSelected(TabLayout.Tab tab) {
                                                       // Positions follow the order in which the tabs were
                                                       // added. Each case sets the editor mode and shows
                                                       // the header and control row that tool uses.
                                                       switch (tab.getPosition()) {
                                                           case 0://magic
                                                               imageEditor.setMode(EditorView.MODE_MAGIC);
                                                               // Entering magic mode clears the threshold, so the
                                                               // auto-erase bar starts again from 0.
                                                               resetThreshold();

                                                               titleText.setVisibility(View.VISIBLE);
                                                               titleText.setText("Select Color You Want Erase");
                                                               eraseHeaderLayout.setVisibility(View.GONE);
                                                               autoEraseLayout.setVisibility(View.VISIBLE);
                                                               eraseLayout.setVisibility(View.GONE);
                                                               break;
                                                           case 1://erase

                                                               // Erase uses mode 0. Repair reuses the same erase
                                                               // layout and size bar, changing only the label.
                                                               imageEditor.setMode(0);
                                                               titleText.setVisibility(View.GONE);
                                                               eraseHeaderLayout.setVisibility(View.VISIBLE);
                                                               autoEraseLayout.setVisibility(View.GONE);
                                                               eraseLayout.setVisibility(View.VISIBLE);
                                                               eraseSizeMessage.setText("Eraser Brush Size :");
                                                               break;
                                                           case 2:///repair

                                                               imageEditor.setMode(EditorView.MODE_REPAIR);
                                                               titleText.setVisibility(View.GONE);
                                                               eraseHeaderLayout.setVisibility(View.VISIBLE);
                                                               autoEraseLayout.setVisibility(View.GONE);
                                                               eraseLayout.setVisibility(View.VISIBLE);
                                                               eraseSizeMessage.setText("Repair Brush Size :");
                                                               break;
                                                           case 3:///zoom
                                                               imageEditor.setMode(EditorView.MODE_ZOOM);
                                                               titleText.setVisibility(View.VISIBLE);
                                                               eraseHeaderLayout.setVisibility(View.GONE);
                                                               autoEraseLayout.setVisibility(View.GONE);
                                                               // Zoom keeps the erase layout visible but hides the
                                                               // erase header and shows the title instead.
                                                               eraseLayout.setVisibility(View.VISIBLE);
                                                               titleText.setVisibility(View.VISIBLE);
                                                               titleText.setText("Zoom & Move");
                                                               break;
                                                       }
                                                   }

                                                   @Override
                                                   public void onTabUnselected(TabLayout.Tab tab) {
                                                   }

                                                   @Override
                                                   public void onTabReselected(TabLayout.Tab tab) {
                                                   }
                                               }

            );

            // offsetSeekBar
            offsetSeekBar.

                    setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                        @Override
                        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                            // The label shows a quarter of the raw progress as two digits, so
                            // progress 40 shows "10". The raw value reaches setCircleSpace only in
                            // erase (mode 0) or repair mode; under magic or zoom, moving the bar
                            // changes the label alone.
                            offsetCount.setText(String.format("%02d", progress / 4));
                            if (imageEditor.getMode() == 0 || EditorView.MODE_REPAIR == imageEditor.getMode()) {
                                imageEditor.setCircleSpace(progress);
                                Log.e("OFFSET", progress + "");
                            }

                        }

                        @Override
                        public void onStartTrackingTouch(SeekBar seekBar) {
                        }

                        @Override
                        public void onStopTrackingTouch(SeekBar seekBar) {
                        }
                    });

            // eraseSizeSeekBar
            eraseSizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()

                                                        {

                                                            @Override
                                                            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                                                                // The label is half the progress, zero-padded:
                                                                // progress 50 shows "25" and 6 shows "03".
                                                                // setEraseSize still receives the raw 50.
                                                                eraseSizeCount.setText(String.format("%02d", progress / 2));

                                                                imageEditor.setEraseSize(progress);
                                                            }

                                                            @Override
                                                            public void onStartTrackingTouch(SeekBar seekBar) {
                                                            }

                                                            @Override
                                                            public void onStopTrackingTouch(SeekBar seekBar) {
                                                            }
                                                        }

            );


            //smoothSeekBar
            smoothSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()

                                                     {

                                                         @Override
                                                         public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                                                             // Uses the same integer halving as the size bar, so
                                                             // progress 5 shows "02" while setEraseSmooth
                                                             // receives 5.
                                                             smoothCount.setText(String.format("%02d", progress / 2));
                                                             imageEditor.setEraseSmooth(progress);

                                                         }

                                                         @Override
                                                         public void onStartTrackingTouch(SeekBar seekBar) {
                                                         }

                                                         @Override
                                                         public void onStopTrackingTouch(SeekBar seekBar) {
                                                         }
                                                     }

            );

            // autoEraseSeekBar

            autoEraseSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()

                                                        {
                                                            @Override
                                                            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                                                                // Here the label shows the raw progress. The new
                                                                // threshold is stored first. The pending magic erase
                                                                // or magic repair is then recomputed for whichever
                                                                // of those two modes is active, and refresh redraws
                                                                // the view in every mode.
                                                                autoEraseCount.setText(String.format("%02d", seekBar.getProgress()));

                                                                imageEditor.setMagicThreshold(seekBar.getProgress());
                                                                if (imageEditor.getMode() == EditorView.MODE_MAGIC)
                                                                    imageEditor.updateMagicErase();
                                                                else if (imageEditor.getMode() == EditorView.MODE_MAGIC_REPAIR) {
                                                                    imageEditor.updateMagicRepair();
                                                                }
                                                                imageEditor.refresh();

                                                            }

                                                            @Override
                                                            public void onStartTrackingTouch(SeekBar seekBar) {
                                                            }

                                                            @Override
                                                            public void onStopTrackingTouch(SeekBar seekBar) {

                                                            }
                                                        }

            );

            onToolsReady();

            //RESET TOOLS
            eraseSizeSeekBar.setProgress(50);
            smoothSeekBar.setProgress(5);

            imageEditor.setEraseSize(eraseSizeSeekBar.getProgress());
            imageEditor.setEraseSmooth(smoothSeekBar.getProgress());
            // These labels are written unpadded: progress 50 gives "25", smooth 5 gives "2", and
            // the offset label shows a quarter of that bar's current progress.
            eraseSizeCount.setText(eraseSizeSeekBar.getProgress() / 2 + "");
            Log.e("TAG", "sb_offset:==>" + offsetSeekBar.getProgress() / 2);
            // The offset bar keeps whatever progress the layout gave it. Its raw value replaces
            // the 20 that initEditor passed to setCircleSpace.
            imageEditor.setCircleSpace(offsetSeekBar.getProgress());
            offsetCount.setText(offsetSeekBar.getProgress() / 4 + "");
            smoothCount.setText(smoothSeekBar.getProgress() / 2 + "");
            // White is used here for the thumb, the secondary progress and the track.
            tintSeekBar(smoothSeekBar, getResources().getColor(R.color.seekColor), Color.WHITE, Color.WHITE);
            tintSeekBar(offsetSeekBar, getResources().getColor(R.color.seekColor), Color.WHITE, Color.WHITE);
            tintSeekBar(eraseSizeSeekBar, getResources().getColor(R.color.seekColor), Color.WHITE, Color.WHITE);
            tintSeekBar(autoEraseSeekBar, getResources().getColor(R.color.seekColor), Color.WHITE, Color.WHITE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs even when the setup above threw, leaving the auto-erase bar and the editor
        // threshold at 0.
        resetThreshold();
    }

    /**
     * Waits for the main layout to be measured, then loads the bitmap and starts the editor.
     */
    private void loadBitmapOnLayout() {
        // The listener goes on the main layout's observer because that layout's height is only
        // known after a layout pass.
        ViewTreeObserver vto = mainLayout.getViewTreeObserver();
        if (vto.isAlive()) {

            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                @Override
                public void onGlobalLayout() {


                    // The whole body is gated on API 16, the level that added
                    // removeOnGlobalLayoutListener.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {

                        // Removed on the first callback, so the file is read and the editor built
                        // once rather than on every later layout pass.
                        mainLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                        layoutHeight = mainLayout.getMeasuredHeight();
                        Log.e("TAG", "relative height view tree:==>" + layoutHeight);
                        Log.e("TAG", "isAlive baaar");
                        // With a "cropfile" extra, its string names a directory holding
                        // profile.png. Otherwise profile.png is read from the app's private
                        // imageDir directory.
                        if (getIntent().hasExtra("cropfile")) {
                            try (FileInputStream in = new FileInputStream(new File(getIntent().getStringExtra("cropfile"), "profile.png"))) {
                                // If the file cannot be opened, the IOException leaves bitmap as
                                // the EditorState value from onCreate. A file that opens but
                                // cannot be decoded makes decodeStream return null.
                                bitmap = BitmapFactory.decodeStream(in);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            Log.e("TAG", "bitmap height:===>" + bitmap.getHeight());
                            Log.e("TAG", "bitmap width:===>" + bitmap.getWidth());
                            // initEditor only posts its work to mainLayout, so the editor is built
                            // after this layout callback returns.
                            initEditor();
                        } else {
                            //Bitmap stored as "profile.png" in the app's imageDir
                            try (FileInputStream in = new FileInputStream(new File(new ContextWrapper(getApplicationContext()).getDir("imageDir", Context.MODE_PRIVATE), "profile.png"))) {
                                bitmap = BitmapFactory.decodeStream(in);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }

                            initEditor();
                        }
                    }
                }

            });
        }
    }

    /**
     * Set all btn click listener of the app..
     */
    public void setupClickListeners() {
        // Stores the editor's result bitmap in both EditorState.bitmap and AppData.photoBitmap,
        // and clears both EditorState flags, before any navigation happens.
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EditorState.bitmap = imageEditor.getResultBitmap();
                AppData.photoBitmap = EditorState.bitmap;
                EditorState.needsReload = false;
                EditorState.needsRefresh = false;

                // A new load is requested before isLoaded is checked. When an ad is already
                // loaded, it is shown and Two opens only from onAdClosed; otherwise Two opens at
                // once and this activity finishes.
                reloadAd();
                if (interstitialAd.isLoaded()) {
                    showInterstitial();
                    // The listener is set after show is called. In this branch the activity is not
                    // finished, so it stays beneath Two.
                    interstitialAd.setAdListener((new AdListener() {
                        @Override
                        public void onAdLeftApplication() {
                            Log.i("Ads", "onAdLeftApplication");
                        }

                        @Override
                        public void onAdClosed() {
                            Log.i("Ads", "onAdClosed");
                            startActivity(new Intent(One.this, Two.class));
                            reloadAd();
                        }

                        @Override
                        public void onAdOpened() {
                            Log.i("Ads", "onAdOpened");
                        }

                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                            Log.i("Ads", "onAdFailedToLoad");
                        }

                        @Override
                        public void onAdLoaded() {
                            Log.i("Ads", "onAdLoaded");
                        }
                    }));
                } else {
                    startActivity(new Intent(One.this, Two.class));
                    finish();
                }


            }
        });
        // Leaves with RESULT_CANCELED and writes nothing to EditorState. As with Done, when an ad
        // is loaded the exit waits for onAdClosed.
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                reloadAd();
                if (interstitialAd.isLoaded()) {
                    showInterstitial();
                    interstitialAd.setAdListener((new AdListener() {
                        @Override
                        public void onAdLeftApplication() {
                            Log.i("Ads", "onAdLeftApplication");
                        }

                        @Override
                        public void onAdClosed() {
                            Log.i("Ads", "onAdClosed");
                            setResult(RESULT_CANCELED);
                            finish();
                            reloadAd();
                        }

                        @Override
                        public void onAdOpened() {
                            Log.i("Ads", "onAdOpened");
                        }

                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                            Log.i("Ads", "onAdFailedToLoad");
                        }

                        @Override
                        public void onAdLoaded() {
                            Log.i("Ads", "onAdLoaded");
                        }
                    }));
                } else {
                    setResult(RESULT_CANCELED);
                    finish();
                }
            }
        });

        //UNDO
        undoButton.setOnClickListener(new View.OnClickListener()

        {
            @Override
            public void onClick(View v) {
                Log.e("TAG", "onClickUndo");
                // After stepping back, the enabled state and opacity of both buttons are set from
                // canUndo and canRedo.
                imageEditor.undo();
                if (imageEditor.canUndo()) {
                    Log.e("TAG", "if");
                    undoButton.setEnabled(true);
                    undoButton.setAlpha((float) 1.0);
                } else {
                    Log.e("TAG", "else");
                    undoButton.setEnabled(false);
                    undoButton.setAlpha((float) 0.3);
                }
                updateUndoButton();
                updateRedoButton();


            }
        });
        redoButton.setOnClickListener(new View.OnClickListener()

        {
            @Override
            public void onClick(View v) {
                Log.e("TAG", "onClickRedo");
                // A redo can make undo available again, so both buttons are refreshed.
                imageEditor.redo();
                updateUndoButton();
                updateRedoButton();


            }
        });

        //RESET
        resetButton.setOnClickListener(new View.OnClickListener()

        {
            @Override
            public void onClick(View v) {
                Log.e("TAG", "onClickRedo");
                // After reset, both history buttons are read again from the editor so they reflect
                // whatever history reset leaves.
                imageEditor.reset();
                updateUndoButton();
                updateRedoButton();


            }
        });
    }

    /**
     * Recolours a seek bar in place. The progress layer gets progressColor, the secondary progress
     * layer and the thumb both get thumbColor, and the track background gets backColor. SRC_ATOP
     * paints the colour only over the drawable's existing pixels, so the shapes keep their
     * outlines and transparency. The progress drawable must be a LayerDrawable with the three
     * standard layer ids; any other type throws ClassCastException, which the catch in setupTabs
     * absorbs.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void tintSeekBar(SeekBar seekBar, int progressColor, int thumbColor, int backColor) {

        PorterDuff.Mode mMode = PorterDuff.Mode.SRC_ATOP;

        //we need it to get our layer drawable
        LayerDrawable progressDrawable = (LayerDrawable) seekBar.getProgressDrawable();

        //get each drawable from layer created
        Drawable progress = progressDrawable.findDrawableByLayerId(android.R.id.progress);
        Drawable secondaryProgress = progressDrawable.findDrawableByLayerId(android.R.id.secondaryProgress);
        Drawable background = progressDrawable.findDrawableByLayerId(android.R.id.background);

        Drawable mthumb = seekBar.getThumb();

        //change the colors here
        progress.setColorFilter(progressColor, mMode);
        secondaryProgress.setColorFilter(thumbColor, mMode);
        background.setColorFilter(backColor, mMode);

        mthumb.setColorFilter(thumbColor, mMode);
        //this is important
        progressDrawable.setDrawableByLayerId(android.R.id.progress, progress);
        progressDrawable.setDrawableByLayerId(android.R.id.secondaryProgress, secondaryProgress);
        progressDrawable.setDrawableByLayerId(android.R.id.background, background);


    }

    /**
     * Empty hook called from setupTabs once all seek bar listeners are attached. Anything added
     * here runs before the default values are applied.
     */
    public void onToolsReady() {

    }

    /**
     * Method to initialise the editor view with the bitmap and layout height
     */
    private void initEditor() {
        // The 110 dp and 60 dp bar heights become pixels through density; at density 2.0 they are
        // 220 and 120.
        density = getResources().getDisplayMetrics().density;
        bottomBarHeight = (int) (110d * density);
        eraseBarHeight = (int) (60d * density);
        Log.e("TAG", "bottom bar height:==>" + bottomLayout.getLayoutParams().height);
        // Posted to the main layout's queue, so the editor is built after the current layout
        // callback finishes, with layoutHeight already set.
        mainLayout.post(new Runnable() {
            @Override
            public void run() {
                int scaledHeight = 0;
                editorWidth = getResources().getDisplayMetrics().widthPixels;
                editorHeight = layoutHeight;
                // Height the bitmap would have at the width from ScreenUtils.getScreenWidth,
                // keeping its aspect ratio. A 2000 x 3000 bitmap on a 1080 px width gives 1080 *
                // 3000 / 2000 = 1620.
                scaledHeight = (ScreenUtils.getScreenWidth() * bitmap.getHeight()) / bitmap.getWidth();

                // The height is capped at the measured layout height. With layoutHeight 1500, the
                // 1620 above becomes 1500; a smaller result is kept as is.
                if (scaledHeight <= layoutHeight) {
                    EditorState.scaledHeight = scaledHeight;
                } else {
                    EditorState.scaledHeight = layoutHeight;
                }

                // Width is derived back from the chosen height and rounded up: 1500 * 2000 / 3000
                // = 1000. The bitmap is therefore scaled to 1000 x 1500 without filtering, and
                // EditorState.scaledHeight holds 1500.
                scaledWidth = (int) Math.ceil((float) EditorState.scaledHeight * bitmap.getWidth() / bitmap.getHeight());
                // The scaled copy replaces the field, so later code sees the fitted bitmap rather
                // than the one read from file.
                bitmap = Bitmap.createScaledBitmap(bitmap, scaledWidth, EditorState.scaledHeight, false);

                // The view spans the full display width and the measured layout height, while the
                // bitmap inside is scaledWidth x scaledHeight. The view is centred in mainLayout.
                imageEditor = new EditorView(One.this, bitmap, scaledWidth, EditorState.scaledHeight, editorWidth, editorHeight);
                RelativeLayout.LayoutParams par = new RelativeLayout.LayoutParams(editorWidth, editorHeight);
                par.addRule(RelativeLayout.CENTER_IN_PARENT);
                imageEditor.setLayoutParams(par);
                mainLayout.addView(imageEditor);

                //Default get Magic selection
                imageEditor.setMode(EditorView.MODE_MAGIC);

                imageEditor.setCircleSpace(20);
                // Tool wiring waits until this point because every listener and default it sets
                // calls imageEditor.
                setupTabs();
            }
        });
    }

    /**
     * for update the undo btn status.
     */
    public void updateUndoButton() {

        // Enabled buttons are fully opaque and disabled ones dimmed to 0.3 alpha. The state
        // follows canUndo each time this is called.
        if (imageEditor.canUndo()) {
            Log.e("TAG", "updateUndoButton if");
            undoButton.setEnabled(true);
            undoButton.setAlpha((float) 1.0);
        } else {
            Log.e("TAG", "updateUndoButton else");
            undoButton.setEnabled(false);
            undoButton.setAlpha((float) 0.3);
        }
    }

    /**
     * for update the redo btn status.
     */
    public void updateRedoButton() {

        // Same pattern as updateUndoButton, driven by canRedo.
        if (imageEditor.canRedo()) {
            Log.e("TAG", "updateRedoButton if");
            redoButton.setEnabled(true);
            redoButton.setAlpha((float) 1.0);
        } else {
            Log.e("TAG", "updateRedoButton else");
            redoButton.setEnabled(false);
            redoButton.setAlpha((float) 0.3);
        }
    }

    /**
     * reset the threshold value...
     */
    public void resetThreshold() {
        // Setting progress to 0 fires the auto-erase listener only if the bar was not already at
        // 0, so the threshold is also set directly. This needs imageEditor to exist.
        autoEraseSeekBar.setProgress(0);
        imageEditor.setMagicThreshold(0);
    }

    /**
     * Shows the interstitial if it is loaded, otherwise requests a new one
     * when none is loading.
     */
    public void showInterstitial() {

        // Both paths of the else return without showing anything. A new load starts only when the
        // ad is neither loading nor loaded.
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        } else {
            if (!interstitialAd.isLoading() && !interstitialAd.isLoaded()) {
                adRequest = new AdRequest.Builder().build();
                interstitialAd.loadAd(adRequest);
                return;
            }
            return;
        }
    }

    /**
     * Requests a new interstitial ad
     */
    private void reloadAd() {
        // A fresh AdRequest is built for every load.
        adRequest = new AdRequest.Builder().build();
        // Called on every Done and Back press before isLoaded is checked, and again after each ad
        // closes.
        interstitialAd.loadAd(adRequest);
        Log.d("appp load", "loading 1");
    }

}
