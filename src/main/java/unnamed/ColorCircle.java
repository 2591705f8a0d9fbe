package unnamed;

import android.graphics.Color;

/** One dot of the colour wheel: its centre and its HSV colour. */
public class ColorCircle {
    public float x;
    public float y;
    public float[] hsv = new float[3];

    public ColorCircle(float x, float y, float[] hsv) {
        set(x, y, hsv);
    }

    /** Copies the hsv values: the drawer reuses its array for every dot. */
    public final void set(float x, float y, float[] hsv) {
        this.x = x;
        this.y = y;
        System.arraycopy(hsv, 0, this.hsv, 0, 3);
    }

    public final float getX() {
        return x;
    }

    public final float getY() {
        return y;
    }

    public final int getColor() {
        return Color.HSVToColor(hsv);
    }
}
