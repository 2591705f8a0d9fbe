/*
 * Drives saves end to end under Robolectric: the editor's Save button with a text and a drawn
 * stroke, a muted save run straight through FfmpegCommand's builder, a cancel in the middle of a
 * save, and two saves that fail. Each test builds its input through DeviceHost, starts the work,
 * then polls with DeviceHost.waitFor until the editor finishes, a callback fires or a toast
 * appears. Results are checked on disk with ffprobe and ffmpeg runs, on the editor's fields
 * (progressDialog, tempFile, savePath, processingType), and on Robolectric shadows for toasts,
 * media scans and started activities. The first test also carries the save on to
 * PreviewVideoActivity and to the main list's reload.
 */
package com.dorvavan.videoeditmaster;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.dorvavan.videoeditmaster.activity.AddTextActivity;
import com.dorvavan.videoeditmaster.activity.PreviewVideoActivity;
import com.dorvavan.videoeditmaster.dialog.TextEditorDialogFragment;
import com.google.android.exoplayer2.Player;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import unnamed.Constants;
import unnamed.EditorListener;
import unnamed.FfmpegCommand;
import unnamed.FileHelper;
import unnamed.FileUtils;
import unnamed.Logger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Save: overlays burnt onto the video with ffmpeg, progress, preview and the list reload. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class SaveTest {
    /**
     * Folder for the generated videos and the extracted frame, shared by every test here; the path
     * is relative, so it resolves against the directory the tests run in.
     */
    private final File videos = new File("target/test-videos");

    @Test
    public void savedVideoCarriesTheOverlaysAndOpensInPreviewThenTheList() throws Exception {
        AddTextActivity editor = DeviceHost.openEditor(DeviceHost.makeVideo(videos, "clip.mp4", 3, true));
        // A text, then a red stroke across the lower part of the picture.
        DeviceHost.tap(editor.findViewById(R.id.imgAddText));
        // The dialog opened by the text button is found through the framework fragment manager,
        // where it is tagged with its class name.
        TextEditorDialogFragment text = (TextEditorDialogFragment) editor.getFragmentManager()
                .findFragmentByTag(TextEditorDialogFragment.class.getName());
        text.editText.setText("Hello");
        DeviceHost.tap(text.tv_done);
        DeviceHost.tap(editor.findViewById(R.id.imgDraw));
        // The stroke is given as fractions of the overlay view's size, so it lands at the same
        // relative place whatever size the view lays out to: from 20% to 80% of the width, along
        // the line at 80% of the height.
        int w = editor.motionView.getWidth(), h = editor.motionView.getHeight();
        DeviceHost.drag(editor.motionView, w * 0.2f, h * 0.8f, w * 0.5f, h * 0.8f, w * 0.8f, h * 0.8f);
        DeviceHost.tap(editor.tvDoneDraw);

        DeviceHost.tap(editor.tv_save);
        // The progress dialog is already showing right after the tap; the 60 s wait below ends
        // when the editor starts finishing, which this test takes as the end of the save.
        assertTrue(editor.progressDialog.isShowing());
        DeviceHost.waitFor(editor::isFinishing, 60000);
        assertFalse(editor.progressDialog.isShowing());
        assertEquals(Constants.ProcessingType.getSave(), editor.processingType);
        File out = new File(editor.savePath);
        // With csv=p=0, ffprobe prints just width,height, so a 720x1280 output reads as 720,1280
        // plus a line break that trim drops.
        assertEquals("720,1280", DeviceHost.run("ffprobe", "-v", "error", "-select_streams", "v", "-show_entries",
                "stream=width,height", "-of", "csv=p=0", out.getPath()).trim());
        assertTrue(DeviceHost.run("ffprobe", "-v", "error", "-show_entries", "stream=codec_type", "-of", "csv=p=0", out.getPath()).contains("audio"));
        // The saved file must have been handed to the media scanner, and the temporary overlay
        // image removed.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(out.getPath()));
        assertFalse(editor.tempFile.exists());
        // The stroke is burnt in: red at its place in the 720x1280 frame.
        File frame = new File(videos, "frame.png");
        DeviceHost.run("ffmpeg", "-nostdin", "-y", "-loglevel", "error", "-i", out.getPath(), "-frames:v", "1", frame.getPath());
        // (int) (1280 * 0.8f) is 1024 and 360 is half of 720, so this is the frame point under the
        // middle of the stroke drawn at 50% width and 80% height; the pixel's hex goes into the
        // failure message.
        int pixel = BitmapFactory.decodeFile(frame.getPath()).getPixel(360, (int) (1280 * 0.8f));
        assertTrue(Integer.toHexString(pixel), Color.red(pixel) > 200 && Color.green(pixel) < 110 && Color.blue(pixel) < 110);

        // Saving started PreviewVideoActivity; its intent is taken from the editor's shadow and
        // the activity is built by hand, because Robolectric records started activities but does
        // not launch them.
        Intent preview = shadowOf(editor).getNextStartedActivity();
        PreviewVideoActivity player = Robolectric.buildActivity(PreviewVideoActivity.class, preview).setup().get();
        DeviceHost.waitFor(() -> player.player.getPlaybackState() == Player.STATE_READY, 10000);
        DeviceHost.tap(player.findViewById(R.id.imgClose));
        assertTrue(player.isFinishing());
        assertTrue(Logger.shouldReload);
        // Back on the list, it is read again and shows the new video too.
        DeviceHost.registerMedia(out);
        // The new file is registered first, then the main activity that DeviceHost holds is
        // resumed so the list is read again; the saved video must come first of the two entries.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(DeviceHost.main);
        DeviceHost.waitFor(() -> DeviceHost.main.videos.size() == 2, 20000);
        assertEquals(out.getPath(), DeviceHost.main.videos.get(0).getUri());
    }

    @Test
    public void mutedSaveReportsPercentagesAndHasNoAudio() throws Exception {
        File video = DeviceHost.putOnStorage(DeviceHost.makeVideo(videos, "long.mp4", 6, true));
        Bitmap overlay = Bitmap.createBitmap(90, 160, Bitmap.Config.ARGB_8888);
        List<String> progress = new ArrayList<>();
        // A one-element array lets the anonymous callback hand the output file back to the test,
        // since captured locals must stay effectively final; null means the job has not finished
        // yet.
        File[] done = new File[1];
        // The setters are chained before runCommand, which starts the job; setKeepAudio(false)
        // should leave the output with no audio stream, and the blank 90x160 bitmap is saved to a
        // file to serve as the overlay image.
        FfmpegCommand.Companion.getInstance(RuntimeEnvironment.getApplication()).setVideoFile(video)
                .setImageFile(FileHelper.saveBitmap(overlay)).setKeepAudio(false)
                .setOutputDirectory(FileUtils.getOutputDirectory()).setOutputName("muted.mp4")
                .setCallback(new Recorder() {
                    // Every progress report must carry the save processing type; each one is
                    // collected for the checks after the run.
                    public void onProgress(String p, String type) {
                        assertEquals(Constants.ProcessingType.getSave(), type);
                        progress.add(p);
                    }

                    public void onEditingFinished(File output, String type) {
                        done[0] = output;
                    }
                }).runCommand();
        DeviceHost.waitFor(() -> done[0] != null, 60000);
        assertFalse(progress.isEmpty());
        // Starting at -1 lets a first report of 0% pass the never-decreasing check.
        int last = -1;
        // By the formula in the comment below, a 6 s video can end at most at 6/7 of the way,
        // about 85.7%.
        for (String p : progress) {
            assertTrue(p, p.matches("\\d+%"));
            // Strips the trailing percent sign, so "42%" gives 42.
            int value = Integer.parseInt(p.substring(0, p.length() - 1));
            // Values may repeat but never fall, and none goes past 100.
            assertTrue(p, value >= last && value <= 100);
            last = value;
        }
        // Elapsed time over the length plus one second: 6 s of video end above 50% and below 86%.
        assertTrue(last > 50 && last < 86);
        // csv=p=0 prints one codec_type line per stream, so exactly "video" and a line break means
        // a single video stream and no audio.
        assertEquals("video\n", DeviceHost.run("ffprobe", "-v", "error", "-show_entries", "stream=codec_type", "-of", "csv=p=0", done[0].getPath()));
    }

    @Test
    public void cancelDuringASaveDeletesTheOverlayAndThePartialOutput() throws Exception {
        // This clip is longer than the others (20 against 2 to 6), so the save is still running
        // when cancel is tapped.
        AddTextActivity editor = DeviceHost.openEditor(DeviceHost.makeVideo(videos, "long.mp4", 20, true));
        DeviceHost.tap(editor.tv_save);
        // processingType turning non-null marks the start of the save; by then both the overlay
        // image and the output file exist on disk.
        DeviceHost.waitFor(() -> editor.processingType != null, 60000);
        File overlay = editor.tempFile, out = new File(editor.savePath);
        assertTrue(overlay.exists() && out.exists());
        // The progress dialog's negative button cancels; it must close the dialog and delete both
        // files right away.
        DeviceHost.tap(editor.progressDialog.getButton(DialogInterface.BUTTON_NEGATIVE));
        assertFalse(editor.progressDialog.isShowing());
        assertFalse(overlay.exists());
        assertFalse(out.exists());
        // ffmpeg is stopped: no preview opens and the deleted output does not come back.
        DeviceHost.waitFor(() -> editor.isFinishing() || ShadowToast.getTextOfLatestToast() != null, 60000);
        assertFalse(editor.isFinishing());
        assertFalse(out.exists());
    }

    @Test
    public void failedSaveDismissesTheDialogAndSaysSo() throws Exception {
        AddTextActivity editor = DeviceHost.openEditor(DeviceHost.makeVideo(videos, "clip.mp4", 2, true));
        // The editor's source is a plain file path, so it can be removed or overwritten while the
        // editor is open.
        File source = new File(editor.videoUri.getPath());
        String failed = editor.getString(R.string.khong_the_luu_video);
        // The source is gone.
        assertTrue(source.delete());
        DeviceHost.tap(editor.tv_save);
        // With the source missing, the same failure toast shows, the progress dialog closes and
        // the overlay temp file is removed.
        DeviceHost.waitFor(() -> failed.equals(ShadowToast.getTextOfLatestToast()), 20000);
        assertFalse(editor.progressDialog.isShowing());
        assertFalse(editor.tempFile.exists());

        // The source is no video: ffmpeg fails and leaves no output.
        ShadowToast.reset();
        java.nio.file.Files.write(source.toPath(), "broken".getBytes());
        DeviceHost.tap(editor.tv_save);
        DeviceHost.waitFor(() -> failed.equals(ShadowToast.getTextOfLatestToast()), 60000);
        assertFalse(editor.progressDialog.isShowing());
        // No output may remain at savePath, and the editor stays open for another try.
        assertFalse(new File(editor.savePath).exists());
        assertFalse(editor.isFinishing());
    }

    /** An EditorListener whose failures fail the test. */
    abstract static class Recorder implements EditorListener {
        /**
         * A frame error becomes an AssertionError so it fails the test instead of being lost;
         * subclasses still supply onProgress and onEditingFinished.
         */
        public void onFrameError(Exception e) {
            throw new AssertionError(e);
        }

        public void onMessage(String message) {
        }
    }
}
