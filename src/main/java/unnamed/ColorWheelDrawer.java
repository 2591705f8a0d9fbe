package unnamed;

import android.graphics.Color;
import android.graphics.Paint;

/**
 * Draws the wheel as concentric rings of dots; hue follows the angle, saturation the distance from
 * the center.
 */
public class ColorWheelDrawer extends WheelRenderer {
    public Paint paint = PaintBuilder.create().build();
    public float[] hsv = new float[3];

    public ColorWheelDrawer() {
    }

    @Override
    public void drawWheel() {
        int size = circles.size();
        int index = 0;
        float center = this.options.canvas.getWidth() / 2.0F;
        WheelRenderOptions renderOptions = this.options;
        int density = renderOptions.density;
        float maxRadius = renderOptions.maxRadius;
        // Needs a density of at least 2. Radii run linearly from 0 to maxRadius: density 5 and
        // maxRadius 100 give 0, 25, 50, 75, 100.
        for (int ring = 0; ring < density; ring++) {
            float radius = ((float) ring / (density - 1)) * maxRadius;
            float circleSize = this.options.circleSize;
            int count = countCircles(radius, circleSize);
            int step = 0;
            while (step < count) {
                double stepValue = step;
                Double.isNaN(stepValue);
                double countValue = count;
                Double.isNaN(countValue);
                Double.isNaN(countValue);
                // alternate rings are rotated by half a step
                double offset = (3.141592653589793d / countValue) * ((ring + 1) % 2);
                Double.isNaN(countValue);
                Double.isNaN(stepValue);
                double angle = ((stepValue * 6.283185307179586d) / countValue) + offset;
                double radiusValue = radius;
                double cos = Math.cos(angle);
                Double.isNaN(radiusValue);
                float x = ((float) (cos * radiusValue)) + center;
                double sin = Math.sin(angle);
                Double.isNaN(radiusValue);
                float y = ((float) (radiusValue * sin)) + center;
                float[] hsvValues = this.hsv;
                // Hue stays below 360 degrees, because the largest angle is (count-1)·2π/count
                // plus half a step.
                hsvValues[0] = (float) ((angle * 180.0d) / 3.141592653589793d);
                hsvValues[1] = radius / maxRadius;
                hsvValues[2] = this.options.lightness;
                this.paint.setColor(Color.HSVToColor(hsvValues));
                this.paint.setAlpha(getAlphaValue());
                WheelRenderOptions currentOptions = this.options;
                currentOptions.canvas.drawCircle(x, y, circleSize - currentOptions.padding, this.paint);
                // index runs across all rings, so entries are updated in place and appended only
                // when the list is too short.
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
