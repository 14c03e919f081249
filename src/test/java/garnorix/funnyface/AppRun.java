/*
 * Drives the real activities in Robolectric: start launches the launcher, checks that it asked for
 * content, feeds a file URI back as the picker's result, then builds the activity the launcher
 * started. next does that last step for any screen and clears the record, so a later call sees
 * only newer starts. drag and samePixels let tests paint and compare pixels, and photo writes a
 * known two-colour image to start from.
 */
package garnorix.funnyface;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;

/**
 * Does the host's part of a start: launches the launcher, answers its photo request with the given
 * file and brings up the activity that it opens.
 */
class AppRun {
    static FunnyFaceEditingActivity start(File photo) {
        // setup runs the lifecycle through create and resume, so onCreate has already sent the
        // pick request.
        Activity launcher = Robolectric.buildActivity(FunnyFacePhotoResizeActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(launcher);
        ShadowActivity.IntentForResult request = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, request.intent.getAction());
        // A file URI works because the launcher opens it through the content resolver, which reads
        // file URIs directly.
        shadow.receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        return next(launcher, FunnyFaceEditingActivity.class);
    }

    /** The activity that the given one started, created and shown as Android would. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Cleared so that two saves in a row each find their own started activity.
        shadowOf(from).clearNextStartedActivities();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().visible().get();
        // Runs posted work, such as layout passes, before tests read the views.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** A finger drag from (x0, y0) to (x1, y1) in ten moves, dispatched as Android would. */
    static void drag(View view, float x0, float y0, float x1, float y1) {
        long time = SystemClock.uptimeMillis();
        // Dispatched from the given view, so its children get the touch first, as they would on a
        // device.
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x0, y0, 0));
        for (int i = 1; i <= 10; i++) {
            // Ten equal moves 1 ms apart: from 0 to 100 they go 10, 20 and so on up to 100.
            view.dispatchTouchEvent(MotionEvent.obtain(time, time + i, MotionEvent.ACTION_MOVE,
                    x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 11, MotionEvent.ACTION_UP, x1, y1, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    static boolean samePixels(Bitmap a, Bitmap b) {
        // Bitmaps of different sizes give arrays of different lengths, which compare unequal.
        int[] pixelsA = new int[a.getWidth() * a.getHeight()];
        int[] pixelsB = new int[b.getWidth() * b.getHeight()];
        a.getPixels(pixelsA, 0, a.getWidth(), 0, 0, a.getWidth(), a.getHeight());
        b.getPixels(pixelsB, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        return Arrays.equals(pixelsA, pixelsB);
    }

    /** A photo of two colours, left half red and right half blue, written as a PNG. */
    static File photo(File dir, int width, int height) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFFFF0000);
        // Columns from width/2 on: a 200-wide photo is red in x 0..99 and blue in 100..199.
        for (int x = width / 2; x < width; x++) {
            for (int y = 0; y < height; y++) {
                bitmap.setPixel(x, y, 0xFF0000FF);
            }
        }
        File file = new File(dir, "photo.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
