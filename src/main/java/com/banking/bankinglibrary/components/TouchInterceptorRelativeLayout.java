package com.banking.bankinglibrary.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.banking.bankinglibrary.utils.Utils;

/**
 * Lets a listener see every touch event before this layout or its children do, and swallow it.
 */
public class TouchInterceptorRelativeLayout extends RelativeLayout {

    public TouchInterceptListener listener;

    public TouchInterceptorRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public TouchInterceptorRelativeLayout(Context context) {
        super(context);
    }

    public TouchInterceptorRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        Utils.logDebug("Touch", ev.toString());

        // A null listener means plain dispatch; if the listener returns true, the event is
        // consumed here and false is reported as unhandled.
        return (this.listener == null || !this.listener.onIntercept(ev)) && super.dispatchTouchEvent(ev);
    }

    public void setListener(TouchInterceptListener listener) {
        this.listener = listener;
    }

    public interface TouchInterceptListener {
        /**
         * @param ev the touch event about to be dispatched
         * @return true if the event should be consumed and not dispatched further; false keeps
         * the default dispatching.
         */
        boolean onIntercept(MotionEvent ev);
    }
}
