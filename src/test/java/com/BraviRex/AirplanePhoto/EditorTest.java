/*
 * Drives the cut-out editor through its tabs and buttons and checks the result bitmap pixel by
 * pixel: colour erase with a threshold, brush erase and repair, zoom, undo, redo, reset, and Done
 * and Back. Touches go to the EditorView in its own coordinates, and open computes where the
 * centred, square picture lies so each test can aim at picture pixels. The picked photo is red on
 * the left in two shades, top and bottom, and blue on the right.
 */
package com.BraviRex.AirplanePhoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.support.design.widget.TabLayout;
import android.widget.ImageView;
import android.widget.SeekBar;

import org.junit.Before;
import org.junit.Test;

import unnamed.EditorView;

/** The cut-out editor, One, as the home screen opens it on a picked photo. */
public class EditorTest extends AppFlow {

    One one;
    EditorView editor;
    /** The scaled picture's side, and where its left top corner lies on the editor. */
    int side;
    float left, top;

    @Before
    public void open() throws Exception {
        one = pick(photo());
        editor = editor(one);
        // The result is square, so its width serves for both sides, and it sits centred on the
        // editor.
        side = editor.getResultBitmap().getWidth();
        left = (editor.getWidth() - side) / 2f;
        top = (editor.getHeight() - side) / 2f;
    }

    /**
     * Tabs by position: 0 is the colour tap, 2 repair, 3 zoom, and 1 the mode used for erasing
     * after a zoom.
     */
    void tab(int position) {
        ((TabLayout) one.findViewById(R.id.simpleTabLayout)).getTabAt(position).select();
    }

    /**
     * Coordinates here are picture pixels, not editor coordinates.
     */
    int alpha(int x, int y) {
        return Color.alpha(editor.getResultBitmap().getPixel(x, y));
    }

    /** A drag across the middle row of the picture, with the finger on that row. */
    void dragAcrossMiddle() {
        // Runs from a quarter to three quarters of the width along row side / 2.
        drag(editor, left + side / 4f, top + side / 2f, left + side * 3 / 4f, top + side / 2f);
    }

    @Test
    public void magicTapClearsOneColourAndThresholdWidensIt() {
        tab(0);
        // Lets the layout settle after the tab change before the overlap check.
        idle();
        Rect title = new Rect(), buttons = new Rect();
        assertTrue(one.findViewById(R.id.titleText).getGlobalVisibleRect(title));
        one.findViewById(R.id.history).getGlobalVisibleRect(buttons);
        // The title text and the history buttons must not overlap once the tab is shown.
        assertFalse(Rect.intersects(title, buttons));
        tap(editor, left + side / 4f, top + side / 4f);
        // The tap in the top-left red clears that whole colour, corner included, while the lower
        // red at 230 and the blue stay.
        assertEquals(0, alpha(side / 4, side / 4));
        assertEquals(0, alpha(2, 2));
        assertEquals(255, alpha(side / 4, side * 3 / 4));
        assertEquals(255, alpha(side * 3 / 4, side / 4));

        ((SeekBar) one.findViewById(R.id.sb_AutoErasePortion)).setProgress(40);
        // At 40 the threshold also takes the 230 red, 30 away from the tapped 200, but still not
        // blue.
        assertEquals(0, alpha(side / 4, side * 3 / 4));
        assertEquals(255, alpha(side * 3 / 4, side / 4));
        // The wider erase took the place of the first: one undo brings back all.
        one.findViewById(R.id.imgundo).performClick();
        assertEquals(255, alpha(side / 4, side / 4));
        // Undo is disabled afterwards, so the wider erase added no second history step.
        assertFalse(one.findViewById(R.id.imgundo).isEnabled());
    }

    @Test
    public void eraseDragClearsUnderBrushAboveFinger() {
        dragAcrossMiddle();
        // The offset bar starts at 40: the brush runs 40 px above the finger.
        assertEquals(0, alpha(side / 2, side / 2 - 40));
        // A third of the width lies on the dragged path, so the erase is continuous, not just at
        // the end points.
        assertEquals(0, alpha(side / 3, side / 2 - 40));
        assertEquals(255, alpha(side / 2, side / 2));
        // Kept pixels under the finger and 80 px up show the brush reaches less than 40 px from
        // its centre.
        assertEquals(255, alpha(side / 2, side / 2 - 80));
    }

    @Test
    public void repairDragBringsBackOriginal() {
        dragAcrossMiddle();
        tab(2);
        dragAcrossMiddle();
        assertEquals(Color.BLUE, editor.getResultBitmap().getPixel(side * 2 / 3, side / 2 - 40));
        // Repair restores the original colours: blue at two thirds across, and the upper red, 200,
        // since side / 2 - 40 lies in the top half.
        assertEquals(Color.rgb(200, 0, 0), editor.getResultBitmap().getPixel(side / 3, side / 2 - 40));
    }

    @Test
    public void zoomMovesAndScalesWhereLaterEraseLands() {
        float x = left + side / 2f, y = top + side / 2f;
        tap(editor, x, y);
        // The number of pixels one tap clears at normal zoom, the baseline for the pinch below;
        // undo then restores the picture.
        int unzoomed = cleared();
        one.findViewById(R.id.imgundo).performClick();

        tab(3);
        // A 40 px drag to the right in the zoom tab moves the picture, so the same screen tap now
        // lands 40 px further left on it.
        drag(editor, 100, 100, 140, 100);
        tab(1);
        tap(editor, x, y);
        // The brush sits 40 px above the finger and, after the move, 40 px to the left of the
        // picture's centre.
        assertEquals(0, alpha(side / 2 - 40, side / 2 - 40));
        assertEquals(255, alpha(side / 2, side / 2 - 40));
        one.findViewById(R.id.imgundo).performClick();

        tab(3);
        // The fingers spread from 80 to 240 px, three times as far, so a brush of the same screen
        // size covers fewer picture pixels.
        twoFingers(editor, new float[]{x - 40, y, x + 40, y}, new float[]{x - 120, y, x + 120, y});
        tab(1);
        tap(editor, x, y);
        assertTrue(cleared() < unzoomed / 2);
    }

    /**
     * Counts fully transparent pixels over the whole side x side result.
     */
    int cleared() {
        Bitmap result = editor.getResultBitmap();
        int count = 0;
        for (int x = 0; x < side; x++) {
            for (int y = 0; y < side; y++) {
                count += Color.alpha(result.getPixel(x, y)) == 0 ? 1 : 0;
            }
        }
        return count;
    }

    @Test
    public void undoRedoResetChangePixelsAndButtons() {
        ImageView undo = one.findViewById(R.id.imgundo), redo = one.findViewById(R.id.imgredo);
        assertFalse(undo.isEnabled());
        dragAcrossMiddle();
        assertTrue(undo.isEnabled());
        assertFalse(redo.isEnabled());

        undo.performClick();
        assertEquals(255, alpha(side / 2, side / 2 - 40));
        assertFalse(undo.isEnabled());
        assertTrue(redo.isEnabled());

        redo.performClick();
        assertEquals(0, alpha(side / 2, side / 2 - 40));
        assertTrue(undo.isEnabled());
        assertFalse(redo.isEnabled());

        undo.performClick();
        // A new edit after an undo enables undo and discards the redo step.
        tap(editor, left + side / 2f, top + side / 2f);
        assertTrue(undo.isEnabled());
        assertFalse(redo.isEnabled());

        // Reset restores the picture and leaves nothing to undo or redo.
        one.findViewById(R.id.imgreset).performClick();
        assertEquals(255, alpha(side / 2, side / 2 - 40));
        assertFalse(undo.isEnabled());
        assertFalse(redo.isEnabled());
    }

    @Test
    public void doneOpensTwoOnCutOutAndBackLeaves() throws Exception {
        dragAcrossMiddle();
        one.findViewById(R.id.imgDone).performClick();
        Two two = next(one, Two.class);
        Bitmap photo = ((BitmapDrawable) ((ImageView) two.findViewById(R.id.iv_backimg)).getDrawable()).getBitmap();
        // Two receives the cut-out, not the original photo: the erased pixel is still transparent.
        assertEquals(0, Color.alpha(photo.getPixel(side / 2, side / 2 - 40)));
        assertEquals(Color.BLUE, photo.getPixel(side * 3 / 4, 5));

        One again = pick(photo());
        // Back on a fresh editor finishes it.
        again.findViewById(R.id.imgBack).performClick();
        assertTrue(again.isFinishing());
    }
}
