/*
 * Checks the smudge tool in the editor that EditorCase builds, driving it with drags across the
 * middle row and reading the result through shown(), the child count of main and the static undo
 * stack. A drag changes nothing until the tool is chosen. A full-strength eraser stroke wipes the
 * smear, and each undo press steps back one stroke, newest first. Reset from the menu, once
 * confirmed, brings back FunnyFacePhotoResizeActivity.originalBitmap, and choosing paint first
 * makes smudge refuse with a toast.
 */
package garnorix.funnyface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;

import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class SmudgeTest extends EditorCase {

    /** Drags from the red half into the blue half across the middle row. */
    private void dragAcross() {
        // For a size of 100 the drag runs from x 30 to x 70 along y 50, so it crosses the border
        // between the two halves at x 50.
        AppRun.drag(main, size * 0.3f, size / 2f, size * 0.7f, size / 2f);
    }

    @Test
    public void smudgeSmearsAlongThePathAndEraserAndUndoRestore() {
        dragAcross();
        assertTrue("no smudge before the tool is chosen", AppRun.samePixels(shown(), FunnyFacePhotoResizeActivity.originalBitmap));

        editor.findViewById(R.id.img_smulge).performClick();
        dragAcross();
        Bitmap smudged = shown();
        // The pixel at x 60% is blue in the photo, so red above 100 there can only come from the
        // smear; a quarter of the height lower, off the drag's row, the photo must be untouched.
        assertTrue("red carried into the blue half", Color.red(smudged.getPixel(size * 6 / 10, size / 2)) > 100);
        assertEquals(0xFF0000FF, smudged.getPixel(size * 6 / 10, size / 2 + size / 4));
        // Each kept stroke adds one child to main: the tests expect four with no stroke, five
        // after the smudge and six after the eraser stroke.
        assertEquals(5, main.getChildCount());
        // The smudge stroke leaves 0 on top of the static undo stack; TextTest expects 2 there
        // after text.
        assertEquals(Integer.valueOf(0), FunnyFaceEditingActivity.undoStack.peek());

        editor.findViewById(R.id.img_eraser).performClick();
        ((android.widget.SeekBar) editor.findViewById(R.id.seek_eraser)).setProgress(100);
        dragAcross();
        // With the eraser at 100, the same drag brings the smeared pixel back to the photo's blue.
        assertEquals(0xFF0000FF, shown().getPixel(size * 6 / 10, size / 2));
        assertEquals(6, main.getChildCount());

        // Undo works newest first: the first press drops the eraser stroke, the second the smudge.
        editor.findViewById(R.id.img_undo_paint).performClick();
        assertTrue("undo shows the state before the eraser stroke", AppRun.samePixels(shown(), smudged));
        editor.findViewById(R.id.img_undo_paint).performClick();
        assertTrue(AppRun.samePixels(shown(), FunnyFacePhotoResizeActivity.originalBitmap));
    }

    @Test
    public void resetFromTheMenuPutsTheOriginalBack() {
        editor.findViewById(R.id.img_smulge).performClick();
        dragAcross();
        editor.onOptionsItemSelected(new RoboMenuItem(R.id.action_reset));
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("Reset Image to Original?", shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The dialog's button sends its listener and the dismissal through the main looper; idling
        // runs them before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, main.getChildCount());
        assertTrue(AppRun.samePixels(shown(), FunnyFacePhotoResizeActivity.originalBitmap));
    }

    @Test
    public void smudgeIsRefusedAfterAnotherTool() {
        editor.findViewById(R.id.img_paint).performClick();
        editor.findViewById(R.id.img_smulge).performClick();
        assertEquals("You can't apply Smudge now", ShadowToast.getTextOfLatestToast());
        dragAcross();
        // The refused tool keeps no stroke, so main still has its four children.
        assertEquals(4, main.getChildCount());
    }
}
