/*
 * Shows the message of the day as a floating button with a badge and opens the full message in a
 * dialog on tap, reporting the LOGIN tracking states. It follows the card variant, but with no
 * message both the button and badge become INVISIBLE rather than the view being removed. The
 * button and its badge both open the dialog. Branding tint and icon are applied in onResume
 * instead of at creation, so they are refreshed each time the fragment resumes.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.analytics.IfsAppState;
import com.banking.bankinglibrary.utils.ColorConfig;
import com.banking.bankinglibrary.utils.Utils;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import app.support.MessageOfTheDayUtils;
import app.support.ContextUtils;

import app.theme.BrandingColors;
import tracking.AnalyticsTracker;

public class MessageOfTheDayFABFragment extends MessageOfTheDayFragmentBase {
    public FloatingActionButton fabButton;
    public ImageButton badgeButton;

    @Override
    public void refreshView() {
        if (MessageOfTheDayUtils.hasMessageOfTheDay()) {
            this.fabButton.setVisibility(View.VISIBLE);
            if (MessageOfTheDayUtils.isMessageOfTheDayChanged()) {
                this.badgeButton.setVisibility(View.VISIBLE);
            } else {
                this.badgeButton.setVisibility(View.INVISIBLE);
            }
        } else {
            // Both views stay in the layout as INVISIBLE, so the surrounding screen keeps its
            // spacing when there is no message.
            this.fabButton.setVisibility(View.INVISIBLE);
            this.badgeButton.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The first-view state is reported only while the message is marked changed; otherwise the
     * repeat state is sent.
     */
    public void trackClickEvent() {
        if (MessageOfTheDayUtils.isMessageOfTheDayChanged()) {
            AnalyticsTracker.trackState(IfsAppState.TRACK_MESSAGE_OF_THE_DAY_LOGIN_FIRST);
        } else {
            AnalyticsTracker.trackState(IfsAppState.TRACK_MESSAGE_OF_THE_DAY_LOGIN);
        }
    }

    @Override
    public void onClick(View view) {
        // Tracking runs before the save, so the event sees the changed flag from before the tap is
        // recorded.
        trackClickEvent();
        MessageOfTheDayUtils.saveMessageOfTheDay();
        this.messageDialog = MessageOfTheDayUtils.showMessageOfTheDayDialog(ContextUtils.getThemedContext(getActivity()), this);
        this.dialogOpen = true;
        this.badgeButton.setVisibility(View.INVISIBLE);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        this.fragmentView = inflateWithFactory(layoutInflater).inflate(R.layout.message_of_the_day_fab_layout, viewGroup, false);
        this.fabButton = (FloatingActionButton) findViewFromAny(R.id.Btn_FAB_MOTD);
        this.badgeButton = (ImageButton) findViewFromAny(R.id.Btn_FAB_MOTD_Badge);
        this.fabButton.setOnClickListener(this);
        // The badge sits over the button and gets the same listener, so tapping either one opens
        // the dialog.
        this.badgeButton.setOnClickListener(this);
        return this.fragmentView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Tint and icon are reapplied on every resume rather than once in onCreateView.
        this.fabButton.setBackgroundTintList(ColorConfig.buttonTextColors(BrandingColors.getFiSecondaryColor()));
        if (Utils.isLoginConfigEnabled()) {
            this.fabButton.setImageResource(R.drawable.epoxy_motd_horn_icon);
        }
    }
}
