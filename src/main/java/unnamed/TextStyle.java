package unnamed;

/**
 * How a text overlay looks: colour, size as a share of the canvas width, and font family name.
 */
public class TextStyle {
    public int color;
    public float size;
    public String font;

    public final int getColor() {
        return color;
    }

    public final void setColor(int color) {
        this.color = color;
    }

    public final float getSize() {
        return size;
    }

    public final void setSize(float size) {
        this.size = size;
    }

    public final String getFont() {
        return font;
    }

    public final void setFont(String font) {
        this.font = font;
    }
}
