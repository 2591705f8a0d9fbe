package unnamed;

import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import java.util.ArrayList;

/**
 * Freehand drawing: records strokes with the brush settings in force when each started and
 * renders them, over an optional background colour, into a bitmap of the view's size. Strokes can
 * be undone and redone; the eraser clears what earlier strokes drew.
 */
public class DrawingLayer implements Layer {

    /** One finger stroke and the paint it was started with. */
    public static class Stroke {
        public final Path path = new Path();
        public final Paint paint;

        public Stroke(Paint paint) {
            this.paint = paint;
        }
    }

    public final float density;
    public final ArrayList<Stroke> strokes = new ArrayList<>();
    public final ArrayList<Stroke> undone = new ArrayList<>();
    public LayerSettings settings;
    public LayerListener listener;
    public int background;
    /** The strokes alone on transparent pixels, so the eraser does not clear the background. */
    public Bitmap bitmap;
    public Canvas bitmapCanvas;
    public Stroke current;
    public float lastX;
    public float lastY;

    public DrawingLayer(float density) {
        this.density = density;
    }

    @Override
    public void attachListener(LayerListener listener) {
        this.listener = listener;
    }

    @Override
    public void setSettings(LayerSettings settings) {
        this.settings = settings;
    }

    @Override
    public void draw(Canvas canvas) {
        if (background != Color.TRANSPARENT) {
            canvas.drawColor(background);
        }
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, 0, 0, null);
        }
    }

    /** Makes the bitmap width x height, keeping the strokes; nothing when the size is unchanged. */
    public final void setSize(int width, int height) {
        if (width <= 0 || height <= 0
                || (bitmap != null && bitmap.getWidth() == width && bitmap.getHeight() == height)) {
            return;
        }
        bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmapCanvas = new Canvas(bitmap);
        render();
    }

    public final void setBackground(int color) {
        background = color;
        changed();
    }

    public final void startStroke(float x, float y) {
        current = new Stroke(createPaint());
        // A zero-length segment so a tap leaves a dot.
        current.path.moveTo(x, y);
        current.path.lineTo(x, y);
        strokes.add(current);
        undone.clear();
        lastX = x;
        lastY = y;
        render();
    }

    public final void moveStroke(float x, float y) {
        current.path.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
        lastX = x;
        lastY = y;
        render();
    }

    public final void endStroke(float x, float y) {
        current.path.lineTo(x, y);
        current = null;
        render();
    }

    public final void undo() {
        if (!strokes.isEmpty()) {
            undone.add(strokes.remove(strokes.size() - 1));
            render();
        }
    }

    public final void redo() {
        if (!undone.isEmpty()) {
            strokes.add(undone.remove(undone.size() - 1));
            render();
        }
    }

    /** Null until a stroke has been drawn; else the background with the current strokes over it. */
    public final Bitmap createBitmap() {
        if ((strokes.isEmpty() && undone.isEmpty()) || bitmap == null) {
            return null;
        }
        Bitmap result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        result.eraseColor(background);
        new Canvas(result).drawBitmap(bitmap, 0, 0, null);
        return result;
    }

    /** Stroke width in px is size x 20dp; the marker is thinner and the brush wider. */
    public final Paint createPaint() {
        float width = settings.getSize() * 20 * density;
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(settings.getColor());
        paint.setStrokeWidth(width);
        switch (settings.getType()) {
            case LayerSettings.TYPE_MARKER:
                paint.setStrokeCap(Paint.Cap.SQUARE);
                paint.setStrokeJoin(Paint.Join.MITER);
                paint.setAlpha(Color.alpha(settings.getColor()) / 2);
                paint.setStrokeWidth(width / 2);
                break;
            case LayerSettings.TYPE_BRUSH:
                paint.setStrokeWidth(width * 2);
                paint.setMaskFilter(new BlurMaskFilter(Math.max(1, width / 2), BlurMaskFilter.Blur.NORMAL));
                break;
            case LayerSettings.TYPE_ERASER:
                paint.setColor(Color.BLACK);
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
                paint.setStrokeWidth(width * 1.5f);
                break;
        }
        return paint;
    }

    /** Redraws every current stroke into the bitmap, oldest first. */
    public final void render() {
        if (bitmap != null) {
            bitmap.eraseColor(Color.TRANSPARENT);
            for (Stroke stroke : strokes) {
                bitmapCanvas.drawPath(stroke.path, stroke.paint);
            }
        }
        changed();
    }

    public final void changed() {
        listener.onLayerChanged();
    }
}
