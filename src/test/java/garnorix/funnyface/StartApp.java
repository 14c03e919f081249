/*
 * Drives the app on the photo file named by the photo system property and lets AppRun.start bring
 * it to the editor activity. It then draws that activity's whole decor view into an ARGB_8888
 * bitmap the size of the window and saves it as a PNG.
 */
package garnorix.funnyface;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The README's start: runs the app under Robolectric with the photo named by -Dphoto and writes a
 * screenshot of the editor that it reaches to target/editor.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp")
public class StartApp {
    @Test
    public void run() throws Exception {
        // Without the property, getProperty gives null and the File constructor throws
        // NullPointerException.
        FunnyFaceEditingActivity editor = AppRun.start(new File(System.getProperty("photo")));
        View screen = editor.getWindow().getDecorView();
        // createBitmap throws if the decor view has zero width or height, so the window must
        // already be laid out.
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shot));
        // The path is relative to the working directory; if target does not exist,
        // FileOutputStream throws FileNotFoundException.
        File out = new File("target/editor.png").getAbsoluteFile();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            // PNG is lossless, so Android ignores the quality value of 100.
            shot.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("Screenshot of the editor: " + out);
    }
}
