/*
 * Vertical counterpart of the row layout: it stacks children top to bottom in child order, all
 * aligned to the left padding. onMeasure measures the children from last to first. Each child gets
 * only the height the children after it left over. It then stores each child's top and left in
 * that child's LayoutParams, and onLayout places children from those stored values alone. onLayout
 * therefore relies on a measure pass having run first.
 */
package com.banking.bankinglibrary.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class IFSDynamicBoundsVerticalLayout extends ViewGroup {

    public IFSDynamicBoundsVerticalLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public IFSDynamicBoundsVerticalLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IFSDynamicBoundsVerticalLayout(Context context) {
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

    @Override
    public LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p.width, p.height);
    }

    /**
     * Returning false for other types makes the framework convert them through
     * generateLayoutParams, so the LayoutParams casts hold.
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

            // left is set during measure to the left padding.
            child.layout(lp.left, lp.top, lp.left + child.getMeasuredWidth(), lp.top + child.getMeasuredHeight());
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Vertical padding is taken off in the child spec by measureChild, so children share
        // the inner height.
        final int heightSize =  MeasureSpec.getSize(heightMeasureSpec);
        final int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        // widthUsed is never increased and stays at the left padding. The width added to it comes
        // from maxWidth.
        int widthUsed = getPaddingLeft();

        int heightUsed = getPaddingTop();

        // The first child measured, which is the last child, is offered the full height and mode
        // of the parent.
        int hs = MeasureSpec.makeMeasureSpec(heightSize, heightMode);

        final int count = getChildCount();
        int maxWidth = 0;

        // Children are measured from last to first, each one getting the height the later ones left over.
        for (int i = count - 1; i >= 0; i--) {
            final View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, hs);

            // Remaining height stops at zero; 50 left minus an 80-tall child gives 0 for the
            // next child.
            hs = MeasureSpec.makeMeasureSpec(Math.max(0, MeasureSpec.getSize(hs) - child.getMeasuredHeight()), heightMode);

            // The column's content width is that of its widest child.
            maxWidth = Math.max(maxWidth, child.getMeasuredWidth());

            heightUsed += child.getMeasuredHeight();
        }

        // Tops are assigned in child order. For example, with top padding 10 and heights 20 then
        // 30, the tops are 10 and 30.
        int childTop = getPaddingTop();

        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);
            final LayoutParams lp = (LayoutParams) child.getLayoutParams();

            lp.top = childTop;
            lp.left = getPaddingLeft();

            childTop += child.getMeasuredHeight();
        }

        heightUsed = Math.max(heightUsed, 0);

        // heightUsed already holds the top padding plus all child heights, so only the bottom
        // padding is added.
        final int measuredHeight = heightUsed + getPaddingBottom();
        // For example, left padding 5, widest child 100 and right padding 5 give a wanted width of
        // 110.
        final int measuredWidth = widthUsed + maxWidth + getPaddingRight();

        setMeasuredDimension(resolveSize(measuredWidth, widthMeasureSpec),
                resolveSize(measuredHeight, heightMeasureSpec));
    }

    /**
     * The parent's onMeasure fills left and top, and its onLayout reads them.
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
    }
}
