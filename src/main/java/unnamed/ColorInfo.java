package unnamed;

/** A text colour chosen in the editor, as an ARGB int. */
public class ColorInfo {
    public int color;

    public ColorInfo(int color) {
        this.color = color;
    }

    public final int getColor() {
        return color;
    }
}
