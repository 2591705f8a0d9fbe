/*
 * Gives the location of an ffmpeg file under the app's private files directory and copies an input
 * stream's bytes into a file.
 */
package unnamed;

import android.content.Context;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FfmpegBinary {
    /**
     * Only builds the path filesDir/ffmpeg. The file is not created or checked here.
     */
    public static File getFfmpegDir(Context context) {
        return new File(context.getFilesDir(), "ffmpeg");
    }

    /**
     * Copies in 1 KB chunks until read returns -1. Both streams are closed either way; an
     * IOException is logged and reported as false.
     */
    public static boolean copyStream(InputStream inputStream, File file) {
        // FileOutputStream replaces any existing content of the target file instead of appending
        // to it.
        try (BufferedInputStream bufferedInputStream = new BufferedInputStream(inputStream);
             FileOutputStream fileOutputStream = new FileOutputStream(file)) {
            byte[] buffer = new byte[1024];
            while (true) {
                int read = bufferedInputStream.read(buffer, 0, 1024);
                // A read of zero bytes writes nothing and the loop continues. Only a negative
                // count ends the copy.
                if (read < 0) {
                    break;
                }
                fileOutputStream.write(buffer, 0, read);
            }
            fileOutputStream.flush();
            return true;
        } catch (IOException e) {
            FfmpegLog.error("error while writing ff binary file", e);
            return false;
        }
    }
}
