/*
 * Base screen that keeps an unsecured configuration fresh and restores a message-of-the-day dialog
 * when the screen is recreated. On each resume it redraws through the subclass's refreshView and
 * asks for new configuration when the cached one has no timestamp or is stale. If the dialog was
 * open, it is shown again. To get new configuration it registers itself with the app session as a
 * listener and starts UnSecuredConfigService, and onMessageReceived redraws the view. The
 * dialogOpen flag travels through the saved state under one key, and the dialog's button clears
 * it.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import app.data.AppSession;
import app.support.ConfigCache;
import app.support.ContextUtils;
import app.support.MessageOfTheDayUtils;

import com.banking.bankinglibrary.controller.BaseBankingFragment;
import com.banking.bankinglibrary.services.UnSecuredConfigService;
import com.banking.bankinglibrary.utils.AppConstants;
import com.banking.bankinglibrary.utils.Utils;

import listeners.ConfigResponseListener;

public abstract class MessageOfTheDayFragmentBase extends BaseBankingFragment
        implements ConfigResponseListener, DialogInterface.OnClickListener
{
    /**
     * True while the dialog should be on screen; saved and restored under "MOTD_DIALOG_IS_OPEN"
     * and cleared by onClick.
     */
    public boolean dialogOpen = false;

    /**
     * The dialog this screen shows, so that a resume while it still shows doesn't show it twice.
     */
    public Dialog messageDialog;

    public final void refreshConfigIfStale()
    {
        if ((!ConfigCache.hasConfigTimestamp()) || (ConfigCache.isConfigStale()))
        {
            Utils.logDebug("MessageOfTheDayFragment", "UnSecure configuration is stale, requesting new config.");
            // Registered before the service starts, so this screen is already listening when the
            // new configuration comes back.
            AppSession.getInstance().registerListener(AppConstants.launchTimeMillis, this);

            startBackgroundService(new Intent(getActivity(), UnSecuredConfigService.class));
        }
    }

    public final void showDialogIfOpen()
    {
        // Reshown only while the flag says it was open and this screen doesn't show it still.
        // Closing it through onClick clears the flag.
        if (dialogOpen && (messageDialog == null || !messageDialog.isShowing()))
            messageDialog = MessageOfTheDayUtils.showMessageOfTheDayDialog(ContextUtils.getDialogContext(getActivity()), this);
    }

    public abstract void refreshView();

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // Only a recreated fragment has a saved bundle; on a first creation the flag keeps its
        // false default.
        if (savedInstanceState != null)
            dialogOpen = savedInstanceState.getBoolean("MOTD_DIALOG_IS_OPEN", false);
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        // Any button closes the dialog, since which button was pressed is not checked.
        dialog.cancel();
        this.dialogOpen = false;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // The view is drawn from the current config first, then a refresh may be requested, then
        // the dialog is reshown.
        refreshView();
        refreshConfigIfStale();
        showDialogIfOpen();
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        outState.putBoolean("MOTD_DIALOG_IS_OPEN", this.dialogOpen);
    }

    @Override
    public void onMessageReceived(Message msg)
    {
        Utils.logDebug("MessageOfTheDayFragment", "New UnSecure configuration received. Updating the view.");
        refreshView();
    }
}
