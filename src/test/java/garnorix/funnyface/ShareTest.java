/*
 * Tests the step from editor to share screen: choosing done saves the current square and starts
 * the share activity, reached through AppRun.next. Tests read the saved files back, follow the
 * intents the share buttons start, drive the install dialog, fake an installed app through the
 * package manager shadow, and check that back must be pressed twice.
 */
package garnorix.funnyface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.content.FileProvider;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Map;
import java.io.FileInputStream;

public class ShareTest extends EditorCase {

    @Before
    public void forgetFileProviderRoots() throws Exception {
        // FileProvider keeps the roots of the first test's folders; each test has folders of its own
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    private FunnyFaceShareActivity save() {
        // Calling onOptionsItemSelected directly acts as a tap on the done menu item.
        editor.onOptionsItemSelected(new RoboMenuItem(R.id.action_done));
        return AppRun.next(editor, FunnyFaceShareActivity.class);
    }

    private Intent click(FunnyFaceShareActivity share, int target) {
        share.findViewById(target).performClick();
        // Lets posted work from the click run before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        // Null when the click started nothing, for example when it showed a dialog or a toast.
        return shadowOf(share).getNextStartedActivity();
    }

    @Test
    public void eachSaveWritesANewPngOfTheSquareAsShown() throws Exception {
        // Captured before saving, so the files are checked against the square as it was shown.
        Bitmap shown = shown();
        String first = save().imagePath;
        String second = save().imagePath;
        // Each save must get its own path.
        assertNotEquals(first, second);
        for (String path : new String[] {first, second}) {
            // Decoded back from disk, so the PNG must be lossless and the same size as the
            // capture.
            assertTrue(AppRun.samePixels(shown, BitmapFactory.decodeStream(new FileInputStream(path))));
        }
    }

    @Test
    public void othersOpensAChooserWithTheSavedPngAsContent() {
        FunnyFaceShareActivity share = save();
        Intent chooser = click(share, R.id.others);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the send intent, whose stream extra holds the content URI.
        Uri uri = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        // The URI is built from the provider authority, the pictures path and the file name, not
        // from the file's real path.
        assertEquals("content://garnorix.funnyface.provider/pictures/" + new File(share.imagePath).getName(), uri.toString());
    }

    @Test
    public void missingAppsAreOfferedAndInstalledOnesGetTheImage() {
        FunnyFaceShareActivity share = save();
        // The first target app is not installed, so the click starts nothing and shows an install
        // dialog.
        assertEquals(null, click(share, R.id.facebook));
        AlertDialog install = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        install.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Accepting the dialog sends a market: URI for the missing package.
        assertEquals("market://details?id=com.facebook.katana", shadowOf(share).getNextStartedActivity().getDataString());

        assertEquals(null, click(share, R.id.twitter));
        // The second target, also missing, gets only a toast.
        assertEquals("Please connect to Internet for further Action....", ShadowToast.getTextOfLatestToast());

        PackageInfo twitter = new PackageInfo();
        twitter.packageName = "com.twitter.android";
        // Adding the package to the shadow package manager makes it visible to package lookups.
        shadowOf(share.getPackageManager()).installPackage(twitter);
        Intent sent = click(share, R.id.twitter);
        // Once the package is present, the image is sent straight to it as a provider URI.
        assertEquals("com.twitter.android", sent.getPackage());
        assertTrue(sent.getParcelableExtra(Intent.EXTRA_STREAM).toString().startsWith("content://garnorix.funnyface.provider/"));
    }

    @Test
    public void firstBackStaysAndTheSecondLeaves() {
        FunnyFaceShareActivity share = save();
        share.onBackPressed();
        // The first press keeps the screen open and stores show_intersitial as true.
        assertFalse(share.isFinishing());
        assertTrue(PreferenceManager.getDefaultSharedPreferences(share).getBoolean("show_intersitial", false));
        share.onBackPressed();
        assertTrue(share.isFinishing());
    }
}
