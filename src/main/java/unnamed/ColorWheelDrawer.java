/*
 * Draws a color wheel as concentric rings of dots on options.canvas and records each dot's
 * position and HSV color in the inherited circles list. Hue comes from the dot's angle, saturation
 * from its distance to the center, and value from options.lightness. List entries from earlier
 * draws are overwritten in place by index.
 */
package unnamed;

import android.graphics.Color;
import android.graphics.Paint;

public class ColorWheelDrawer extends WheelRenderer {
    public Paint paint = PaintBuilder.create().build();
    /**
     * A scratch buffer, refilled for every dot before the paint color is set and before the buffer
     * is handed to the circle list.
     */
    public float[] hsv = new float[3];

    public ColorWheelDrawer() {
    }

    @Override
    public void drawWheel() {
        int size = circles.size();
        int index = 0;
        // Both x and y are offset by half the canvas width, so the wheel is centered on a square
        // the width of the canvas.
        float center = this.options.canvas.getWidth() / 2.0F;
        int density = this.options.density;
        float maxRadius = this.options.maxRadius;
        for (int ring = 0; ring < density; ring++) {
            // Rings are spaced evenly from the center out to maxRadius. With density 5 and
            // maxRadius 100, ring 0 has radius 0, ring 2 has radius 50 and ring 4 has radius 100.
            float radius = ((float) ring / (density - 1)) * maxRadius;
            float circleSize = this.options.circleSize;
            int count = countCircles(radius, circleSize);
            int step = 0;
            while (step < count) {
                // alternate rings are rotated by half a step
                double offset = (Math.PI / count) * ((ring + 1) % 2);
                double angle = ((step * 2 * Math.PI) / count) + offset;
                float x = ((float) (Math.cos(angle) * radius)) + center;
                float y = ((float) (radius * Math.sin(angle))) + center;
                // The hue in degrees is taken from the dot's angle, so a dot at π/2 gets hue 90.
                this.hsv[0] = (float) ((angle * 180.0d) / Math.PI);
                // Saturation runs from 0 at the center to 1 on the outermost ring.
                this.hsv[1] = radius / maxRadius;
                this.hsv[2] = this.options.lightness;
                this.paint.setColor(Color.HSVToColor(this.hsv));
                this.paint.setAlpha(getAlphaValue());
                this.options.canvas.drawCircle(x, y, circleSize - this.options.padding, this.paint);
                // Dots beyond the list's size at the start of this draw are appended. Earlier
                // entries are updated in place, and entries past this draw's dot count keep their
                // old values.
                if (index >= size) {
                    circles.add(new ColorCircle(x, y, this.hsv));
                } else {
                    circles.get(index).set(x, y, this.hsv);
                }
                step++;
                index++;
            }
        }
    }
}
