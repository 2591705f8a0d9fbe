package com.dorvavan.videoeditmaster;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.dorvavan.videoeditmaster.activity.AddTextActivity;
import com.google.android.exoplayer2.Player;

import butterknife.internal.DebouncingOnClickListener;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** The host's part under Robolectric: what a device does for the app (files, media facts, screen). */
public final class DeviceHost {

    /** Runs a command and returns its output; fails on a non-zero exit. */
    public static String run(String... command) throws Exception {
        Process p = new ProcessBuilder(command).redirectErrorStream(true).start();
        StringBuilder out = new StringBuilder();
        try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream()))) {
            for (String line; (line = r.readLine()) != null; ) out.append(line).append('\n');
        }
        if (p.waitFor() != 0) throw new IllegalStateException(String.join(" ", command) + "\n" + out);
        return out.toString();
    }

    /** Starts the sticker server stand-in (stubs/) on the folder and waits until it listens. */
    public static Process startStickerServer(File folder, int port) throws Exception {
        Process server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/StickerServer.java",
                folder.getPath(), String.valueOf(port)).redirectErrorStream(true).start();
        String line = new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
        if (line == null || !line.contains("listening")) throw new IllegalStateException("sticker server: " + line);
        return server;
    }

    /** A real mp4 (test pattern, a tone when audio is set) made with ffmpeg. */
    public static File makeVideo(File dir, String name, int seconds, boolean audio) throws Exception {
        dir.mkdirs();
        File f = new File(dir, name);
        List<String> cmd = new ArrayList<>();
        String[] head = {"ffmpeg", "-nostdin", "-y", "-loglevel", "error", "-f", "lavfi", "-i",
                "testsrc=size=320x240:rate=15:duration=" + seconds};
        for (String s : head) cmd.add(s);
        if (audio) {
            String[] a = {"-f", "lavfi", "-i", "sine=frequency=440:duration=" + seconds, "-c:a", "aac"};
            for (String s : a) cmd.add(s);
        }
        String[] tail = {"-c:v", "libx264", "-preset", "ultrafast", "-pix_fmt", "yuv420p", f.getPath()};
        for (String s : tail) cmd.add(s);
        run(cmd.toArray(new String[0]));
        return f;
    }

    /** The duration in ms that ffprobe reads, as a device's retriever reports it. */
    public static long probeDuration(File f) throws Exception {
        String s = run("ffprobe", "-v", "error", "-show_entries", "format=duration", "-of", "csv=p=0", f.getPath());
        return Math.round(Double.parseDouble(s.trim()) * 1000);
    }

    /**
     * Tells the retriever what a device reads from this file: its duration and a row of 10 frames.
     * A file ffprobe cannot read is no video: nothing is registered for it.
     */
    public static void registerMedia(File f) throws Exception {
        long ms;
        try {
            ms = probeDuration(f);
        } catch (IllegalStateException notMedia) {
            return;
        }
        ShadowMediaMetadataRetriever.addMetadata(f.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(ms));
        // A device reads an opened file too (Glide's thumbnails come through a file descriptor).
        DataSource.setFileDescriptorTransform((fd, offset) -> {
            try {
                Field number = FileDescriptor.class.getDeclaredField("fd");
                number.setAccessible(true);
                return Files.readSymbolicLink(Paths.get("/proc/self/fd/" + number.getInt(fd))).toString();
            } catch (Exception e) {
                return fd.toString();
            }
        });
        File tmp = File.createTempFile("frame", ".png");
        for (int i = 0; i < 10; i++) {
            long us = ms * 1000 * i / 10;
            run("ffmpeg", "-nostdin", "-y", "-loglevel", "error", "-ss", String.format("%.3f", us / 1e6),
                    "-i", f.getPath(), "-frames:v", "1", "-update", "1", tmp.getPath());
            Bitmap b = BitmapFactory.decodeFile(tmp.getPath());
            if (b == null) continue;
            ShadowMediaMetadataRetriever.addFrame(f.getPath(), us, b);
            // A time of -1 asks for any representative frame (Glide's thumbnails do).
            if (i == 0) ShadowMediaMetadataRetriever.addFrame(f.getPath(), -1, b);
        }
        tmp.delete();
    }

    /** Copies the video onto the device's storage and registers it; returns the copy. */
    public static File putOnStorage(File video) throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "Movies");
        dir.mkdirs();
        File copy = new File(dir, video.getName());
        Files.copy(video.toPath(), copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
        registerMedia(copy);
        return copy;
    }

    /** The user's Allow on the storage permission prompt. */
    public static void grantStorage() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** The list screen of the last start. */
    public static MainActivity main;

    /** Starts the app as the launcher does: the manifest's launcher activity from its intent. */
    public static MainActivity launch() throws Exception {
        // A new process: ButterKnife's click debouncer starts enabled (its re-enable may have been
        // left queued on the main looper of the test before).
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent).setup();
        main = (MainActivity) c.get();
        return main;
    }

    /** Puts the video on storage, starts the app, waits for the list and taps the video's cell. */
    public static AddTextActivity openEditor(File video) throws Exception {
        putOnStorage(video);
        grantStorage();
        MainActivity main = launch();
        waitFor(() -> main.rvDisplayVideo.getChildCount() > 0, 20000);
        main.rvDisplayVideo.getChildAt(0).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        AddTextActivity editor = Robolectric.buildActivity(AddTextActivity.class, intent).setup().get();
        waitFor(() -> editor.player.getPlaybackState() == Player.STATE_READY, 10000);
        return editor;
    }

    /** A finger gesture on the view: down at the first point, moves through the rest, up at the last. */
    public static void drag(View view, float... xy) {
        int n = xy.length / 2;
        for (int i = 0; i <= n; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == n ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            int p = Math.min(i, n - 1);
            touch(view, action, xy[2 * p], xy[2 * p + 1]);
        }
    }

    /** One touch event at a point in the view, then the frame after it. */
    public static void touch(View view, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
        view.dispatchTouchEvent(e);
        e.recycle();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A tap on a button; the next frame runs before the user can tap again. */
    public static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until background work (tasks, ffmpeg, network) has delivered and `done` holds. */
    public static void waitFor(java.util.function.BooleanSupplier done, long timeoutMs) throws Exception {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            // The clock moves on with the main looper, so the player's own thread keeps working.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (done.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            Thread.sleep(20);
        }
    }

    /** Saves what the view shows as target/<name>.png. */
    public static File screenshot(View view, String name) throws Exception {
        Bitmap b = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(b));
        File f = new File("target", name + ".png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }
}
