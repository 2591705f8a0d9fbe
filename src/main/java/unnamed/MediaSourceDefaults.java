/*
 * The default getTag body for a MediaSource, which always returns null, meaning no tag.
 */
package unnamed;

import com.google.android.exoplayer2.source.MediaSource;

public final class MediaSourceDefaults {
    public static Object $default$getTag(MediaSource mediaSource) {
        return null;
    }
}
