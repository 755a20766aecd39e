/*
 * Lays its children out in one row, left to right in child order, all aligned to the top padding.
 * onMeasure measures the children from last to first. Each child is offered only the width the
 * children after it left over, so later children get width first and earlier ones may be squeezed
 * to zero. onMeasure also writes each child's x position into its LayoutParams.left, and onLayout
 * only reads that value, so layout relies on a measure pass having run first.
 */
package com.banking.bankinglibrary.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class IFSDynamicBoundsLayout extends ViewGroup {

    public IFSDynamicBoundsLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public IFSDynamicBoundsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IFSDynamicBoundsLayout(Context context) {
        super(context);
    }

    /**
     * Children added without params wrap their content in both directions.
     */
    @Override
    public LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    /**
     * Foreign params are converted by keeping only their width and height.
     */
    @Override
    public LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p.width, p.height);
    }

    /**
     * Returning false for other param types makes the framework convert them through
     * generateLayoutParams, so the casts in onMeasure and onLayout hold.
     */
    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);
            final LayoutParams lp = (LayoutParams) child.getLayoutParams();

            // Every child is laid out just below the top padding.
            child.layout(LayoutParams.getLeft(lp), getPaddingTop(), LayoutParams.getLeft(lp) + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Padding is taken off by measureChild, so children share the inner width.
        final int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        final int modeWidth = MeasureSpec.getMode(widthMeasureSpec);

        // widthUsed starts at the left padding and adds every child's measured width, even when
        // the children overflow.
        int widthUsed = getPaddingLeft();

        int heightUsed = getPaddingTop();

        // The first child measured, which is the last child, is offered the full width and mode of
        // the parent.
        int ws = MeasureSpec.makeMeasureSpec(sizeWidth, modeWidth);

        final int count = getChildCount();
        int maxHeight = 0;

        // Children are measured from last to first, each one getting the width the later ones left over.
        for (int i = count - 1; i >= 0; i--) {
            final View child = getChildAt(i);
            measureChild(child, ws, heightMeasureSpec);

            // The remaining width is held at zero when children overflow; for example 100 left
            // minus a 120-wide child gives a size of 0 for the next child.
            ws = MeasureSpec.makeMeasureSpec(Math.max(0, MeasureSpec.getSize(ws) - child.getMeasuredWidth()), modeWidth);

            // The row's content height is that of its tallest child.
            maxHeight = Math.max(maxHeight, child.getMeasuredHeight());

            widthUsed += child.getMeasuredWidth();
        }

        // Positions are assigned in child order. For example, with 8 of left padding and widths 40
        // then 60, the lefts are 8 and 48.
        int childLeft = getPaddingLeft();

        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);
            final LayoutParams lp = (LayoutParams) child.getLayoutParams();

            LayoutParams.setLeft(lp, childLeft);

            childLeft += child.getMeasuredWidth();
        }

        widthUsed = Math.max(widthUsed, 0);

        // For example, top padding 4, tallest child 30 and bottom padding 4 give a wanted height
        // of 38.
        final int measuredHeight = heightUsed + maxHeight + getPaddingBottom();
        final int measuredWidth = widthUsed + getPaddingRight();

        // resolveSize returns the exact size under EXACTLY, caps the wanted size under AT_MOST,
        // and keeps the wanted size under UNSPECIFIED.
        setMeasuredDimension(resolveSize(measuredWidth, widthMeasureSpec),
                resolveSize(measuredHeight, heightMeasureSpec));
    }

    /**
     * left is written by the parent's onMeasure and read by its onLayout. top is not written in
     * this layout.
     */
    public static class LayoutParams extends ViewGroup.LayoutParams {
        public int left;
        public int top;

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public static int getLeft(LayoutParams params) {
            return params.left;
        }

        /**
         * Stores the value and returns that same value.
         */
        public static int setLeft(LayoutParams params, int left) {
            params.left = left;
            return left;
        }

        public static int getTop(LayoutParams params) {
            return params.top;
        }
    }
}
