/*
 * Loads the font family names once from a string array and hands out typefaces by family name,
 * creating each on its first request and reusing it after; getInstance gives the shared copy.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.Typeface;

import com.dorvavan.videoeditmaster.R;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * The font families offered for text overlays (R.array.font_names) and their cached typefaces.
 */
public class ResourceUtils {
    public static ResourceUtils instance;

    public final List<String> fontNames;
    public final HashMap<String, Typeface> typefaces = new HashMap<>();

    public ResourceUtils(Resources resources) {
        // Arrays.asList gives a fixed-size list over the array, so names cannot be added or
        // removed.
        fontNames = Arrays.asList(resources.getStringArray(R.array.font_names));
    }

    /** The first call's resources are kept; later calls return the same instance. */
    public static ResourceUtils getInstance(Resources resources) {
        if (instance == null) {
            instance = new ResourceUtils(resources);
        }
        return instance;
    }

    public final List<String> getFontNames() {
        return fontNames;
    }

    public final String getDefaultFontName() {
        // Throws if the array has no names.
        return fontNames.get(0);
    }

    public final Typeface getTypeface(String name) {
        Typeface typeface = typefaces.get(name);
        if (typeface == null) {
            typeface = Typeface.create(name, Typeface.NORMAL);
            typefaces.put(name, typeface);
        }
        return typeface;
    }
}
