/*
 * Settings screen built on SettingsBaseActivity, choosing between a logged-in and a logged-out
 * layout from the session state. The navigation item depends on whether TIN is enabled. Activity
 * results with result code 1001 carry a Google Play services error code. A user-resolvable code
 * shows the Play services error dialog with a CancelListener, and any other code shows a
 * non-cancelable device-not-supported confirmation dialog. Creating the options menu also sets
 * bottom navigation visibility from the login state.
 */
package com.banking.bankinglibrary.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.fragment.dialogFragments.ConfirmationDialogFragment;
import com.banking.bankinglibrary.navigation.StaticNavigationItem;
import com.banking.bankinglibrary.utils.Utils;
import com.google.android.gms.common.GoogleApiAvailability;

import app.data.AppSession;

public class SettingsActivity extends SettingsBaseActivity
{
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The bottom-navigation-item flag is stored in the inherited sessionInvalid field. An
        // absent extra gives false, which keeps the back icon shown.
        sessionInvalid = getIntent().getBooleanExtra("IS_BOTTOM_NAVIGATION_MENU_ITEM", false);

        // If this activity is a top menu item hide the back icon.
        this.actionBarWrapper.setDisplayEnabled(!sessionInvalid);
        if (AppSession.getInstance().isLoggedIn())
        {
            setContentViewWithFragments(R.layout.settings_activity_login, new int[]{R.id.fragment_settings});
        }
        else
        {
            setContentViewWithFragments(R.layout.settings_activity, new int[]{R.id.fragment_settings});
        }
    }

    @Override
    public StaticNavigationItem getNavigationItem()
    {
        return (AppSession.getInstance().isTinEnabled() ?
                StaticNavigationItem.BMA_SETTINGS : StaticNavigationItem.SETTINGS);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Switches on the result code, not the request code. A 1001 result without a usable extra
        // is consumed here and never reaches super.
        switch (resultCode)
        {
            case 1001:
                if (data != null && data.hasExtra("GOOGLE_PLAY_ERROR_CODE_KEY"))
                {

                    int errorCode = data.getIntExtra("GOOGLE_PLAY_ERROR_CODE_KEY", -1);
                    // -1 is the default returned when the extra cannot be read as an int, so
                    // nothing is shown in that case.
                    if (-1 != errorCode)
                    {
                        if (GoogleApiAvailability.getInstance().isUserResolvableError(errorCode))
                        {
                            // The dialog reuses 1001 as its request code, and cancelling it calls
                            // back through CancelListener.
                            GoogleApiAvailability.getInstance().getErrorDialog(this, errorCode,
                                    1001, new CancelListener(this)).show();
                        }
                        else
                        {
                            String dialogText = Utils.getStringOrNull(R.string.notification_device_not_supported);
                            String dialogTitle = Utils.getStringOrNull(R.string.error_dialog_title);
                            DialogFragment newFragment = ConfirmationDialogFragment.newInstanceWithDefaultIcon(dialogTitle, dialogText, null);
                            // Non-cancelable, so the user must use the dialog's own button to
                            // dismiss it.
                            newFragment.setCancelable(false);
                            newFragment.show(getSupportFragmentManager(), this.getClass().getName());
                        }

                    }
                }

                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;

        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        super.onCreateOptionsMenu(menu);
        // The menu resource comes from the action bar wrapper. Returning true lets the menu be
        // displayed.
        getMenuInflater().inflate(actionBarWrapper.getMenuResId(), menu);
        if (!AppSession.getInstance().isLoggedIn())
        {
            // INVISIBLE hides the navigation but keeps its layout space, unlike GONE.
            setBottomNavigationVisibility(View.INVISIBLE);
        }
        else
        {
            setBottomNavigationVisibility(View.VISIBLE);
        }
        return true;
    }

    /**
     * Class CancelListener
     */
    public static class CancelListener implements DialogInterface.OnCancelListener
    {

        /**
         * Holds a reference to the activity for as long as the dialog keeps this listener.
         */
        public SettingsActivity activity;

        public CancelListener(SettingsActivity activity)
        {
            this.activity = activity;
        }

        @Override
        public void onCancel(DialogInterface dialog)
        {
            if (activity != null)
            {
                // Routes through the static helper to onDialogCancelled, whose body is empty.
                cancelFromDialog(activity);
            }
        }

    }

    public static void cancelFromDialog(SettingsActivity activity)
    {
        activity.onDialogCancelled();
    }

    public final void onDialogCancelled()
    {
    }

}
