package unnamed;

import android.content.Context;
import android.graphics.PointF;
import android.view.MotionEvent;

/**
 * Small replacement for an outside move gesture detector: each move reports how far the focus,
 * the middle of the fingers that are down, went.
 */
public class MoveGestureDetector {

    private final SimpleOnMoveGestureListener listener;
    private final PointF focus = new PointF(), delta = new PointF();

    public MoveGestureDetector(Context context, SimpleOnMoveGestureListener listener) {
        this.listener = listener;
    }

    /** Feeds one touch event; calls the listener on each move. */
    public boolean onTouchEvent(MotionEvent event) {
        // A finger going up or down moves the middle: it starts again from there.
        int up = event.getActionMasked() == MotionEvent.ACTION_POINTER_UP ? event.getActionIndex() : -1;
        float x = 0, y = 0;
        int count = 0;
        for (int i = 0; i < event.getPointerCount(); i++) {
            if (i != up) {
                x += event.getX(i);
                y += event.getY(i);
                count++;
            }
        }
        x /= count;
        y /= count;
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            delta.set(x - focus.x, y - focus.y);
            listener.onMove(this);
        }
        focus.set(x, y);
        return true;
    }

    /** The focus's last move in pixels. */
    public PointF getFocusDelta() {
        return delta;
    }

    public static class SimpleOnMoveGestureListener {
        public boolean onMove(MoveGestureDetector detector) {
            return false;
        }
    }
}
