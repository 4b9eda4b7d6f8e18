package unnamed;

import android.content.Context;

/**
 * Stand-in for an ad network's start-up call, under the short name Two uses.
 */
public class bl {
    public static void a(Context context, String appId) {
    }
}
