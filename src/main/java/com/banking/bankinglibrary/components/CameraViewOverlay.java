/*
 * Draws a camera-preview overlay that dims everything outside a capture frame, outlines a
 * four-point document shape that callers write into the detected point fields, and fires
 * OnCaptureListener either from a countdown or from a tap. Geometry comes from the RDC property's
 * preview and frame rectangles: init sizes the view, and onDraw derives the frame, the inner
 * target and the background bands on its first pass. On each draw the detected quad is tested for
 * reaching past all four corners of the inner target and for being near-rectangular; a passing
 * quad is latched into the corner fields for 400 ms and, in automatic mode, starts a 3-2-1
 * countdown that ends in onCapture(null). setCameraMode switches between automatic, manual and
 * hidden, and onTouch turns a short tap inside the frame into onCapture(event) while touch is
 * enabled.
 */
package com.banking.bankinglibrary.components;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.properties.PropertyFactory;
import app.ui.inflater.FontAttributeHelper;
import androidx.core.content.ContextCompat;
import property.RdcProperty;

public class CameraViewOverlay extends View implements View.OnTouchListener {

    public Context context;
    public Typeface textTypeface;
    public String actionText;
    public int actionTextSize;
    public int cameraMode;
    /**
     * Position of the last ACTION_DOWN; onTouch compares the ACTION_UP position against it to tell
     * a tap from a drag.
     */
    public Point touchDownPoint;
    /**
     * Latest detected document corners in view pixels, written directly by callers and read on
     * each draw: A top-left, B top-right, C bottom-left, D bottom-right, matching how isRectangle
     * pairs neighbours and how onDraw copies them into the corner fields.
     */
    public Point detectedPointA,
            detectedPointB,
            detectedPointC,
            detectedPointD;

    /**
     * The quad currently shown, copied from the detected points when they qualify and zeroed when
     * the hold expires; onDraw outlines it only when the top-left corner is non-zero on both axes.
     */
    public Point cornerTopLeft,
            cornerTopRight,
            cornerBottomLeft,
            cornerBottomRight;

    /**
     * Overlay size in pixels, taken from the preview rectangle in init and reported unchanged by
     * onMeasure.
     */
    public int viewWidth, viewHeight;
    /**
     * Capture frame edges in pixels, computed on the first draw by scaling the frame rectangle's
     * fractions by the view size.
     */
    public int frameLeft, frameTop, frameRight, frameBottom;
    /**
     * Vertical gap of 8 dp that separates the countdown digit above the centre line from the
     * action text below it.
     */
    public int countdownOffset;
    /**
     * Dimmed bands around the frame; each stays null when the frame reaches that edge of the view,
     * and onDraw skips null bands.
     */
    public Rect backgroundLeft, backgroundTop, backgroundRight, backgroundBottom;
    /**
     * Millisecond timestamps from System.currentTimeMillis, with -1 meaning unset: the end of the
     * current 400 ms hold and the moment the countdown starts.
     */
    public long holdUntilMillis, countdownStartMillis;
    /**
     * overlayVisible gates quad detection and drawing; touchEnabled gates onTouch and is cleared
     * after a tap capture until setEnableTouch or setCameraMode(1) sets it again.
     */
    public boolean overlayVisible, touchEnabled;
    public OnCaptureListener pictureListener;
    public Path framePath, cornerPath;
    /**
     * Target area inside the frame that a detected quad must reach past at every corner; built on
     * the first draw.
     */
    public Rect innerRect;
    public boolean actionTextVisible;
    public String countdownText;
    public int countdownTextSize;
    public Paint paint;
    public float borderStrokeWidth;
    public float cornerStrokeWidth;
    public int textColor;
    public int countdownColor;
    public int backgroundColor;
    public int borderColor;
    public int cornerFillColor;
    public int cornerStrokeColor;
    public int shadowColor;
    public int actionTextY;
    public RdcProperty dimensionProvider;

    public CameraViewOverlay(Context context) {
        super(context);
        this.init(context);
    }

    public CameraViewOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.init(context);
    }

    public CameraViewOverlay(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.init(context);
    }

    /**
     * Counts the points that lie beyond the inner rectangle's matching corner (up-left for
     * top-left, down-left for bottom-left and so on), with the edges inclusive. A point with x or
     * y at 0 or below never counts, so unset (0,0) points score nothing, and a count of four means
     * the quad encloses the target. Example: with innerRect left 180 and top 320, a top-left point
     * (150, 300) counts, while (190, 300) does not.
     */
    public static int countCornersInside(Point cornerTopLeft,
                                         Point cornerTopRight,
                                         Point cornerBottomLeft,
                                         Point cornerBottomRight,
                                         Rect innerRect) {
        int count = 0;
        if (cornerTopLeft.x > 0 && cornerTopLeft.y > 0 &&
                cornerTopLeft.x <= innerRect.left && cornerTopLeft.y <= innerRect.top) {
            count++;
        }
        if (cornerBottomLeft.x > 0 && cornerBottomLeft.y > 0 &&
                cornerBottomLeft.x <= innerRect.left && cornerBottomLeft.y >= innerRect.bottom) {
            count++;
        }
        if (cornerTopRight.x > 0 && cornerTopRight.y > 0 &&
                cornerTopRight.x >= innerRect.right && cornerTopRight.y <= innerRect.top) {
            count++;
        }
        if (cornerBottomRight.x > 0 && cornerBottomRight.y > 0 &&
                cornerBottomRight.x >= innerRect.right && cornerBottomRight.y >= innerRect.bottom) {
            count++;
        }
        return count;
    }

    /**
     * Accepts the quad only when every corner angle lies within 85 to 95 degrees inclusive.
     * Neighbours are paired as A with B and C, B with A and D, C with A and D, D with B and C, so
     * the points go around as A, B, D, C. If angleAt yields NaN, every comparison fails and the
     * result is false.
     */
    public static boolean isRectangle(Point pointA, Point pointB, Point pointC, Point pointD) {
        double angleA = CameraViewOverlay.angleAt(pointA, pointB, pointC);
        double angleB = CameraViewOverlay.angleAt(pointB, pointA, pointD);
        double angleC = CameraViewOverlay.angleAt(pointC, pointA, pointD);
        double angleD = CameraViewOverlay.angleAt(pointD, pointB, pointC);
        double minDegrees = 85.0;
        double maxDegrees = 95.0;
        return angleA >= minDegrees
                && angleA <= maxDegrees
                && angleB >= minDegrees
                && angleB <= maxDegrees
                && angleD >= minDegrees
                && angleD <= maxDegrees
                && angleC >= minDegrees
                && angleC <= maxDegrees;
    }

    /**
     * Returns the angle in degrees at corner between the rays to pointB and pointC: the dot
     * product divided by the two ray lengths, then arccos. Example: corner (0,0), B (10,0) and C
     * (0,10) give dot 0, cosine 0 and 90 degrees.
     */
    public static double angleAt(Point corner, Point pointB, Point pointC) {
        double dot = (pointB.x - corner.x) * (pointC.x - corner.x) + (pointB.y - corner.y) * (pointC.y - corner.y);
        double distanceBA = Math.hypot(pointB.x - corner.x, pointB.y - corner.y);
        double distanceAC = Math.hypot(pointC.x - corner.x, pointC.y - corner.y);
        // If either other point coincides with corner, the divisor is zero, the cosine becomes NaN
        // and so does the returned angle.
        double cosine = dot / (distanceBA * distanceAC);
        double angleRadians = Math.acos(cosine);
        return angleRadians * (180.0 / Math.PI);
    }

    /**
     * Sets defaults for manual mode with touch enabled and the overlay hidden, and reads font
     * sizes, density-scaled stroke widths and colours from resources and the RDC property. It also
     * fixes the view size from the preview rectangle. Every constructor calls it, and onDraw
     * depends on the point and corner objects allocated here.
     */
    public final void init(Context context) {
        this.context = context;
        dimensionProvider = (RdcProperty) PropertyFactory.getProperty(PropertyFactory.PropertyType.RDC);
        // Draws through a software layer; onDraw clips the canvas to arbitrary paths and gives
        // text a shadow layer.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        setOnTouchListener(this);
        actionText = "";
        overlayVisible = false;
        cameraMode = 1;
        touchDownPoint = new Point(0, 0);
        touchEnabled = true;
        holdUntilMillis = -1;
        countdownStartMillis = -1;
        actionTextSize = (int) context.getResources().getDimension(R.dimen.rdc_font_action);
        countdownTextSize = (int) context.getResources().getDimension(R.dimen.rdc_font_countdown);
        float density = dimensionProvider.getDensity();
        borderStrokeWidth = 2f * density;
        cornerStrokeWidth = 1f * density;
        Rect rect = dimensionProvider.getPreviewRect();
        viewWidth = rect.width();
        viewHeight = rect.height();
        detectedPointA = new Point();
        detectedPointB = new Point();
        detectedPointC = new Point();
        detectedPointD = new Point();
        cornerTopLeft = new Point();
        cornerTopRight = new Point();
        cornerBottomLeft = new Point();
        cornerBottomRight = new Point();
        textColor = ContextCompat.getColor(this.context, R.color.overlaytext);
        countdownColor = ContextCompat.getColor(this.context, R.color.overlayCountdown);
        backgroundColor = ContextCompat.getColor(this.context, R.color.overlaybackground);
        borderColor = ContextCompat.getColor(this.context, R.color.overlayborder);
        cornerFillColor = ContextCompat.getColor(this.context, R.color.overlaycornerfill);
        cornerStrokeColor = ContextCompat.getColor(this.context, R.color.overlaycornerstroke);
        shadowColor = ContextCompat.getColor(this.context, R.color.overlayshadow);
        textTypeface = FontAttributeHelper.getTypefaceByIndex(this.context, 13);
    }

    /**
     * Reports whether quad detection and drawing are on; setCameraMode sets this for modes 0 and 1
     * and clears it for mode 2.
     */
    public boolean isActive() {
        return overlayVisible;
    }

    /**
     * Paints the dimmed bands first. While the overlay is visible, it then updates the hold and
     * countdown state from the detected points and draws the latched quad, the action text and the
     * countdown, clipped to the frame. Finally it strokes the frame border. The timers advance
     * only when the view is redrawn.
     */
    @Override
    @SuppressLint("DrawAllocation")
    public void onDraw(Canvas canvas) {
        float density = dimensionProvider.getDensity();
        // The shared paint doubles as a first-draw flag: the frame, inner target, paths, bands and
        // text positions are computed once, from viewWidth and viewHeight as set in init.
        if (paint == null) {
            paint = new Paint();
            RectF frameRect = dimensionProvider.getFrameRect();
            frameLeft = (int) (frameRect.left * viewWidth);
            frameRight = (int) (frameRect.right * viewWidth);
            frameTop = (int) (frameRect.top * viewHeight);
            frameBottom = (int) (frameRect.bottom * viewHeight);

            innerRect = new Rect();
            // The inner target trims 20% of the frame width from each side and 30% of its height
            // from the top and bottom. Example: frame x 100..500 and y 200..600 give innerRect
            // 180..420 by 320..480.
            innerRect.left = frameLeft + (int) ((frameRight - frameLeft) * 0.2);
            innerRect.top = frameTop + (int) ((frameBottom - frameTop) * 0.3);
            innerRect.bottom = frameBottom - (int) ((frameBottom - frameTop) * 0.3);
            innerRect.right = frameRight - (int) ((frameRight - frameLeft) * 0.2);

            cornerPath = new Path();
            framePath = new Path();
            framePath.addRect(new RectF(frameLeft, frameTop, frameRight, frameBottom), Path.Direction.CW);

            // Top and bottom bands span the full width, while the left and right bands cover only
            // the frame's height, so the four never overlap.
            if (frameTop > 0) {
                backgroundTop = new Rect(0, 0, viewWidth, frameTop);
            }
            if (frameBottom < viewHeight) {
                backgroundBottom = new Rect(0, frameBottom, viewWidth, viewHeight);
            }
            if (frameLeft > 0) {
                backgroundLeft = new Rect(0, frameTop, frameLeft, frameBottom);
            }
            if (frameRight < viewWidth) {
                backgroundRight = new Rect(frameRight, frameTop, viewWidth, frameBottom);
            }
            countdownOffset = (int) (8.0 * density);
            // The action text baseline sits one text size plus the offset below the centre; the
            // countdown digit is drawn at the offset above it.
            actionTextY = (viewHeight / 2) + actionTextSize + countdownOffset;
        }

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(backgroundColor);
        if (backgroundTop != null) {
            canvas.drawRect(backgroundTop, paint);
        }
        if (backgroundBottom != null) {
            canvas.drawRect(backgroundBottom, paint);
        }
        if (backgroundLeft != null) {
            canvas.drawRect(backgroundLeft, paint);
        }
        if (backgroundRight != null) {
            canvas.drawRect(backgroundRight, paint);
        }

        long now = System.currentTimeMillis();
        if (overlayVisible) {
            int insideCount = CameraViewOverlay.countCornersInside(detectedPointA, detectedPointB, detectedPointC, detectedPointD, innerRect);
            if (insideCount == 4 && CameraViewOverlay.isRectangle(detectedPointA, detectedPointB, detectedPointC, detectedPointD)) {
                // keep showing the detected document for another 400 ms
                holdUntilMillis = now + 400;
                // In automatic mode the countdown start is set only once, to the hold end, so the
                // first digit appears 400 ms after the quad first qualifies; later qualifying
                // draws keep extending the hold but leave the start alone.
                if (cameraMode == 0 && countdownStartMillis == -1) {
                    countdownStartMillis = holdUntilMillis;
                }
                // The latched corners stay on screen through the hold even if the next detection
                // falls short.
                cornerTopLeft.x = detectedPointA.x;
                cornerTopLeft.y = detectedPointA.y;
                cornerTopRight.x = detectedPointB.x;
                cornerTopRight.y = detectedPointB.y;
                cornerBottomLeft.x = detectedPointC.x;
                cornerBottomLeft.y = detectedPointC.y;
                cornerBottomRight.x = detectedPointD.x;
                cornerBottomRight.y = detectedPointD.y;
            }
            // Clears the shown quad and the countdown only after the hold has run out and the quad
            // no longer encloses the target; a quad that encloses it but fails the angle test
            // keeps whatever is latched. The early return also skips the frame border stroke for
            // this draw.
            if (now >= holdUntilMillis && insideCount < 4) {
                cornerTopLeft.x = 0;
                cornerTopLeft.y = 0;
                cornerTopRight.x = 0;
                cornerTopRight.y = 0;
                cornerBottomLeft.x = 0;
                cornerBottomLeft.y = 0;
                cornerBottomRight.x = 0;
                cornerBottomRight.y = 0;
                holdUntilMillis = -1;
                countdownStartMillis = -1;
                countdownText = null;
                return;
            }
            // automatic mode: count down from 3 and then take the picture
            if (countdownStartMillis > 0 && now > countdownStartMillis && insideCount == 4 && cameraMode == 0) {
                // The time elapsed since the start picks the digit: under 500 ms shows 3, under
                // 1000 shows 2, under 1500 shows 1. Example: a start of 10000 and now at 10700
                // give 700 ms and the digit 2.
                if (now - countdownStartMillis < 500) {
                    countdownText = "3";
                } else if (now - countdownStartMillis < 1000) {
                    countdownText = "2";
                } else if (now - countdownStartMillis < 1500) {
                    countdownText = "1";
                } else {
                    // The start is reset to -1 before the listener is called, so the condition
                    // above cannot fire again on the next draw; a quad that keeps qualifying
                    // starts a new countdown through the hold branch.
                    countdownStartMillis = -1;
                    countdownText = "0";
                    pictureListener.onCapture(null);
                }
            }

            // Only a latched quad is drawn; zero on either coordinate of the top-left corner means
            // there is none.
            if (cornerTopLeft.x != 0 && cornerTopLeft.y != 0) {
                paint.setColor(cornerFillColor);
                paint.setStyle(Paint.Style.FILL);
                cornerPath.reset();
                cornerPath.moveTo(cornerTopLeft.x, cornerTopLeft.y);
                cornerPath.lineTo(cornerTopRight.x, cornerTopRight.y);
                cornerPath.lineTo(cornerBottomRight.x, cornerBottomRight.y);
                cornerPath.lineTo(cornerBottomLeft.x, cornerBottomLeft.y);
                cornerPath.lineTo(cornerTopLeft.x, cornerTopLeft.y);
                // Clipping to the quad then filling framePath fills only their overlap; the clip
                // stays on until the restore at the end of this outline block.
                canvas.save();
                canvas.clipPath(cornerPath);
                canvas.drawPath(framePath, paint);
                // Narrows the clip further to the frame, so the quad stroke and the text below are
                // cut to where the quad and the frame overlap.
                canvas.clipPath(framePath);

                paint.setColor(cornerStrokeColor);
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(cornerStrokeWidth);
                cornerPath.reset();
                cornerPath.moveTo(cornerTopLeft.x, cornerTopLeft.y);
                cornerPath.lineTo(cornerTopRight.x, cornerTopRight.y);
                cornerPath.lineTo(cornerBottomRight.x, cornerBottomRight.y);
                cornerPath.lineTo(cornerBottomLeft.x, cornerBottomLeft.y);
                cornerPath.lineTo(cornerTopLeft.x, cornerTopLeft.y);
                canvas.drawPath(cornerPath, paint);
                // Text appears only with a non-empty mode message and after
                // setActionTextVisibility(true), and only while a quad is latched; the countdown
                // digit also needs automatic mode and a pending digit.
                if (actionText.length() > 0 && actionTextVisible) {
                    paint.setAlpha(0xE0);
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(textColor);
                    paint.setAntiAlias(true);
                    paint.setTypeface(textTypeface);
                    paint.setTextAlign(Paint.Align.CENTER);
                    paint.setTextSize(actionTextSize);
                    paint.setShadowLayer(4f * density, 1f, -1f, shadowColor);
                    canvas.drawText(actionText, viewWidth / 2, actionTextY, paint);
                    if (cameraMode == 0 && countdownText != null) {
                        paint.setColor(countdownColor);
                        paint.setTextSize(countdownTextSize);
                        canvas.drawText(countdownText, viewWidth / 2, (viewHeight / 2) - countdownOffset, paint);
                    }
                }
                // Drops both clips so the frame border below is drawn across the whole canvas.
                canvas.restore();
            }
        }

        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(borderColor);
        paint.setStrokeWidth(borderStrokeWidth);
        // The paint is reused, so the text shadow is cleared before the border is stroked.
        paint.clearShadowLayer();
        cornerPath.reset();
        cornerPath.moveTo(frameLeft, frameTop);
        cornerPath.lineTo(frameRight, frameTop);
        cornerPath.lineTo(frameRight, frameBottom);
        cornerPath.lineTo(frameLeft, frameBottom);
        cornerPath.lineTo(frameLeft, frameTop);
        canvas.drawPath(cornerPath, paint);

        super.onDraw(canvas);
    }

    /**
     * Always measures to the preview rectangle's size from init and ignores the parent's
     * constraints.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(viewWidth, viewHeight);
    }

    /**
     * Treats a down and up pair as a tap when the down landed strictly inside the frame and the
     * finger moved at most 12 dp on each axis. It then disables touch and passes the up event to
     * the listener. Example: at density 3 the allowed drift is 36 px. Every event is consumed,
     * including while touch is disabled.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (!touchEnabled) {
            return true;
        }
        int action = motionEvent.getAction();
        if (action != MotionEvent.ACTION_DOWN) {
            if (action != MotionEvent.ACTION_UP) {
                if (action == MotionEvent.ACTION_CANCEL) {
                    // A cancelled gesture forgets its down point, so a following up event is
                    // measured from the origin rather than from the cancelled press.
                    touchDownPoint.x = 0;
                    touchDownPoint.y = 0;
                }
            } else if (touchDownPoint.x > frameLeft && touchDownPoint.x < frameRight && touchDownPoint.y > frameTop && touchDownPoint.y < frameBottom) {
                float density = dimensionProvider.getDensity();
                int deltaX = Math.abs(touchDownPoint.x - (int) motionEvent.getX());
                int deltaY = Math.abs(touchDownPoint.y - (int) motionEvent.getY());
                if (deltaX <= 12 * density && deltaY <= 12 * density) {
                    // Touch is turned off before the callback, so further taps are ignored until
                    // it is re-enabled.
                    touchEnabled = false;
                    pictureListener.onCapture(motionEvent);
                }
            }
        } else {
            touchDownPoint.x = (int) motionEvent.getX();
            touchDownPoint.y = (int) motionEvent.getY();
        }
        return true;
    }

    public void setActionTextVisibility(boolean visible) {
        this.actionTextVisible = visible;
    }

    // 0: automatic capture, 1: manual capture, 2: overlay hidden
    public void setCameraMode(int mode) {
        // Mode 0 shows the automatic message and ignores taps, mode 1 shows the manual message and
        // accepts taps, and mode 2 hides the overlay and clears the message; any other value
        // changes only the stored mode and the countdown reset below.
        if (mode != 0) {
            if (mode != 1) {
                if (mode == 2) {
                    this.overlayVisible = false;
                    this.actionText = "";
                    this.touchEnabled = false;
                }
            } else {
                this.overlayVisible = true;
                this.actionText = this.context.getResources().getString(R.string.camera_manual_message);
                this.touchEnabled = true;
            }
        } else {
            this.overlayVisible = true;
            this.actionText = this.context.getResources().getString(R.string.camera_auto_message);
            this.touchEnabled = false;
        }
        this.cameraMode = mode;
        // Any mode change abandons a running countdown and requests a redraw.
        this.countdownText = null;
        this.countdownStartMillis = -1;
        invalidate();
    }

    /**
     * Re-enables tap capture after onTouch turned it off; it does not change the mode.
     */
    public void setEnableTouch() {
        touchEnabled = true;
    }

    public void setOnTakePictureListener(OnCaptureListener pictureListener) {
        this.pictureListener = pictureListener;
    }

    /**
     * Receives capture requests: the tap's up event from onTouch, or null when the automatic
     * countdown finishes.
     */
    public interface OnCaptureListener {
        void onCapture(MotionEvent motionEvent);
    }

}
