/*
 * Follows the share button from the compose screen to Three and on to the system chooser. Two
 * captures its relsave canvas into the shared AppData.photoBitmap, Three shows that same bitmap
 * object, and its share button sends a stream that decodes back to the canvas size.
 */
package com.BraviRex.AirplanePhoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import java.io.InputStream;

import org.junit.Test;

import unnamed.AppData;

/** Share: Two's share button captures the canvas, Three shows and shares it. */
public class ShareTest extends AppFlow {

    @Test
    public void threeShowsCapturedCanvasAndSharesIt() throws Exception {
        Two two = compose();
        View canvas = two.findViewById(R.id.relsave);
        two.findViewById(R.id.imshare).performClick();
        Three three = next(two, Three.class);
        Bitmap shown = ((BitmapDrawable) ((ImageView) three.findViewById(R.id.image)).getDrawable()).getBitmap();
        // assertSame checks it is the same object, not just an equal copy.
        assertSame(AppData.photoBitmap, shown);
        assertEquals(canvas.getWidth(), shown.getWidth());
        assertEquals(canvas.getHeight(), shown.getHeight());

        three.findViewById(R.id.btnShare).performClick();
        Intent chooser = shadowOf(three).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        Bitmap shared;
        // Opening the URI through the content resolver proves it can be read, not only that it is
        // present in the intent.
        try (InputStream in = three.getContentResolver().openInputStream(stream)) {
            shared = BitmapFactory.decodeStream(in);
        }
        assertEquals(canvas.getWidth(), shared.getWidth());
        assertEquals(canvas.getHeight(), shared.getHeight());
    }
}
