package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for an ad network's start-up call: there is no network to start.
 */
public class MobileAds {
    public static void initialize(Context context, String appId) {
    }
}
