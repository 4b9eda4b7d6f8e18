package com.google.android.gms.ads;

/**
 * Stand-in for an ad network's ad request (the network is not rebuilt here). It carries nothing.
 */
public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
