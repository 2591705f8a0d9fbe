package unnamed;

/**
 * One sticker of the sticker API answer: the address of its image.
 */
public class StickerItem {
    public String url;

    public final String getUrl() {
        return url;
    }
}
