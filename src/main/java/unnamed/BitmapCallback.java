package unnamed;

import android.graphics.Bitmap;

/**
 * Main-thread callbacks of ImageDownloadTask; the bitmap is null when the download failed.
 */
public interface BitmapCallback {
    void onStart();

    void onBitmapLoaded(Bitmap bitmap);
}
