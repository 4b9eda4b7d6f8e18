package com.google.android.gms.ads;

/**
 * Stand-in for an ad network's ad listener. The ad stand-ins never call it.
 */
public interface AdListener {
    void onAdLeftApplication();

    void onAdClosed();

    void onAdOpened();

    void onAdFailedToLoad(int errorCode);

    void onAdLoaded();
}
