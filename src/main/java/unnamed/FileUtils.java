package unnamed;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.os.Environment;

import java.io.File;
import java.util.Locale;

/**
 * Where edited videos are written, and telling the media scanner about them.
 */
public final class FileUtils {
    public static final FileUtils INSTANCE = new FileUtils();

    /**
     * The folder "VideoEditMaster" on external storage, created if missing. The path ends with a
     * separator so a file name can be appended directly.
     */
    public static String getOutputDirectory() {
        File dir = new File(Environment.getExternalStorageDirectory(), "VideoEditMaster");
        dir.mkdirs();
        return dir.getPath() + File.separator;
    }

    /**
     * Creates dir if missing; the file itself is not created.
     */
    public final File createOutputFile(String dir, String name) {
        new File(dir).mkdirs();
        return new File(dir, name);
    }

    public final void registerFile(String path, Context context) {
        MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
    }

    public static final class TimeUtils {
        /**
         * Milliseconds as ffmpeg's HH:mm:ss.SSS, e.g. 65000 gives "00:01:05.000".
         */
        public static String formatTime(long ms) {
            return String.format(Locale.US, "%02d:%02d:%02d.%03d",
                    ms / 3600000, ms / 60000 % 60, ms / 1000 % 60, ms % 1000);
        }
    }
}
