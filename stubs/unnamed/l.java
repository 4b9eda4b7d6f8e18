package unnamed;

import android.content.Context;
import android.graphics.PointF;
import android.view.MotionEvent;

/**
 * Small replacement for an outside move gesture detector: each move reports how far the focus,
 * the middle of the fingers that are down, went.
 */
public class l {

    private final b listener;
    private final PointF focus = new PointF(), delta = new PointF();

    public l(Context context, b listener) {
        this.listener = listener;
    }

    /** Feeds one touch event; calls the listener on each move. */
    public boolean a(MotionEvent event) {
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
            listener.a(this);
        }
        focus.set(x, y);
        return true;
    }

    /** The focus's last move in pixels. */
    public PointF b() {
        return delta;
    }

    public static class b {
        public boolean a(l detector) {
            return false;
        }
    }
}
