package unnamed;

import android.content.res.Resources;

/**
 * Holds the app's resources for the compose screen, which only creates it.
 */
public class AssetHelper {
    private final Resources resources;

    public AssetHelper(Resources resources) {
        this.resources = resources;
    }
}
