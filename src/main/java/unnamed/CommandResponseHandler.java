package unnamed;

/**
 * Receives the stages of one ffmpeg run started by FFmpegLoader.execute, all on the main thread.
 */
public interface CommandResponseHandler {
    void onStart();

    /**
     * One line of ffmpeg's output (stdout and stderr together).
     */
    void onProgress(String message);

    /**
     * ffmpeg exited with 0; message is its whole output.
     */
    void onSuccess(String message);

    /**
     * ffmpeg exited with another code, or could not be started; message is its whole output or
     * the error's message.
     */
    void onFailure(String message);

    /**
     * Last call of every run, after onSuccess or onFailure.
     */
    void onFinish();
}
