/*
 * Exercises the editor's trimmer on a 6 s video: the range thumbs moved by drag, the volume
 * button, Done, Cancel and Back, and the ffmpeg cut that Done starts. openTrimmer opens the editor
 * and then the trimmer. drag turns times in milliseconds into touch points on rangSlider. cut taps
 * Done and waits for the cut and the reloaded player, and assertMainControls checks that the
 * editor is back at its main controls. The tests read the editor's fields (cutStart, cutEnd,
 * volumeOn, editMode, videoCut) and the player's position, duration and volume, and they check the
 * cut file with ffprobe.
 */
package com.dorvavan.videoeditmaster;

import android.view.View;

import com.dorvavan.videoeditmaster.activity.AddTextActivity;
import com.google.android.exoplayer2.Player;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import unnamed.FileUtils;

import static org.junit.Assert.*;

/** The trimmer (range slider, volume, Done, Cancel, back) and the ffmpeg cut. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class TrimTest {

    static AddTextActivity openTrimmer() throws Exception {
        // Videos go to target/trim, a different folder from the one the other test classes use.
        AddTextActivity e = DeviceHost.openEditor(DeviceHost.makeVideo(new File("target/trim"), "t.mp4", 6, true));
        DeviceHost.tap(e.findViewById(R.id.imgTrimmer));
        return e;
    }

    /** Drags a thumb by its grip from one time (ms) of the 6 s video to another; thumbs are 16 dp wide outside the range. */
    static void drag(AddTextActivity e, boolean left, int fromMs, int toMs) {
        View s = e.rangSlider;
        // t is the 16 dp thumb width in pixels; the grip puts the touch half a thumb outside the
        // range, left of the left edge or right of the right one.
        float t = 16 * s.getResources().getDisplayMetrics().density, grip = left ? -t / 2 : t / 2, y = s.getHeight() / 2f;
        // The range track is the slider's width minus both thumbs, and ms / 6000 is the share of
        // it; for example, a 360 px slider at density 1 has t = 16 and a 328 px track, so 1500 ms
        // on the left thumb lands at 16 + 82 - 8 = 90 px.
        DeviceHost.drag(s, t + (s.getWidth() - 2 * t) * fromMs / 6000 + grip, y, t + (s.getWidth() - 2 * t) * toMs / 6000 + grip, y);
    }

    static void cut(AddTextActivity e) throws Exception {
        DeviceHost.tap(e.tv_done);
        // Waits up to 60 s for videoCut, then up to 10 s for the player to be ready, before the
        // cut's playback is checked.
        DeviceHost.waitFor(() -> e.videoCut, 60000);
        DeviceHost.waitFor(() -> e.player.getPlaybackState() == Player.STATE_READY, 10000);
    }

    static void assertMainControls(AddTextActivity e) {
        // editMode is 0 at the main controls, with Save showing and the bottom bar hidden.
        assertEquals(0, e.editMode);
        assertEquals(View.VISIBLE, e.tv_save.getVisibility());
        assertEquals(View.GONE, e.viewBottom.getVisibility());
    }

    @Test
    public void aMiddleRangeIsCutAndPlayed() throws Exception {
        AddTextActivity e = openTrimmer();
        assertEquals(View.VISIBLE, e.viewBottom.getVisibility());
        assertEquals(View.VISIBLE, e.imgVolume.getVisibility());
        // One tick per millisecond of the 6000 ms that the drag helper maps onto the slider.
        assertEquals(6000, e.rangSlider.tickCount);

        drag(e, true, 0, 1500);
        // Thumbs land within 30 ms of the target; moving the left one seeks the player to
        // cutStart, and moving the right one leaves the player there.
        assertEquals(1500, e.cutStart, 30);
        assertEquals(e.cutStart, e.player.getCurrentPosition(), 50);
        drag(e, false, 6000, 4500);
        assertEquals(4500, e.cutEnd, 30);
        assertEquals(e.cutStart, e.player.getCurrentPosition(), 50);

        cut(e);
        assertEquals(e.getString(R.string.cut_video_success), ShadowToast.getTextOfLatestToast());
        assertFalse(e.progressDialog.isShowing());
        assertMainControls(e);
        File out = new File(e.videoUri.getPath());
        // The cut file, now the editor's videoUri, is written to the output folder.
        assertEquals(new File(FileUtils.getOutputDirectory()), out.getParentFile());
        // The cut lasts about 4500 - 1500 = 3000 ms, within 100 ms, and keeps both streams.
        assertEquals(e.cutEnd - e.cutStart, DeviceHost.probeDuration(out), 100);
        assertEquals("video\naudio\n", DeviceHost.run("ffprobe", "-v", "error", "-show_entries", "stream=codec_type", "-of", "csv=p=0", out.getPath()));
        // The preview now plays the cut video, with sound.
        assertSame(e.player, e.playerView.getPlayer());
        assertEquals(e.cutEnd - e.cutStart, e.player.getDuration(), 100);
        assertTrue(e.player.getPlayWhenReady());
        assertEquals(1f, e.player.getAudioComponent().getVolume(), 0);
    }

    @Test
    public void volumeAndDoneWithoutARangeAndAMutedCut() throws Exception {
        AddTextActivity e = openTrimmer();
        // No range with sound on: asked to edit, the trimmer stays.
        DeviceHost.tap(e.tv_done);
        assertEquals(e.getString(R.string.vui_long_chinh_sua_video), ShadowToast.getTextOfLatestToast());
        assertEquals(4, e.editMode);
        assertFalse(e.progressDialog.isShowing());

        // Each tap flips the volume, starting from on: 0, then 1, then 0, and volumeOn tracks it.
        float[] volumes = {0, 1, 0};
        for (float v : volumes) {
            DeviceHost.tap(e.imgVolume);
            assertEquals(v, e.player.getAudioComponent().getVolume(), 0);
            assertEquals(v == 1, e.volumeOn);
        }
        // No range, muted: back to the main controls, still muted.
        DeviceHost.tap(e.tv_done);
        // With no range but muted, Done is accepted and goes back to the main controls, and the
        // sound stays off.
        assertMainControls(e);
        assertFalse(e.volumeOn);
        assertEquals(0, e.player.getAudioComponent().getVolume(), 0);

        // A cut made while muted plays muted.
        DeviceHost.tap(e.findViewById(R.id.imgTrimmer));
        drag(e, true, 0, 2000);
        cut(e);
        // A cut taken while muted leaves the player at volume 0.
        assertFalse(e.volumeOn);
        assertEquals(0, e.player.getAudioComponent().getVolume(), 0);
    }

    @Test
    public void cancelTurnsSoundOnAndForgetsTheRangeBackLeaves() throws Exception {
        AddTextActivity e = openTrimmer();
        drag(e, true, 0, 2000);
        DeviceHost.tap(e.imgVolume);
        // Cancel after a drag and a mute returns to the main controls with the sound back on.
        DeviceHost.tap(e.tv_cancel);
        assertMainControls(e);
        assertTrue(e.volumeOn);
        assertEquals(1f, e.player.getAudioComponent().getVolume(), 0);

        // Opened again it shows the whole length, and Done with it cuts nothing.
        DeviceHost.tap(e.findViewById(R.id.imgTrimmer));
        // The earlier range is dropped: the thumbs sit at 0 and 6000.
        assertEquals(0, e.rangSlider.leftIndex);
        assertEquals(6000, e.rangSlider.rightIndex);
        DeviceHost.tap(e.tv_done);
        assertEquals(e.getString(R.string.vui_long_chinh_sua_video), ShadowToast.getTextOfLatestToast());
        assertFalse(e.progressDialog.isShowing());

        // Back from the trimmer also returns to the main controls and leaves the activity running.
        e.onBackPressed();
        DeviceHost.waitFor(() -> true, 0);
        assertMainControls(e);
        // Back flips the sound, and the player follows.
        assertFalse(e.volumeOn);
        assertEquals(0, e.player.getAudioComponent().getVolume(), 0);
        assertFalse(e.isFinishing());
    }
}
