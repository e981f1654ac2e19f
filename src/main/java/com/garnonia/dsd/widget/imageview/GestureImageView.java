/*
 * Shows a drawable through an image matrix so it can be fitted, zoomed with two fingers and panned
 * with one. fitImage rebuilds the matrix whenever the drawable or view size changes. The scale
 * detector and the one-finger move both post changes onto the same matrix, then applyMatrix
 * corrects the translation so the image cannot drift off screen. scale holds the zoom relative to
 * the fitted size, which is what keeps zoom between 1 and MAX_SCALE.
 */
package com.garnonia.dsd.widget.imageview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * ImageView that fits its image in the view, zooms it with two fingers (1x to 4x) and pans it with
 * one. With setRecycle(true) the bitmap is recycled when the view leaves the window.
 */
public class GestureImageView extends ImageView {

    private static final float MAX_SCALE = 4f;

    private final Matrix matrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    /**
     * baseScale is the fit scale from fitImage; scale is the extra zoom on top of it (1 means
     * fitted); lastX/lastY are the previous position of the panning finger.
     */
    private float baseScale = 1f, scale = 1f, lastX, lastY;
    private boolean recycle;

    public GestureImageView(Context context) {
        this(context, null);
    }

    public GestureImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Clamps the resulting total zoom to 1..MAX_SCALE and turns it back into a step
                // factor. Example: at scale 3.5 with a gesture factor of 1.5 the target 5.25 is
                // capped to 4, so the step is 4 / 3.5 ≈ 1.14.
                float factor = Math.max(1f, Math.min(MAX_SCALE, scale * detector.getScaleFactor())) / scale;
                scale *= factor;
                matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                applyMatrix();
                return true;
            }
        });
    }

    public void setRecycle(boolean recycle) {
        this.recycle = recycle;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        fitImage();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitImage();
    }

    /** Centres the image at the largest size that fits the view. */
    private void fitImage() {
        Drawable d = getDrawable();
        if (d == null || getWidth() == 0 || getHeight() == 0 || d.getIntrinsicWidth() <= 0) {
            return;
        }
        int dw = d.getIntrinsicWidth(), dh = d.getIntrinsicHeight();
        // Takes the smaller of the two ratios so the whole image fits. Example: a 2000 by 1000
        // image in a 1080 by 1920 view gives min(0.54, 1.92) = 0.54, drawn at 1080 by 540.
        baseScale = Math.min((float) getWidth() / dw, (float) getHeight() / dh);
        scale = 1f;
        matrix.setScale(baseScale, baseScale);
        // Centres the scaled image; for the example above the shift is (0, (1920 - 540) / 2) = (0,
        // 690).
        matrix.postTranslate((getWidth() - dw * baseScale) / 2, (getHeight() - dh * baseScale) / 2);
        setImageMatrix(matrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees every event first, so two-finger zoom and one-finger pan share one
        // event stream.
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Panning waits while a scale is in progress or more than one finger is down, so a
                // pinch does not also drag the image.
                if (event.getPointerCount() == 1 && !scaleDetector.isInProgress()) {
                    matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    applyMatrix();
                }
                // The last position is updated even when no pan happened, so the next
                // single-finger move does not jump by the distance covered during the pinch.
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Continue panning from the finger that stays down.
                int keep = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(keep);
                lastY = event.getY(keep);
                break;
        }
        // Returns true for every event so the view keeps getting the rest of each gesture after
        // ACTION_DOWN.
        return true;
    }

    /** Keeps the image covering the view where it is larger, centred where it is smaller. */
    private void applyMatrix() {
        Drawable d = getDrawable();
        if (d == null) {
            return;
        }
        RectF r = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        matrix.mapRect(r);
        // Maps the drawable's bounds through the current matrix to get where the image is on
        // screen, then adds whatever shift limit computes per axis.
        matrix.postTranslate(limit(r.left, r.right, getWidth()), limit(r.top, r.bottom, getHeight()));
        setImageMatrix(matrix);
    }

    private static float limit(float start, float end, int size) {
        if (end - start <= size) {
            // When the image fits on this axis, the shift centres it. Example: start 100, end 640,
            // size 1080 gives (1080 - 640 - 100) / 2 = 170, moving the image to 270..810.
            return (size - end - start) / 2;
        }
        // When the image is larger, it moves back so no gap is left at either edge. Example: start
        // 50, end 2210, size 1080 gives -50; start -1500, end 660 gives 1080 - 660 = 420.
        return start > 0 ? -start : end < size ? size - end : 0;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Drawable d = getDrawable();
        if (recycle && d instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) d).getBitmap();
            // The drawable is removed before recycling so the view no longer holds the bitmap it
            // is about to recycle; the superclass call skips fitImage.
            super.setImageDrawable(null);
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
    }
}
