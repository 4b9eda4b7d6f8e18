package com.google.android.gms.ads;

/**
 * Stand-in for an ad network's banner sizes.
 */
public class AdSize {
    public static final AdSize BANNER = new AdSize();
}
