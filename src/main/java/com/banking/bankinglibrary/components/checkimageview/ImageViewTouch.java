/*
 * Three matrices place the image. baseMatrix fits the rotated bitmap into the view, zoomMatrix
 * holds the user's zoom and pan in view coordinates, and applyMatrix shows base followed by zoom
 * after every change. Every touch event goes to a scale detector for pinches and to a gesture
 * detector for taps, pans and flings, and both of them change zoomMatrix through zoomTo or
 * directly. fitImage runs again whenever the view size or the image changes.
 */
package com.banking.bankinglibrary.components.checkimageview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

import bitmap.CompleteListener;
import bitmap.ProgressListener;

/**
 * Image view for check and deposit slip images: pinch to zoom (1x to 4x), drag to pan a zoomed
 * image, double tap to zoom in or back out. A fling on the unzoomed image is reported to the fling
 * listener with its horizontal speed, and a single tap to the single tap listener.
 */
public class ImageViewTouch extends AppCompatImageView {

    /**
     * The upper bound applied in zoomTo; the lower bound is 1, the fitted image.
     */
    public static final float MAX_ZOOM = 4f;
    public static final float DOUBLE_TAP_ZOOM = 2f;

    public final Matrix baseMatrix = new Matrix();
    public final Matrix zoomMatrix = new Matrix();
    public final Matrix displayMatrix = new Matrix();
    /**
     * The scale of zoomMatrix alone, relative to the fitted image; at 1 zoomMatrix is the
     * identity.
     */
    public float zoom = 1f;
    /**
     * Rotation of the current bitmap, kept so that onSizeChanged can fit it again with the same
     * turn.
     */
    private int imageRotation;
    public ProgressListener flingListener;
    public CompleteListener singleTapListener;
    public ScaleGestureDetector scaleDetector;
    public GestureDetector gestureDetector;

    public ImageViewTouch(Context context) {
        this(context, null);
    }

    public ImageViewTouch(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only the MATRIX scale type makes the view draw with the matrix given to setImageMatrix.
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The detector's factor is relative to the previous event, so multiplying
                // accumulates it. At zoom 2 a factor of 1.1 gives 2.2, centred on the fingers.
                zoomTo(zoom * detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (singleTapListener != null) {
                    singleTapListener.onComplete();
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Works as a toggle: from any zoom above 1 it goes back to the whole image,
                // otherwise it zooms to 2x at the tapped point.
                zoomTo(zoom > 1f ? 1f : DOUBLE_TAP_ZOOM, e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Panning is ignored at 1x and during a pinch. The distances are the previous
                // position minus the current one, so they are negated to move the image with the
                // finger.
                if (zoom > 1f && !scaleDetector.isInProgress()) {
                    zoomMatrix.postTranslate(-distanceX, -distanceY);
                    applyMatrix();
                }
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Only a fling on the unzoomed image that is more horizontal than vertical is
                // reported. For example, velocityX -3000 with velocityY 500 is passed on as -3000,
                // a leftward fling.
                if (zoom <= 1f && flingListener != null && Math.abs(velocityX) > Math.abs(velocityY)) {
                    flingListener.onProgress(velocityX);
                }
                return true;
            }
        });
    }

    public void setOnFlingNotificationListener(ProgressListener listener) {
        flingListener = listener;
    }

    public void setOnSingleTapListener(CompleteListener listener) {
        singleTapListener = listener;
    }

    /**
     * Shows the bitmap turned by the given degrees; with reset, any zoom and pan are dropped.
     */
    public void setImageBitmapReset(Bitmap bitmap, int rotation, boolean reset) {
        // Saved before the call below, because setImageBitmap ends in the overridden
        // setImageDrawable, which drops zoom, pan and rotation.
        float keptZoom = zoom;
        Matrix keptZoomMatrix = new Matrix(zoomMatrix);
        super.setImageBitmap(bitmap);
        // Set after super.setImageBitmap, since setImageDrawable has just zeroed it.
        imageRotation = rotation;
        if (reset) {
            zoom = 1f;
            zoomMatrix.reset();
        } else {
            zoom = keptZoom;
            zoomMatrix.set(keptZoomMatrix);
        }
        // Fits the new bitmap with its rotation, and the restored or cleared zoomMatrix is applied
        // on top of that.
        fitImage(rotation);
    }

    /**
     * Back to the whole image, fitted to the view.
     */
    public void resetImage() {
        zoom = 1f;
        zoomMatrix.reset();
        fitImage(0);
    }

    /**
     * Ends a pinch or pan in progress, so the next gesture starts afresh.
     */
    public void stopScrolling() {
        // A synthetic cancel event, fed to both detectors so they forget the gesture they were
        // tracking.
        MotionEvent cancel = MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 0f, 0f, 0);
        scaleDetector.onTouchEvent(cancel);
        gestureDetector.onTouchEvent(cancel);
        cancel.recycle();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // Null while the superclass constructor is running, which can already set a drawable from
        // the layout attributes before the detectors exist.
        if (scaleDetector != null) {
            imageRotation = 0;
            resetImage();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The fit depends on the view's size. Before layout, fitImage leaves baseMatrix as the
        // identity.
        fitImage(imageRotation);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        // The scale detector goes first, so its isInProgress is up to date when onScroll checks
        // it. Returning true keeps the rest of the gesture's events coming to this view.
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        return true;
    }

    public final void zoomTo(float newZoom, float focusX, float focusY) {
        // Clamps to the range from 1 to MAX_ZOOM; a request of 5 becomes 4 and one of 0.5 becomes
        // 1.
        float target = Math.max(1f, Math.min(MAX_ZOOM, newZoom));
        // Relative to the current zoom: going from 2 to a target of 4 gives a factor of 2.
        float factor = target / zoom;
        zoom = target;
        if (zoom == 1f) {
            // At 1x the pan is dropped too, so the image returns exactly to its fitted place.
            zoomMatrix.reset();
        } else {
            // Scaling about the focus point, in view coordinates, keeps the point under the
            // fingers or the tap where it is.
            zoomMatrix.postScale(factor, factor, focusX, focusY);
        }
        applyMatrix();
    }

    /**
     * Fits the image into the view, centred, keeping its proportions.
     */
    public final void fitImage(int rotation) {
        Drawable drawable = getDrawable();
        baseMatrix.reset();
        // Fitting is skipped before layout (zero size) and for drawables without an intrinsic
        // size, which report -1.
        if (drawable != null && getWidth() > 0 && getHeight() > 0
                && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            RectF image = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            // Rotates about the image centre, then shifts the rotated bounds back to the origin. A
            // 400x200 image turned 90 degrees gets 200x400 bounds.
            baseMatrix.postRotate(rotation, image.centerX(), image.centerY());
            RectF rotated = new RectF();
            baseMatrix.mapRect(rotated, image);
            baseMatrix.postTranslate(-rotated.left, -rotated.top);
            // The side that fits tighter wins. A 1000x800 view and 200x400 bounds give min(5, 2) =
            // 2.
            float scale = Math.min(getWidth() / rotated.width(), getHeight() / rotated.height());
            baseMatrix.postScale(scale, scale);
            // Centres what is left over. In that example the offsets are (1000 - 400) / 2 = 300
            // and (800 - 800) / 2 = 0.
            baseMatrix.postTranslate((getWidth() - rotated.width() * scale) / 2f,
                    (getHeight() - rotated.height() * scale) / 2f);
        }
        applyMatrix();
    }

    public final void applyMatrix() {
        displayMatrix.set(baseMatrix);
        // postConcat applies the zoom after the fit, so zoom and pan work in view coordinates.
        displayMatrix.postConcat(zoomMatrix);
        setImageMatrix(displayMatrix);
    }
}
