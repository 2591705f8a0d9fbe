package unnamed;

import android.util.Log;

/**
 * Error logging for the ffmpeg binary handling.
 */
public final class FfmpegLog {
    public static final String TAG = "FFmpeg";

    public static void error(String message, Exception e) {
        Log.e(TAG, message, e);
    }
}
