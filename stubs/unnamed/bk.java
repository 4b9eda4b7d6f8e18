package unnamed;

import android.content.Context;

/**
 * Stand-in for an ad network's full-screen ad, under the short name Two uses. It never loads or
 * shows an ad and never calls its listener, so every caller takes its no-ad branch.
 */
public class bk {

    public bk(Context context) {
    }

    /** Sets the ad unit id. */
    public void a(String adUnitId) {
    }

    /** Requests an ad. */
    public void a(bg request) {
    }

    /** Whether an ad is loaded. */
    public boolean a() {
        return false;
    }

    /** Whether an ad is loading. */
    public boolean b() {
        return false;
    }

    /** Shows the loaded ad. */
    public void c() {
    }

    /** Sets the listener. */
    public void a(be listener) {
    }
}
