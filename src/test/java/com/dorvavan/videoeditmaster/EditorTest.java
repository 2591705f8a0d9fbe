/*
 * Editor tests through DeviceHost.openEditor. The first checks that a tapped 4 s clip with sound
 * is passed by path, plays on its own, loops, fills a 10-frame strip without a toast, and closes.
 * The second blocks installing the ffmpeg binary and checks that the editor reports it and that
 * Back still finishes.
 */
package com.dorvavan.videoeditmaster;

import com.dorvavan.videoeditmaster.activity.AddTextActivity;
import com.google.android.exoplayer2.Player;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import unnamed.FFmpegLoader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The editor opens the tapped video and plays it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class EditorTest {
    /**
     * Shared with MainActivityTest; makeVideo overwrites files of the same name.
     */
    private final File videos = new File("target/test-videos");

    @Test
    public void tappedVideoPlaysInALoopWithItsFramesAndCloses() throws Exception {
        AddTextActivity editor = DeviceHost.openEditor(DeviceHost.makeVideo(videos, "clip.mp4", 4, true));
        // putOnStorage copies into Movies, so the extra names the copy, not the file in target.
        assertTrue(editor.getIntent().getStringExtra("uri_video").endsWith("/Movies/clip.mp4"));
        assertTrue(editor.player.getPlayWhenReady());
        // The third argument is a 100 ms tolerance around the 4000 ms the clip was made with.
        assertEquals(4000, editor.player.getDuration(), 100);
        // The source loops: after the last window comes the first again.
        assertEquals(0, editor.player.getCurrentTimeline().getNextWindowIndex(0, Player.REPEAT_MODE_OFF, false));
        // The strip's adapter is only set once its frames have loaded in the background.
        DeviceHost.waitFor(() -> editor.rvLoadImage.getAdapter() != null, 10000);
        // 10 is the number of frames registerMedia registers for each file.
        assertEquals(10, editor.rvLoadImage.getAdapter().getItemCount());
        assertEquals(null, ShadowToast.getTextOfLatestToast());

        editor.imgClose.performClick();
        assertTrue(editor.isFinishing());
    }

    @Test
    public void ffmpegThatCannotBeInstalledIsReportedAndBackFinishes() throws Exception {
        // The binary is gone and its folder cannot be made again.
        File binary = FFmpegLoader.getInstance(RuntimeEnvironment.getApplication()).binary;
        binary.delete();
        binary.getParentFile().delete();
        // createNewFile is true only if nothing was left at that path, and the plain file there
        // stops the folder being made again.
        assertTrue(binary.getParentFile().createNewFile());

        try {
            AddTextActivity editor = DeviceHost.openEditor(DeviceHost.makeVideo(videos, "clip.mp4", 2, false));
            assertEquals(editor.getString(R.string.thiet_bi_khong_ho_tro_chinh_sua_video), ShadowToast.getTextOfLatestToast());
            editor.onBackPressed();
            assertTrue(editor.isFinishing());
        } finally {
            binary.getParentFile().delete();  // the loader is one per process: let the next test install it again
        }
    }
}
