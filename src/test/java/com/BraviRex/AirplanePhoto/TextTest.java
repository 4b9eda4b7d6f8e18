/*
 * Adds text stickers through the compose screen's text dialog and checks them by counting colours
 * in the rendered sticker. enter fills the newest dialog's input, colour button and size bar, then
 * presses OK; it is static so StickerTest reuses it. addText clicks the text button, calls enter,
 * and returns the last layer. count scans every pixel, so its cost grows with the picture's area.
 */
package com.BraviRex.AirplanePhoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import unnamed.TextStickerView;

/** Text stickers on the compose screen. */
public class TextTest extends AppFlow {

    Two two;
    ViewGroup canvas;

    @Before
    public void open() throws Exception {
        two = compose();
        canvas = two.findViewById(R.id.relDraw);
    }

    /** Fills in the open text dialog and presses OK. */
    static void enter(String text, int color, int size) {
        // This must run while the text dialog is the most recently shown dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.textInput)).setText(text);
        dialog.findViewById(color).performClick();
        ((SeekBar) dialog.findViewById(R.id.textSize)).setProgress(size);
        dialog.findViewById(R.id.textOk).performClick();
        // Pressing OK must close the dialog.
        assertFalse(dialog.isShowing());
    }

    TextStickerView addText(String text, int color, int size) {
        two.findViewById(R.id.text).performClick();
        enter(text, color, size);
        idle();
        return (TextStickerView) Two.layerViews.get(Two.layerViews.size() - 1);
    }

    /**
     * Only exact ARGB matches are counted, so edge pixels in a blended shade add nothing.
     */
    static int count(Bitmap picture, int color) {
        int count = 0;
        for (int x = 0; x < picture.getWidth(); x++) {
            for (int y = 0; y < picture.getHeight(); y++) {
                count += picture.getPixel(x, y) == color ? 1 : 0;
            }
        }
        return count;
    }

    @Test
    public void enteredTextShowsInItsColourAndSizeAndEditsAgain() {
        TextStickerView sticker = addText("Hi", R.id.colorBlue, 20);
        assertEquals(canvas, sticker.getParent());
        // small is the baseline for size 20; later sizes are compared against it.
        int small = count(picture(sticker), Color.BLUE);
        assertTrue(small > 50);
        assertEquals(0, count(picture(sticker), Color.BLACK));

        // A tap on the selected text sticker opens the dialog on it again.
        tap(sticker, canvas.getWidth() / 2f, canvas.getHeight() / 2f);
        enter("Hi", R.id.colorBlue, 60);
        // Size 60 is three times size 20 in each direction, so more than 3 * small is a loose
        // lower bound.
        assertTrue(count(picture(sticker), Color.BLUE) > 3 * small);

        tap(sticker, canvas.getWidth() / 2f, canvas.getHeight() / 2f);
        enter("Hi there", R.id.colorBlack, 60);
        // Choosing black must remove every blue pixel, not add black on top of blue.
        assertEquals(0, count(picture(sticker), Color.BLUE));
        assertTrue(count(picture(sticker), Color.BLACK) > 3 * small);
    }

    @Test
    public void emptyTextShowsWelcomeAndDeleteRemoves() {
        TextStickerView welcome = addText("Welcome", R.id.colorRed, 30);
        // Edit is turned off so that the handle is left out of the compared bitmaps.
        welcome.setInEdit(false);
        Bitmap expected = picture(welcome);
        canvas.removeView(welcome);
        TextStickerView empty = addText("", R.id.colorRed, 30);
        empty.setInEdit(false);
        // Empty input must render exactly like "Welcome" in the same colour and size.
        assertTrue(expected.sameAs(picture(empty)));

        empty.setInEdit(true);
        Bitmap shown = picture(empty);
        // The scan walks right along the middle row to the first non-transparent pixel, value 0
        // meaning fully transparent. That pixel is the sticker's left edge.
        int x = 0;
        while (shown.getPixel(x, canvas.getHeight() / 2) == 0) {
            x++;
        }
        // The delete handle sits on the top left corner of the sticker.
        int y = canvas.getHeight() / 2;
        // The scan then walks up column x + 1 until it reaches the red delete handle.
        while (shown.getPixel(x + 1, y) != Color.RED) {
            y--;
        }
        // A tap on the handle must remove the empty sticker from both the canvas and the layer
        // list.
        tap(empty, x + 1, y);
        assertEquals(-1, canvas.indexOfChild(empty));
        assertFalse(Two.layerViews.contains(empty));
    }
}
