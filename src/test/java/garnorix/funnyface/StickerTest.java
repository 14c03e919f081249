/*
 * Checks the sticker panel. The objects button and the four set buttons swap to their selected art
 * and fill the object gallery with their set. A tapped sticker is drawn at the image's centre,
 * follows a one-finger drag and grows under a two-finger spread. The spread's events are built by
 * hand with MotionEvent.obtain and fed straight to main's dispatchTouchEvent. The main looper is
 * then idled so that posted work lands before shown() reads the pixels.
 */
package garnorix.funnyface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import org.junit.Test;

public class StickerTest extends EditorCase {
    /**
     * Opaque colour the hat sticker is expected to show under its centre.
     */
    private static final int HAT = 0xFFC62828;

    private int artOf(int id) {
        // getCreatedFromResId gives the resource the button's current drawable was made from, so a
        // selected button reads as its _selected drawable id.
        return shadowOf(((ImageView) editor.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** Two fingers on the middle row, from c - from to c + from apart to c - to and c + to. */
    private static void spread(RelativeLayout main, float c, float from, float to) {
        // Every event of the gesture shares this down time; event times run time, time + 10 and
        // time + 20.
        long time = SystemClock.uptimeMillis();
        main.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, c - from, c, 0));
        // The second finger goes down as pointer index 1, packed into the action above
        // ACTION_POINTER_INDEX_SHIFT.
        main.dispatchTouchEvent(twoFingers(time, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), c, from));
        for (int i = 1; i <= 10; i++) {
            // Ten moves step the half-gap evenly; with from 10 and to 40 the fingers sit 13, 16,
            // and so on up to 40 px either side of c.
            main.dispatchTouchEvent(twoFingers(time, MotionEvent.ACTION_MOVE, c, from + (to - from) * i / 10));
        }
        // Pointer 1 lifts first, then ACTION_UP ends the gesture with the remaining finger at c -
        // to.
        main.dispatchTouchEvent(twoFingers(time, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), c, to));
        main.dispatchTouchEvent(MotionEvent.obtain(time, time + 20, MotionEvent.ACTION_UP, c - to, c, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static MotionEvent twoFingers(long time, int action, float c, float half) {
        MotionEvent.PointerProperties[] properties = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        for (int i = 0; i < 2; i++) {
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            // The same c serves as y, so the spread is centred on the point (c, c).
            coords[i].x = i == 0 ? c - half : c + half;
            coords[i].y = c;
        }
        // All two-finger events carry event time time + 10. The trailing arguments are meta and
        // button state 0, x and y precision 1, and device id, edge flags, source and flags 0.
        return MotionEvent.obtain(time, time + 10, action, 2, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void setButtonsChooseTheirSetAndMarkThemselves() {
        editor.findViewById(R.id.img_objects).performClick();
        assertEquals(R.drawable.modernise_face_funnyobject_selected, artOf(R.id.img_objects));
        Gallery gallery = editor.findViewById(R.id.object_gallery);
        // Choosing objects alone already fills the gallery with 12 items.
        assertEquals(12, gallery.getAdapter().getCount());
        // Each row holds a set button, the drawable it must show once pressed, and the gallery
        // count it must load.
        int[][] sets = {{R.id.img_object_beard, R.drawable.modernise_face_beardbutton_selected, 23},
                {R.id.img_object_haunted, R.drawable.modernise_face_hairbutton_selected, 24},
                {R.id.img_object_hat, R.drawable.modernise_face_hatbutton_selected, 12},
                {R.id.img_object_hair, R.drawable.modernise_face_gogglesbutton_selected, 12}};
        for (int[] set : sets) {
            editor.findViewById(set[0]).performClick();
            assertEquals(set[1], artOf(set[0]));
            assertEquals(set[2], gallery.getAdapter().getCount());
        }
        // After the loop the hair button was pressed last, so the hat button is back on its normal
        // art.
        assertEquals(R.drawable.modernise_face_hatbutton_normal, artOf(R.id.img_object_hat));
    }

    @Test
    public void tappedStickerShowsAndMovesAndGrows() {
        int c = size / 2;
        editor.findViewById(R.id.img_objects).performClick();
        editor.findViewById(R.id.img_object_hat).performClick();
        Gallery gallery = editor.findViewById(R.id.object_gallery);
        // Item 11 is the last of the hat set's 12; idling lets the sticker that the click adds be
        // drawn before the centre pixel is read.
        gallery.performItemClick(null, 11, gallery.getAdapter().getItemId(11));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(HAT, shown().getPixel(c, c));

        // A drag of 50 px right and 50 px down moves the hat's centre from (c, c) to (c + 50, c +
        // 50).
        AppRun.drag(main, c, c, c + 50, c + 50);
        Bitmap moved = shown();
        assertEquals(HAT, moved.getPixel(c + 50, c + 50));
        assertNotEquals(HAT, moved.getPixel(c, c));

        // the hat is 64 px wide: 60 px right of its middle lies outside until it is spread
        assertNotEquals(HAT, moved.getPixel(c + 110, c + 50));
        // The finger gap grows from 20 px to 80 px, four times wider, around the hat's new centre.
        spread(main, c + 50, 10, 40);
        assertEquals(HAT, shown().getPixel(c + 110, c + 50));
    }
}
