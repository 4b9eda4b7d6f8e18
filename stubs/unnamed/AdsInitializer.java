package unnamed;

import android.content.Context;

/**
 * Stand-in for an ad network's start-up call: there is no network to start.
 */
public class AdsInitializer {
    public static void initialize(Context context, String appId) {
    }
}
