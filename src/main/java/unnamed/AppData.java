package unnamed;

import android.graphics.Bitmap;

/**
 * What the compose screen (Two) shares: the photo it shows (and, after share, the captured
 * canvas), a background to apply on its next start, and the flags set when it is left.
 */
public class AppData {
    public static Bitmap photoBitmap, effectBitmap;
    public static boolean editorClosedFlag, backPressedFlag;
}
