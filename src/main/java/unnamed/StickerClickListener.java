package unnamed;

import android.widget.ImageView;

/**
 * Receives the tapped sticker and the cell showing it.
 */
public interface StickerClickListener {
    void onStickerSelected(StickerItem item, ImageView view);
}
