/*
 * Covers text overlays in the editor: adding and styling a text through TextEditorDialogFragment,
 * its alignment button and defaults, closing it with Back, and moving and deleting the placed
 * TextEntity on motionView. Touches go through DeviceHost's tap, drag and touch helpers, and a
 * drag whose start and end points are equal serves as a tap at that point. After Done or Back,
 * each test waits once, then reads the selected entity and the visibility of the editor's
 * controls. What shows on screen is checked by counting exact-colour pixels in motionView's
 * thumbnail with countColor, and views nested inside dialogs are reached with find.
 */
package com.dorvavan.videoeditmaster;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.dorvavan.videoeditmaster.activity.AddTextActivity;
import com.dorvavan.videoeditmaster.dialog.TextEditorDialogFragment;
import com.flask.colorpicker.ColorPickerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

import unnamed.TextEntity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** Text overlays: add, edit, style, move, delete. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class TextOverlayTest {

    @Test
    public void typedTextIsStyledAndShownOnTheVideo() throws Exception {
        AddTextActivity editor = open();
        DeviceHost.tap(editor.findViewById(R.id.imgAddText));
        TextEditorDialogFragment dialog = dialog(editor);
        // The overlay view is hidden while the text editor is open; it must come back once Done
        // closes it.
        assertEquals(View.GONE, editor.motionView.getVisibility());
        dialog.editText.setText("Hello");

        // The colour wheel: a touch right of the centre picks a red hue, OK hands it back.
        DeviceHost.tap(dialog.iv_color_picker);
        AlertDialog picker = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ColorPickerView wheel = find((ViewGroup) picker.getWindow().getDecorView(), ColorPickerView.class);
        // The wheel is drawn once into a scratch bitmap of its own size before it is touched.
        wheel.draw(new Canvas(Bitmap.createBitmap(wheel.getWidth(), wheel.getHeight(), Bitmap.Config.ARGB_8888)));
        // Equal start and end points make this a tap at 90% of the width on the middle line, to
        // the right of the wheel's centre.
        DeviceHost.drag(wheel, wheel.getWidth() * 0.9f, wheel.getHeight() / 2f, wheel.getWidth() * 0.9f, wheel.getHeight() / 2f);
        DeviceHost.tap(picker.getButton(DialogInterface.BUTTON_POSITIVE));
        // The colour is read back from the dialog's textColor after OK, and later compared with
        // the entity's style.
        int picked = dialog.textColor.getColor();
        assertTrue(Color.red(picked) > 200 && Color.green(picked) < 100 && Color.blue(picked) < 100);

        // The font list: the second font applies.
        DeviceHost.tap(dialog.getView().findViewById(R.id.iv_font));
        AlertDialog fonts = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // Position 1 is the second entry of the font list.
        fonts.getListView().performItemClick(null, 1, 1);
        assertEquals("serif", dialog.fontName);

        DeviceHost.tap(dialog.tv_done);
        DeviceHost.waitFor(() -> true, 0);
        TextEntity text = (TextEntity) editor.motionView.getSelectedEntity();
        assertEquals("Hello", text.getTextModel().getText());
        assertEquals(picked, text.getTextModel().getTextStyle().getColor());
        assertEquals("serif", text.getTextModel().getTextStyle().getFont());
        assertEquals(View.VISIBLE, editor.motionView.getVisibility());
        // The tool row comes back along with the overlay.
        assertEquals(View.VISIBLE, editor.ll_tool.getVisibility());
        // The text shows on the overlay, in its colour.
        assertTrue(countColor(editor.motionView.getThumbnailImage(), picked) > 20);

        // A tap on it opens the editor again with its text.
        float[] c = {text.getCenter().x, text.getCenter().y};
        // A tap at the text's centre must reopen the editor with its text.
        DeviceHost.drag(editor.motionView, c[0], c[1], c[0], c[1]);
        assertEquals("Hello", dialog(editor).editText.getText().toString());
    }

    @Test
    public void alignmentCyclesColourStaysAndBackRestoresControls() throws Exception {
        AddTextActivity editor = open();
        DeviceHost.tap(editor.findViewById(R.id.imgAddText));
        TextEditorDialogFragment dialog = dialog(editor);
        // The expected horizontal gravity after the first, second and third tap; the mask drops
        // the vertical bits so only the horizontal part is compared.
        int[] gravity = {Gravity.LEFT, Gravity.RIGHT, Gravity.CENTER_HORIZONTAL};
        for (int g : gravity) {
            DeviceHost.tap(dialog.iv_align);
            assertEquals(g, dialog.editText.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
        }
        // No colour picked: the text keeps white; an empty text is fine.
        DeviceHost.tap(dialog.tv_done);
        DeviceHost.waitFor(() -> true, 0);
        TextEntity text = (TextEntity) editor.motionView.getSelectedEntity();
        // Done with nothing typed still places an entity, with empty text and the white default
        // colour.
        assertEquals("", text.getTextModel().getText());
        assertEquals(Color.WHITE, text.getTextModel().getTextStyle().getColor());

        // Back closes the editor without Done: overlay and main controls come back.
        DeviceHost.tap(editor.findViewById(R.id.imgAddText));
        dialog = dialog(editor);
        // Back is sent to the fragment's dialog, not to the activity.
        dialog.getDialog().onBackPressed();
        DeviceHost.waitFor(() -> true, 0);
        assertEquals(View.VISIBLE, editor.motionView.getVisibility());
        assertEquals(View.VISIBLE, editor.tv_save.getVisibility());
    }

    @Test
    public void droppingATextOnTheDeleteAreaRemovesIt() throws Exception {
        AddTextActivity editor = open();
        DeviceHost.tap(editor.findViewById(R.id.imgAddText));
        TextEditorDialogFragment dialog = dialog(editor);
        dialog.editText.setText("Bye");
        DeviceHost.tap(dialog.tv_done);
        DeviceHost.waitFor(() -> true, 0);
        TextEntity text = (TextEntity) editor.motionView.getSelectedEntity();
        float x = text.getCenter().x, y = text.getCenter().y;

        // Moved a little, it stays and moves.
        DeviceHost.drag(editor.motionView, x, y, x + 30, y + 20, x + 40, y + 30);
        // The centre follows the last move point within 1 px, the same entity stays selected, and
        // the delete area stays hidden for this small move.
        assertEquals(x + 40, text.getCenter().x, 1);
        assertSame(text, editor.motionView.getSelectedEntity());
        assertEquals(View.GONE, editor.ll_remove.getVisibility());

        // Dragged down onto the delete area, it goes.
        float x1 = x + 40, y1 = y + 30;
        // Raw events are used here instead of a drag so the delete area can be checked while the
        // finger is still down.
        DeviceHost.touch(editor.motionView, MotionEvent.ACTION_DOWN, x1, y1);
        DeviceHost.touch(editor.motionView, MotionEvent.ACTION_MOVE, x1, y1 + 40);
        assertEquals(View.VISIBLE, editor.ll_remove.getVisibility());
        // The delete area has a size only after layout, and the drop point needs its height.
        DeviceHost.waitFor(() -> editor.ll_remove.getHeight() > 0, 1000);
        int[] own = new int[2], bin = new int[2];
        editor.motionView.getLocationOnScreen(own);
        editor.ll_remove.getLocationOnScreen(bin);
        // Maps the delete area's middle into motionView's coordinates: with motionView at screen y
        // 100 and the area at y 540 and 80 tall, dropY is 540 - 100 + 40 = 480.
        float dropY = bin[1] - own[1] + editor.ll_remove.getHeight() / 2f;
        DeviceHost.touch(editor.motionView, MotionEvent.ACTION_MOVE, x1, dropY);
        DeviceHost.touch(editor.motionView, MotionEvent.ACTION_UP, x1, dropY);
        assertNull(editor.motionView.getSelectedEntity());
        // No white pixel is left; the text had the white default colour.
        assertEquals(0, countColor(editor.motionView.getThumbnailImage(), Color.WHITE));
        assertEquals(View.GONE, editor.ll_remove.getVisibility());
    }

    private static AddTextActivity open() throws Exception {
        return DeviceHost.openEditor(DeviceHost.makeVideo(new File("target/test-videos"), "clip.mp4", 2, false));
    }

    private static TextEditorDialogFragment dialog(AddTextActivity editor) throws Exception {
        // The same always-true, zero-bound wait the tests run after a tap, before reading what the
        // tap changed.
        DeviceHost.waitFor(() -> true, 0);
        TextEditorDialogFragment dialog = (TextEditorDialogFragment) editor.getFragmentManager()
                .findFragmentByTag(TextEditorDialogFragment.class.getName());
        assertNotEquals(null, dialog);
        return dialog;
    }

    /**
     * Depth-first search in child order: each child is tested before its own children, the first
     * match wins, and null comes back when nothing matches.
     */
    private static <T extends View> T find(ViewGroup group, Class<T> type) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (type.isInstance(child)) return type.cast(child);
            if (child instanceof ViewGroup) {
                T found = find((ViewGroup) child, type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Counts the pixels whose ARGB value equals color exactly, alpha included, scanning the whole
     * bitmap row by row.
     */
    static int countColor(android.graphics.Bitmap b, int color) {
        int n = 0;
        for (int y = 0; y < b.getHeight(); y++)
            for (int x = 0; x < b.getWidth(); x++)
                if (b.getPixel(x, y) == color) n++;
        return n;
    }
}
