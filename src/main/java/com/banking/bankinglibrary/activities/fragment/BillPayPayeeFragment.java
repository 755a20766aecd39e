/*
 * Chooses between two payee layouts, depending on whether adding payees is switched off, and
 * returns the inflated view.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.BaseBankingFragment;
import com.banking.bankinglibrary.utils.Utils;

public class BillPayPayeeFragment extends BaseBankingFragment
{

    // =============================================================================================
    // Override methods
    // =============================================================================================

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        /* Set correct layout based on shutoff */
        if(Utils.isAddPayeeShutOff())
        {
            // Used while the add-payee shutoff is on.
            fragmentView = inflateWithFactory(inflater).inflate(R.layout.bill_pay_payee_no_add_layout, container, false);
        }
        else
        {
            // Normal layout, inflated against the container without attaching so the parent's
            // layout params apply.
            fragmentView = inflateWithFactory(inflater).inflate(R.layout.bill_pay_payee_layout, container, false);
        }
        return fragmentView;
    }
}
