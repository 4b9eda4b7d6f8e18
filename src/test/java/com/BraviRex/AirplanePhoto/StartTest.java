/*
 * Starts the app through its launch intent, saves a PNG picture of the first screen's window, then
 * picks a photo and checks the editor's result bitmap. The checks sample pixels near two opposite
 * corners.
 */
package com.BraviRex.AirplanePhoto;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;

import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import unnamed.EditorView;

public class StartTest extends AppFlow {

    /** The README's start command: launches the launcher and writes target/home.png. */
    @Test
    public void launcherPicksPhotoIntoOne() throws Exception {
        // The intent comes from the package manager for the app's own package, so the test starts
        // whichever activity the manifest marks as the launcher.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        SplashActivity home = start(SplashActivity.class, launch);
        // The path is relative to the working directory; FileOutputStream throws if the target
        // directory does not exist.
        FileOutputStream out = new FileOutputStream("target/home.png");
        // PNG is lossless, so the quality argument of 100 has no effect.
        picture(home.getWindow().getDecorView()).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();

        One one = pick(photo());
        EditorView editor = editor(one);
        Bitmap shown = editor.getResultBitmap();
        // Pixels 2 px in from the top left and bottom right corners are compared.
        assertEquals(Color.rgb(200, 0, 0), shown.getPixel(2, 2));
        assertEquals(Color.BLUE, shown.getPixel(shown.getWidth() - 3, shown.getHeight() - 3));
    }
}
