/*
 * Tests the editor's sticker sheet against StickerServer, started as a separate process on the
 * fixed PORT with a folder of generated images as its stock. openSheet taps the sticker button,
 * checks whether the loading spinner shows, then waits until it hides and the grid has laid out
 * every item. One test places a sticker, moves it, and drags it off the bottom to delete it. The
 * other runs the sheet through a server that is down, an empty folder, a mixed folder, and
 * stickers that fail once tapped. stopServer ends each test's server so the next one can bind the
 * same port.
 */
package com.dorvavan.videoeditmaster;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dorvavan.videoeditmaster.activity.AddTextActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import unnamed.MotionEntity;
import unnamed.StickerEntity;

import static org.junit.Assert.*;

/** The editor's sticker sheet, fed by stubs/StickerServer.java on one fixed port. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class StickerTest {
    /**
     * Must match the port in the sticker.api.url property set below, which is read only once, so
     * every test's server listens here.
     */
    static final int PORT = 18090;
    Process server;

    static {
        // StickerApi reads it once per class loader: the same value for every test.
        System.setProperty("sticker.api.url", "http://127.0.0.1:" + PORT + "/");
    }

    @After
    public void stopServer() throws Exception {
        // destroy is followed by waitFor so the process has exited and freed PORT before the next
        // test starts its own; server is null when a test never started one.
        if (server != null) server.destroy();
        if (server != null) server.waitFor();
        server = null;
    }

    void startServer(File folder) throws Exception {
        server = DeviceHost.startStickerServer(folder, PORT);
    }

    /**
     * Writes a 60x40 PNG of one solid colour, so any pixel of the placed sticker can be checked
     * against that colour.
     */
    static void image(File dir, String name, int color) throws Exception {
        Bitmap b = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    static AddTextActivity editor() throws Exception {
        // Each editor gets its video in a fresh temporary folder.
        return DeviceHost.openEditor(DeviceHost.makeVideo(Files.createTempDirectory("v").toFile(), "clip.mp4", 2, false));
    }

    /** Opens the sheet, checks whether it fetches (spinner) and waits for the load; returns its grid. */
    static RecyclerView openSheet(AddTextActivity editor, boolean fetches) throws Exception {
        editor.findViewById(R.id.imgAddSticker).performClick();
        View loading = editor.stickerDialog.findViewById(R.id.loading);
        // The spinner shows right after the tap only when the sheet fetches the list.
        assertEquals(fetches, loading.getVisibility() == View.VISIBLE);
        DeviceHost.waitFor(() -> loading.getVisibility() == View.GONE, 10000);
        RecyclerView grid = editor.stickerDialog.findViewById(R.id.rv_sticker);
        // Waiting until every item has a child view lets getChildAt reach each sticker by its
        // index.
        DeviceHost.waitFor(() -> grid.getChildCount() == grid.getAdapter().getItemCount(), 5000);
        return grid;
    }

    @Test
    public void tappedStickerGoesOnTheVideoAndMovesAndDeletesLikeText() throws Exception {
        File dir = Files.createTempDirectory("stickers").toFile();
        image(dir, "a.png", Color.RED);
        image(dir, "b.png", Color.BLUE);
        startServer(dir);
        AddTextActivity editor = editor();

        RecyclerView grid = openSheet(editor, true);
        // The server lists file names sorted, so child 1 is b.png, the blue one.
        assertEquals(2, grid.getChildCount());
        grid.getChildAt(1).performClick();
        assertFalse(editor.stickerDialog.isShowing());
        DeviceHost.waitFor(() -> editor.motionView.getSelectedEntity() instanceof StickerEntity, 10000);
        MotionEntity sticker = editor.motionView.getSelectedEntity();
        int cx = (int) sticker.centerX, cy = (int) sticker.centerY;
        assertEquals(Color.BLUE, editor.motionView.getThumbnailImage().getPixel(cx, cy));

        // Moves the sticker by -60,-40 in steps from its centre; the centre and the blue pixel
        // must follow it to the new spot, within 1 px.
        DeviceHost.drag(editor.motionView, cx, cy, cx - 30, cy - 20, cx - 60, cy - 40, cx - 60, cy - 40);
        assertEquals(cx - 60, sticker.centerX, 1);
        assertEquals(Color.BLUE, editor.motionView.getThumbnailImage().getPixel(cx - 60, cy - 40));

        int h = editor.motionView.getHeight();
        // Dragging it to the bottom edge and 75 px past it deletes it: nothing stays selected, and
        // the old spot is transparent (0) again.
        DeviceHost.drag(editor.motionView, cx - 60, cy - 40, cx, h, cx, h + 75, cx, h + 75);
        assertNull(editor.motionView.getSelectedEntity());
        assertEquals(0, editor.motionView.getThumbnailImage().getPixel(cx - 60, cy - 40));
    }

    @Test
    public void failedOrEmptyLoadShowsEmptyGridAndRefetches_undownloadableStickerToasts() throws Exception {
        AddTextActivity editor = editor();
        assertEquals(0, openSheet(editor, true).getAdapter().getItemCount()); // server down
        editor.stickerDialog.dismiss();

        File dir = Files.createTempDirectory("stickers").toFile();
        startServer(dir);
        // An empty answer also gives an empty grid, and, as after the failed load, the next open
        // fetches again.
        assertEquals(0, openSheet(editor, true).getAdapter().getItemCount()); // empty folder
        editor.stickerDialog.dismiss();

        image(dir, "a.png", Color.RED);
        Files.write(new File(dir, "b.png").toPath(), "not an image".getBytes());
        image(dir, "c.png", Color.GREEN);
        // b.png is listed by its name even though its bytes are no image, so the count is 3; this
        // non-empty result is kept, and later opens do not fetch.
        assertEquals(3, openSheet(editor, true).getAdapter().getItemCount());
        editor.stickerDialog.dismiss();

        // c.png is deleted only on the server; the sheet still shows it because it does not fetch
        // again.
        new File(dir, "c.png").delete();
        // In sorted order, index 1 is the undecodable b.png and index 2 the deleted c.png; both
        // must give the khong_the_chon_sticker_nay toast and place nothing, and toasts are reset
        // each round so the wait sees only this round's toast.
        for (int i : new int[] {1, 2}) { // undecodable, then gone from the server
            ShadowToast.reset();
            openSheet(editor, false).getChildAt(i).performClick();
            DeviceHost.waitFor(() -> ShadowToast.getLatestToast() != null, 10000);
            assertEquals(editor.getString(R.string.khong_the_chon_sticker_nay), ShadowToast.getTextOfLatestToast());
            assertNull(editor.motionView.getSelectedEntity());
        }
    }
}
