package unnamed;

import java.util.ArrayList;
import java.util.List;

/** Base of a colour wheel drawer: draws with options and records the dots it drew in circles. */
public abstract class WheelRenderer {
    public WheelRenderOptions options;
    public List<ColorCircle> circles = new ArrayList<>();

    public abstract void drawWheel();

    /**
     * Dots of radius circleSize fitting side by side on a ring of the given radius; at least 1,
     * so ring radius 0 holds the centre dot.
     */
    public final int countCircles(float radius, float circleSize) {
        return Math.max(1, (int) (Math.PI * radius / circleSize));
    }

    public final int getAlphaValue() {
        return Math.round(options.alpha * 255);
    }
}
