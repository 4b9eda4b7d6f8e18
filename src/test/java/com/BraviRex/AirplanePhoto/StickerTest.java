/*
 * Exercises the sticker pickers on the compose screen and the stickers they add. Results are read
 * from rendered pixels and from the static Two.layerViews list. Before each test, open builds the
 * compose screen and clicks immore. picker clicks a category button and returns the list in the
 * newest dialog; add taps one row and returns the last layer. A sticker counts as in edit when its
 * picture has a red pixel at its top left corner.
 */
package com.BraviRex.AirplanePhoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Matrix;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import unnamed.StickerView;
import unnamed.TextStickerView;

/** Picture stickers on the compose screen. */
public class StickerTest extends AppFlow {

    /**
     * Both fields are set again in open before every test.
     */
    Two two;
    ViewGroup canvas;

    @Before
    public void open() throws Exception {
        two = compose();
        canvas = two.findViewById(R.id.relDraw);
        two.findViewById(R.id.immore).performClick();
    }

    /** Opens a category's picker. */
    RecyclerView picker(int category, String title) {
        two.findViewById(category).performClick();
        // getLatestDialog gives the most recently shown dialog, so this must follow the click
        // directly.
        Dialog dialog = ShadowDialog.getLatestDialog();
        idle();
        assertEquals(title, ((TextView) dialog.findViewById(R.id.txtTitle)).getText().toString());
        return dialog.findViewById(R.id.recyclerview);
    }

    StickerView add(int position) {
        RecyclerView stickers = picker(R.id.sticker1, "Airplane Photos");
        // position indexes laid-out child rows, so it must be below getChildCount.
        stickers.getChildAt(position).performClick();
        idle();
        // Picking a row must close the picker.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // This relies on each new layer being appended to the end of Two.layerViews.
        return (StickerView) Two.layerViews.get(Two.layerViews.size() - 1);
    }

    /** Whether the delete handle shows at the given point, so the sticker is in edit. */
    static boolean deleteHandleAt(StickerView sticker, int x, int y) {
        // Callers derive x and y from the canvas size, so the sticker's picture is read in canvas
        // coordinates.
        return picture(sticker).getPixel(x, y) == Color.RED;
    }

    @Test
    public void categoriesOpenTheirOwnStickers() {
        RecyclerView airplane = picker(R.id.sticker1, "Airplane Photos");
        assertEquals(30, airplane.getAdapter().getItemCount());
        Dialog first = ShadowDialog.getLatestDialog();
        // The first dialog is cancelled so that the next getLatestDialog returns the crown picker.
        first.cancel();
        RecyclerView crown = picker(R.id.sticker7, "Crown Photos");
        assertEquals(10, crown.getAdapter().getItemCount());
        assertTrue(crown.getChildCount() > 0);
        // Comparing constant states checks that the first crown row shows item_g1.
        assertEquals(two.getResources().getDrawable(R.drawable.item_g1).getConstantState(),
                ((ImageView) crown.getChildAt(0)).getDrawable().getConstantState());
    }

    @Test
    public void tappedStickerLandsSelectedMovesScalesAndDeletes() {
        StickerView sticker = add(1);
        assertEquals(canvas, sticker.getParent());
        // A 96 px picture at the canvas centre.
        int left = (canvas.getWidth() - 96) / 2, top = (canvas.getHeight() - 96) / 2;
        assertTrue(deleteHandleAt(sticker, left, top));

        // The drag runs from the sticker's centre and moves it by (30, 20), so the handle moves by
        // the same amount.
        drag(sticker, left + 48, top + 48, left + 78, top + 68);
        left += 30;
        top += 20;
        assertTrue(deleteHandleAt(sticker, left, top));

        // The handle dragged twice as far from the centre doubles the size.
        drag(sticker, left + 96, top + 96, left + 144, top + 144);
        left -= 48;
        top -= 48;
        assertTrue(deleteHandleAt(sticker, left, top));

        // A tap on the delete handle must take the sticker off the canvas and out of the layer
        // list.
        tap(sticker, left, top);
        assertEquals(-1, canvas.indexOfChild(sticker));
        assertFalse(Two.layerViews.contains(sticker));
    }

    @Test
    public void secondStickerTakesFirstOutOfEditAndOffStickerTouchReachesPhoto() {
        StickerView first = add(0);
        int left = (canvas.getWidth() - 96) / 2, top = (canvas.getHeight() - 96) / 2;
        // The second sticker also lands at the centre, so the same corner coordinates apply to it.
        StickerView second = add(2);
        assertFalse(deleteHandleAt(first, left, top));
        assertTrue(deleteHandleAt(second, left, top));

        ImageView photo = two.findViewById(R.id.iv_backimg);
        float[] before = new float[9], after = new float[9];
        photo.getImageMatrix().getValues(before);
        // The point (20, 20) lies away from both stickers, so the drag pans the photo 20 px in x
        // and clears the selection.
        drag(canvas, 20, 20, 40, 20);
        photo.getImageMatrix().getValues(after);
        assertEquals(before[Matrix.MTRANS_X] + 20, after[Matrix.MTRANS_X], 0.01);
        assertFalse(deleteHandleAt(second, left, top));
        assertNotEquals(-1, canvas.indexOfChild(first));
    }

    @Test
    public void touchingAnOlderStickerSelectsItAndPutsItLast() {
        StickerView picture = add(0);
        two.findViewById(R.id.text).performClick();
        TextTest.enter("Hi", R.id.colorBlue, 20);
        idle();
        // Index 1 holds the text because the picture sticker was added first, at index 0.
        TextStickerView text = (TextStickerView) Two.layerViews.get(1);
        int x = canvas.getWidth() / 2, y = canvas.getHeight() / 2;
        // The newer text moves off the picture, then a touch on the picture picks the older one.
        drag(canvas, x, y, x, y + 100);
        // The point (x - 40, y - 40) lies inside the picture's 96 px square, whose half-width is
        // 48, and away from the moved text.
        tap(canvas, x - 40, y - 40);
        assertTrue(deleteHandleAt(picture, x - 48, y - 48));
        // Selecting the picture moves it to the end of the two-entry list.
        assertEquals(picture, Two.layerViews.get(1));

        tap(canvas, x, y + 100);
        // Tapping the text at its new place brings back its red handle and puts it last.
        assertTrue(TextTest.count(picture(text), Color.RED) > 0);
        assertEquals(text, Two.layerViews.get(1));
    }
}
