package unnamed;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

/**
 * Debug logging, short toasts, and the flag that asks MainActivity to reload its list on resume.
 */
public final class Logger {
    public static final String TAG = "VideoEditMaster";
    public static boolean shouldReload;

    public static void log(String message) {
        Log.d(TAG, message);
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
