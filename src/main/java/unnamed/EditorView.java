package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.BraviRex.AirplanePhoto.One;

import java.util.ArrayList;
import java.util.List;

/**
 * The cut-out editor. It shows the bitmap centred and edits its pixels with the finger: erase
 * (mode 0) and repair strokes under a round brush, magic taps that erase or repair the connected
 * area of a like colour, and zoom (pinch) and move (drag). Each stroke or tap is one history step.
 */
public class EditorView extends View {
    public static final int MODE_MAGIC = 1, MODE_REPAIR = 2, MODE_ZOOM = 3, MODE_MAGIC_REPAIR = 4;

    private final Bitmap original;
    private Bitmap bitmap;
    /** Each entry is the picture after one step; the first is the original. */
    private final List<Bitmap> history = new ArrayList<>();
    private int historyIndex;
    /** Bitmap to view: centring, then zoom and move. */
    private final Matrix matrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private final Path path = new Path();
    private final Paint erasePaint = strokePaint(), repairPaint = strokePaint(), circlePaint = strokePaint(),
            copyPaint = new Paint();
    private int mode, circleSpace, eraseSize, magicThreshold;
    /** The last magic tap in bitmap pixels, whether it repaired, and the history step it made. */
    private int magicX, magicY, magicStep = -1;
    private boolean magicRepair, touching, dragging;
    private float touchX, touchY;

    public EditorView(Context context, Bitmap bitmap, int bitmapWidth, int bitmapHeight, int viewWidth, int viewHeight) {
        super(context);
        original = bitmap.copy(Bitmap.Config.ARGB_8888, false);
        this.bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        history.add(original);
        matrix.setTranslate((viewWidth - bitmapWidth) / 2f, (viewHeight - bitmapHeight) / 2f);
        erasePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        repairPaint.setShader(new BitmapShader(original, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        circlePaint.setColor(Color.RED);
        circlePaint.setStrokeWidth(3);
        copyPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                matrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
    }

    private static Paint strokePaint() {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        return paint;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getMode() {
        return mode;
    }

    /** How far above the finger the brush sits, in view pixels. */
    public void setCircleSpace(int circleSpace) {
        this.circleSpace = circleSpace;
    }

    /** The brush's diameter in view pixels. */
    public void setEraseSize(int eraseSize) {
        this.eraseSize = eraseSize;
    }

    /** How far the brush edge is softened, in bitmap pixels; 0 leaves it hard. */
    public void setEraseSmooth(int smooth) {
        BlurMaskFilter filter = smooth > 0 ? new BlurMaskFilter(smooth, BlurMaskFilter.Blur.NORMAL) : null;
        erasePaint.setMaskFilter(filter);
        repairPaint.setMaskFilter(filter);
    }

    /** A colour is taken in when none of its channels differs from the tapped one by more. */
    public void setMagicThreshold(int magicThreshold) {
        this.magicThreshold = magicThreshold;
    }

    /** Redoes the last magic erase with the current threshold, if it is still the last step. */
    public void updateMagicErase() {
        redoMagic(false);
    }

    /** Redoes the last magic repair with the current threshold, if it is still the last step. */
    public void updateMagicRepair() {
        redoMagic(true);
    }

    private void redoMagic(boolean repair) {
        if (magicStep == historyIndex && magicStep > 0 && magicRepair == repair) {
            bitmap = magic(history.get(historyIndex - 1));
            history.set(historyIndex, bitmap.copy(Bitmap.Config.ARGB_8888, false));
        }
    }

    public void refresh() {
        invalidate();
    }

    public boolean canUndo() {
        return historyIndex > 0;
    }

    public boolean canRedo() {
        return historyIndex < history.size() - 1;
    }

    public void undo() {
        if (canUndo()) {
            historyIndex--;
            restore();
        }
    }

    public void redo() {
        if (canRedo()) {
            historyIndex++;
            restore();
        }
    }

    /** Back to the original picture, with no history left. */
    public void reset() {
        history.subList(1, history.size()).clear();
        historyIndex = 0;
        magicStep = -1;
        restore();
    }

    /** The edited picture, transparent where erased. */
    public Bitmap getResultBitmap() {
        return bitmap.copy(Bitmap.Config.ARGB_8888, false);
    }

    private void restore() {
        bitmap = history.get(historyIndex).copy(Bitmap.Config.ARGB_8888, true);
        historyChanged();
    }

    private void addStep() {
        history.subList(historyIndex + 1, history.size()).clear();
        history.add(bitmap.copy(Bitmap.Config.ARGB_8888, false));
        historyIndex++;
        historyChanged();
    }

    private void historyChanged() {
        invalidate();
        ((One) getContext()).updateUndoButton();
        ((One) getContext()).updateRedoButton();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawBitmap(bitmap, matrix, null);
        if (touching) {
            canvas.drawCircle(touchX, touchY - circleSpace, eraseSize / 2f, circlePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (mode == MODE_ZOOM) {
            scaleDetector.onTouchEvent(event);
            // A drag moves the picture; once a second finger came down it waits for a new touch.
            if (action == MotionEvent.ACTION_MOVE && dragging) {
                matrix.postTranslate(event.getX() - touchX, event.getY() - touchY);
            }
            dragging = action == MotionEvent.ACTION_DOWN || (dragging && action == MotionEvent.ACTION_MOVE);
            touchX = event.getX();
            touchY = event.getY();
            invalidate();
            return true;
        }
        boolean magic = mode == MODE_MAGIC || mode == MODE_MAGIC_REPAIR;
        // Touches map through the zoom into bitmap pixels; the brush sits circleSpace above the finger.
        float[] point = {event.getX(), event.getY() - (magic ? 0 : circleSpace)};
        Matrix inverse = new Matrix();
        matrix.invert(inverse);
        inverse.mapPoints(point);
        if (magic) {
            if (action == MotionEvent.ACTION_DOWN && point[0] >= 0 && point[1] >= 0
                    && point[0] < bitmap.getWidth() && point[1] < bitmap.getHeight()) {
                magicX = (int) point[0];
                magicY = (int) point[1];
                magicRepair = mode == MODE_MAGIC_REPAIR;
                bitmap = magic(history.get(historyIndex));
                addStep();
                magicStep = historyIndex;
            }
            return true;
        }
        if (action == MotionEvent.ACTION_DOWN) {
            touching = true;
            path.reset();
            path.moveTo(point[0], point[1]);
        }
        if (!touching) {
            return true;
        }
        path.lineTo(point[0], point[1]);
        // The whole stroke is drawn again over the picture it started on, so a soft edge stays soft.
        Canvas canvas = new Canvas(bitmap);
        canvas.drawBitmap(history.get(historyIndex), 0, 0, copyPaint);
        Paint paint = mode == MODE_REPAIR ? repairPaint : erasePaint;
        paint.setStrokeWidth(eraseSize / matrix.mapRadius(1));
        canvas.drawPath(path, paint);
        touchX = event.getX();
        touchY = event.getY();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            touching = false;
            addStep();
        }
        invalidate();
        return true;
    }

    /**
     * The given picture with the area connected to the last magic tap, whose colours lie within
     * the threshold of the tapped one, erased, or for a repair brought back from the original.
     */
    private Bitmap magic(Bitmap base) {
        int width = base.getWidth(), height = base.getHeight();
        int[] pixels = new int[width * height], source = new int[width * height];
        base.getPixels(pixels, 0, width, 0, 0, width, height);
        if (magicRepair) {
            original.getPixels(source, 0, width, 0, 0, width, height);
        } else {
            System.arraycopy(pixels, 0, source, 0, pixels.length);
        }
        int seed = source[magicY * width + magicX];
        boolean[] seen = new boolean[pixels.length];
        int[] stack = new int[pixels.length];
        int size = 0;
        stack[size++] = magicY * width + magicX;
        seen[magicY * width + magicX] = true;
        while (size > 0) {
            int i = stack[--size], x = i % width;
            pixels[i] = magicRepair ? source[i] : Color.TRANSPARENT;
            int[] neighbours = {x > 0 ? i - 1 : -1, x < width - 1 ? i + 1 : -1, i - width, i + width};
            for (int next : neighbours) {
                if (next >= 0 && next < pixels.length && !seen[next] && near(source[next], seed)) {
                    seen[next] = true;
                    stack[size++] = next;
                }
            }
        }
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, width, 0, 0, width, height);
        return result;
    }

    private boolean near(int color, int seed) {
        for (int shift = 0; shift < 32; shift += 8) {
            if (Math.abs((color >>> shift & 0xFF) - (seed >>> shift & 0xFF)) > magicThreshold) {
                return false;
            }
        }
        return true;
    }
}
