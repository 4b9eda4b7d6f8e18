/*
 * Shows the photos saved in the app's folder under the public Pictures directory as a grid, and
 * opens Result for a tapped photo. onCreate loads the banner, then loadSavedPhotos finds the
 * views, lists and sorts the folder, and fills parallel path and name arrays for PhotoGridAdapter.
 * setupListeners must come after, because it uses the grid and back views found there. A tap
 * stores the chosen path on ApplicationManager before starting Result, waiting for an interstitial
 * to close when one is loaded.
 */
package com.BraviRex.AirplanePhoto;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;

import unnamed.PhotoGridAdapter;
import unnamed.StorageHelper;

public class PhotoActivity extends Activity {

    /**
     * Application object; the tapped file's path is stored on it through setImagePath just before
     * Result starts.
     */
    ApplicationManager appManager;
    //Custom photo Adapter
    PhotoGridAdapter photoAdapter;
    // Grid name strings
    private String[] filePaths, fileNames;
    private LinearLayout backButton;
    private GridView photoGrid;
    private TextView titleText;
    private InterstitialAd interstitialAd;
    private AdRequest adRequest;
    private String interstitialId;
    //Helper class to get saved photos
    StorageHelper storageHelper;
    private File[] files;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_photo);
        appManager = ((ApplicationManager) this.getApplication());
        adRequest = new AdRequest.Builder().build();
        MobileAds.initialize(this, "");
        ((AdView) findViewById(R.id.adView)).loadAd(adRequest);
        AdView adView = new AdView(this);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(getString(R.string.admobid));


        // Must run before setupListeners and the title text below, because it is where photoGrid,
        // titleText and backButton are found.
        loadSavedPhotos();
        setupListeners();

        interstitialId = getString(R.string.interstial);
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(interstitialId);
        interstitialAd.loadAd(adRequest);
        reloadAd();

        titleText.setText("My Saved Photos");

    }

    /**
     * Method to load all the saved photos.**
     */
    void loadSavedPhotos() {
        storageHelper = new StorageHelper(this);
        photoGrid = (GridView) findViewById(R.id.photolist);
        titleText = (TextView) findViewById(R.id.txtTitle);
        backButton = (LinearLayout) findViewById(R.id.imgBack);
        // Get SD Card's path.

        if (storageHelper.isExternalStorageAvailable() && storageHelper.isExternalStorageWritable()) {

            // The folder is StorageHelper.FOLDER_NAME inside the public Pictures directory.
            File filesdir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), StorageHelper.FOLDER_NAME);
            // A folder that did not exist and was just created is listed and sorted by path. An
            // existing folder, or one that could not be made, takes the else branch.
            if (!filesdir.exists() && filesdir.mkdirs()) {
                files = filesdir.listFiles();
                filePaths = new String[files.length];
                fileNames = new String[files.length];
                Log.d("this.listFile.length " + files.length, "i: " + files.length);
                Arrays.sort(files);


            } else {

                files = filesdir.listFiles();
                // null when the folder could not be made or read: the grid stays empty.
                if (files == null) {
                    files = new File[0];
                }
                filePaths = new String[files.length];
                fileNames = new String[files.length];
                Log.d("this.listFile.length " + files.length, "i: " + files.length);
                // Sort the List by Date in Descending
                Arrays.sort(files, new Comparator() {
                    public int compare(Object o1, Object o2) {

                        if (((File) o1).lastModified() > ((File) o2).lastModified()) {
                            return -1;
                        } else if (((File) o1).lastModified() < ((File) o2).lastModified()) {
                            return 1;
                        } else {
                            return 0;
                        }

                    }

                });

            }

            // Paths and names are copied in sorted order, so filePaths[i] and fileNames[i]
            // describe the same file.
            for (int i = 0; i < files.length; i++) {
                Log.d("FilePathStrings[i]: " + i, "i: " + i);
                Log.i("Pre sorted", "" + "File last modified @ : "
                        + new Date(files[i].lastModified()).toString());
                filePaths[i] = files[i].getAbsolutePath();
                fileNames[i] = files[i].getName();
            }
            Log.d("FilePathStrings[i]: " + filePaths, "FileNameStrings[i]: " + fileNames);
            photoAdapter = new PhotoGridAdapter(this, filePaths, fileNames);
            photoGrid.setAdapter(photoAdapter);

        }
    }

    void setupListeners() {

        photoGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // position is the grid index into filePaths. With an ad loaded, the path is stored and
            // Result opened only when the ad closes; otherwise both happen at once. This activity
            // is not finished in either case.
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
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
                            appManager.setImagePath(filePaths[position]);
                            startActivity(new Intent(PhotoActivity.this, Result.class));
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
                    appManager.setImagePath(filePaths[position]);
                    startActivity(new Intent(PhotoActivity.this, Result.class));
                }


            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Delegates to onBackPressed, which just finishes this activity.
                onBackPressed();

            }
        });
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    public void showInterstitial() {

        // Shows the ad when loaded; otherwise starts a fresh load only when none is loading or
        // ready.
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

    private void reloadAd() {
        // Called on each tap before isLoaded is checked, and again after each ad closes.
        adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
        Log.d("appp load", "loading 1");
    }

}
