/*
 * Shows the quick balance fragment full screen. It picks a dark or light theme from the primary
 * text colour, builds a custom action bar without the home button, and places a new
 * QuickBalanceFragment in the container under a fixed tag. Each resume applies a top-down slide
 * transition.
 */
package com.banking.bankinglibrary.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentTransaction;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.fragment.QuickBalanceFragment;
import com.banking.bankinglibrary.components.ActionBarWrapper;
import com.banking.bankinglibrary.controller.BaseActivity;

/**
 * Hosts the quick balance fragment.
 */
public class QuickBalanceActivity extends BaseActivity {
    /**
     * Tag the fragment is added under, usable with findFragmentByTag.
     */
    public final String fragmentTag = "QuickBalanceFragment";
    /**
     * As a colour int, -1 is opaque white (0xFFFFFFFF), so this is compared against a real colour
     * rather than meaning "no value".
     */
    public final int unsetValue = -1;

    public ActionBarWrapper actionBar;

    public RelativeLayout rootLayout;
    public FrameLayout container;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // White primary text selects the dark theme.
        if (this.getResources().getColor(R.color.FI_Primary_Text) == unsetValue) {
            // Only fully opaque white gives the dark theme; any other colour, white with partial
            // alpha included, gives the light theme.
            setTheme(R.style.qbDarkTheme);
        } else {
            setTheme(R.style.qbLightTheme);
        }

        // Activity content
        setContentView(R.layout.activity_quick_balance);

        this.rootLayout = (RelativeLayout) this.findViewById(R.id.quick_balance_activity);

        // Prepare custom action bar
        this.actionBar = new ActionBarWrapper(this);
        this.actionBar.setHomeVisible(false);

        this.container = (FrameLayout) this.findViewById(R.id.quick_balance_container);
        this.container.setVisibility(View.VISIBLE);
        FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
        // Because this is replace rather than add, any fragment already in the container, such as
        // one restored after recreation, is removed first, so one QuickBalanceFragment remains.
        transaction.replace(R.id.quick_balance_container, new QuickBalanceFragment(), this.fragmentTag);
        transaction.commit();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Top down animation
        overridePendingTransition(R.anim.slide_down_in, R.anim.slide_down_out);
    }
}
