package unnamed;

import java.util.List;

/**
 * The sticker API answer: {"items":[{"url":"..."}, ...]}.
 */
public class StickerResponse {
    public List<StickerItem> items;

    public final List<StickerItem> getItems() {
        return items;
    }
}
