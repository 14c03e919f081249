/*
 * Starts the app from its first activity under Robolectric with native graphics and follows three
 * paths. In the first, a picked photo reaches the editor as a screen-wide square centre crop. In
 * the second, a cancelled pick finishes the launcher without starting the editor. In the third,
 * back in the editor asks before closing. The photos come from AppRun.photo in a JUnit temporary
 * folder that is deleted after each test.
 */
package garnorix.funnyface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.RelativeLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowActivity;

import garnorix.funnyface.utils.ImageSaver;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void pickedPhotoShowsCroppedToTheScreenWideSquare() throws Exception {
        // 600 x 300: the centre crop keeps x 150..450, red left of 300 and blue right of it
        FunnyFaceEditingActivity editor = AppRun.start(AppRun.photo(folder.getRoot(), 600, 300));
        // photoSize is a static on the launcher activity, and the test expects it to equal the
        // display width in pixels.
        int size = FunnyFacePhotoResizeActivity.photoSize;
        assertEquals(editor.getResources().getDisplayMetrics().widthPixels, size);
        RelativeLayout main = editor.findViewById(R.id.rel_main);
        assertEquals(main.getChildAt(0), FunnyFaceEditingActivity.editImageView);
        // captureView draws main as laid out, so the read pixels are what the editor shows, not
        // the source bitmap.
        Bitmap shown = new ImageSaver(editor).captureView(main);
        assertEquals(size, shown.getWidth());
        assertEquals(size, shown.getHeight());
        // For a size of 360, the crop's 300 source px spread over 360. x 90 maps to source 150 +
        // 75 = 225, which is red, and x 270 maps to 150 + 225 = 375, which is blue.
        assertEquals(0xFFFF0000, shown.getPixel(size / 4, size / 2));
        assertEquals(0xFF0000FF, shown.getPixel(size * 3 / 4, size / 2));
    }

    @Test
    public void cancelledPickLeavesWithoutOpeningTheEditor() {
        Activity launcher = Robolectric.buildActivity(FunnyFacePhotoResizeActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(launcher);
        // Sends a cancel back for the request the launcher made on start, as if the user closed
        // the picker.
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertTrue(launcher.isFinishing());
        // the newest activity started is still the photo request: no editor
        assertEquals(Intent.ACTION_GET_CONTENT, shadow.getNextStartedActivity().getAction());
    }

    @Test
    public void backAsksBeforeClosingTheEditor() throws Exception {
        FunnyFaceEditingActivity editor = AppRun.start(AppRun.photo(folder.getRoot(), 40, 40));
        // Back only opens the confirm dialog; the activity keeps running until the positive button
        // is pressed.
        editor.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("Really want to exit?", shadowOf(dialog).getTitle().toString());
        assertFalse(editor.isFinishing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The button's listener runs through the main looper, so the editor only starts finishing
        // once the looper idles.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(editor.isFinishing());
    }
}
