/*
 * Runs once at launch: it sets up the image loader and the shared interstitial, records the screen
 * width as the side of the working square, and asks the system for an image. The returned image is
 * decoded, centre-cropped and scaled into the static originalBitmap, which the editor and the
 * smudge tool read later. The editor is started only when decoding worked, but this screen
 * finishes after every pick result, cancelled or not.
 */
package garnorix.funnyface;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.IOException;
import java.io.InputStream;

import garnorix.funnyface.utils.AppInstallChecker;

/**
 * Start screen. Asks for a photo, makes it a square as wide as the screen and opens the editor.
 */
public class FunnyFacePhotoResizeActivity extends Activity {
    private static final int PICK_PHOTO = 1;
    /**
     * Side in pixels of the working square, set from the screen width in onCreate. Other classes
     * read it statically, so it must be set before they run.
     */
    public static int photoSize;
    public static Bitmap originalBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(getApplicationContext()));
        InterstitialAdHelper.create(this);
        photoSize = AppInstallChecker.getScreenWidth(this);
        // Only on a fresh start, so a recreated activity does not open a second picker while the
        // first request is still pending.
        if (savedInstanceState == null) {
            startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), PICK_PHOTO);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Bitmap photo = null;
        if (requestCode == PICK_PHOTO && resultCode == RESULT_OK && data != null && data.getData() != null) {
            photo = decode(data.getData());
        }
        if (photo != null) {
            // centre crop to a square, then scale it to photoSize
            int side = Math.min(photo.getWidth(), photo.getHeight());
            // A 300x200 photo gives side 200, an x offset of 50 and a y offset of 0, so the middle
            // 200x200 is kept.
            Bitmap square = Bitmap.createBitmap(photo, (photo.getWidth() - side) / 2,
                    (photo.getHeight() - side) / 2, side, side);
            originalBitmap = Bitmap.createScaledBitmap(square, photoSize, photoSize, true);
            startActivity(new Intent(this, FunnyFaceEditingActivity.class));
        }
        // Runs whether or not a photo came back, so a cancelled or unreadable pick also closes
        // this screen.
        finish();
    }

    /**
     * Returns null when the stream cannot be opened or read; decodeStream also yields null for
     * data it cannot parse, and the caller treats both the same way.
     */
    private Bitmap decode(Uri uri) {
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            Log.e("FunnyFace", "cannot read " + uri, e);
            return null;
        }
    }
}
