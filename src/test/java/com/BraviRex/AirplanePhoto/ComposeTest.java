/*
 * Exercises the compose screen through touch and buttons: moving, scaling, turning and mirroring
 * the cut-out photo, saving the canvas, and the exit dialog behind home and back. The photo's
 * placement is read from its ImageView's image matrix, and saved files are counted in the app's
 * folder under the public Pictures directory.
 */
package com.BraviRex.AirplanePhoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.widget.ImageView;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.AppConfig;

/** The compose screen, Two, as One's Done opens it. */
public class ComposeTest extends AppFlow {

    Two two;
    /**
     * The cut-out photo's view, whose image matrix holds the gestures' effect.
     */
    ImageView photo;

    @Before
    public void open() throws Exception {
        two = compose();
        photo = two.findViewById(R.id.iv_backimg);
    }

    /**
     * getValues fills the 3 x 3 matrix row by row, so index is one of the Matrix constants such as
     * MTRANS_X.
     */
    float value(int index) {
        float[] values = new float[9];
        photo.getImageMatrix().getValues(values);
        return values[index];
    }

    static File[] saved() {
        File[] files = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), AppConfig.appFolder).listFiles();
        // listFiles gives null when the folder does not exist yet, which counts as no saves.
        return files == null ? new File[0] : files;
    }

    @Test
    public void dragMovesPinchScalesTurnRotatesFlipMirrors() {
        float x = value(Matrix.MTRANS_X), y = value(Matrix.MTRANS_Y);
        // The drag moves 30 right and 20 up, so the translation must change by exactly +30 and
        // -20.
        drag(photo, 100, 100, 130, 80);
        assertEquals(x + 30, value(Matrix.MTRANS_X), 0.01);
        assertEquals(y - 20, value(Matrix.MTRANS_Y), 0.01);

        // The framework's detector scales once the fingers are far enough apart and moved.
        twoFingers(photo, new float[]{70, 150, 250, 150}, new float[]{10, 150, 310, 150});
        // The fingers spread from 180 to 300 px apart, a ratio of about 1.67, so one pinch alone
        // passes 1.3.
        assertTrue(value(Matrix.MSCALE_X) > 1.3);
        for (int i = 0; i < 8; i++) {
            twoFingers(photo, new float[]{70, 150, 250, 150}, new float[]{10, 150, 310, 150});
        }
        // Nine pinches of at least 1.3 each would pass 1.3^9, about 10.6, so an exact 10 shows the
        // scale stops at 10.
        assertEquals(10, value(Matrix.MSCALE_X), 0.01);

        // A quarter turn clockwise on the screen, the fingers keeping their distance.
        twoFingers(photo, new float[]{100, 150, 200, 150}, new float[]{150, 100, 150, 200});
        // With rotation t and scale s, MSCALE_X is s cos t and MSKEW_Y is s sin t, so their atan2
        // is the turn in degrees.
        assertEquals(90, Math.toDegrees(Math.atan2(value(Matrix.MSKEW_Y), value(Matrix.MSCALE_X))), 1);

        Bitmap before = ((BitmapDrawable) photo.getDrawable()).getBitmap();
        two.findViewById(R.id.imflip).performClick();
        Bitmap after = ((BitmapDrawable) photo.getDrawable()).getBitmap();
        // Flip swaps the drawable for a mirrored bitmap: column 0 moves to the last column, and
        // the picture's blue right half now starts at the left.
        assertEquals(before.getPixel(0, 5), after.getPixel(after.getWidth() - 1, 5));
        assertEquals(Color.BLUE, after.getPixel(0, 5));
    }

    @Test
    public void saveWritesCanvasAsJpeg() {
        two.findViewById(R.id.imsave).performClick();
        assertEquals("Saved Successfully", ShadowToast.getTextOfLatestToast());
        File[] files = saved();
        assertEquals(1, files.length);
        assertTrue(files[0].getName().endsWith(".jpg"));
        Bitmap jpeg = BitmapFactory.decodeFile(files[0].getPath());
        // The JPEG is exactly as wide as the relsave view, so that view is what gets captured.
        assertEquals(two.findViewById(R.id.relsave).getWidth(), jpeg.getWidth());
        // The background (the light grey "none") at the top, the photo where it lies.
        assertEquals(0xEE, Color.red(jpeg.getPixel(5, 5)), 4);
        float[] at = {30, 30};
        // Maps a point in the photo's top-left red quarter to canvas coordinates; JPEG is lossy,
        // so the colour is checked by ranges.
        photo.getImageMatrix().mapPoints(at);
        int pixel = jpeg.getPixel((int) at[0], (int) at[1]);
        assertTrue(Color.red(pixel) > 180 && Color.blue(pixel) < 60);
    }

    Dialog exitDialog(int opener) {
        two.findViewById(opener).performClick();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void homeAsksSaveLeaveOrCancel() throws Exception {
        Dialog dialog = exitDialog(R.id.imhome);
        // button2 closes the dialog and starts nothing.
        dialog.findViewById(R.id.button2).performClick();
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(two).getNextStartedActivity());

        // button1 leaves for the home screen without writing a file.
        exitDialog(R.id.imhome).findViewById(R.id.button1).performClick();
        assertEquals(0, saved().length);
        next(two, SplashActivity.class);

        // button saves once and then goes home, finishing Two.
        exitDialog(R.id.imhome).findViewById(R.id.button).performClick();
        assertEquals(1, saved().length);
        next(two, SplashActivity.class);
        assertTrue(two.isFinishing());
    }

    @Test
    public void backAsksSaveLeaveOrCancel() throws Exception {
        exitDialog(R.id.imback).findViewById(R.id.button2).performClick();
        assertFalse(two.isFinishing());

        exitDialog(R.id.imback).findViewById(R.id.button).performClick();
        assertEquals(1, saved().length);
        assertTrue(two.isFinishing());

        // A second compose screen, since the first one is finishing; its button1 leaves the save
        // count at 1.
        Two other = compose();
        other.findViewById(R.id.imback).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.button1).performClick();
        assertTrue(other.isFinishing());
        assertEquals(1, saved().length);
    }
}
