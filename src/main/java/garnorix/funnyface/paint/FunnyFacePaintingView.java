/*
 * Records each stroke as a Path paired with its own Paint, so later colour or width changes never
 * alter strokes already drawn. A touch-down starts a new pair, moves extend the newest path, and
 * lifting the finger pushes an entry onto the editor's shared undo stack. onDraw replays every
 * pair in order. Whether touches are taken at all depends on the visibility of rel_paint, looked
 * up from the root view on each event.
 */
package garnorix.funnyface.paint;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import garnorix.funnyface.FunnyFaceEditingActivity;
import garnorix.funnyface.R;

/**
 * Transparent paint layer over the photo. While the paint panel is open a finger drag draws a
 * stroke in the current colour and width; otherwise touches pass to the views below.
 */
public class FunnyFacePaintingView extends View {
    private static final int UNDO_PAINT = 1;
    /**
     * Parallel to paints: path i is drawn with paint i.
     */
    private final List<Path> paths = new ArrayList<Path>();
    private final List<Paint> paints = new ArrayList<Paint>();
    private int paintColor = Color.BLACK;
    /**
     * In pixels, passed straight to setStrokeWidth.
     */
    private int strokeWidth = 10;

    public FunnyFacePaintingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPaintColor(int color) {
        paintColor = color;
    }

    public void setStrokeWidth(int width) {
        strokeWidth = width;
    }

    /** 0 removes the newest stroke, 2 removes all of them. */
    public void revert(int mode) {
        // Any other mode, such as 1, changes nothing but still redraws.
        if (mode == 2) {
            paths.clear();
            paints.clear();
        } else if (mode == 0 && !paths.isEmpty()) {
            paths.remove(paths.size() - 1);
            paints.remove(paints.size() - 1);
        }
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getRootView().findViewById(R.id.rel_paint).getVisibility() != VISIBLE) {
            // Returning false on the down event leaves the whole gesture to the views under this
            // layer.
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A fresh Paint per stroke captures the colour and width current at touch-down.
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeCap(Paint.Cap.ROUND);
                paint.setStrokeJoin(Paint.Join.ROUND);
                paint.setColor(paintColor);
                paint.setStrokeWidth(strokeWidth);
                Path path = new Path();
                path.moveTo(event.getX(), event.getY());
                paths.add(path);
                paints.add(paint);
                break;
            case MotionEvent.ACTION_MOVE:
                // A move only arrives after a down that returned true, and that down added the
                // path being extended.
                paths.get(paths.size() - 1).lineTo(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_UP:
                paths.get(paths.size() - 1).lineTo(event.getX(), event.getY());
                // The value 1 tags this entry as a paint stroke, distinct from the smudge tool's
                // 0.
                FunnyFaceEditingActivity.undoStack.push(UNDO_PAINT);
                break;
            default:
                break;
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int i = 0; i < paths.size(); i++) {
            canvas.drawPath(paths.get(i), paints.get(i));
        }
    }
}
