/*
 * Detects the soft keyboard by comparing the root view height with the visible window frame on
 * every global layout pass, and notifies registered listeners only when the shown or hidden state
 * changes. Registration with the view tree happens in the constructor, and keyboardShown carries
 * the last known state between passes.
 */
package app.support;

import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.LinkedList;
import java.util.List;

public class KeyboardVisibilityListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final View view;
    public final List<Listener> listeners = new LinkedList<>();
    public boolean keyboardShown;

    public KeyboardVisibilityListener(View view) {
        this(view, false);
    }

    /**
     * initialState lets a caller start in the shown state so the first layout does not report a
     * show.
     */
    public KeyboardVisibilityListener(View view, boolean initialState) {
        this.view = view;
        keyboardShown = initialState;
        view.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    public final void notifyKeyboardHidden() {
        // Null entries are skipped rather than removed.
        for (Listener listener : listeners) {
            if (null == listener) {
                continue;
            }

            listener.onHidden();
        }
    }

    public final void notifyKeyboardShown(int keyboardHeight) {
        for (Listener listener : listeners) {
            if (null == listener) {
                continue;
            }

            listener.onShown(keyboardHeight);
        }
    }

    @Override
    public void onGlobalLayout() {
        Rect r = new Rect();
        view.getWindowVisibleDisplayFrame(r);

        DisplayMetrics dm = view.getResources().getDisplayMetrics();

        // part of the root view's height that lies outside the visible display frame
        int heightDiff = view.getRootView().getHeight() - (r.bottom - r.top);

        // Threshold of 128dp in pixels; at density 2.0 it is 256px, so a heightDiff of 300 marks
        // shown and a later 100 marks hidden.
        float estimatedKeyboardHeight = dm.density * 128.0F;

        // Only transitions notify, so repeated layouts with the keyboard still open send nothing.
        if (!keyboardShown && heightDiff > estimatedKeyboardHeight) {
            keyboardShown = true;
            notifyKeyboardShown(heightDiff);
        } else if (keyboardShown && heightDiff <= estimatedKeyboardHeight) {
            keyboardShown = false;
            notifyKeyboardHidden();
        }
    }

    public interface Listener {
        void onShown(int keyboardHeight);
        void onHidden();
    }
}
