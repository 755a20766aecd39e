/*
 * Keeps content below an app bar reachable: on each app bar change, the scrolling child's bottom
 * padding is set to the bar's remaining collapse distance, and the first dependency seen is kept
 * as the bar.
 */
package com.banking.bankinglibrary.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;

/*
 * Pads the bottom of the scrolling view by the distance the app bar can still collapse.
 */
public class FixScrollingFooterBehavior extends AppBarLayout.ScrollingViewBehavior {
    public AppBarLayout appBarLayout;

    public FixScrollingFooterBehavior() {
        super();
    }

    public FixScrollingFooterBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final int getAppBarOffset(AppBarLayout layout) {
        // The top runs from 0 when the bar is expanded to minus the scroll range when it is
        // collapsed, so this gives the remaining collapse distance. Example: a range of 200 and a
        // top of -50 give 150.
        return layout.getTotalScrollRange() + layout.getTop();
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        if (appBarLayout == null)
            appBarLayout = (AppBarLayout) dependency;

        boolean result = super.onDependentViewChanged(parent, child, dependency);
        int appBarOffset = getAppBarOffset(appBarLayout);
        // Padding and layout are touched only when the value differs, and the return reports a
        // change when either the padding or the base behavior moved the child.
        boolean paddingApplied = appBarOffset != child.getPaddingBottom();

        if (paddingApplied) {
            child.setPadding(
                    child.getPaddingLeft(),
                    child.getPaddingTop(),
                    child.getPaddingRight(),
                    appBarOffset
            );
            child.requestLayout();
        }

        return paddingApplied || result;
    }
}
