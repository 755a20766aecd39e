/*
 * Draws an account label shaped as a rounded card with a triangular notch, 140 × 30 dp, with the
 * notch on the left by default and the notch fractions chosen by screen orientation at
 * construction. onDraw passes to drawLabel only when drawType is 3. drawLabel builds or reuses the
 * cached path and paint through buildAndDrawShape, then draws the text and lets the superclass
 * draw over it. While the view is pressed, each draw fills the shape with hololight_pressed_color
 * and posts an invalidate 30 ms later, so redraws continue until the press ends. Size changes and
 * touch events drop the cached paint so the shape is rebuilt.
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
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.utils.Utils;

public class MyGridFullAccountView extends TextView {
		
		/**
		 * Kept per instance; the static textPaint is shared, though, so whichever instance
		 * draws first sets the text size and typeface used by all.
		 */
		public Paint fillPaint;
		public Path fillPath;
		/**
		 * setFiColor sets both ends to one opaque color, so the gradient fill is flat.
		 */
		public int startColor, endColor;

		public final int originOffset = 0;
		public final int defaultWidth = 140;
		/**
		 * Shape size in dp, scaled by density in buildAndDrawShape.
		 */
		public final int defaultHeight = 30;
		public final int cornerSize 	= 30;

		public final int shadowColor = 0xff000000;
		public final int outlineColor = 0xff000000;
		public final float radiusX = 3;
		public final float radiusY = 3;		

		/**
		 * Only 3 draws anything; other values leave the view blank.
		 */
		public int drawType = 3;
		
		// height/width of the notche
	    public float heightRatio = 0.23333333f;
	    /**
	     * Portrait values. Each constructor overwrites them through updateRatios before the first
	     * draw.
	     */
	    public float widthRatio = 0.08888889f;				

	    // screen density
	    public final float density;
	    public int notchHeight, notchWidth;
	    public Point lowerAnchor = new Point();
	    public Point upperAnchor = new Point();
		

		// side of the notch: 0 - right, 1 - left
		public int position = 1;
		
		// the color of FI
		public int fiColor;
		
	    /** Rectangular boundary which will be filled with the actual label text */
	    public final Rect textBounds = new Rect();
	    /**
	     * Later changes to any view's text size or typeface never reach this paint once it exists.
	     */
	    public static Paint textPaint;
	    /**
	     * Created on the first pressed draw and reused for later posts.
	     */
	    public Handler redrawHandler;

		
	    public MyGridFullAccountView (final Context context) {
			super(context);
			density = getResources().getDisplayMetrics().density;
			// fiColor keeps the resource's own alpha, and fillPaint.setColor uses it; setFiColor
			// forces only the gradient colors opaque.
			fiColor = getResources().getColor(R.color.FI_Color);
			// Ratios are picked here from the current orientation; setRatio can override them
			// later.
			updateRatios ();
			// Marked clickable. The pressed overlay in drawLabel shows only while isPressed() is
			// true.
			setClickable(true);
			setFiColor(fiColor);
		}

	    public MyGridFullAccountView (final Context context, final AttributeSet attrs) {
			super(context, attrs);
			density = getResources().getDisplayMetrics().density;		
			fiColor = getResources().getColor(R.color.FI_Color);
			updateRatios ();
			setClickable(true);
			setFiColor(fiColor);
		}
		
	    public MyGridFullAccountView (final Context context, final AttributeSet attrs, int defStyle) {
			super(context, attrs, defStyle);
			density = getResources().getDisplayMetrics().density;		
			fiColor = getResources().getColor(R.color.FI_Color);
			updateRatios ();
			setClickable(true);
			setFiColor(fiColor);			
		}

		public void buildAndDrawShape (Canvas canvas, int defaultWidth, int defaultHeight) {

			if (fillPaint == null || fillPath == null) {
				// Example at density 1.0 in portrait: width 140, height 30, notchHeight = (int)(30
				// × 0.23333333) = 6 because the product is just under 7, notchWidth = (int)(140 ×
				// 0.08888889) = 12.
				int width 			= (int) (defaultWidth * this.density);
				int height 			= (int) (defaultHeight * this.density);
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
				
				// Any other position leaves fillPath empty and the anchors unchanged.
				switch (this.position) {
				
				// Right notch: with the example numbers the body ends at y = 24 and the notch is
				// the triangle 140,24 → 128,30 → 128,24.
				case 0:
					point1.set(offsetX, offsetY);
					point2.set(offsetX + width, offsetY);
					point3.set(offsetX + width, offsetY + height - this.notchHeight);
					point4.set(offsetX + width - this.notchWidth, offsetY + height);
					point5.set(offsetX + width - this.notchWidth, offsetY + height - this.notchHeight);
					point6.set(offsetX, offsetY + height - this.notchHeight);
					
					fillPaint.setShader(new LinearGradient(offsetX, offsetY, offsetX + width, offsetY + height, startColor, endColor, Shader.TileMode.MIRROR));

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
					
					// Anchors sit 3 px inside the lower body corners, here (3,21) and (137,21).
					this.lowerAnchor.set((int) (point6.x + radiusX), (int) (point6.y - radiusY));
					this.upperAnchor.set((int) (point3.x - radiusX), (int) (point3.y - radiusY));
					break;

				// Left notch, the default: the path runs 140,24 → 12,24 → 12,30 → 0,24, so the
				// slanted edge faces out on the left. Only the lower-right body corner is rounded.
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

			// Drawn on every call, from the cache when it exists.
			canvas.drawPath(fillPath, fillPaint);
		}
			
		public void drawLabel(final Canvas canvas) {
			
			// shape
			buildAndDrawShape (canvas, this.defaultWidth, this.defaultHeight);

			// text
			final float textSize = super.getTextSize();
			final String labelText = super.getText().toString();
			// The paint is transparent, so the drawText call below leaves no visible marks.
			if(textPaint == null) {
				textPaint = new Paint();
				textPaint.setColor(Color.TRANSPARENT);
				textPaint.setStrokeWidth(textSize * 0.1f);
				textPaint.setTextSize(textSize);
				textPaint.setFlags(super.getPaintFlags());
				textPaint.setTypeface(super.getTypeface());
			}
			// Uses the view's own paint, not the shared textPaint. Only textBounds.height() feeds
			// the text's y position.
			super.getPaint().getTextBounds(labelText, 0, labelText.length(), this.textBounds);

			if (isPressed()) {
				Paint p = new Paint ();
				p.setColor(getResources().getColor(R.color.hololight_pressed_color));
				canvas.drawPath(fillPath, p);
				if(redrawHandler == null)
					redrawHandler = new Handler();
				// Each pressed draw queues an invalidate 30 ms later, which draws again and, if
				// the view is still pressed, queues the next one; once isPressed() is false the
				// chain stops. The no-argument Handler binds to the looper of the drawing thread.
				redrawHandler.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						invalidate();
						
					}
				}, 30);
			}

			// position the text in the center of the button
			canvas.drawText(labelText, super.getWidth () * 0.5f * this.density, (super.getHeight() + this.textBounds.height()) * 0.5f * this.density, textPaint);
			// The superclass drawing is shifted down 1 px; restore undoes the shift for anything
			// drawn later.
			canvas.save();
			canvas.translate (0, 1);
			super.onDraw(canvas);
			canvas.restore();
		}

		/**
		 * Landscape and portrait use different notch fractions. The view keeps the values from its
		 * construction unless updateRatios or setRatio is called again.
		 */
		public final void updateRatios() {
			if(Utils.isLandscape()) {
				heightRatio = 0.2413793f;
				widthRatio = 0.0738255f;
			} else {
				heightRatio = 0.23333333f;
				widthRatio = 0.08888889f;			
			}
		}
		
		@Override
		public void onDraw (final Canvas canvas) {
				if (drawType == 3)
					drawLabel (canvas);
		}
		
	    @Override
	    public void onSizeChanged(final int width, final int height, final int oldWidth, final int oldHeight) {
			// Clearing the cached paint forces a rebuild on the next draw.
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
	     * New ratios, position or color apply only once the cache is dropped by a size change or a
	     * touch.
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
			// Forces full alpha on both gradient ends, e.g. 0x00FF0000 becomes 0xFFFF0000.
			this.endColor = this.startColor = 0xFF000000 | (_fiColor & 0x00FFFFFF);
		}
		
		public void setDrawType (int _drawType) {
			this.drawType = _drawType;
		}
	}
