package unnamed;

import android.graphics.Paint;

/** Makes the anti-aliased paints the colour wheel draws with. */
public class PaintBuilder {
    public static PaintBuilder create() {
        return new PaintBuilder();
    }

    public final Paint build() {
        return new Paint(Paint.ANTI_ALIAS_FLAG);
    }
}
