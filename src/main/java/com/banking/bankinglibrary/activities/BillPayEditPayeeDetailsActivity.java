/*
 * Hosts the edit payee details fragment under a subtitle that names the screen, with a flat
 * toolbar. Each time the screen is created, it marks the edit payee feature as known.
 */
package com.banking.bankinglibrary.activities;

import android.os.Bundle;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.utils.Utils;

/**
 * Hosting activity for Bill Pay Edit details
 *
 */
public class BillPayEditPayeeDetailsActivity extends IFSActivityController {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The screen name goes in the subtitle text, not the title.
        actionBarHelper.setSubtitleText(Utils.getStringOrNull(R.string.bill_pay_edit_payee_screen_title));

        setContentViewWithFragments(R.layout.bill_pay_edit_payee_details_activity, new int[] { R.id.bill_pay_edit_payee_details_fragment });

        setToolbarElevation(0);

        Utils.markFeatureKnown("edit_payee_feature");
    }

}
