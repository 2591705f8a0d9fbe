package unnamed;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Temporary overlay images for ffmpeg.
 */
public final class FileHelper {
    /**
     * Writes bitmap as a PNG to a new file in the temp folder (the app's cache dir on Android).
     * Returns null, leaving no file behind, if anything fails.
     */
    public static File saveBitmap(Bitmap bitmap) {
        File file = null;
        try {
            file = File.createTempFile("overlay", ".png");
            boolean written;
            try (FileOutputStream out = new FileOutputStream(file)) {
                written = bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            if (written) {
                return file;
            }
        } catch (Exception e) {
            FfmpegLog.error("could not write overlay image", e);
        }
        if (file != null) {
            file.delete();
        }
        return null;
    }

    public static void delete(File file) {
        if (file.exists()) {
            file.delete();
        }
    }
}
