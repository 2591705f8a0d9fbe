package com.flask.colorpicker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import unnamed.ColorCircle;
import unnamed.ColorWheelDrawer;
import unnamed.PaintBuilder;
import unnamed.WheelRenderOptions;

/** A colour wheel of dots; a touch selects the colour of the nearest dot. */
public class ColorPickerView extends View {
    public enum WHEEL_TYPE { CIRCLE }

    public ColorWheelDrawer renderer = new ColorWheelDrawer();
    public int density = 8;
    public int selectedColor = Color.WHITE;
    /** The dot the marker surrounds; found again after each render. */
    public ColorCircle selectedCircle;
    /** The wheel, rendered once per size and density, square and centred in the view. */
    public Bitmap wheel;
    public Paint bitmapPaint = PaintBuilder.create().build();
    public Paint markerPaint = PaintBuilder.create().build();

    public ColorPickerView(Context context) {
        this(context, null);
    }

    public ColorPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        markerPaint.setStyle(Paint.Style.STROKE);
    }

    public final void setDensity(int density) {
        this.density = density;
        wheel = null;
        invalidate();
    }

    /** Selected until the user touches the wheel. */
    public final void setInitialColor(int color) {
        selectedColor = color;
        // re-rendering marks the dot nearest to it
        wheel = null;
        invalidate();
    }

    public final int getSelectedColor() {
        return selectedColor;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = resolveSize(Math.round(300 * getResources().getDisplayMetrics().density), widthMeasureSpec);
        setMeasuredDimension(width, resolveSize(width, heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        wheel = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int size = Math.min(getWidth(), getHeight());
        if (size <= 0) {
            return;
        }
        if (wheel == null) {
            renderWheel(size);
        }
        float left = (getWidth() - size) / 2f;
        float top = (getHeight() - size) / 2f;
        canvas.drawBitmap(wheel, left, top, bitmapPaint);
        if (selectedCircle != null) {
            WheelRenderOptions options = renderer.options;
            float x = left + selectedCircle.getX();
            float y = top + selectedCircle.getY();
            float radius = options.circleSize - options.padding / 2;
            // a white ring inside a dark one shows on light and dark dots alike
            markerPaint.setStrokeWidth(options.padding * 2);
            markerPaint.setColor(0xFF333333);
            canvas.drawCircle(x, y, radius, markerPaint);
            markerPaint.setStrokeWidth(options.padding);
            markerPaint.setColor(Color.WHITE);
            canvas.drawCircle(x, y, radius - options.padding / 2, markerPaint);
        }
    }

    public final void renderWheel(int size) {
        wheel = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        WheelRenderOptions options = new WheelRenderOptions();
        options.canvas = new Canvas(wheel);
        options.density = density;
        // Rings are one dot diameter apart and the outer dots end just inside the bitmap.
        float step = size / 2f / (density - 0.5f);
        options.circleSize = step / 2;
        options.padding = step / 10;
        options.maxRadius = step * (density - 1);
        options.lightness = 1;
        options.alpha = 1;
        renderer.options = options;
        // the drawer never shortens the list, so a wheel with fewer dots would keep stale ones
        renderer.circles.clear();
        renderer.drawWheel();
        // Marks the dot at the selected colour's place: hue is the angle, saturation the distance.
        float[] hsv = new float[3];
        Color.colorToHSV(selectedColor, hsv);
        double angle = Math.toRadians(hsv[0]);
        float radius = hsv[1] * options.maxRadius;
        selectedCircle = nearestCircle(size / 2f + (float) (Math.cos(angle) * radius),
                size / 2f + (float) (Math.sin(angle) * radius));
    }

    /** x and y in wheel bitmap coordinates. */
    public final ColorCircle nearestCircle(float x, float y) {
        ColorCircle nearest = null;
        float best = Float.MAX_VALUE;
        for (ColorCircle circle : renderer.circles) {
            float dx = circle.getX() - x;
            float dy = circle.getY() - y;
            float distance = dx * dx + dy * dy;
            if (distance < best) {
                best = distance;
                nearest = circle;
            }
        }
        return nearest;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (wheel != null && (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE)) {
            float left = (getWidth() - wheel.getWidth()) / 2f;
            float top = (getHeight() - wheel.getHeight()) / 2f;
            selectedCircle = nearestCircle(event.getX() - left, event.getY() - top);
            selectedColor = selectedCircle.getColor();
            invalidate();
        }
        return true;
    }
}
