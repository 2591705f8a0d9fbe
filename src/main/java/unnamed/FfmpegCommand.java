/*
 * Builds an ffmpeg command that overlays an image on a video and runs it through FFmpegLoader,
 * reporting progress, completion and errors to an EditorListener. Callers get an instance from
 * Companion.getInstance, fill it in through the chainable setters, then call runCommand.
 * runCommand validates the video, creates the output file through FileUtils, builds the argument
 * array and passes an anonymous handler to the loader. When that handler fires, it reads this
 * instance's callback and videoFile fields, so those fields must still be set at that point.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

public final class FfmpegCommand {
    /**
     * The shared holder for the getInstance factory.
     */
    public static final Companion Companion = new Companion(null);
    /**
     * Must be set before runCommand. Every reporting path, including the handler's, dereferences
     * it and throws NullPointerException when it is null.
     */
    public EditorListener callback;
    public final Context context;
    public File imageFile;
    /**
     * Defaults to true. When false, the command adds -an so that the output has no audio.
     */
    public boolean keepAudio;
    /**
     * Both output strings start empty and are passed unchanged to FileUtils.createOutputFile.
     */
    public String outputDirectory;
    public String outputName;
    /**
     * Checked for existence and readability before anything else runs. The progress handler also
     * reads it to get the duration.
     */
    public File videoFile;

    public FfmpegCommand(Context context) {
        this.context = context;
        this.outputDirectory = "";
        this.outputName = "";
        this.keepAudio = true;
    }

    /**
     * The marker is ignored; Companion.getInstance uses this overload.
     */
    public FfmpegCommand(Context context, ConstructorMarker marker) {
        this(context);
    }

    /**
     * This setter and the other object setters reject null through checkParameterNotNull and
     * return this, so calls can be chained.
     */
    public final FfmpegCommand setCallback(EditorListener listener) {
        NullChecks.checkParameterNotNull(listener, "callback");
        this.callback = listener;
        return this;
    }

    /**
     * Input checks report through callback rather than throw: a missing or unreadable video gives
     * onFrameError with an IOException. A null callback or a null imageFile throws
     * NullPointerException instead.
     */
    public final void runCommand() {
        File file = this.videoFile;
        // A null videoFile is reported the same way as a file that does not exist.
        if (file == null || !file.exists()) {
            EditorListener listener = this.callback;
            if (listener != null) {
                listener.onFrameError(new IOException("File not exists"));
            } else {
                NullChecks.throwNpe();
                throw null;
            }
        } else {
            // The field is read again rather than reusing the earlier local variable. A null value
            // here throws.
            File file2 = this.videoFile;
            if (file2 == null) {
                NullChecks.throwNpe();
                throw null;
            } else if (!file2.canRead()) {
                EditorListener listener = this.callback;
                if (listener != null) {
                    listener.onFrameError(new IOException("Can't read the file. Missing permission?"));
                } else {
                    NullChecks.throwNpe();
                    throw null;
                }
            } else {
                // The output file is obtained before any arguments are built. onFailure deletes it
                // if it exists.
                final File outputLocation = FileUtils.INSTANCE.createOutputFile(this.outputDirectory, this.outputName);
                String[] args;
                String path;
                // Overlays the image on the video scaled and padded to 720x1280
                if (this.keepAudio) {
                    // Thirteen arguments: the two inputs, the filter graph, the ultrafast preset,
                    // CRF 17, the audio stream copied, and the output path last.
                    args = new String[13];
                    args[0] = "-i";
                    File video = this.videoFile;
                    if (video == null) {
                        NullChecks.throwNpe();
                        throw null;
                    }
                    path = video.getPath();
                    NullChecks.checkValueNotNull(path, "video!!.path");
                    args[1] = path;
                    args[2] = "-i";
                    File image = this.imageFile;
                    if (image == null) {
                        NullChecks.throwNpe();
                        throw null;
                    }
                    path = image.getPath();
                    NullChecks.checkValueNotNull(path, "fileImage1!!.path");
                    args[3] = path;
                    args[4] = "-filter_complex";
                    // Input 0 is shrunk to fit within 720x1280 while keeping its aspect ratio,
                    // then centered by padding. For example, a 720x720 video stays 720x720 and
                    // gets (1280-720)/2 = 280 rows of padding above and below. Input 1 is
                    // stretched to 720x1280 and overlaid at the top-left, covering the frame
                    // wherever it is opaque.
                    args[5] = "[0]scale=720:1280:force_original_aspect_ratio=decrease,pad=720:1280:(ow-iw)/2:(oh-ih)/2,setsar=1[backd],[1]scale=720x1280[scaled_image],[backd][scaled_image]overlay";
                    args[6] = "-preset";
                    args[7] = "ultrafast";
                    args[8] = "-crf";
                    args[9] = "17";
                    args[10] = "-c:a";
                    args[11] = "copy";
                    path = outputLocation.getPath();
                    NullChecks.checkValueNotNull(path, "outputLocation.path");
                    args[12] = path;
                } else {
                    // Fourteen arguments: the same as the audio-keeping case, with -an inserted
                    // just before the output path.
                    args = new String[14];
                    args[0] = "-i";
                    File video = this.videoFile;
                    if (video == null) {
                        NullChecks.throwNpe();
                        throw null;
                    }
                    path = video.getPath();
                    NullChecks.checkValueNotNull(path, "video!!.path");
                    args[1] = path;
                    args[2] = "-i";
                    File image = this.imageFile;
                    if (image == null) {
                        NullChecks.throwNpe();
                        throw null;
                    }
                    path = image.getPath();
                    NullChecks.checkValueNotNull(path, "fileImage1!!.path");
                    args[3] = path;
                    args[4] = "-filter_complex";
                    args[5] = "[0]scale=720:1280:force_original_aspect_ratio=decrease,pad=720:1280:(ow-iw)/2:(oh-ih)/2,setsar=1[backd],[1]scale=720x1280[scaled_image],[backd][scaled_image]overlay";
                    args[6] = "-preset";
                    args[7] = "ultrafast";
                    args[8] = "-crf";
                    args[9] = "17";
                    args[10] = "-c:a";
                    args[11] = "copy";
                    args[12] = "-an";
                    path = outputLocation.getPath();
                    NullChecks.checkValueNotNull(path, "outputLocation.path");
                    args[13] = path;
                }
                // Any exception from getting the loader or starting the job reaches
                // callback.onFrameError instead of propagating.
                try {
                    // A fresh loader lookup is made for each run. The handler below receives the
                    // job's start, progress, success, failure and finish events.
                    FFmpegLoader.getInstance(this.context).execute(args, new CommandResponseHandler() {
                        // Start and finish do no work. Results arrive only through onSuccess and
                        // onFailure.
                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onFinish() {
                        }

                        @Override
                        @SuppressLint("SimpleDateFormat")
                        public void onProgress(String message) {
                            // Every progress line is logged at error level under the tag Test
                            // before it is parsed.
                            Log.e("Test", " " + message);

                            // A null message throws NullPointerException out of the handler.
                            if (message == null) {
                                NullChecks.throwNpe();
                                throw null;
                            }
                            // Both markers must appear in the status line. The text between them
                            // is the elapsed encode time, for example "00:00:05.00 ".
                            int timeIndex = StringSearch.indexOf(message, "time=", 0, false, 6, null);
                            int bitrateIndex = StringSearch.indexOf(message, "bitrate", 0, false, 6, null);
                            if (!(timeIndex == -1 || bitrateIndex == -1)) {
                                // The slice starts five characters after "time=", skipping the
                                // marker itself, and ends just before "bitrate", so it keeps any
                                // trailing space.
                                String substring = message.substring(timeIndex + 5, bitrateIndex);
                                NullChecks.checkValueNotNull(substring, "(this as java.lang.Strin\u2026ing(startIndex, endIndex)");
                                if (substring != "") {
                                    try {
                                        // The time text is parsed as a UTC clock time on the epoch
                                        // day, so getTime() gives the elapsed milliseconds.
                                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
                                        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                                        long time = simpleDateFormat.parse("1970-01-01 " + substring).getTime();
                                        EditorListener listener = FfmpegCommand.this.callback;
                                        if (listener != null) {
                                            StringBuilder sb = new StringBuilder();
                                            // Multiplying by 100 before the integer division
                                            // yields a whole-number percentage.
                                            long scaledTime = time * 100;
                                            File file = FfmpegCommand.this.videoFile;
                                            if (file != null) {
                                                String path = file.getPath();
                                                NullChecks.checkValueNotNull(path, "video!!.path");
                                                // The duration is read from the file again for every
                                                // progress line. Adding 1000 keeps the divisor at
                                                // least 1000 even when the reported duration is 0.
                                                long duration = getDuration(path) + 1000;
                                                // Example: 5000 ms elapsed in a 10000 ms video gives
                                                // 500000 / 11000 = 45, reported as "45%".
                                                sb.append(String.valueOf(scaledTime / duration));
                                                sb.append("%");
                                                listener.onProgress(sb.toString(), Constants.Companion.getOutputType());
                                                return;
                                            }
                                            NullChecks.throwNpe();
                                            throw null;
                                        }
                                        NullChecks.throwNpe();
                                        throw null;
                                    } catch (ParseException e) {
                                        // A time that cannot be parsed is only printed, and no
                                        // progress is reported for that line.
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }

                        @Override
                        public void onSuccess(String message) {
                            // The output path is registered with FileUtils before
                            // onEditingFinished receives the file.
                            String path = outputLocation.getPath();
                            NullChecks.checkValueNotNull(path, "outputLocation.path");
                            FileUtils.INSTANCE.registerFile(path, FfmpegCommand.this.context);
                            EditorListener listener = FfmpegCommand.this.callback;
                            if (listener != null) {
                                listener.onEditingFinished(outputLocation, Constants.Companion.getOutputType());
                            } else {
                                NullChecks.throwNpe();
                                throw null;
                            }
                        }

                        @Override
                        public void onFailure(String message) {
                            Log.e("Test", " Fail " + message);
                            // Any partly written output is removed before the ffmpeg message is
                            // reported as an IOException.
                            if (outputLocation.exists()) {
                                outputLocation.delete();
                            }
                            EditorListener listener = FfmpegCommand.this.callback;
                            if (listener != null) {
                                listener.onFrameError(new IOException(message));
                            } else {
                                NullChecks.throwNpe();
                                throw null;
                            }
                        }

                        // Returns METADATA_KEY_DURATION in milliseconds. The retriever is released
                        // in the finally block whether parsing succeeds or throws.
                        public final long getDuration(String path) {
                            MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
                            try {
                                mediaMetadataRetriever.setDataSource(path);
                                // The duration is parsed as a long; a null or non-numeric value
                                // throws NumberFormatException, which onProgress does not catch.
                                return Long.parseLong(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                            } finally {
                                try {
                                    mediaMetadataRetriever.release();
                                } catch (IOException ignored) {
                                }
                            }
                        }
                    });
                } catch (Exception e) {
                    EditorListener listener = this.callback;
                    if (listener != null) {
                        listener.onFrameError(e);
                    } else {
                        NullChecks.throwNpe();
                        throw null;
                    }
                }
            }
        }
    }

    public final FfmpegCommand setVideoFile(File file) {
        NullChecks.checkParameterNotNull(file, "originalFiles");
        this.videoFile = file;
        return this;
    }

    public final FfmpegCommand setImageFile(File file) {
        NullChecks.checkParameterNotNull(file, "imageFiles1");
        this.imageFile = file;
        return this;
    }

    public final FfmpegCommand setOutputName(String output) {
        NullChecks.checkParameterNotNull(output, "output");
        this.outputName = output;
        return this;
    }

    public final FfmpegCommand setOutputDirectory(String output) {
        NullChecks.checkParameterNotNull(output, "output");
        this.outputDirectory = output;
        return this;
    }

    /**
     * The flag has no null check because it is a primitive value.
     */
    public final FfmpegCommand setKeepAudio(boolean keepAudio) {
        this.keepAudio = keepAudio;
        return this;
    }

    /**
     * Any exception while getting or querying the loader counts as unsupported.
     */
    public final boolean isSupported() {
        try {
            return FFmpegLoader.getInstance(this.context).isSupported();
        } catch (Exception e) {
            return false;
        }
    }

    public static final class Companion {

        public Companion() {
        }

        public Companion(ConstructorMarker marker) {
            this();
        }

        /**
         * Each call returns a new FfmpegCommand. Nothing is cached between calls.
         */
        public final FfmpegCommand getInstance(Context context) {
            NullChecks.checkParameterNotNull(context, "context");
            return new FfmpegCommand(context, null);
        }
    }
}
