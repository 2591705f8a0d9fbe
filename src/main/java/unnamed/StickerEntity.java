package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * A sticker overlay: the bitmap scaled to a third of the canvas width (aspect kept), starting in
 * the middle of the canvas.
 */
public class StickerEntity extends MotionEntity {
    public final ImageModel model;
    public final Bitmap bitmap;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    public final RectF bounds = new RectF();

    public StickerEntity(ImageModel model, Bitmap bitmap, int canvasWidth, int canvasHeight) {
        this.model = model;
        this.bitmap = bitmap;
        width = canvasWidth / 3f;
        height = width * bitmap.getHeight() / bitmap.getWidth();
        centerX = canvasWidth / 2f;
        centerY = canvasHeight / 2f;
    }

    @Override
    public void draw(Canvas canvas) {
        bounds.set(centerX - width / 2, centerY - height / 2, centerX + width / 2, centerY + height / 2);
        canvas.drawBitmap(bitmap, null, bounds, paint);
    }
}
