/*
 * Keeps stickers in two parallel lists, bitmap i drawn through matrix i, so list order is the
 * drawing order and, walked backwards, the hit-test order. A touch-down picks the topmost sticker
 * under the finger. Later moves edit that sticker's matrix in place with post-concatenated
 * translate, scale and rotate, so each step applies in screen coordinates on top of the earlier
 * ones. The last* fields carry the previous pointer position, finger spread and angle from one
 * event to the next.
 */
package garnorix.funnyface.gestures;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Sticker layer over the photo. One finger drags the sticker under it, two fingers scale and
 * rotate it. Stickers are drawn in the order they were added.
 */
public class FunnyFaceStickerView extends View {
    /**
     * Always the same length as matrices, because addBitmap appends to both together.
     */
    private final List<Bitmap> bitmaps = new ArrayList<Bitmap>();
    private final List<Matrix> matrices = new ArrayList<Matrix>();
    /**
     * The matrix being moved, shared by reference with the list, so edits show on the next draw;
     * null when the touch started on empty space.
     */
    private Matrix active;
    private float lastX, lastY, lastDistance, lastAngle;

    public FunnyFaceStickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Adds a sticker centred on the given point, or in the middle of the layer when it is null. */
    public void addBitmap(Bitmap bitmap, PointF center) {
        if (center == null) {
            // Before layout the width and height are zero, so a null centre then lands at the
            // origin.
            center = new PointF(getWidth() / 2f, getHeight() / 2f);
        }
        Matrix matrix = new Matrix();
        // Offsets by half the bitmap so its middle sits on the centre: a 100x60 sticker at (200,
        // 200) starts at (150, 170).
        matrix.setTranslate(center.x - bitmap.getWidth() / 2f, center.y - bitmap.getHeight() / 2f);
        bitmaps.add(bitmap);
        matrices.add(matrix);
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                active = stickerAt(event.getX(), event.getY());
                lastX = event.getX();
                lastY = event.getY();
                // Returning false on a down over empty space declines the gesture, so the rest of
                // its events are not delivered here.
                return active != null;
            case MotionEvent.ACTION_POINTER_DOWN:
                // The midpoint becomes the reference, so the first two-finger move does not jump
                // by the gap between the first finger and the midpoint.
                lastX = (event.getX(0) + event.getX(1)) / 2;
                lastY = (event.getY(0) + event.getY(1)) / 2;
                lastDistance = distance(event);
                lastAngle = angle(event);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // the finger that stays drags on from where it is
                int stays = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(stays);
                lastY = event.getY(stays);
                break;
            case MotionEvent.ACTION_MOVE:
                if (active == null) {
                    break;
                }
                if (event.getPointerCount() > 1) {
                    float midX = (event.getX(0) + event.getX(1)) / 2;
                    float midY = (event.getY(0) + event.getY(1)) / 2;
                    float distance = distance(event);
                    float angle = angle(event);
                    active.postTranslate(midX - lastX, midY - lastY);
                    // Ratio of new spread to old: fingers going from 100 to 150 px apart scale by
                    // 1.5 about the midpoint.
                    active.postScale(distance / lastDistance, distance / lastDistance, midX, midY);
                    // Change of angle in degrees; both readings use finger 0 to finger 1, so the
                    // sign stays consistent.
                    active.postRotate(angle - lastAngle, midX, midY);
                    lastX = midX;
                    lastY = midY;
                    lastDistance = distance;
                    lastAngle = angle;
                } else {
                    // With one finger, only the movement since the previous event is added.
                    active.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    lastX = event.getX();
                    lastY = event.getY();
                }
                invalidate();
                break;
            default:
                break;
        }
        // Other actions are accepted so the view keeps getting the rest of the gesture.
        return true;
    }

    /** The topmost sticker under the point, or null. */
    private Matrix stickerAt(float x, float y) {
        // Walks from the newest sticker down, so where stickers overlap the one drawn on top wins.
        for (int i = bitmaps.size() - 1; i >= 0; i--) {
            Matrix inverse = new Matrix();
            matrices.get(i).invert(inverse);
            float[] point = {x, y};
            // Maps the touch into the sticker's own pixels, where the hit box is simply 0..width
            // by 0..height even after scaling and rotation.
            inverse.mapPoints(point);
            if (point[0] >= 0 && point[1] >= 0 && point[0] < bitmaps.get(i).getWidth()
                    && point[1] < bitmaps.get(i).getHeight()) {
                return matrices.get(i);
            }
        }
        return null;
    }

    private static float distance(MotionEvent event) {
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }

    private static float angle(MotionEvent event) {
        // Degrees from finger 0 to finger 1, in the range -180 to 180.
        return (float) Math.toDegrees(Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0)));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int i = 0; i < bitmaps.size(); i++) {
            canvas.drawBitmap(bitmaps.get(i), matrices.get(i), null);
        }
    }
}
