/*
 * Collects the dialog's settings in fields through chained setters and applies them only in build.
 * build makes a ColorPickerView, gives it the density and the starting colour, and wraps it in an
 * AlertDialog. The OK button reads the view's selection when it is pressed and passes it both as
 * an int and as the single element of the array.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;

import com.flask.colorpicker.ColorPickerView;

/** Builds the dialog holding the colour wheel; OK hands back the selected colour. */
public class ColorPickerBuilder {
    public interface ColorPickerClickListener {
        void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors);
    }

    public Context context;
    public String title;
    /**
     * The defaults match ColorPickerView's own: white selected and 8 rings.
     */
    public int initialColor = Color.WHITE;
    public int density = 8;
    public String positiveText;
    public ColorPickerClickListener positiveListener;
    public String negativeText;
    public DialogInterface.OnClickListener negativeListener;

    public ColorPickerBuilder(Context context) {
        this.context = context;
    }

    public static ColorPickerBuilder create(Context context) {
        return new ColorPickerBuilder(context);
    }

    public final ColorPickerBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public final ColorPickerBuilder setInitialColor(int color) {
        initialColor = color;
        return this;
    }

    /** The circle of dots is the only model the view draws. */
    public final ColorPickerBuilder setColorModel(ColorPickerView.WHEEL_TYPE type) {
        // The type is ignored; this builder is returned unchanged so that calls can chain.
        return this;
    }

    /** Number of rings, at least 2. */
    public final ColorPickerBuilder setDensity(int density) {
        this.density = density;
        return this;
    }

    public final ColorPickerBuilder setPositiveButton(String text, ColorPickerClickListener listener) {
        positiveText = text;
        positiveListener = listener;
        return this;
    }

    public final ColorPickerBuilder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
        negativeText = text;
        negativeListener = listener;
        return this;
    }

    public final AlertDialog build() {
        final ColorPickerView view = new ColorPickerView(context);
        // Both setters clear the view's wheel, so it renders with these values at its first draw
        // and marks the dot nearest the initial colour.
        view.setDensity(density);
        view.setInitialColor(initialColor);
        return new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(view)
                .setPositiveButton(positiveText, (dialog, which) -> {
                    int selected = view.getSelectedColor();
                    // If the wheel was never touched, this is exactly the initial colour, not the
                    // colour of the marked dot.
                    positiveListener.onClick(dialog, selected, new Integer[]{selected});
                })
                .setNegativeButton(negativeText, negativeListener)
                .create();
    }
}
