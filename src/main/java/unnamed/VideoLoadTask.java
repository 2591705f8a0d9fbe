/*
 * Walks external storage on the background thread, collecting every non-hidden file, sorts them
 * newest first by last-modified time, and keeps as VideoItems, in that order, those whose duration
 * the retriever can read. The listener hears onPreExecute on the main thread before the walk
 * starts and onPostExecute with the finished list; the String params are not used.
 */
package unnamed;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Scans external storage for videos, newest first. A file counts as a video when
 * MediaMetadataRetriever can read its duration; the name is not looked at.
 */
public class VideoLoadTask extends AsyncTask<String, Void, List<VideoItem>> {
    public Context context;
    public VideoLoadListener listener;

    public VideoLoadTask(Context context, VideoLoadListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void onPreExecute() {
        listener.onPreExecute();
    }

    @Override
    public List<VideoItem> doInBackground(String... params) {
        List<File> files = new ArrayList<>();
        // Fills files depth-first; a folder that cannot be listed adds nothing.
        collectFiles(Environment.getExternalStorageDirectory(), files);
        Collections.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                // The arguments are swapped so the larger time sorts first: a at 2000 and b at
                // 1000 gives compare(1000, 2000) < 0, so a comes before b.
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        List<VideoItem> videos = new ArrayList<>();
        for (File file : files) {
            long duration = readDuration(file.getPath());
            // readDuration returns -1 for anything unreadable, so a 0 ms duration still passes;
            // this filter keeps the sorted order.
            if (duration >= 0) {
                videos.add(new VideoItem(file.getPath(), duration));
            }
        }
        return videos;
    }

    @Override
    public void onPostExecute(List<VideoItem> videos) {
        listener.onPostExecute(videos);
    }

    /**
     * Hidden entries (names starting with a dot) are skipped, folders included.
     */
    public static void collectFiles(File dir, List<File> out) {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            // This is checked before isDirectory, so a hidden folder's contents are never walked.
            if (child.getName().startsWith(".")) {
                continue;
            }
            if (child.isDirectory()) {
                collectFiles(child, out);
            } else {
                out.add(child);
            }
        }
    }

    /**
     * Duration in ms, or -1 when the file cannot be read as media.
     */
    public static long readDuration(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // Missing metadata gives -1 here; a non-numeric value throws NumberFormatException and
            // also ends as -1 below.
            return duration == null ? -1 : Long.parseLong(duration);
        } catch (Exception e) {
            return -1;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }
}
