/*
 * Turns a view into a bitmap and writes bitmaps as PNG files under the app's external pictures
 * folder. Callers capture first and then save, passing the index that makes each file name
 * different.
 */
package garnorix.funnyface.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.util.Log;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageSaver {
    private final Context context;

    public ImageSaver(Context context) {
        this.context = context;
    }

    /** Returns the view as it is rendered now. */
    public Bitmap captureView(View view) {
        // The view must already be laid out, since createBitmap rejects a zero width or height.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Writes the bitmap as FunnyFace_<index>.png into the app's pictures folder, which the
     * FileProvider's paths cover, and returns the file's absolute path.
     */
    public String saveImage(int index, Bitmap bitmap) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        // Reusing an index overwrites the earlier file.
        File file = new File(dir, "FunnyFace_" + index + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            // Write errors are only logged; the path is returned either way.
            Log.e("FunnyFace", "cannot save " + file, e);
        }
        return file.getAbsolutePath();
    }
}
