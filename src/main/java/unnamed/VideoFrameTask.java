package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;

/**
 * Takes a row of small thumbnails evenly spread across a video, for the trim strip.
 */
public class VideoFrameTask extends AsyncTask<Void, Void, List<Bitmap>> {
    public static final int FRAME_COUNT = 10;
    public static final int FRAME_HEIGHT = 120;
    public String path;
    public Context context;
    public FrameListener listener;
    public Exception error;

    public VideoFrameTask(String path, Context context, FrameListener listener) {
        this.path = path;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public List<Bitmap> doInBackground(Void... params) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            long durationUs = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)) * 1000;
            List<Bitmap> frames = new ArrayList<>();
            for (int i = 0; i < FRAME_COUNT; i++) {
                Bitmap frame = retriever.getFrameAtTime(durationUs * i / FRAME_COUNT, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                // a position the decoder cannot reach gives no frame
                if (frame != null) {
                    frames.add(scale(frame));
                }
            }
            return frames;
        } catch (Exception e) {
            error = e;
            return null;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public void onPostExecute(List<Bitmap> frames) {
        if (error != null) {
            listener.onFrameError(error);
        } else {
            listener.onFramesLoaded(frames);
        }
    }

    /**
     * Scales to FRAME_HEIGHT keeping the aspect ratio; smaller frames are kept as they are.
     */
    public static Bitmap scale(Bitmap frame) {
        if (frame.getHeight() <= FRAME_HEIGHT) {
            return frame;
        }
        int width = Math.max(1, frame.getWidth() * FRAME_HEIGHT / frame.getHeight());
        return Bitmap.createScaledBitmap(frame, width, FRAME_HEIGHT, true);
    }

    /**
     * Main-thread result of the task: the frames, or the exception that stopped it.
     */
    public interface FrameListener {
        void onFramesLoaded(List<Bitmap> frames);

        void onFrameError(Exception e);
    }
}
