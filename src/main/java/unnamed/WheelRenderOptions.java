package unnamed;

import android.graphics.Canvas;

/** What a WheelRenderer draws on and with which sizes and colour values. */
public class WheelRenderOptions {
    public Canvas canvas;
    /** Number of rings, at least 2. */
    public int density;
    /** Radius of the outermost ring. */
    public float maxRadius;
    /** Radius a dot may take, the gap to its neighbours included. */
    public float circleSize;
    /** Taken off circleSize when a dot is drawn. */
    public float padding;
    /** HSV value of every dot, 0..1. */
    public float lightness;
    /** Opacity of every dot, 0..1. */
    public float alpha;
}
