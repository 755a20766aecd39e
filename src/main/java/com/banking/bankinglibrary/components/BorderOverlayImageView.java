/*
 * Draws its image, covers the whole view with an overlay colour, and when a rectangle is set
 * clears that rectangle to transparent. setRect stores the rectangle and requests a redraw, and a
 * null rectangle removes the hole.
 */
package com.banking.bankinglibrary.components;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Xfermode;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.banking.bankinglibrary.R;

public class BorderOverlayImageView extends AppCompatImageView {
	
	public PorterDuffXfermode clearXfermode;
	public Paint    borderPaint;
	public Xfermode defaultXfermode;
	public Rect     overlayRect;

	public BorderOverlayImageView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		
		initPaints();
	}

	public BorderOverlayImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		initPaints();
	}

	public BorderOverlayImageView(Context context) {
		super(context);
		
		initPaints();
	}
	
	public final void initPaints() {
		overlayRect = null;
		
		// A software layer gives the CLEAR mode in onDraw this view's own pixels to erase.
		setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		
		borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		borderPaint.setColor(getResources().getColor(R.color.misnap_overlay_color));
		borderPaint.setStyle(Paint.Style.FILL);
		// The paint's original transfer mode is saved so each draw can restore it after CLEAR was
		// used on the same paint.
		defaultXfermode = borderPaint.getXfermode();
		
		clearXfermode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
	}
	
	/*
	 * Fills the view with the overlay color, then uses a PorterDuff.Mode.CLEAR
	 * rectangle to clear out the area inside the overlay rectangle.
	 */
	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		borderPaint.setXfermode(defaultXfermode);
		canvas.drawPaint(borderPaint);
		
		if (null != overlayRect) {
			borderPaint.setXfermode(clearXfermode);
			canvas.drawRect(overlayRect, borderPaint);
		}
	}
	
	public void setRect(Rect newRect) {
		overlayRect = newRect;
		// postInvalidate lets the rectangle be changed from a thread other than the UI thread.
		postInvalidate();
	}
}
