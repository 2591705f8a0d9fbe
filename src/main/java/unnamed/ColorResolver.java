package unnamed;

import android.content.Context;

import androidx.core.content.ContextCompat;

/**
 * Reads color resources as ARGB ints.
 */
public final class ColorResolver {
    public static int getColor(Context context, int resId) {
        return ContextCompat.getColor(context, resId);
    }
}
