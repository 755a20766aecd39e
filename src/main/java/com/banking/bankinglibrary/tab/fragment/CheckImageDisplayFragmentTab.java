/*
 * Swaps in the check_display_layout_tab layout for the inherited check image fragment. It also
 * consumes the back key itself: pending calls are cancelled before the host is finished, and other
 * keys go to the parent.
 */
package com.banking.bankinglibrary.tab.fragment;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.fragment.CheckImageDisplayFragment;

public class CheckImageDisplayFragmentTab extends CheckImageDisplayFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false, so the container only supplies layout params and the fragment
        // framework adds the view; the view is also kept in the inherited fragmentView field.
        fragmentView = inflateWithFactory(inflater).inflate(R.layout.check_display_layout_tab, container, false);
        return fragmentView;
    }

    @Override
    public boolean handleKeyEvent(int keyCode, KeyEvent event) {
        // Returning true stops the parent's handler from also processing back.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            cancelPendingCalls();
            finishHost();
            return true;
        }
        return super.handleKeyEvent(keyCode, event);
    }
}
