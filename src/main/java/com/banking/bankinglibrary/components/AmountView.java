/*
 * Text view that shrinks its text size until the current text fits the available width, never
 * going above the size captured at construction. fitTextToWidth measures with a separate TextPaint
 * copy and binary-searches the size; onMeasure, onSizeChanged and onTextChanged each call it with
 * the width they know. Typefaces come from layout attributes and from text appearances through
 * FontAttributeHelper.
 */
package com.banking.bankinglibrary.components;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import app.ui.inflater.FontAttributeHelper;

/**
 * Specialized text view for scaling text to match a specific width.<br>
 */
public class AmountView extends TextView {
	public float baseTextSize;
	public TextPaint measurePaint;
	public Context context;
	
	public AmountView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		init(attrs);
	}
	
	public AmountView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public AmountView(Context context) {
		this(context, null);
	}
	
	private void setTypeFace(AttributeSet attrs){
		Typeface typeface = FontAttributeHelper.getTypefaceFromAttributes(context, attrs);
        if(typeface != null)
            setTypeface(typeface);
	}
	
	public final void init(AttributeSet attrs) {
		measurePaint = new TextPaint(getPaint());
		// Captured once, so each fit starts from the original size rather than a size an earlier
		// fit already shrank.
		baseTextSize = getTextSize();
		if(attrs != null)
			setTypeFace(attrs);		
	}
	
	/**
	 * Shrinks the text size until the text fits the given width.
	 */
	public final void fitTextToWidth(String text, int width) {
		int targetWidth = width - getPaddingLeft() - getPaddingRight();
		// A content width of 4 px or less is skipped since 4 is the search floor; a zero width, as
		// during the superclass constructor before measurePaint exists, also returns here.
		if (targetWidth <= 4 || width <= 0 || TextUtils.isEmpty(text)) {
			return;
		}
		
		measurePaint.set(getPaint());
		measurePaint.setTextSize(baseTextSize);
		float baseWidth = measurePaint.measureText(text);
		// Text that fits at the base size is reset to it, so the view grows back after shorter
		// text.
		if (baseWidth <= targetWidth) {
			setTextSize(TypedValue.COMPLEX_UNIT_PX, baseTextSize);
			return;
		}
		
		// binary search to find the preferred size
		float lo = 4; // lower bound
		float hi = baseTextSize; // upper bound
		float med;
		float precision = 0.5f;

		// Runs until the interval is at most 0.5 px, keeping lo on a size measured narrower than
		// the target (or the 4 px floor); with base 40 and a fit near 25, med goes 22 (lo), 31
		// (hi), 26.5 and so on.
		while (hi - lo > precision) {
			med = (hi + lo) / 2;
			measurePaint.setTextSize(med);
			float mWidth = measurePaint.measureText(text);
			if (mWidth >= targetWidth) {
				hi = med; // too big
			} else {
				lo = med; // too small
			}
		}
		// use lo
		setGravity(getGravity());
		setTextSize(TypedValue.COMPLEX_UNIT_PX, lo);
	}
	
	// size the text to match the measured width
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		
		int width = MeasureSpec.getSize(widthMeasureSpec);
		// Height comes from the superclass measurement taken at the size before fitting.
		int height = getMeasuredHeight();
		
		fitTextToWidth(getText().toString(), width);
		setMeasuredDimension(width, height);
	}
	
	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh) {
		if (w != oldw || h != oldh) {
			fitTextToWidth(getText().toString(), w);
		}
	}
	
	@Override
	public void onTextChanged(final CharSequence text, final int start,
	        final int before, final int after) {
		// getWidth() is 0 before layout, so the fit waits for onMeasure or onSizeChanged.
		fitTextToWidth(text.toString(), this.getWidth());
	}
	
	@Override
	public void setTextAppearance(Context context, int resid) {
		super.setTextAppearance(context, resid);
		
		// Uses the context saved at construction, not the one passed in.
		Typeface typeface = FontAttributeHelper.getTypefaceByIndex(this.context, resid);
		if(typeface != null)
			setTypeface(typeface);
	}
}
