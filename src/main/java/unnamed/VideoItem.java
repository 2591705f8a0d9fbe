package unnamed;

import java.util.Locale;

/**
 * A video file found on storage and its length.
 */
public class VideoItem {
    public String path;
    public long durationMs;

    public VideoItem(String path, long durationMs) {
        this.path = path;
        this.durationMs = durationMs;
    }

    /**
     * The plain file path; callers parse it as a Uri and make a File of it.
     */
    public final String getUri() {
        return path;
    }

    public final String getThumbnailUrl() {
        return path;
    }

    /**
     * "mm:ss", or "h:mm:ss" from one hour on; seconds are truncated.
     */
    public final String getDuration() {
        long totalSeconds = durationMs / 1000;
        long hours = totalSeconds / 3600;
        long minutes = (totalSeconds % 3600) / 60;
        long seconds = totalSeconds % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }
}
