/*
 * Base for editor tests: before each test a 200x200 photo goes through the real launcher into a
 * live editor, and fields hold the editor, its rel_main layout and the square size. Because the
 * photo is square, it is scaled but not cropped.
 */
package garnorix.funnyface;

import android.graphics.Bitmap;
import android.widget.RelativeLayout;

import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import garnorix.funnyface.utils.ImageSaver;

/**
 * Starts the app on a photo, left half red and right half blue, and works in the editor that opens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class EditorCase {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    protected FunnyFaceEditingActivity editor;
    protected RelativeLayout main;
    protected int size;

    @Before
    public void startEditor() throws Exception {
        editor = AppRun.start(AppRun.photo(folder.getRoot(), 200, 200));
        main = editor.findViewById(R.id.rel_main);
        // Read after start, since the launcher sets photoSize from the screen width.
        size = FunnyFacePhotoResizeActivity.photoSize;
    }

    /** The photo square as it shows now, with all its layers. */
    protected Bitmap shown() {
        // Captures rel_main, so the photo and every layer stacked on it show together.
        return new ImageSaver(editor).captureView(main);
    }
}
