package unnamed;

import android.graphics.Color;

/**
 * Brush settings for the drawing layer: size scale, colour and type. A stroke keeps the settings
 * in force when it started.
 */
public class LayerSettings {
    public static final int TYPE_PEN = 0;
    public static final int TYPE_MARKER = 1;
    public static final int TYPE_BRUSH = 3;
    public static final int TYPE_ERASER = 4;

    /** 1.0 is the normal width; DrawingLayer turns it into pixels. */
    public float size = 1f;
    public int color = Color.parseColor("#F44336");
    public int type = TYPE_PEN;

    public final float getSize() {
        return size;
    }

    public final void setSize(float size) {
        this.size = size;
    }

    public final int getColor() {
        return color;
    }

    public final void setColor(int color) {
        this.color = color;
    }

    public final int getType() {
        return type;
    }

    public final void setType(int type) {
        this.type = type;
    }
}
