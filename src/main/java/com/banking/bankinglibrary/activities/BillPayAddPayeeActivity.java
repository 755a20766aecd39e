package com.banking.bankinglibrary.activities;

import android.os.Bundle;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.IFSActivityController;

public class BillPayAddPayeeActivity extends IFSActivityController {

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // The title is set before the content view, as in the other activities.
        super.onCreate(savedInstanceState);

        //
        // This tells the activity to look for and override/wire the top bar
        // with the markup
        actionBarHelper.setTitleResId(R.string.Add_payee_screen_title) ; 

        //
        // This tells the activity to apply the markup to its view and
        // to wire the child fragments so that they will receive the 
        // appropriate event notifications
        //
        setContentViewWithFragments(R.layout.bill_pay_add_payee_activity,new int[] {R.id.fragment_addpayee});

    }
}
