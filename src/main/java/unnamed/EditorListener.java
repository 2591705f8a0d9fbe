package unnamed;

import java.io.File;

/**
 * Receives the progress and result of an ffmpeg editing job (FfmpegCommand, VideoCutter). type is
 * one of Constants.ProcessingType's values and tells which job reports.
 */
public interface EditorListener {
    /**
     * progress is a percentage such as "42%".
     */
    void onProgress(String progress, String type);

    void onEditingFinished(File output, String type);

    void onFrameError(Exception e);

    void onMessage(String message);
}
