/*
 * Opens with a transparent window and routes an incoming deep link: a "stdLink" extra is routed by
 * name through DeepLinkRouter, otherwise the intent's data URI is handled. While started, the
 * activity is registered on the shared bus from Utils.getSharedCache(), where a
 * DeeplinkDialogEvent closes it. Stopping it also finishes it.
 */
package com.banking.bankinglibrary.pushcampaign.ui;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.events.DeeplinkDialogEvent;
import com.banking.bankinglibrary.utils.Utils;

import app.marketing.DeepLinkRouter;

import com.squareup.otto.Subscribe;

public class DeepLinkActivity extends IFSActivityController {


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.transparent_view);

        getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        DeepLinkRouter deepLinkRouter=new DeepLinkRouter();
        // The named link takes precedence over the intent's data URI when both are present.
        if(getIntent()!=null && getIntent().getStringExtra("stdLink")!=null)
            deepLinkRouter.navigateByName(this,getIntent().getStringExtra("stdLink"));
        else
            deepLinkRouter.handleUri(this,getIntent().getData());
    }

    @Subscribe
    public void onSSOFailureEvent(final DeeplinkDialogEvent deeplinkDialogEvent)
    {
        finish();
    }


    @Override
    public void onStart() {
        super.onStart();
        Utils.getSharedCache().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        Utils.getSharedCache().unregister(this);
        finish();
    }


}
