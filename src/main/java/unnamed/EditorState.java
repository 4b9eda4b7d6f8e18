package unnamed;

import android.graphics.Bitmap;

/**
 * What the cut-out editor (One) hands on: the edited bitmap, the height it was scaled to, and the
 * flags that One's Done clears.
 */
public class EditorState {
    public static Bitmap bitmap;
    public static int scaledHeight;
    public static boolean needsReload, needsRefresh;
}
