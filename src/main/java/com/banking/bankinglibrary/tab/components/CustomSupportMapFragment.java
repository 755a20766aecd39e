/*
 * A map fragment that wraps the map view in a FrameLayout and reports every touch to an optional
 * listener before normal dispatch, so the map still handles gestures. getView returns the inner
 * map view, not the wrapper the framework shows.
 */
package com.banking.bankinglibrary.tab.components;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.maps.SupportMapFragment;

public class CustomSupportMapFragment extends SupportMapFragment {
    public View.OnTouchListener touchListener;
    public View mapView;

    public void setTouchListener(View.OnTouchListener touchListener) {
        this.touchListener = touchListener;
    }

    @Override
    public View getView() {
        // Returns the inner map view stored by onCreateView, or null before it runs.
        return mapView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        mapView = super.onCreateView(inflater, parent, savedInstanceState);
        TouchInterceptFrameLayout frameLayout = new TouchInterceptFrameLayout(getActivity());
        frameLayout.addView(mapView);
        return frameLayout;
    }

    public class TouchInterceptFrameLayout extends FrameLayout {
        public TouchInterceptFrameLayout(Context context) {
            super(context);
        }

        @Override
        public boolean dispatchTouchEvent(MotionEvent ev) {
            if (touchListener != null) {
                // The listener's return value is ignored, so it can observe touches but not
                // consume them.
                touchListener.onTouch(mapView, ev);
            }
            return super.dispatchTouchEvent(ev);
        }
    }
}
