/*
 * A View with only the code constructor, so it cannot be inflated from XML.
 */
package garnorix.funnyface.gestures;

import android.content.Context;
import android.view.View;

/**
 * An overlay for gestures over the photo; the editor only hides it.
 */
public class GestureOverlay extends View {
    public GestureOverlay(Context context) {
        super(context);
    }
}
