/*
 * Shows the quick balance device settings fragment with an optional subtitle from
 * qb_current_device and a menu visible only when logged in. On pause it registers itself with the
 * shared SessionTimeoutManager and restarts that manager's timer from zero, so timing begins as
 * the screen leaves the foreground. Each resume reports the device settings analytics state.
 */
package com.banking.bankinglibrary.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;

import app.data.AppSession;
import app.support.SessionTimeoutManager;
import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.analytics.IfsAppState;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.utils.Utils;
import tracking.AnalyticsTracker;

/**
 * Hosts the quick balance device settings.
 */
public class QuickBalanceSettingsActivity extends IFSActivityController {
    /**
     * The same instance getInstance returns everywhere, so the timer state changed here is shared
     * rather than per screen.
     */
    public final SessionTimeoutManager quickBalanceManager = SessionTimeoutManager.getInstance();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentViewWithFragments(R.layout.qb_settings_activity, new int[]{
                R.id.fragment_qb_settings,
        });

        String subtitle = Utils.getStringOrNull(R.string.qb_current_device);
        if (!TextUtils.isEmpty(subtitle)) {
            this.actionBarWrapper.setSubtitleText(subtitle);
        }

        this.actionBarWrapper.setDisplayEnabled(true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // Visibility is decided each time the menu is created, following the current login state.
        this.getMenuInflater().inflate(this.actionBarWrapper.getMenuResId(), menu);

        if (!AppSession.getInstance().isLoggedIn()) {
            this.setMenuVisibility(View.INVISIBLE);
        } else {
            this.setMenuVisibility(View.VISIBLE);
        }

        return true;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The listener is set before the elapsed time is reset and the timer restarted, so it is
        // in place when the fresh timer runs.
        this.quickBalanceManager.setListener(this);
        this.quickBalanceManager.resetElapsed();
        this.quickBalanceManager.restartTimer();
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsTracker.trackState(IfsAppState.TRACK_QUICKBALANCE_DEVICE_SETTINGS);
    }
}
