/*
 * Turns a TextModel into a movable overlay: update copies the style into the paint, splits the
 * text into lines and sizes the box from them, and draw lays those lines out from the box's top.
 * Changes to the model show only after update runs again, since draw reads only the cached lines
 * and paint.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;

/**
 * A text overlay: the model's text, one row per line, centred on the entity's centre. Starts in
 * the middle of the canvas.
 */
public class TextEntity extends MotionEntity {
    public final TextModel textModel;
    public final int canvasWidth;
    public final int canvasHeight;
    public final ResourceUtils fonts;
    public final TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    public String[] lines;

    public TextEntity(TextModel textModel, int canvasWidth, int canvasHeight, ResourceUtils fonts) {
        this.textModel = textModel;
        this.canvasWidth = canvasWidth;
        this.canvasHeight = canvasHeight;
        this.fonts = fonts;
        paint.setTextAlign(Paint.Align.CENTER);
        centerX = canvasWidth / 2f;
        centerY = canvasHeight / 2f;
        update();
    }

    public final TextModel getTextModel() {
        return textModel;
    }

    /** Re-reads text and style; the centre stays where it is. An empty text takes 1 x 1. */
    public final void update() {
        TextStyle style = textModel.getTextStyle();
        paint.setColor(style.getColor());
        // A share of the canvas width, e.g. 0.05 on a 1080-pixel canvas gives 54-pixel text.
        paint.setTextSize(style.getSize() * canvasWidth);
        paint.setTypeface(fonts.getTypeface(style.getFont()));
        String text = textModel.getText();
        if (text.isEmpty()) {
            lines = new String[0];
            width = 1;
            height = 1;
            return;
        }
        // Limit -1 keeps trailing empty lines, so "Hi\n" gives two rows and a taller box.
        lines = text.split("\n", -1);
        float widest = 0;
        for (String line : lines) {
            widest = Math.max(widest, paint.measureText(line));
        }
        width = Math.max(1, widest);
        height = lines.length * paint.getFontSpacing();
    }

    @Override
    public void draw(Canvas canvas) {
        float lineHeight = paint.getFontSpacing();
        // The ascent is negative, so subtracting it lowers the first baseline from the box top by
        // the text's rise.
        float baseline = centerY - height / 2 - paint.getFontMetrics().ascent;
        for (int i = 0; i < lines.length; i++) {
            canvas.drawText(lines[i], centerX, baseline + i * lineHeight, paint);
        }
    }
}
