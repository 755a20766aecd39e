/*
 * Hosts the my-settings fragment and sets the action bar subtitle from the title extra when one is
 * given. It hides the bottom navigation while the soft keyboard is visible and shows it again when
 * the keyboard closes. Back presses finish the activity directly.
 */
package com.banking.bankinglibrary.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.analytics.IfsAppState;
import com.banking.bankinglibrary.controller.IFSActivityController;
import tracking.AnalyticsTracker;

import app.support.KeyboardVisibilityListener;

/**
 *     This Activity will load the my settings webview.
 */

public class MySettingsActivity extends IFSActivityController{


    /**
     * Attached in onCreate to a KeyboardVisibilityListener on the layout's parent view; the
     * keyboard height passed to onShown is not used.
     */
    public KeyboardVisibilityListener.Listener navigationListener = new KeyboardVisibilityListener.Listener() {

        @Override
        public void onHidden() {
            showBottomNav();
            }

            @Override
            public void onShown(int keyboardHeight) {
            hideBottomNav();
            }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewWithFragments(R.layout.activity_my_settings, new int[] { R.id.fragment_my_settings_id });

        AnalyticsTracker.track(IfsAppState.TRACK_MY_SETTINGS_LAUNCH);

        String headerTitle = getIntent().getExtras().getString("KEY_SSO_WEBVIEW_TITLE");
        if(!TextUtils.isEmpty(headerTitle)){
            actionBarHelper.setSubtitleText(headerTitle);
        }

        View myProfileActivityView =  findViewById(R.id.my_settings_activity_layout_parent);
        // The listener is attached only when the parent view exists in the inflated layout;
        // otherwise the bottom navigation does not react to the keyboard.
        if (myProfileActivityView != null) {
            new KeyboardVisibilityListener(myProfileActivityView).addListener(navigationListener);
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
        switch(keyCode){
            // Back finishes the activity without calling the base handler, and returning false
            // reports the key as not consumed.
            case KeyEvent.KEYCODE_BACK:
                finish();
                return false;
            default:
                return super.onKeyDown(keyCode, event);
        }

    }
}
