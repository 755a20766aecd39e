/*
 * Draws an account label as a filled card with rounded top corners and a small triangular notch
 * hanging below one bottom corner, then lets the superclass draw over it. onDraw passes to
 * drawLabel only when drawType is 3. drawLabel calls buildAndDrawShape, which builds the path and
 * paint once and caches them in fillPath and fillPaint. onSizeChanged and onTouchEvent null
 * fillPaint so the next draw rebuilds the shape, and that is also when changes made through
 * setRatio, setPosition or setFiColor take effect. The shape's size comes from fixed dp dimensions
 * scaled by density and offset by padding, not from the view's measured size.
 */
package com.banking.bankinglibrary.tab.components;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.banking.bankinglibrary.R;

public class MyFullAccountView extends TextView {
		
		/**
		 * Kept per instance, so each label draws its own size, position and color.
		 */
		public Paint fillPaint;
		/**
		 * Cached outline, rebuilt only when it or fillPaint is null.
		 */
		public Path fillPath;
		/**
		 * Ends of the fill gradient. setFiColor sets both to the same opaque color, so the
		 * gradient renders as one flat color.
		 */
		public int startColor, endColor;

		/**
		 * Shape size in dp. drawLabel passes these to buildAndDrawShape, which multiplies them by
		 * density.
		 */
		public final int defaultWidth = 150;
		public final int defaultHeight = 30;

		public final int shadowColor = 0xff000000;
		public final int outlineColor = 0xff000000;
		public final float radiusX = 3;
		public final float radiusY = 3;		

		/**
		 * Only 3 makes onDraw draw anything; any other value leaves the view blank, including the
		 * superclass's own drawing.
		 */
		public int drawType = 3;
		
		// height/width of the notche
	    public float heightRatio = 0.2413793f;
	    /**
	     * Notch size as a fraction of the shape's pixel height and width, applied in
	     * buildAndDrawShape.
	     */
	    public float widthRatio = 0.0738255f;				

	    // screen density
	    public final float density;
	    /**
	     * Pixel notch size and two corner points, written each time the shape is rebuilt for
	     * position 0 or 1.
	     */
	    public int notchHeight, notchWidth;
	    public Point lowerAnchor = new Point();
	    public Point upperAnchor = new Point();
		

		// side of the notch: 0 - right, 1 - left
		public int position = 0;
		
		// the color of FI
		public int fiColor;
		
	    /** Rectangular boundary which will be filled with the actual label text */
	    public final Rect textBounds = new Rect();
	    public final Paint textPaint = new Paint();

		
	    @SuppressWarnings("deprecation")
		public MyFullAccountView (final Context context) {
			super(context);
			// Density converts the dp sizes to pixels. FI_Color is forced fully opaque by ORing in
			// 0xFF alpha before it seeds the gradient colors.
			density = getResources().getDisplayMetrics().density;
			fiColor = 0xFF000000 | getResources().getColor(R.color.FI_Color);
			setFiColor(fiColor);
		}

	    @SuppressWarnings("deprecation")
		public MyFullAccountView (final Context context, final AttributeSet attrs) {
			super(context, attrs);
			density = getResources().getDisplayMetrics().density;		
			fiColor = 0xFF000000 | getResources().getColor(R.color.FI_Color);
			setFiColor(fiColor);
		}
		
	    @SuppressWarnings("deprecation")
		public MyFullAccountView (final Context context, final AttributeSet attrs, int defStyle) {
			super(context, attrs, defStyle);
			density = getResources().getDisplayMetrics().density;		
			fiColor = 0xFF000000 | getResources().getColor(R.color.FI_Color);
			setFiColor(fiColor);			
		}

		public void buildAndDrawShape (Canvas canvas, int defaultWidth, int defaultHeight) {

			if (fillPaint == null || fillPath == null) {
				// Example at density 2.0: width = 300 px, height = 60 px, notchHeight = (int)(60 ×
				// 0.2413793) = 14, notchWidth = (int)(300 × 0.0738255) = 22.
				int width 			= (int) (defaultWidth * this.density);
				int height 			= (int) (defaultHeight * this.density);
				// Padding is already in pixels.
				int offsetY 		= getPaddingTop ();
				int offsetX 		= getPaddingLeft ();
				
				this.notchHeight = (int) (height * this.heightRatio);
				this.notchWidth  = (int) (width * this.widthRatio);
				
				fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
				fillPaint.setStrokeWidth(1);
				fillPaint.setColor(this.fiColor);
				fillPaint.setStyle(Paint.Style.FILL_AND_STROKE);
				fillPaint.setAntiAlias(true);
				Point point1 = new Point ();
				Point point2 = new Point ();
				Point point3 = new Point ();
				Point point4 = new Point ();
				Point point5 = new Point ();
				Point point6 = new Point ();
				fillPath = new Path ();
				fillPath.setFillType(Path.FillType.EVEN_ODD);
				
				// Any position other than 0 or 1 leaves fillPath empty, so nothing is filled and
				// the anchors keep their old values.
				switch (this.position) {
				
				// Right notch: with the example numbers and zero padding the body ends at y = 46,
				// and the path runs 300,46 → 278,60 → 278,46, a triangle under the right edge with
				// its slanted side facing out.
				case 0:
					point1.set(offsetX, offsetY);
					point2.set(offsetX + width, offsetY);
					point3.set(offsetX + width, offsetY + height - this.notchHeight);
					point4.set(offsetX + width - this.notchWidth, offsetY + height);
					point5.set(offsetX + width - this.notchWidth, offsetY + height - this.notchHeight);
					point6.set(offsetX, offsetY + height - this.notchHeight);
					
					fillPaint.setShader(new LinearGradient(offsetX, offsetY, offsetX + width, offsetY + height, startColor, endColor, Shader.TileMode.MIRROR));

					// The top corners and the lower-left body corner are rounded with cubic curves
					// of radiusX by radiusY; the notch corners stay sharp.
					fillPath.moveTo(point1.x, point1.y + radiusY);
					fillPath.cubicTo(point1.x, point1.y + radiusY, point1.x, point1.y, point1.x + radiusX, point1.y);
					fillPath.lineTo(point2.x - radiusX, point2.y);
					fillPath.cubicTo(point2.x - radiusX, point2.y, point2.x, point2.y, point2.x, point2.y + radiusY);
					fillPath.lineTo(point3.x, point3.y);
					fillPath.lineTo(point4.x, point4.y);
					fillPath.lineTo(point5.x, point5.y);
					fillPath.lineTo(point6.x + radiusX, point6.y);
					fillPath.cubicTo(point6.x + radiusX, point6.y, point6.x, point6.y, point6.x, point6.y - radiusY);
					fillPath.lineTo(point1.x, point2.y + radiusY);
					fillPath.close();
					
					// Anchors sit 3 px inside the lower body corners, (3,43) and (297,43) with the
					// example numbers.
					this.lowerAnchor.set((int) (point6.x + radiusX), (int) (point6.y - radiusY));
					this.upperAnchor.set((int) (point3.x - radiusX), (int) (point3.y - radiusY));
					break;

				// Left notch: the path runs 300,46 → 22,46 → 22,60 → 0,46, a triangle under the
				// left edge. Here the lower-right body corner is rounded and the lower-left is
				// not.
				case 1:
					point1.set(offsetX, offsetY);
					point2.set(offsetX + width, offsetY);
					point3.set(offsetX + width, offsetY + height - this.notchHeight);
					point4.set(offsetX + this.notchWidth, offsetY + height - this.notchHeight);
					point5.set(offsetX + this.notchWidth, offsetY + height);
					point6.set(offsetX, offsetY + height - this.notchHeight);
					
					fillPaint.setShader(new LinearGradient(offsetX, offsetY, offsetX + width, offsetY + height, startColor, endColor, Shader.TileMode.MIRROR));

					fillPath.moveTo(point1.x, point1.y + radiusY);
					fillPath.cubicTo(point1.x, point1.y + radiusY, point1.x, point1.y, point1.x + radiusX, point1.y);
					fillPath.lineTo(point2.x - radiusX, point2.y);
					fillPath.cubicTo(point2.x - radiusX, point2.y, point2.x, point2.y, point2.x, point2.y + radiusY);
					fillPath.lineTo(point3.x, point3.y - radiusY);
					fillPath.cubicTo(point3.x, point3.y - radiusY, point3.x, point3.y, point3.x - radiusX, point3.y);
					fillPath.lineTo(point4.x, point4.y);
					fillPath.lineTo(point5.x, point5.y);
					fillPath.lineTo(point6.x, point6.y);			
					fillPath.lineTo(point1.x, point1.y + radiusY);
					fillPath.close();
					
					this.lowerAnchor.set((int) (point6.x + radiusX), (int) (point6.y - radiusY));
					this.upperAnchor.set((int) (point3.x - radiusX), (int) (point3.y - radiusY));
					break;	
				}
			}

			// Runs on every call, whether or not the shape was just rebuilt.
			canvas.drawPath(fillPath, fillPaint);
		}
			
		public void drawLabel(final Canvas canvas) {
			
			// shape
			buildAndDrawShape (canvas, this.defaultWidth, this.defaultHeight);
			
			// text
			final float textSize = super.getTextSize();
			final String labelText = super.getText().toString();
				// The paint is transparent, so the drawText call below leaves no visible marks;
				// what shows over the shape comes from the superclass drawing at the end.
				textPaint.setColor(Color.TRANSPARENT);
			textPaint.setStrokeWidth(textSize * 0.1f);
			textPaint.setTextSize(textSize);
			textPaint.setFlags(super.getPaintFlags());
			textPaint.setTypeface(super.getTypeface());
			// Measures with the view's own paint, not textPaint. Only textBounds.height() is used,
			// for the text's y position.
			super.getPaint().getTextBounds(labelText, 0, labelText.length(), this.textBounds);

			// While pressed, a second fill of the same path in header_pressed_color covers the
			// gradient shape.
			if (isPressed()) {
				Paint p = new Paint ();
				p.setColor(getResources().getColor(R.color.header_pressed_color));
				canvas.drawPath(fillPath, p);
			}

			// position the text in the center of the button
			canvas.drawText(labelText, super.getWidth () * 0.5f * this.density, (super.getHeight() + this.textBounds.height()) * 0.5f * this.density, textPaint);
			// The superclass drawing is shifted down 1 px; save/restore keeps that shift from
			// affecting later drawing on this canvas.
			canvas.save();
			canvas.translate (0, 1);
			super.onDraw(canvas);
			canvas.restore();
		}

		@Override
		public void onDraw (final Canvas canvas) {
				if (drawType == 3)
					drawLabel (canvas);
		}
		
	    @Override
	    public void onSizeChanged(final int width, final int height, final int oldWidth, final int oldHeight)
	    {
			// Dropping the cached paint makes the next draw rebuild both path and paint.
			fillPaint = null;
	        super.onSizeChanged(width, height, oldWidth, oldHeight);
	    }

	    @Override
	    public boolean onTouchEvent(final MotionEvent event) {
	        // the default implementation handles clicks and long-clicks, among
	        // other things; the shape is rebuilt on the next draw
			fillPaint = null;
	        invalidate ();
	        return super.onTouchEvent(event);
	    }
	    
	    /**
	     * Takes effect only after the cached shape is dropped by a size change or a touch.
	     */
	    public void setRatio (float _heightRatio, float _widthRatio) {
	    	this.heightRatio = _heightRatio;
	    	this.widthRatio  = _widthRatio;
	    }
	    
		public void setPosition (int _position) {
			this.position = _position;
		}
		
		public void setFiColor (int _fiColor) {
			this.fiColor = _fiColor;
			// Forces full alpha on both gradient ends, e.g. 0x80123456 gives 0xFF123456, while
			// fiColor keeps the value passed in.
			this.endColor = this.startColor = 0xFF000000 | (_fiColor & 0x00FFFFFF);
		}
		
		public void setDrawType (int _drawType) {
			this.drawType = _drawType;
		}
	}
