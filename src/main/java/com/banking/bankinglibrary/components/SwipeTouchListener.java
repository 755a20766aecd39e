package com.banking.bankinglibrary.components;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

/**
 * Detects horizontal swipes on the rows of a list and reports them with the swiped row's view.
 * Rows that the listener refuses, vertical moves and short moves are left to the list (scrolling,
 * taps).
 */
public class SwipeTouchListener implements View.OnTouchListener {

    public interface SwipeListener {
        boolean canSwipe(View target);

        void onSwipeLeft(ListView listView, View target);

        void onSwipeRight(ListView listView, View target);
    }

    public final ListView listView;
    public final SwipeListener listener;
    public final int minDistance;
    public float downX;
    public float downY;
    public View target;

    public SwipeTouchListener(ListView listView, SwipeListener listener) {
        this.listView = listView;
        this.listener = listener;
        // A swipe must travel several times the distance that starts a scroll.
        this.minDistance = ViewConfiguration.get(listView.getContext()).getScaledTouchSlop() * 4;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                int position = listView.pointToPosition((int) downX, (int) downY);
                target = position == ListView.INVALID_POSITION
                        ? null : listView.getChildAt(position - listView.getFirstVisiblePosition());
                return false;
            case MotionEvent.ACTION_UP:
                View row = target;
                target = null;
                if (row == null || !listener.canSwipe(row)) {
                    return false;
                }
                float dx = event.getX() - downX;
                float dy = event.getY() - downY;
                if (Math.abs(dx) < minDistance || Math.abs(dx) <= Math.abs(dy)) {
                    return false;
                }
                if (dx < 0) {
                    listener.onSwipeLeft(listView, row);
                } else {
                    listener.onSwipeRight(listView, row);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                target = null;
                return false;
            default:
                return false;
        }
    }
}
