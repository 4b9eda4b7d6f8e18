package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for an ad network's full-screen ad. It never loads or shows an ad and never calls its
 * listener, so every caller takes its no-ad branch.
 */
public class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest request) {
    }

    public boolean isLoaded() {
        return false;
    }

    public boolean isLoading() {
        return false;
    }

    public void show() {
    }

    public void setAdListener(AdListener listener) {
    }
}
