package com.banking.bankinglibrary.activities.fragment;

import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.BaseBankingFragment;
import com.banking.bankinglibrary.mcw.MCWError;
import com.banking.bankinglibrary.utils.Utils;

import androidx.core.content.ContextCompat;

import events.TerminalLogoutEvent;

/**
 * Fragment that displays the ATM-relevant messages. Initiated messages are shown as a reminder. Error messages are
 * displayed and read to the user as announcements.
 */
public class MCWTerminalFragment extends BaseBankingFragment
{
    public View initiatedLayout;
    public View errorLayout;
    public TextView errorTitle;
    public TextView errorText;
    public View waitingText;

    /**
     * Constructor.
     */
    public MCWTerminalFragment()
    {
    }

    /**
     * Called when the fragment instance should build and return its UI.
     * 
     * @see Fragment#onCreateView(LayoutInflater, ViewGroup, Bundle)
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);
        fragmentView = inflater.inflate(R.layout.mcw_terminal_layout, container, false);
        Context context = inflater.getContext();

        // tint the warning icon with the error color
        ImageView warningIcon = (ImageView) findViewFromAny(R.id.warning_icon);
        if (null != warningIcon)
        {
            int warnIconColor = ContextCompat.getColor(context, R.color.mcw_error_color);
            warningIcon.setColorFilter(warnIconColor, PorterDuff.Mode.SRC_ATOP);
        }

        // Must run after fragmentView is inflated, since the lookups search it; the show and hide
        // methods assume these fields are set.
        bindViews();
        return fragmentView;
    }

    /**
     * Utility method to fetch and bind reusable views. Also reduces the cost of repeatedly calling findViewById().
     */
    public final void bindViews()
    {
        errorLayout = findViewFromAny(R.id.error_layout);
        initiatedLayout = findViewFromAny(R.id.initiated_layout);

        errorTitle = (TextView) findViewFromAny(R.id.error_title);
        errorText = (TextView) findViewFromAny(R.id.error_text);
        waitingText = findViewFromAny(R.id.waiting_text);
    }

    /**
     * Make the layout visible indicating the transaction request has been initiated.
     */
    public void showInitiatedLayout()
    {
        // Announcing only on the change from hidden to visible stops repeated calls from reading
        // the message again.
        if (initiatedLayout.getVisibility() != View.VISIBLE)
        {
            announceInitiated();
            initiatedLayout.setVisibility(View.VISIBLE);
        }
        // The error layout is always hidden, even when the initiated layout was already showing.
        errorLayout.setVisibility(View.GONE);
    }

    /**
     * Utility routine to send a custom announcement to the user so that the reader is not obfuscated by the spinner
     * text.
     */
    public final void announceInitiated()
    {
        if (null != fragmentView)
        {
            Context context = fragmentView.getContext();
            AccessibilityManager am = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
            // Announcements are skipped when accessibility is off, so the message strings are
            // built only when they are needed.
            if (null != am && am.isEnabled())
            {
                // Three resources joined with single spaces into one spoken sentence, for example
                // "A B C".
                String message = Utils.getStringOrNull(R.string.mcw_initiated_transaction_message).concat(" ")
                        .concat(Utils.getStringOrNull(R.string.mcw_consult_atm_message)).concat(" ")
                        .concat(Utils.getStringOrNull(R.string.mcw_ok_to_logout_message));
                waitingText.announceForAccessibility(message);
            }
        }
    }

    /**
     * Utility routine to send a custom announcement to the user so that the reader is not obfuscated by the spinner
     * text.
     * 
     * @param theError the specific error message to provide to the user.
     */
    public final void announceError(String theError)
    {
        if (null != fragmentView)
        {
            Context context = fragmentView.getContext();
            AccessibilityManager am = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
            if (null != am && am.isEnabled())
            {
                // The announcement comes from errorText, the view that holds the same message.
                errorText.announceForAccessibility(theError);
            }
        }
    }

    /**
     * Show or update the layout indicating an error has occurred.
     * 
     * @param error an enum that contains the title and message to be displayed.
     */
    public void showError(MCWError error)
    {
        // The initiated and error layouts are mutually exclusive: each show method hides the other
        // one.
        initiatedLayout.setVisibility(View.GONE);

        errorLayout.setVisibility(View.VISIBLE);
        errorTitle.setText(Utils.getStringOrNull(error.getErrorTtlResId()));

        String message = Utils.getStringOrNull(error.getErrorMsgResId());
        errorText.setText(message);

        // The announcement is made on every call, even when the same error is already displayed,
        // unlike showInitiatedLayout.
        announceError(message);
    }

    /**
     * Hide the layouts.
     */
    public void hideLayouts()
    {
        initiatedLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);
    }

    /**
     * Posts a {@link TerminalLogoutEvent} before continuing with the base logout handling.
     */
    @Override
    public void logoutWithXSellCheck(boolean xsell_flag)
    {
        // Posted before super so subscribers are told before the base logout handling runs.
        Utils.getSharedCache().post(new TerminalLogoutEvent());
        super.logoutWithXSellCheck(xsell_flag);
    }
}
