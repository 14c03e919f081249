/*
 * Backs a gallery with drawables found by name at run time rather than by compiled ids. The set
 * type picks a name part and a count. Position n then resolves to the drawable named
 * modernise_face_<set>_<n>, and that resource id serves as both item and item id.
 */
package garnorix.funnyface.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

/**
 * Lists the stickers of one set for the editor's gallery: 0 glasses, 1 beard, 3 hat, 4 hair (2 has
 * none). The counts match the editor's id arrays.
 */
public class ObjectAdapter extends BaseAdapter {
    private static final String[] SET_NAMES = {"glasses", "beard", null, "hat", "hair"};
    /**
     * Set 2 has count 0, so the gallery never asks for an item under its null name.
     */
    private static final int[] SET_SIZES = {12, 23, 0, 12, 24};
    private final Context context;
    private final int type;

    public ObjectAdapter(Context context, int type) {
        this.context = context;
        this.type = type;
    }

    @Override
    public int getCount() {
        return SET_SIZES[type];
    }

    @Override
    public Object getItem(int position) {
        // The item is the resource id, boxed as a Long.
        return getItemId(position);
    }

    @Override
    public long getItemId(int position) {
        // getIdentifier returns 0 when no drawable has the name, for example at a position past
        // the drawables that exist.
        return context.getResources().getIdentifier("modernise_face_" + SET_NAMES[type] + "_" + position,
                "drawable", context.getPackageName());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView view = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
        // 64 dp in pixels: 128 px on a density-2 screen.
        int size = (int) (64 * context.getResources().getDisplayMetrics().density);
        view.setLayoutParams(new Gallery.LayoutParams(size, size));
        view.setScaleType(ImageView.ScaleType.FIT_CENTER);
        view.setImageResource((int) getItemId(position));
        return view;
    }
}
