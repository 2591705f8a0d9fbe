package unnamed;

import android.content.Context;

import java.io.File;
import java.io.IOException;

/**
 * Builds and runs one ffmpeg job that copies the range startTime..endTime of a video to
 * outputDirectory/outputName. Progress, results and failures go to callback with type
 * Constants.ProcessingType.getCut(); callback must be set before cut.
 */
public final class VideoCutter {
    public static final Companion Companion = new Companion();
    public EditorListener callback;
    public final Context context;
    public String endTime;
    public String outputDirectory;
    public String outputName;
    public String startTime;
    public File videoFile;

    public VideoCutter(Context context) {
        this.context = context;
        this.outputDirectory = "";
        this.outputName = "";
    }

    public final VideoCutter setVideoFile(File file) {
        this.videoFile = file;
        return this;
    }

    /**
     * HH:mm:ss.SSS, as FileUtils.TimeUtils.formatTime gives.
     */
    public final VideoCutter setStartTime(String time) {
        this.startTime = time;
        return this;
    }

    public final VideoCutter setEndTime(String time) {
        this.endTime = time;
        return this;
    }

    public final VideoCutter setOutputDirectory(String output) {
        this.outputDirectory = output;
        return this;
    }

    public final VideoCutter setOutputName(String output) {
        this.outputName = output;
        return this;
    }

    public final VideoCutter setCallback(EditorListener listener) {
        this.callback = listener;
        return this;
    }

    /**
     * A missing or unreadable video gives onFrameError with an IOException. The range is
     * re-encoded rather than copied, so it starts and ends exactly at the given times; audio is
     * kept. Callbacks arrive on the main thread.
     */
    public final void cut() {
        if (videoFile == null || !videoFile.exists()) {
            callback.onFrameError(new IOException("File not exists"));
            return;
        }
        if (!videoFile.canRead()) {
            callback.onFrameError(new IOException("Can't read the file. Missing permission?"));
            return;
        }
        final File output = FileUtils.INSTANCE.createOutputFile(outputDirectory, outputName);
        // -ss and -to after the input seek by decoding, so both ends are frame-exact.
        String[] args = {"-i", videoFile.getPath(), "-ss", startTime, "-to", endTime,
                "-preset", "ultrafast", output.getPath()};
        // At least 1 ms so an empty range cannot divide by zero.
        final long length = Math.max(parseTime(endTime) - parseTime(startTime), 1);
        try {
            FFmpegLoader.getInstance(context).execute(args, new CommandResponseHandler() {
                @Override
                public void onStart() {
                }

                @Override
                public void onFinish() {
                }

                // Reads the text between "time=" and "bitrate" in an ffmpeg status line as
                // elapsed output time and reports it as a whole percentage of the range's length.
                // Other lines and unparsable times (such as "N/A") are ignored.
                @Override
                public void onProgress(String message) {
                    int timeIndex = StringSearch.indexOf(message, "time=", 0, false, 6, null);
                    int bitrateIndex = StringSearch.indexOf(message, "bitrate", 0, false, 6, null);
                    if (timeIndex == -1 || bitrateIndex < timeIndex) {
                        return;
                    }
                    try {
                        long elapsed = parseTime(message.substring(timeIndex + 5, bitrateIndex).trim());
                        callback.onProgress(elapsed * 100 / length + "%", Constants.ProcessingType.getCut());
                    } catch (NumberFormatException e) {
                        // Not a time; nothing to report.
                    }
                }

                @Override
                public void onSuccess(String message) {
                    callback.onEditingFinished(output, Constants.ProcessingType.getCut());
                }

                @Override
                public void onFailure(String message) {
                    // Deletes any partly written output before reporting the failure.
                    if (output.exists()) {
                        output.delete();
                    }
                    callback.onFrameError(new IOException(message));
                }
            });
        } catch (Exception e) {
            callback.onFrameError(e);
        }
    }

    /**
     * Milliseconds of an ffmpeg time "HH:mm:ss" with any fraction of a second, e.g.
     * "00:01:05.25" gives 65250. Throws NumberFormatException for anything else.
     */
    public static long parseTime(String time) {
        String[] parts = time.split(":");
        if (parts.length != 3) {
            throw new NumberFormatException(time);
        }
        return Long.parseLong(parts[0]) * 3600000 + Long.parseLong(parts[1]) * 60000
                + Math.round(Double.parseDouble(parts[2]) * 1000);
    }

    public static final class Companion {
        public final VideoCutter getInstance(Context context) {
            return new VideoCutter(context);
        }
    }
}
