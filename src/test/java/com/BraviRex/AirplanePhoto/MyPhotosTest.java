package com.BraviRex.AirplanePhoto;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import java.io.File;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;

import unnamed.StorageHelper;

/** My photos, from the home screen: the photos that Two saved, and Result. */
public class MyPhotosTest extends AppFlow {

    /** The host's external storage starts out removed. */
    @Before
    public void mount() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    static PhotoActivity myPhotos() {
        SplashActivity home = home();
        home.findViewById(R.id.btnMyPhotos).performClick();
        return next(home, PhotoActivity.class);
    }

    @Test
    public void savedPhotosListNewestFirstAndOpenInResult() throws Exception {
        String first = compose().saveImage();
        // Saves are named to the second.
        Thread.sleep(1100);
        String second = compose().saveImage();

        PhotoActivity photos = myPhotos();
        GridView grid = photos.findViewById(R.id.photolist);
        assertEquals(2, grid.getCount());
        assertEquals(second, grid.getItemAtPosition(0));
        assertEquals(first, grid.getItemAtPosition(1));

        // Both cells show on the screen; a tap on the first, where it lies, opens the newer photo.
        assertEquals(2, grid.getChildCount());
        View cell = grid.getChildAt(0);
        int[] at = new int[2];
        cell.getLocationInWindow(at);
        tap(photos.getWindow().getDecorView(), at[0] + cell.getWidth() / 2f, at[1] + cell.getHeight() / 2f);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Result result = next(photos, Result.class);
        Bitmap shown = ((BitmapDrawable) ((ImageView) result.findViewById(R.id.image)).getDrawable()).getBitmap();
        Bitmap saved = BitmapFactory.decodeFile(second);
        assertEquals(saved.getWidth(), shown.getWidth());
        assertEquals(saved.getPixel(5, 5), shown.getPixel(5, 5));
        result.findViewById(R.id.imgBack).performClick();
        assertEquals(true, result.isFinishing());
    }

    @Test
    public void noSavedPhotoOrUnlistableFolderLeavesGridEmpty() throws Exception {
        assertEquals(0, ((GridView) myPhotos().findViewById(R.id.photolist)).getCount());

        // A plain file where the folder should be cannot be listed.
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), StorageHelper.FOLDER_NAME);
        folder.delete();
        folder.createNewFile();
        assertEquals(0, ((GridView) myPhotos().findViewById(R.id.photolist)).getCount());
    }
}
