/*
 * Builds the sticker's bitmap by drawing the current text, centred, over a background image
 * stretched to fit, and passes it to StickerView through setBitmap. Every setter stores its value
 * and rebuilds the whole bitmap, so each change shows at once. Delete, pick and tap hooks from
 * StickerView are passed on to the listener given by setOperationListener.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

/**
 * A text sticker: its image with the text over it, in the set colour, font and size. It moves,
 * scales, turns and deletes as a StickerView; a tap on it while it is in edit asks to edit the
 * text.
 */
public class TextStickerView extends StickerView {

    public interface OperationListener {
        void onDeleteClick();

        void onSelect(TextStickerView textSticker);

        void onEditText(TextStickerView textSticker);

        void onTop(TextStickerView stickerView);
    }

    private OperationListener operationListener;
    private Bitmap image;
    private String text = "";
    private int textColor;
    private Typeface typeface;
    /** In sp. */
    private float fontSize = 40;

    /**
     * textStyle is a Typeface style constant such as Typeface.BOLD and selects the default family
     * in that style; no bitmap is built until a setter runs.
     */
    public TextStickerView(Context context, int textColor, int textStyle) {
        super(context);
        this.textColor = textColor;
        typeface = Typeface.defaultFromStyle(textStyle);
    }

    public void setOperationListener(OperationListener operationListener) {
        this.operationListener = operationListener;
    }

    @Override
    public void setImageResource(int resId) {
        image = BitmapFactory.decodeResource(getResources(), resId);
        update();
    }

    public void setText(String text) {
        this.text = text;
        update();
    }

    public void setTextcolor(int textColor) {
        this.textColor = textColor;
        update();
    }

    public void setTextFont(Typeface typeface) {
        this.typeface = typeface;
        update();
    }

    public void setFontSize(float fontSize) {
        this.fontSize = fontSize;
        update();
    }

    /** Draws the text centred over the image, which stretches to hold it. */
    private void update() {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(textColor);
        paint.setTypeface(typeface);
        // Converts sp to pixels with the user's font scale: 40 sp at a scaledDensity of 2 gives 80
        // px text.
        paint.setTextSize(fontSize * getResources().getDisplayMetrics().scaledDensity);
        paint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // Half the text size on each side: 80 px text gives 40 px padding, so a 300 px wide string
        // needs a bitmap at least 380 px wide.
        int padding = (int) (paint.getTextSize() / 2);
        int width = Math.max(image.getWidth(), (int) paint.measureText(text) + 2 * padding);
        int height = Math.max(image.getHeight(), (int) (metrics.descent - metrics.ascent) + 2 * padding);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // A null source rectangle takes the whole image and stretches it over the new bitmap, so a
        // widened bitmap stretches the image rather than tiling it.
        canvas.drawBitmap(image, null, new Rect(0, 0, width, height), null);
        // ascent is negative, so this baseline puts the text's vertical middle at height / 2: with
        // height 173, ascent -74 and descent 19 the baseline is 114, and 114 + (-74 + 19) / 2 =
        // 86.5.
        canvas.drawText(text, width / 2f, (height - metrics.ascent - metrics.descent) / 2, paint);
        setBitmap(bitmap);
    }

    @Override
    protected void onDelete() {
        operationListener.onDeleteClick();
    }

    /**
     * Selection is reported before the bring-to-front request, both with this sticker.
     */
    @Override
    protected void onPicked() {
        operationListener.onSelect(this);
        operationListener.onTop(this);
    }

    @Override
    protected void onTapped() {
        operationListener.onEditText(this);
    }
}
