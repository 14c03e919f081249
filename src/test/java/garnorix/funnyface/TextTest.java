/*
 * Checks the text tool. The @Before step opens the text dialog with the text button, so each test
 * starts with it showing. Done puts the typed words on the txt_view label in the text colour and
 * pushes 2 onto the undo stack. The font and size buttons each open a list dialog whose picked
 * item sets the label's typeface or size, and one undo hides the label. Cancel closes the dialog,
 * leaves the label hidden and pushes nothing.
 */
package garnorix.funnyface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Typeface;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class TextTest extends EditorCase {
    private TextView label;
    private AlertDialog editDialog;

    @Before
    public void openTextTool() {
        label = editor.findViewById(R.id.txt_view);
        editor.findViewById(R.id.img_text).performClick();
        editDialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(editDialog.isShowing());
    }

    /** Picks the item at the given place in the dialog that the text panel's button opens. */
    private void pickFrom(int button, int item) {
        editor.findViewById(button).performClick();
        // clickOnItem picks by position in the latest dialog, which is the list the button just
        // opened; idling then runs whatever the pick left on the main looper.
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(item);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void typedTextShowsInTheTextColourWithThePickedFontAndSize() {
        ((EditText) editDialog.findViewById(R.id.edit_text)).setText("Hello");
        editDialog.findViewById(R.id.img_edit_done).performClick();
        assertFalse(editDialog.isShowing());
        assertEquals(View.VISIBLE, label.getVisibility());
        assertEquals("Hello", label.getText().toString());
        assertEquals(0xFFFF0000, label.getCurrentTextColor());
        assertEquals(Integer.valueOf(2), FunnyFaceEditingActivity.undoStack.peek());

        pickFrom(R.id.font_btn, 3);
        // Item 3 of the font list gives Typeface.SERIF.
        assertEquals(Typeface.SERIF, label.getTypeface());
        pickFrom(R.id.size_btn, 4);
        // Item 4 of the size list is 56 sp, and getTextSize is in pixels, hence the factor; at a
        // scaledDensity of 2 that is 112 px.
        assertEquals(56 * editor.getResources().getDisplayMetrics().scaledDensity, label.getTextSize(), 0.01);

        // One undo takes back the text entry that Done pushed.
        editor.findViewById(R.id.img_undo_paint).performClick();
        assertEquals(View.INVISIBLE, label.getVisibility());
    }

    @Test
    public void cancelHidesTheDialogAndShowsNoLabel() {
        editDialog.findViewById(R.id.img_edit_cancel).performClick();
        assertFalse(editDialog.isShowing());
        assertEquals(View.INVISIBLE, label.getVisibility());
        assertTrue(FunnyFaceEditingActivity.undoStack.isEmpty());
    }
}
