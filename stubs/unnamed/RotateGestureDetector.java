package unnamed;

import android.content.Context;
import android.view.MotionEvent;

/**
 * Small replacement for an outside rotation gesture detector: while two fingers are down, each
 * move reports how far the line between them turned.
 */
public class RotateGestureDetector {

    private final SimpleOnRotateGestureListener listener;
    private boolean active;
    private float previousAngle, delta;

    public RotateGestureDetector(Context context, SimpleOnRotateGestureListener listener) {
        this.listener = listener;
    }

    /** Feeds one touch event; calls the listener on each turn. */
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_POINTER_DOWN:
                active = event.getPointerCount() == 2;
                previousAngle = angle(event);
                break;
            case MotionEvent.ACTION_MOVE:
                if (active && event.getPointerCount() == 2) {
                    float angle = angle(event);
                    // Kept within -180..180 so that crossing the x axis is no full turn.
                    delta = (previousAngle - angle + 540) % 360 - 180;
                    previousAngle = angle;
                    listener.onRotate(this);
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                active = false;
                break;
        }
        return true;
    }

    /** The last turn in degrees, counter-clockwise on the screen positive. */
    public float getRotationDegreesDelta() {
        return delta;
    }

    private static float angle(MotionEvent event) {
        return (float) Math.toDegrees(Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0)));
    }

    public static class SimpleOnRotateGestureListener {
        public boolean onRotate(RotateGestureDetector detector) {
            return false;
        }
    }
}
