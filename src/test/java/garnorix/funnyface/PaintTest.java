/*
 * Checks painting through the real touch path. Drags over rel_main reach the paint layer only
 * while the paint panel is open, and pixels read from a capture of rel_main show whether a stroke
 * landed. The colour test drives the picker dialog by finding its sliders in view order.
 */
package garnorix.funnyface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

import garnorix.funnyface.utils.ImageSaver;

public class PaintTest extends EditorCase {

    /** Paints across the top third and returns the square as shown. */
    private Bitmap stroke() {
        // From 20% to 80% of the width at one third of the height, so both the middle column and
        // the quarter column are crossed.
        AppRun.drag(main, size * 0.2f, size / 3f, size * 0.8f, size / 3f);
        return new ImageSaver(editor).captureView(main);
    }

    /** Opens the picker from the swatch, sets its sliders and presses the given button. */
    private void pick(int red, int green, int blue, int button) {
        editor.findViewById(R.id.rel_color).performClick();
        AlertDialog picker = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        List<SeekBar> sliders = new ArrayList<SeekBar>();
        // Sliders are collected depth-first, so indexes 0 to 2 follow their order in the dialog,
        // taken here as red, green and blue.
        collect(picker.getWindow().getDecorView(), sliders);
        sliders.get(0).setProgress(red);
        sliders.get(1).setProgress(green);
        sliders.get(2).setProgress(blue);
        picker.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void collect(View view, List<SeekBar> sliders) {
        if (view instanceof SeekBar) {
            sliders.add((SeekBar) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), sliders);
            }
        }
    }

    @Test
    public void strokeDrawsInTheWidthSetAndUndoTakesItBack() {
        // With the panel closed the drag must fall through without changing a pixel of the photo.
        assertTrue("no paint while the panel is closed", AppRun.samePixels(stroke(), FunnyFacePhotoResizeActivity.originalBitmap));

        editor.findViewById(R.id.img_paint).performClick();
        Bitmap painted = stroke();
        // Black is the default colour.
        assertEquals(0xFF000000, painted.getPixel(size / 2, size / 3));
        // A 10 px round stroke reaches 5 px either side of its line, so 8 px below it the red left
        // half still shows.
        assertEquals("default width 10 stays off", 0xFFFF0000, painted.getPixel(size / 4, size / 3 + 8));
        // 1 is the paint layer's undo tag.
        assertEquals(Integer.valueOf(1), FunnyFaceEditingActivity.undoStack.peek());

        ((SeekBar) editor.findViewById(R.id.seek_paint)).setProgress(40);
        // Per the message, progress 40 gives width 20, whose 10 px half-width covers the point 8
        // px below the line.
        assertEquals("width 20 reaches it", 0xFF000000, stroke().getPixel(size / 4, size / 3 + 8));

        // Two undos remove both strokes, so the capture matches the original again.
        editor.findViewById(R.id.img_undo_paint).performClick();
        editor.findViewById(R.id.img_undo_paint).performClick();
        assertTrue(AppRun.samePixels(new ImageSaver(editor).captureView(main), FunnyFacePhotoResizeActivity.originalBitmap));
    }

    @Test
    public void pickedColourReachesTheNextStrokeAndCancelKeepsIt() {
        editor.findViewById(R.id.img_paint).performClick();
        pick(0, 255, 0, DialogInterface.BUTTON_POSITIVE);
        // OK applies the colour to the swatch background.
        assertEquals(0xFF00FF00, ((ColorDrawable) editor.findViewById(R.id.rel_color).getBackground()).getColor());
        // Cancelling after moving the sliders to white must leave green in place.
        pick(255, 255, 255, DialogInterface.BUTTON_NEGATIVE);
        assertEquals(0xFF00FF00, stroke().getPixel(size / 2, size / 3));
    }
}
