/*
 * Shows the message of the day as a card and opens the full message in a dialog when the card is
 * tapped. onCreateView binds the badge, text and button views and applies branding. refreshView
 * hides the whole card when there is no message; otherwise it fills in the HTML text and shows the
 * badge only while MessageOfTheDayUtils reports the message as changed. A tap records analytics,
 * saves the message, opens the dialog into the base class's messageDialog and dialogOpen fields,
 * and hides the badge.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.analytics.IfsAppState;
import com.banking.bankinglibrary.utils.ColorConfig;
import com.banking.bankinglibrary.utils.Utils;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import app.support.MessageOfTheDayUtils;
import app.support.ContextUtils;

import app.theme.BrandingColors;
import tracking.AnalyticsTracker;

public class MessageOfTheDayCardFragment extends MessageOfTheDayFragmentBase {
    public ImageButton badgeButton;
    public TextView messageText;
    public FloatingActionButton motdFab;

    @Override
    public void refreshView() {
        if (MessageOfTheDayUtils.hasMessageOfTheDay()) {
            this.fragmentView.setVisibility(View.VISIBLE);
            // The message is parsed as HTML, so markup in it is rendered rather than shown as
            // text.
            this.messageText.setText(Html.fromHtml(MessageOfTheDayUtils.getLocalizedMessageOfTheDay()));
            if (MessageOfTheDayUtils.isMessageOfTheDayChanged()) {
                this.badgeButton.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE keeps the badge's space in the layout, while the card itself uses GONE
                // to drop out entirely.
                this.badgeButton.setVisibility(View.INVISIBLE);
            }
        } else {
            this.fragmentView.setVisibility(View.GONE);
        }
    }

    /**
     * The tracked state depends on whether the message is marked changed at the time of the tap.
     */
    public void trackClickEvent() {
        if (MessageOfTheDayUtils.isMessageOfTheDayChanged()) {
            AnalyticsTracker.trackState(IfsAppState.TRACK_MESSAGE_OF_THE_DAY_MESSAGE_CENTER_FIRST);
        } else {
            AnalyticsTracker.trackState(IfsAppState.TRACK_MESSAGE_OF_THE_DAY_MESSAGE_CENTER);
        }
    }

    @Override
    public void onClick(View view) {
        // Tracking runs before saveMessageOfTheDay, so the event reflects the changed flag as it
        // stood when the user tapped.
        trackClickEvent();
        MessageOfTheDayUtils.saveMessageOfTheDay();
        this.messageDialog = MessageOfTheDayUtils.showMessageOfTheDayDialog(ContextUtils.getThemedContext(getActivity()), this);
        this.dialogOpen = true;
        this.badgeButton.setVisibility(View.INVISIBLE);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // The card is inflated against its parent for layout parameters but not attached;
        // fragmentView must be set before the findViewFromAny lookups below.
        this.fragmentView = inflateWithFactory(layoutInflater).inflate(R.layout.message_of_the_day_card_layout, viewGroup, false);
        this.badgeButton = (ImageButton) findViewFromAny(R.id.Btn_Card_MOTD_Badge);
        this.messageText = (TextView) findViewFromAny(R.id.Text_Card_MOTD);
        this.motdFab = (FloatingActionButton) findViewFromAny(R.id.Btn_Card_MOTD);
        // The button tint follows the FI secondary branding color, and the icon is swapped when
        // login config is enabled.
        this.motdFab.setBackgroundTintList(ColorConfig.buttonTextColors(BrandingColors.getFiSecondaryColor()));
        if (Utils.isLoginConfigEnabled()) {
            this.motdFab.setImageResource(R.drawable.epoxy_motd_horn_icon);
        }
        // The whole card is the click target, not only the button.
        this.fragmentView.setOnClickListener(this);
        return this.fragmentView;
    }
}
