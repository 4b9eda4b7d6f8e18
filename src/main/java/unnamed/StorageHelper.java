package unnamed;

import android.content.Context;
import android.os.Environment;

/**
 * Where the saved photos are and whether external storage can be read and written.
 */
public class StorageHelper {
    public static final String FOLDER_NAME = AppConfig.appFolder;

    public StorageHelper(Context context) {
    }

    public boolean isExternalStorageAvailable() {
        String state = Environment.getExternalStorageState();
        return Environment.MEDIA_MOUNTED.equals(state) || Environment.MEDIA_MOUNTED_READ_ONLY.equals(state);
    }

    public boolean isExternalStorageWritable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
