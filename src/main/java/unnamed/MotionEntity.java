package unnamed;

import android.graphics.Canvas;
import android.graphics.PointF;

/**
 * Something placed on the MotionView: a width x height box around a centre point that draws
 * itself and can be hit and moved.
 */
public abstract class MotionEntity {
    public float centerX;
    public float centerY;
    public float width;
    public float height;

    public final PointF getCenter() {
        return new PointF(centerX, centerY);
    }

    public final void moveCenterTo(PointF center) {
        centerX = center.x;
        centerY = center.y;
    }

    public final void moveBy(float dx, float dy) {
        centerX += dx;
        centerY += dy;
    }

    public final boolean contains(float x, float y) {
        return Math.abs(x - centerX) <= width / 2 && Math.abs(y - centerY) <= height / 2;
    }

    public abstract void draw(Canvas canvas);
}
