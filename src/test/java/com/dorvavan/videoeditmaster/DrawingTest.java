/*
 * Robolectric tests of freehand drawing that judge results by the pixels of the MotionView's
 * drawing bitmap. openDraw makes a 2 s silent clip, opens it in the editor and enters draw mode.
 * Strokes are drag gestures, and each tap or touch idles the main looper so its effect has landed
 * before the next step. One test builds a bare MotionView to check undo and redo order without the
 * editor.
 */
package com.dorvavan.videoeditmaster;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import com.dorvavan.videoeditmaster.activity.AddTextActivity;
import com.dorvavan.videoeditmaster.utils.MotionView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;

import static org.junit.Assert.*;

/** Freehand drawing in the editor (palette, size bar, pen types, eraser, undo/redo, Done). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class DrawingTest {

    static AddTextActivity openDraw() throws Exception {
        AddTextActivity e = DeviceHost.openEditor(DeviceHost.makeVideo(new File("target/draw"), "d.mp4", 2, false));
        DeviceHost.tap(e.findViewById(R.id.imgDraw));
        // findViewHolderForAdapterPosition is null until a row is laid out; the tests pick palette
        // positions up to 7.
        DeviceHost.waitFor(() -> e.rvColors.findViewHolderForAdapterPosition(7) != null, 5000);
        return e;
    }

    static void pick(AddTextActivity e, int n) {
        DeviceHost.tap(e.rvColors.findViewHolderForAdapterPosition(n).itemView.findViewById(R.id.btnColor));
    }

    static Bitmap render(View v) {
        // Captures what the view paints itself, unlike getDrawingBitmap, so the two can be
        // compared.
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        return b;
    }

    /** Pixels of column x near y that are more than faintly drawn. */
    static int thickness(Bitmap b, int x, int y) {
        int n = 0;
        // Scans the 91 rows from y-45 to y+45, so y must sit at least 45 px inside the bitmap or
        // getPixel throws; alpha above 0x40 skips faint anti-aliased edges.
        for (int i = y - 45; i <= y + 45; i++) if (Color.alpha(b.getPixel(x, i)) > 0x40) n++;
        return n;
    }

    @Test
    public void drawTwoColoursUndoAndDone() throws Exception {
        AddTextActivity e = openDraw();
        // Both colours are read before any pick, since picking writes the chosen colour into slot
        // 0, as the palette test shows.
        int white = e.colorAdapter.getColors().get(1), pink = e.colorAdapter.getColors().get(7);
        pick(e, 1);
        DeviceHost.drag(e.motionView, 40, 100, 150, 110, 300, 100);
        pick(e, 7);
        DeviceHost.drag(e.motionView, 40, 200, 150, 210, 300, 200);
        Bitmap b = e.motionView.getDrawingBitmap();
        // Exact equality means the stroke centre is fully opaque in the picked colour.
        assertEquals(white, b.getPixel(250, 100));
        assertEquals(pink, b.getPixel(250, 200));

        // Undo drops the pink stroke, the latest, and Done leaves draw mode and shows the tool row
        // again.
        DeviceHost.tap(e.findViewById(R.id.imgUndo));
        DeviceHost.tap(e.findViewById(R.id.tvDoneDraw));
        assertEquals(View.VISIBLE, e.ll_tool.getVisibility());
        DeviceHost.drag(e.motionView, 40, 300, 300, 300);  // drawing is off again
        b = e.motionView.getDrawingBitmap();
        assertEquals(white, b.getPixel(250, 100));
        // A pixel of 0 is fully transparent: the pink stroke is gone and the drag after Done drew
        // nothing.
        assertEquals(0, b.getPixel(250, 200));
        assertEquals(0, b.getPixel(250, 300));
        assertEquals(white, render(e.motionView).getPixel(250, 100));
    }

    @Test
    public void undoRedoFollowStrokeOrder() {
        // Built without the editor; layout gives it a 300x300 size, which is enough for it to
        // draw.
        MotionView v = new MotionView(RuntimeEnvironment.getApplication());
        v.layout(0, 0, 300, 300);
        v.setDraw(true);
        v.setUndoAndRedoEnable(true);
        assertNull(v.getDrawingBitmap());
        // Three strokes at y = 50, 100 and 150 become A, B and C; the two undos then remove C and
        // then B.
        for (int y = 50; y <= 150; y += 50) DeviceHost.drag(v, 50, y, 250, y);
        v.undo();
        v.undo();
        assertEquals("A--", strokes(v, 50, 100, 150));
        v.redo();
        assertEquals("AB-", strokes(v, 50, 100, 150));
        // After this stroke D, redo has nothing left, so C stays gone while D shows at y = 200.
        DeviceHost.drag(v, 50, 200, 250, 200);  // a new stroke drops what was undone
        v.redo();
        assertEquals("AB-D", strokes(v, 50, 100, 150, 200));
        v.undo();
        assertEquals("AB--", strokes(v, 50, 100, 150, 200));
    }

    /** A letter (A, B, ...) per row y whose stroke shows at x=150, else '-'. */
    static String strokes(MotionView v, int... ys) {
        Bitmap b = v.getDrawingBitmap();
        StringBuilder s = new StringBuilder();
        // With only the first of ys drawn, strokes(v, 50, 100) gives "A-".
        for (int i = 0; i < ys.length; i++) s.append(b.getPixel(150, ys[i]) != 0 ? (char) ('A' + i) : '-');
        return s.toString();
    }

    @Test
    public void paletteSlotSizeBarPenTypesAndEraser() throws Exception {
        AddTextActivity e = openDraw();
        // Picking moves this colour into slot 0, so it is read first.
        int picked = e.colorAdapter.getColors().get(5);
        pick(e, 5);
        assertEquals(picked, (int) e.colorAdapter.getColors().get(0));
        View slot0 = e.rvColors.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btnPen);
        assertEquals(picked, render(slot0).getPixel(3, slot0.getHeight() / 2));

        DeviceHost.drag(e.motionView, 40, 60, 300, 60);
        DeviceHost.tap(e.findViewById(R.id.imgPen2));
        DeviceHost.drag(e.motionView, 40, 140, 300, 140);
        DeviceHost.tap(e.findViewById(R.id.imgPenBrush));
        DeviceHost.drag(e.motionView, 40, 240, 300, 240);
        DeviceHost.tap(e.findViewById(R.id.imgPen));
        int w = e.sbSize.getWidth();
        // Dragging the size bar from half to a quarter of its width lowers the pen size for the
        // stroke at y = 340.
        DeviceHost.drag(e.sbSize, w / 2f, 10, w / 3f, 10, w / 4f, 10);
        DeviceHost.drag(e.motionView, 40, 340, 300, 340);

        Bitmap b = e.motionView.getDrawingBitmap();
        int pen = thickness(b, 150, 60);
        assertEquals(picked, b.getPixel(150, 60));
        int alpha2 = Color.alpha(b.getPixel(150, 140));
        // Alpha between 0x60 and 0xA0 is roughly 38% to 63% opacity.
        assertTrue("second pen is see-through", alpha2 > 0x60 && alpha2 < 0xA0);
        assertTrue("second pen is thinner", thickness(b, 150, 140) < pen);
        // Integer maths: with pen = 12 the brush must be over 18 px.
        assertTrue("brush is wider", thickness(b, 150, 240) > pen * 3 / 2);
        assertTrue("brush has soft edges", Color.alpha(b.getPixel(150, 240 - pen)) < 0xE0);
        assertEquals(255, Color.alpha(b.getPixel(150, 240)));
        int small = thickness(b, 150, 340);
        // With pen = 12 the smaller stroke must be 1 to 8 px thick.
        assertTrue("size bar " + pen + " -> " + small, small > 0 && small < pen * 3 / 4);

        DeviceHost.tap(e.findViewById(R.id.imgEraser));
        // The vertical erase at x = 100 crosses all four strokes, while x = 150 is left untouched.
        DeviceHost.drag(e.motionView, 100, 20, 100, 400);
        b = e.motionView.getDrawingBitmap();
        assertEquals(0, b.getPixel(100, 60));
        assertEquals(picked, b.getPixel(150, 60));
        DeviceHost.tap(e.findViewById(R.id.imgUndo));
        // Undo brings back the erased pixel, so an erase is undone like a stroke.
        assertEquals(picked, e.motionView.getDrawingBitmap().getPixel(100, 60));
    }
}
