/*
 * Hosts the subscription edit fragment for both creating and editing a subscription. The title and
 * the bottom navigation visibility depend only on whether the launching intent carries
 * EDIT_SUBSCRIPTION_KEY. When the add-recipient screen returns with request code 99 and a data
 * intent, a result code of 3 sends the new recipient id to the hosted fragment through
 * deliverRecipient. Results with any other request code, or without data, go to the base
 * controller. If the fragment cannot be found, the session's intra-FI recipients data container is
 * removed instead.
 */
package com.banking.bankinglibrary.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.fragment.SRTEditSubscriptionFragment;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.model.datacontainer.intraFI.IntraFIRecipientsDataContainer;
import com.banking.bankinglibrary.utils.Utils;

import app.data.AppSession;
import events.RecipientIdEvent;

/**
 * SRTEditSubscriptionActivity. Host of the SRTEditSubscriptionFragment.
 */

public class SRTEditSubscriptionActivity extends IFSActivityController
{

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        Utils.logDebug("onActivityResult", "requestCode = " + requestCode + ", resultCode = " + resultCode);

        // 99 is the request code of the add recipient screen
        if (99 == requestCode && null != data)
        {
            Utils.logDebug("onActivityResult", "Add recipient completed with result= " + resultCode);

            // Result code 3 marks a completed add. Any other result code for request 99 is only
            // logged and is not passed to super.
            switch (resultCode)
            {
                case 3:
                    Utils.logDebug("onActivityResult", "Add recipient completed.");

                    // Get the new recipient id. It will be in the response intent
                    String recipientId = data.getStringExtra("ADD_INTRA_FI_RECIPIENT_ID_KEY");
                    // A missing extra yields a null id, which is still wrapped and delivered.
                    deliverRecipient(new RecipientIdEvent(recipientId));
                    break;
                default:
                    Utils.logDebug("onActivityResult", "Add recipient aborted!");
                    break;
            }
        }
        else
        {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        this.setContentViewWithFragments(R.layout.srt_edit_subscription_activity_layout,
                new int[]{R.id.srt_edit_subscription_fragment});

        int titleResId = R.string.srt_create_subscription_activity_title;
        // The default is the create title. The presence of the extra, whatever its value, switches
        // to edit mode.
        if (getIntent().hasExtra("EDIT_SUBSCRIPTION_KEY"))
        {
            titleResId = R.string.srt_edit_subscription_activity_title;
            // The bottom navigation is hidden in edit mode.
            this.bottomNav.setVisibility(View.GONE);
        }

        this.actionBarWrapper.setTitleResId(titleResId);

        this.actionBarWrapper.setDisplayEnabled(true);

        // Repeats the edit-mode check so the base controller's visibility setting agrees with the
        // direct hide above. In create mode the navigation is shown.
        this.setBottomNavigationVisibility(getIntent().hasExtra("EDIT_SUBSCRIPTION_KEY") ? View.GONE : View.VISIBLE);

    }

    /**
     * Finds the fragment and delivers the new recipient id through it.
     *
     * @param recipientEvent the event carrying the new recipient id
     */
    public final void deliverRecipient(RecipientIdEvent recipientEvent)
    {
        // The fragment is looked up by container id, and the cast assumes that container holds an
        // SRTEditSubscriptionFragment.
        SRTEditSubscriptionFragment fragment = (SRTEditSubscriptionFragment) getSupportFragmentManager().findFragmentById(R.id.srt_edit_subscription_fragment);

        if (null != fragment)
        {
            fragment.loadRecipient(recipientEvent);
        }
        else
        {
            // With no fragment present, the id is not delivered. Instead, the recipients data
            // container is removed from the session under its class name key.
            AppSession.getInstance().removeDataContainer(IntraFIRecipientsDataContainer.class.getName());
        }
    }

}
