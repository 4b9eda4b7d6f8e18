package com.BraviRex.AirplanePhoto;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import unnamed.EditorView;

/**
 * Drives the app as a user would, from the launcher on: pick a photo, cut it out, compose.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppFlow {

    /** The photo the tests pick: red on the left (two reds, top and bottom), blue on the right. */
    static Bitmap photo() {
        Bitmap photo = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 100; x++) {
            for (int y = 0; y < 100; y++) {
                photo.setPixel(x, y, x >= 50 ? Color.BLUE : y < 50 ? Color.rgb(200, 0, 0) : Color.rgb(230, 0, 0));
            }
        }
        return photo;
    }

    static File pngFile(Bitmap bitmap, String name) throws IOException {
        File file = File.createTempFile(name, ".png");
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return file;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    /** Starts the activity that the last one started, which must be of the given type. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (!intent.getComponent().getClassName().equals(type.getName())) {
            throw new AssertionError("started " + intent.getComponent());
        }
        return start(type, intent);
    }

    static SplashActivity home() {
        return start(SplashActivity.class, null);
    }

    /** Home's pick button, answered by a gallery that returns the given picture. */
    static One pick(Bitmap picture) throws IOException {
        SplashActivity home = home();
        home.findViewById(R.id.btnPick).performClick();
        Intent request = shadowOf(home).getNextStartedActivity();
        shadowOf(home).receiveResult(request, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(pngFile(picture, "picked"))));
        return next(home, One.class);
    }

    static EditorView editor(One one) {
        ViewGroup main = one.findViewById(R.id.mainLayout);
        for (int i = 0; i < main.getChildCount(); i++) {
            if (main.getChildAt(i) instanceof EditorView) {
                return (EditorView) main.getChildAt(i);
            }
        }
        throw new AssertionError("no editor");
    }

    /** The compose screen as One's Done opens it on the picked photo. */
    static Two compose() throws IOException {
        One one = pick(photo());
        one.findViewById(R.id.imgDone).performClick();
        return next(one, Two.class);
    }

    static MotionEvent event(int action, float... xy) {
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    /** A one-finger drag on the view, in its own coordinates, in a few steps. */
    static void drag(View view, float fromX, float fromY, float toX, float toY) {
        view.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, fromX, fromY));
        for (int step = 1; step <= 4; step++) {
            view.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE,
                    fromX + (toX - fromX) * step / 4, fromY + (toY - fromY) * step / 4));
        }
        view.dispatchTouchEvent(event(MotionEvent.ACTION_UP, toX, toY));
    }

    /** Two fingers on the view moving from start to end, each {x0, y0, x1, y1}, in a few steps. */
    static void twoFingers(View view, float[] start, float[] end) {
        int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        view.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, start[0], start[1]));
        view.dispatchTouchEvent(event(MotionEvent.ACTION_POINTER_DOWN | second, start));
        float[] at = start.clone();
        for (int step = 1; step <= 8; step++) {
            for (int i = 0; i < 4; i++) {
                at[i] = start[i] + (end[i] - start[i]) * step / 8;
            }
            view.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, at));
        }
        view.dispatchTouchEvent(event(MotionEvent.ACTION_POINTER_UP | second, end));
        view.dispatchTouchEvent(event(MotionEvent.ACTION_UP, end[0], end[1]));
    }

    static void tap(View view, float x, float y) {
        view.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, x, y));
        view.dispatchTouchEvent(event(MotionEvent.ACTION_UP, x, y));
    }

    /** What the view shows, as drawn on the screen. */
    static Bitmap picture(View view) {
        Bitmap picture = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new android.graphics.Canvas(picture));
        return picture;
    }
}
