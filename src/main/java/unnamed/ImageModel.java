package unnamed;

/** Model of a sticker overlay; the sticker's bitmap is held by its StickerEntity. */
public class ImageModel {
}
