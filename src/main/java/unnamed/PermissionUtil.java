package unnamed;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.design.widget.Snackbar;
import android.view.View;

/**
 * Reads permission request results.
 */
public class PermissionUtil {

    /** True when there are results and every permission was granted. */
    public static boolean checkGrants(Activity activity, int[] grantResults) {
        if (grantResults.length == 0) {
            return false;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /** As checkGrants; when a permission was refused, it tells the user so on the given view. */
    public static boolean checkGrantsOrNotify(Activity activity, View view, int[] grantResults) {
        boolean granted = checkGrants(activity, grantResults);
        if (!granted) {
            Snackbar.make(view, "Permission denied", Snackbar.LENGTH_LONG).show();
        }
        return granted;
    }
}
