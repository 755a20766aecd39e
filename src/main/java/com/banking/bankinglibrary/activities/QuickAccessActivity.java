/*
 * Shows the quick access fragment under an action bar whose subtitle comes from the qb_text string
 * when that string is non-empty. The options menu is inflated from the wrapper's menu resource and
 * made visible only while the session is logged in. Each resume reports the quick balance settings
 * analytics state.
 */
package com.banking.bankinglibrary.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;

import app.data.AppSession;
import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.analytics.IfsAppState;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.utils.Utils;
import tracking.AnalyticsTracker;

public class QuickAccessActivity extends IFSActivityController {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentViewWithFragments(R.layout.quick_access_activity, new int[]{
                R.id.fragment_quick_access,
        });

        String subtitle = Utils.getStringOrNull(R.string.qb_text);
        if (!TextUtils.isEmpty(subtitle)) {
            this.actionBarWrapper.setSubtitleText(subtitle);
        }

        this.actionBarWrapper.setDisplayEnabled(true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // Visibility is decided each time the menu is created, so a change in login state shows
        // only after the menu is rebuilt.
        this.getMenuInflater().inflate(this.actionBarWrapper.getMenuResId(), menu);

        if (!AppSession.getInstance().isLoggedIn()) {
            this.setMenuVisibility(View.INVISIBLE);
        } else {
            this.setMenuVisibility(View.VISIBLE);
        }

        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Tracked on every resume, not only on first creation.
        AnalyticsTracker.trackState(IfsAppState.TRACK_QUICKBALANCE_SETTINGS);
    }
}
