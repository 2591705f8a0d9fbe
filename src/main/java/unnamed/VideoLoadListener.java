package unnamed;

import java.util.List;

/**
 * Main-thread callbacks of VideoLoadTask: before the scan starts and with its result.
 */
public interface VideoLoadListener {
    void onPreExecute();

    void onPostExecute(List<VideoItem> videos);
}
