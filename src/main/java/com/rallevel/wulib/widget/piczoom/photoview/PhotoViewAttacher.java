/*
 * Adds pinch, double-tap and drag zoom to an ImageView by driving its image matrix. Three matrices
 * share the work: baseMatrix fits the drawable into the view, suppMatrix holds the user's zoom and
 * pan, and drawMatrix is their product, rebuilt by applyMatrix after every change. Touch events go
 * from onTouch to a ScaleGestureDetector and a GestureDetector, whose callbacks change suppMatrix.
 * applyMatrix then pushes the image back inside the view edges. update must run whenever the
 * drawable or the view size changes, and it also resets the zoom.
 */
package com.rallevel.wulib.widget.piczoom.photoview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;

/**
 * Makes an ImageView zoomable: the drawable is fitted to the view (fit-center), then pinch and
 * double-tap zoom between 1x and the max scale, drag pans a zoomed image, and a single tap goes to
 * the OnClickListener.
 */
public class PhotoViewAttacher implements View.OnTouchListener {

    public interface OnClickListener {
        void onClickListener();
    }

    /**
     * The zoom a double tap reaches from 1x, still capped by maxScale.
     */
    private static final float DOUBLE_TAP_SCALE = 2.5f;

    private final ImageView imageView;
    private final Matrix baseMatrix = new Matrix();
    /**
     * Only uniform scales and translations are ever posted here, so its MSCALE_X entry is the
     * current zoom factor.
     */
    private final Matrix suppMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    /**
     * Scratch buffer for getScale, reused so touch events don't allocate.
     */
    private final float[] values = new float[9];
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;
    /**
     * Upper zoom bound. The lower bound is fixed at 1, the fitted size.
     */
    private float maxScale = 3.0f;
    private OnClickListener onClickListener;

    public PhotoViewAttacher(ImageView imageView) {
        this.imageView = imageView;
        // The MATRIX scale type is required for setImageMatrix to take effect.
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        imageView.setOnTouchListener(this);
        // Re-fit when the view gets (or changes) its size.
        imageView.addOnLayoutChangeListener((v, l, t, r, b, ol, ot, or, ob) -> {
            // Position-only changes keep the fit, so only a width or height change refits.
            // Refitting also drops the current zoom.
            if (r - l != or - ol || b - t != ob - ot) {
                update();
            }
        });

        scaleDetector = new ScaleGestureDetector(imageView.getContext(),
                new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                    @Override
                    public boolean onScale(ScaleGestureDetector detector) {
                        // getScaleFactor is the change since the previous event, so successive
                        // calls multiply into the total zoom.
                        zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                        return true;
                    }
                });

        gestureDetector = new GestureDetector(imageView.getContext(),
                new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onDown(MotionEvent e) {
                        // Claiming the down event is what makes the detector go on to report
                        // scrolls and taps for this gesture.
                        return true;
                    }

                    @Override
                    public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                        // At 1x, or while a pinch is in progress, drags are ignored, so a pinch
                        // whose focus moves does not also pan.
                        if (getScale() > 1.0f && !scaleDetector.isInProgress()) {
                            // The detector's distances are old position minus new, hence the
                            // negation: a finger moving 30 px right gives dx = -30 and shifts the
                            // image 30 px right.
                            suppMatrix.postTranslate(-dx, -dy);
                            applyMatrix();
                        }
                        return true;
                    }

                    @Override
                    public boolean onDoubleTap(MotionEvent e) {
                        // Zoomed in: back to 1x; at 1x: zoom in around the tap.
                        float target = getScale() > 1.01f ? 1.0f : Math.min(DOUBLE_TAP_SCALE, maxScale);
                        // Factor example: at 1x with maxScale 3, the target is 2.5 and the factor
                        // is 2.5. At 2.5x, the target is 1 and the factor is 0.4.
                        zoomBy(target / getScale(), e.getX(), e.getY());
                        return true;
                    }

                    @Override
                    public boolean onSingleTapConfirmed(MotionEvent e) {
                        if (onClickListener != null) {
                            onClickListener.onClickListener();
                        }
                        return true;
                    }
                });

        update();
    }

    public void setMaxScale(float maxScale) {
        // Takes effect on the next zoom. The current zoom is not re-clamped.
        this.maxScale = maxScale;
    }

    public void setOnclickListener(OnClickListener listener) {
        this.onClickListener = listener;
    }

    /**
     * Fits the current drawable into the view (fit-center) and resets the zoom. Call it after the
     * drawable changes.
     */
    public void update() {
        // Padding is excluded so the image is fitted into the content area.
        Drawable drawable = imageView.getDrawable();
        int viewWidth = imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
        int viewHeight = imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();
        baseMatrix.reset();
        // Example: a 400x200 drawable in a 1000x1000 view is scaled by 2.5 to 1000x500 and moved
        // down 250. With no drawable, a non-positive intrinsic size or an unmeasured view,
        // baseMatrix stays identity until a later update.
        if (drawable != null && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0
                && viewWidth > 0 && viewHeight > 0) {
            baseMatrix.setRectToRect(
                    new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
                    new RectF(0, 0, viewWidth, viewHeight), Matrix.ScaleToFit.CENTER);
        }
        // Resetting suppMatrix returns the zoom to 1x and drops any pan.
        suppMatrix.reset();
        applyMatrix();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // While zoomed, keep a parent pager from taking the drag.
        ViewParent parent = v.getParent();
        if (parent != null) {
            // Re-evaluated on every event. Multi-touch also counts, so a pinch started at 1x keeps
            // its events, while single-finger drags at 1x stay with the parent.
            parent.requestDisallowInterceptTouchEvent(getScale() > 1.0f || event.getPointerCount() > 1);
        }
        boolean handled = scaleDetector.onTouchEvent(event);
        // The |= operator evaluates its right side every time, so the gesture detector sees every
        // event even when the scale detector handled it.
        handled |= gestureDetector.onTouchEvent(event);
        return handled;
    }

    /** The zoom relative to the fitted image (1 = fitted). */
    private float getScale() {
        suppMatrix.getValues(values);
        // Reading suppMatrix rather than drawMatrix makes 1 mean fitted, independent of the base
        // fit scale.
        return values[Matrix.MSCALE_X];
    }

    private void zoomBy(float factor, float focusX, float focusY) {
        float scale = getScale();
        // Clamp example: at 2.8x with factor 1.2, the product 3.36 becomes 3.0, so suppMatrix is
        // scaled by 3.0 / 2.8 about the focus point.
        float target = Math.max(1.0f, Math.min(maxScale, scale * factor));
        suppMatrix.postScale(target / scale, target / scale, focusX, focusY);
        applyMatrix();
    }

    /** Keeps the image covering the view (or centred where smaller), then draws it. */
    private void applyMatrix() {
        // Base comes first, then supp, so the user's zoom and pan act in view coordinates on the
        // already fitted image.
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        Drawable drawable = imageView.getDrawable();
        if (drawable != null) {
            RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            // Maps the drawable's bounds to where they will appear in the view, which is the input
            // for the edge correction.
            drawMatrix.mapRect(rect);
            float viewWidth = imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
            float viewHeight = imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();
            float dx = correction(rect.left, rect.right, viewWidth);
            float dy = correction(rect.top, rect.bottom, viewHeight);
            if (dx != 0 || dy != 0) {
                // The correction goes into suppMatrix too, so it persists and the next gesture
                // starts from the corrected position.
                suppMatrix.postTranslate(dx, dy);
                drawMatrix.postTranslate(dx, dy);
            }
        }
        imageView.setImageMatrix(drawMatrix);
    }

    private static float correction(float start, float end, float size) {
        float length = end - start;
        // An image no larger than the view is centred. E.g. size 1000, start 100, end 700 gives
        // (1000 - 600) / 2 - 100 = 100, moving the image to 200..800.
        if (length <= size) {
            return (size - length) / 2 - start;
        }
        // A larger image only has gaps at its edges closed. E.g. size 1000, start 50, end 1500
        // gives -50.
        if (start > 0) {
            return -start;
        }
        // E.g. size 1000, start -800, end 900 gives 100, aligning the image's end with the view
        // edge.
        if (end < size) {
            return size - end;
        }
        return 0;
    }
}
