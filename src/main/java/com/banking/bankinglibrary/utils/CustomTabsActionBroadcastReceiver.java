package com.banking.bankinglibrary.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.banking.bankinglibrary.activities.AccountDetailActivity;

/**
 * <p/>
 * <p>A custom tabs action broadcast receiver class
 *
 */
public class CustomTabsActionBroadcastReceiver extends BroadcastReceiver {

    /**
     * {@inheritDoc}
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        // Check if the broadcast Intent contains the menu ID that was clicked by the user
        int action = intent.getIntExtra("com.banking.utils.ACTION_SOURCE", -1);

        // Check if this is a logout event.
        if (1 == action) {
            // The log tag names this receiver so its entries can be filtered.
            Utils.logDebug("CustomTabsActionBroadcastReceiver", "Custom Tabs Logout menu option selected.");

            // Send the user to the account detail screen if logout event occurred.
            Intent messageActivity = new Intent(context, AccountDetailActivity.class);
            // Required because the Context passed to a BroadcastReceiver is not an Activity.
            // Starting an activity without this flag from here fails.
            messageActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Passes the same action code on, so the account detail screen can tell it was opened
            // by the logout menu item.
            messageActivity.putExtra("com.banking.utils.ACTION_SOURCE", action);
            context.startActivity(messageActivity);
        }
    }
}
