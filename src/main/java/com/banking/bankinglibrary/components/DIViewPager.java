/*
 * A ViewPager whose swiping can be switched off at runtime through setPagingEnabled.
 */
package com.banking.bankinglibrary.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class DIViewPager extends ViewPager {

    public boolean pagingEnabled = true;

    public DIViewPager(Context context) {
        super(context);
    }

    public DIViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // While paging is disabled, both touch methods return false without calling the pager, so
        // it neither intercepts nor scrolls, and child views still get their touches.
        return pagingEnabled && super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return pagingEnabled && super.onTouchEvent(event);
    }

    public void setPagingEnabled(boolean enabled) {
        pagingEnabled = enabled;
    }
}
