package unnamed;

import android.content.Context;

/**
 * Holds the context for the compose screen's stickers; the compose screen only creates it.
 */
public class StickerCache {
    private final Context context;

    public StickerCache(Context context) {
        this.context = context;
    }
}
