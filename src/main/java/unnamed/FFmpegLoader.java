package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Installs the app's ffmpeg asset as an executable in the private files dir and runs it.
 */
public final class FFmpegLoader {
    private static FFmpegLoader instance;
    public final File binary;
    public volatile Process process;

    private FFmpegLoader(Context context) {
        binary = new File(FfmpegBinary.getFfmpegDir(context), "ffmpeg");
    }

    /**
     * The first call, and any call while the binary is not installed, copies the asset "ffmpeg".
     * A failed copy is logged and leaves isLoaded false.
     */
    public static synchronized FFmpegLoader getInstance(Context context) {
        if (instance == null) {
            instance = new FFmpegLoader(context);
            instance.install(context);
        } else if (!instance.isLoaded()) {
            instance.install(context);
        }
        return instance;
    }

    private void install(Context context) {
        try {
            binary.getParentFile().mkdirs();
            if (FfmpegBinary.copyStream(context.getAssets().open("ffmpeg"), binary)) {
                binary.setExecutable(true);
            }
        } catch (IOException e) {
            FfmpegLog.error("ffmpeg asset could not be opened", e);
        }
    }

    public boolean isLoaded() {
        return binary.exists() && binary.canExecute();
    }

    /**
     * Runs the binary with -version on the calling thread; supported when that exits with 0.
     */
    public boolean isSupported() {
        try {
            Process process = new ProcessBuilder(binary.getPath(), "-version").redirectErrorStream(true).start();
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            while (reader.readLine() != null) {
                // The output is only drained so the process can finish.
            }
            return process.waitFor() == 0;
        } catch (IOException | InterruptedException e) {
            return false;
        }
    }

    /**
     * Stops the job that execute started last, if it still runs; it then ends through onFailure.
     */
    public void killRunningProcesses() {
        Process running = process;
        if (running != null) {
            running.destroy();
        }
    }

    /**
     * onStart is called right away on the calling thread. ffmpeg then runs on a new thread, and
     * every later call is posted to the main thread: each output line to onProgress (ffmpeg ends
     * its status lines with '\r', which also counts as a line end), then onSuccess or onFailure
     * by exit code with the whole output, then onFinish.
     */
    public void execute(String[] args, final CommandResponseHandler handler) {
        final Handler main = new Handler(Looper.getMainLooper());
        final List<String> command = new ArrayList<>();
        command.add(binary.getPath());
        command.addAll(Arrays.asList(args));
        handler.onStart();
        new Thread(new Runnable() {
            @Override
            public void run() {
                String output;
                boolean success;
                try {
                    Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
                    FFmpegLoader.this.process = process;
                    BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
                    StringBuilder all = new StringBuilder();
                    String line;
                    while ((line = reader.readLine()) != null) {
                        all.append(line).append('\n');
                        final String progress = line;
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                handler.onProgress(progress);
                            }
                        });
                    }
                    success = process.waitFor() == 0;
                    output = all.toString();
                } catch (IOException | InterruptedException e) {
                    success = false;
                    output = e.getMessage();
                }
                final boolean succeeded = success;
                final String result = output;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (succeeded) {
                            handler.onSuccess(result);
                        } else {
                            handler.onFailure(result);
                        }
                        handler.onFinish();
                    }
                });
            }
        }).start();
    }
}
