/*
 * Tests of the video list screen. The first stores two real clips with different times and one
 * fake .mp4, checks that only the clips are listed, newest first with their durations, then
 * reloads after pause and resume with the reload flag set. The second refuses storage access,
 * checks the retry label and toast, then grants it through the label on empty storage.
 */
package com.dorvavan.videoeditmaster;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;

import unnamed.Logger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The video list: permission, loading, newest first, refusal and reload. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class MainActivityTest {
    private final File videos = new File("target/test-videos");

    @Test
    public void listShowsStoredVideosNewestFirstAndReloads() throws Exception {
        File older = DeviceHost.putOnStorage(DeviceHost.makeVideo(videos, "older.mp4", 2, false));
        // One minute older; the newer copy keeps the current time, so it sorts first.
        older.setLastModified(System.currentTimeMillis() - 60000);
        DeviceHost.putOnStorage(DeviceHost.makeVideo(videos, "newer.mp4", 3, true));
        // A file the retriever cannot read is no video.
        File notes = new File(older.getParentFile(), "notes.mp4");
        // Text bytes make ffprobe fail, so nothing is registered for this file and the retriever
        // finds no duration.
        java.nio.file.Files.write(notes.toPath(), "not a video".getBytes());
        DeviceHost.grantStorage();

        MainActivity main = DeviceHost.launch();
        // The ffmpeg library load is logged during launch, before the list is read.
        assertTrue(ShadowLog.getLogs().stream().anyMatch(l -> "loadFFMpegLibrary: true".equals(l.msg)));
        // Two rows, not three: notes.mp4 is left out.
        DeviceHost.waitFor(() -> main.rvDisplayVideo.getChildCount() == 2, 20000);
        assertTrue(main.videos.get(0).getUri().endsWith("newer.mp4"));
        // About 3000 ms truncates to 3 s, giving "00:03" in the mm:ss form used under one hour.
        assertEquals("00:03", text(main, 0));
        assertEquals("00:02", text(main, 1));
        assertEquals(View.GONE, main.tv_load.getVisibility());

        // Back from the preview with the reload flag set: the list is read again.
        DeviceHost.putOnStorage(DeviceHost.makeVideo(videos, "saved.mp4", 1, false));
        Logger.shouldReload = true;
        // Pause then resume as leaving and coming back; the resume reads the static flag and
        // rescans.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        DeviceHost.waitFor(() -> main.rvDisplayVideo.getChildCount() == 3, 20000);
        // The flag is cleared after the reload, so it does not carry into later tests.
        assertEquals(false, Logger.shouldReload);
    }

    @Test
    public void refusalShowsRetryLabelWhichAsksAgain() throws Exception {
        // No grantStorage here, so launch leaves a permission request pending.
        MainActivity main = DeviceHost.launch();
        answer(main, PackageManager.PERMISSION_DENIED);
        assertEquals(View.VISIBLE, main.tv_load.getVisibility());
        assertEquals(main.getString(R.string.ban_can_quyen_truy_cap_vao_file), ShadowToast.getTextOfLatestToast());

        main.tv_load.performClick();
        // Granted before the answer, so a permission check that follows sees the access as
        // allowed.
        DeviceHost.grantStorage();
        answer(main, PackageManager.PERMISSION_GRANTED);
        // Granted, but storage holds no video.
        DeviceHost.waitFor(() -> main.getString(R.string.no_found_video).equals(ShadowToast.getTextOfLatestToast()), 20000);
        assertEquals(View.GONE, main.tv_load.getVisibility());
    }

    /** The user's answer to the pending permission prompt, delivered as the system delivers it. */
    private static void answer(MainActivity main, int result) throws Exception {
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        // One result for each requested permission, all set to the same answer.
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, result);
        Intent prompt = shadowOf(main).getNextStartedActivityForResult().intent;
        shadowOf(main).receiveResult(prompt, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, request.requestedPermissions)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
        // A zero timeout with an always-true condition idles the main looper once for 20 ms, so
        // the delivered result is handled.
        DeviceHost.waitFor(() -> true, 0);
    }

    private static String text(MainActivity main, int position) {
        // getChildAt counts on-screen rows, which match adapter positions only while every row
        // fits on screen.
        return ((android.widget.TextView) main.rvDisplayVideo.getChildAt(position).findViewById(R.id.tvDuration)).getText().toString();
    }
}
