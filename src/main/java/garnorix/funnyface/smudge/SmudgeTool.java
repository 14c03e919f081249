/*
 * Attaches itself as the photo view's touch listener and, while enabled, turns each finger stroke
 * into a new bitmap layer. On touch-down it copies the topmost visible image in rel_main and adds
 * a view showing that copy. Moves and the lift stamp round dabs onto the copy, either carrying
 * nearby pixels forward (smudge) or painting from originalBitmap (eraser). Touch points are scaled
 * from view size to photoSize so dabs land on bitmap pixels. Since every stroke stacks a new view,
 * hiding the top one brings back the image beneath it.
 */
package garnorix.funnyface.smudge;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import garnorix.funnyface.FunnyFaceEditingActivity;
import garnorix.funnyface.FunnyFacePhotoResizeActivity;
import garnorix.funnyface.R;

/**
 * Smudges the editor's photo, or with the eraser on puts the original photo back, under a round
 * brush that follows the finger. Each stroke leaves its result as a new image view on top of
 * rel_main and pushes a hide entry on the editor's undo stack.
 */
public class SmudgeTool implements View.OnTouchListener {
    /**
     * Undo tag for a smudge stroke; the paint layer uses 1.
     */
    private static final int UNDO_HIDE = 0;
    private final RelativeLayout mainLayout;
    private final ImageView photoView;
    private boolean smudgeEnabled;
    private boolean eraserEnabled;
    private int eraserSize;
    private Bitmap layer;
    private ImageView layerView;
    /**
     * Draws into layer, the mutable copy for the current stroke.
     */
    private Canvas canvas;
    private float lastX, lastY;

    /**
     * @param showOriginal whether the photo view starts showing the original photo
     */
    public SmudgeTool(Activity activity, boolean showOriginal) {
        mainLayout = (RelativeLayout) activity.findViewById(R.id.rel_main);
        // Takes the layout's first child as the photo view and shares it with the editor through a
        // static field.
        photoView = (ImageView) mainLayout.getChildAt(0);
        FunnyFaceEditingActivity.editImageView = photoView;
        if (showOriginal) {
            photoView.setImageBitmap(FunnyFacePhotoResizeActivity.originalBitmap);
        }
        // The starting eraser size is the slider's current progress.
        eraserSize = ((SeekBar) activity.findViewById(R.id.seek_eraser)).getProgress();
        photoView.setOnTouchListener(this);
    }

    public void setSmudgeEnabled(boolean enabled) {
        smudgeEnabled = enabled;
    }

    public void setEraserEnabled(boolean enabled) {
        eraserEnabled = enabled;
    }

    public void setEraserSize(int size) {
        eraserSize = size;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (!smudgeEnabled) {
            // Returning false leaves the touch to the view's other handling.
            return false;
        }
        // Converts view pixels to bitmap pixels: with photoSize 1080 and a 540-wide view, a touch
        // at x 100 maps to 200.
        float scale = (float) FunnyFacePhotoResizeActivity.photoSize / v.getWidth();
        float x = event.getX() * scale;
        float y = event.getY() * scale;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // No dab at touch-down; the lastX/lastY update below sets the stroke's starting
                // point.
                startLayer();
                break;
            case MotionEvent.ACTION_MOVE:
                stroke(x, y);
                break;
            case MotionEvent.ACTION_UP:
                stroke(x, y);
                FunnyFaceEditingActivity.undoStack.push(UNDO_HIDE);
                break;
            default:
                // Other actions return before lastX/lastY change, so a second finger does not move
                // the stroke's start.
                return true;
        }
        lastX = x;
        lastY = y;
        return true;
    }

    /** Copies what the photo shows now (its topmost visible image) into a new view on top. */
    private void startLayer() {
        Bitmap shown = null;
        for (int i = mainLayout.getChildCount() - 1; i >= 0; i--) {
            View child = mainLayout.getChildAt(i);
            if (child instanceof ImageView && child.getVisibility() == View.VISIBLE) {
                // The topmost visible image is the latest result, so each stroke builds on the
                // ones before it.
                shown = ((BitmapDrawable) ((ImageView) child).getDrawable()).getBitmap();
                break;
            }
        }
        // A mutable ARGB_8888 copy, so drawing never touches the bitmap that other views still
        // show.
        layer = shown.copy(Bitmap.Config.ARGB_8888, true);
        canvas = new Canvas(layer);
        layerView = new ImageView(mainLayout.getContext());
        layerView.setScaleType(ImageView.ScaleType.FIT_XY);
        layerView.setImageBitmap(layer);
        // Copies the photo view's layout params so the new layer covers the same area.
        mainLayout.addView(layerView, new RelativeLayout.LayoutParams(photoView.getLayoutParams()));
    }

    /** Dabs the brush in small steps from the last point to (x, y). */
    private void stroke(float x, float y) {
        // The eraser radius is half the slider value, at least 1; the smudge radius is a twentieth
        // of the layer width, 54 px on a 1080 square.
        float radius = eraserEnabled ? Math.max(1, eraserSize / 2f) : layer.getWidth() / 20f;
        float distance = (float) Math.hypot(x - lastX, y - lastY);
        // Dabs are spaced a quarter radius apart: a 100 px move with radius 20 gives 20 steps, and
        // a zero-length move still gives one dab.
        int steps = Math.max(1, (int) (distance / (radius / 4)));
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        if (eraserEnabled) {
            // With no local matrix the shader lines originalBitmap up with the layer pixel for
            // pixel, so each dab shows the original at that spot.
            paint.setShader(new BitmapShader(FunnyFacePhotoResizeActivity.originalBitmap,
                    Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        } else {
            // Partial alpha blends the carried colours with what is already there, so a smudge
            // fades as it travels.
            paint.setAlpha(200);
        }
        for (int i = 1; i <= steps; i++) {
            float toX = lastX + (x - lastX) * i / steps;
            float toY = lastY + (y - lastY) * i / steps;
            if (!eraserEnabled) {
                // the colours under the brush where the finger was, carried to where it goes
                float fromX = lastX + (x - lastX) * (i - 1) / steps;
                float fromY = lastY + (y - lastY) * (i - 1) / steps;
                // The patch is clipped to the layer's bounds; near an edge it shrinks, and CLAMP
                // repeats its edge pixels to fill the rest of the circle.
                int left = (int) Math.max(0, fromX - radius);
                int top = (int) Math.max(0, fromY - radius);
                int right = (int) Math.min(layer.getWidth(), fromX + radius + 1);
                int bottom = (int) Math.min(layer.getHeight(), fromY + radius + 1);
                // Happens when the brush lies wholly outside the bitmap, where createBitmap would
                // be asked for a zero or negative size.
                if (right <= left || bottom <= top) {
                    continue;
                }
                // Samples the current layer, so each dab picks up what earlier dabs of this stroke
                // left.
                BitmapShader shader = new BitmapShader(Bitmap.createBitmap(layer, left, top, right - left,
                        bottom - top), Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
                Matrix shift = new Matrix();
                // Draws the patch shifted by this step's offset, so pixels from around fromX
                // appear around toX: a patch at left 40 moved 3 px is drawn from 43.
                shift.setTranslate(left + toX - fromX, top + toY - fromY);
                shader.setLocalMatrix(shift);
                paint.setShader(shader);
            }
            canvas.drawCircle(toX, toY, radius, paint);
        }
        // The bitmap changed in place, so the view is asked to redraw it.
        layerView.invalidate();
    }
}
