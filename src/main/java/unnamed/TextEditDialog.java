/*
 * The dialog reads text, one of four colours, a font and a size from its layout. OK stores these
 * in static fields, so the last values are kept across dialog instances and any code can read them
 * through the getters. It then calls the listener with the target view and closes. Before the
 * first OK, the getters return empty text, black, the default typeface and 40.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.SeekBar;

import com.BraviRex.AirplanePhoto.R;
import com.BraviRex.AirplanePhoto.Two;

/**
 * Asks for a text sticker's text, colour, font and size. OK keeps them where the static getters
 * return them, hands the text to the listener with the target view, and closes.
 */
public class TextEditDialog extends Dialog {

    public interface OnTextEnteredListener {
        void onTextEntered(View target, String text);
    }

    /** The colours offered, in the order of the layout's colour buttons. */
    private static final int[] COLORS = {Color.BLACK, Color.WHITE, Color.RED, Color.BLUE};

    private static String enteredText = "";
    private static int textColor = Color.BLACK;
    private static Typeface typeface = Typeface.DEFAULT;
    private static float fontSize = 40;

    /**
     * Call setOnTextEnteredListener and setTarget before OK is pressed. The target is only handed
     * back to the listener.
     */
    private OnTextEnteredListener onTextEnteredListener;
    private View target;

    public TextEditDialog(Context context) {
        super(context);
    }

    public static String getEnteredText() {
        return enteredText;
    }

    public static int getTextColor() {
        return textColor;
    }

    public static Typeface getTypeface() {
        return typeface;
    }

    public static float getFontSize() {
        return fontSize;
    }

    public void setOnTextEnteredListener(OnTextEnteredListener onTextEnteredListener) {
        this.onTextEnteredListener = onTextEnteredListener;
    }

    public void setTarget(View target) {
        this.target = target;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.text_edit);
        // Stretches the window to the full width and keeps its height to the content.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        final EditText textInput = (EditText) findViewById(R.id.textInput);
        final RadioGroup colors = (RadioGroup) findViewById(R.id.textColors);
        final RadioGroup fonts = (RadioGroup) findViewById(R.id.textFonts);
        // Progress p gives size 10 + p, so a progress of 30 gives 40, the starting value.
        final SeekBar size = (SeekBar) findViewById(R.id.textSize);
        findViewById(R.id.textOk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                enteredText = textInput.getText().toString();
                // The checked button's position among the group's children indexes COLORS. The
                // group must therefore hold only the four colour buttons, in that order, with one
                // of them checked: the third child gives red.
                textColor = COLORS[colors.indexOfChild(colors.findViewById(colors.getCheckedRadioButtonId()))];
                // Any font button other than fontApp gives the default typeface. Two.typeface is
                // read when OK is pressed.
                typeface = fonts.getCheckedRadioButtonId() == R.id.fontApp ? Two.typeface : Typeface.DEFAULT;
                // The bar starts at 0 for the smallest size, 10 sp.
                fontSize = 10 + size.getProgress();
                onTextEnteredListener.onTextEntered(target, enteredText);
                dismiss();
            }
        });
    }
}
