package unnamed;

import android.content.Context;
import android.view.MotionEvent;

/**
 * Small replacement for an outside shove gesture detector: while two fingers are down, each move
 * that takes both up or both down reports how far they went, upwards positive.
 */
public class ShoveGestureDetector {

    private final SimpleOnShoveGestureListener listener;
    private float previousY0, previousY1, delta;

    public ShoveGestureDetector(Context context, SimpleOnShoveGestureListener listener) {
        this.listener = listener;
    }

    /** Feeds one touch event; calls the listener on each shove. */
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getPointerCount() != 2) {
            return true;
        }
        float y0 = event.getY(0), y1 = event.getY(1);
        float d0 = previousY0 - y0, d1 = previousY1 - y1;
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE && d0 * d1 > 0) {
            delta = (d0 + d1) / 2;
            listener.onShove(this);
        }
        previousY0 = y0;
        previousY1 = y1;
        return true;
    }

    /** The last shove in pixels. */
    public float getShovePixelsDelta() {
        return delta;
    }

    public static class SimpleOnShoveGestureListener {
        public boolean onShove(ShoveGestureDetector detector) {
            return false;
        }
    }
}
