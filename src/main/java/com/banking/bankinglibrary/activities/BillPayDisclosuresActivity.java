/*
 * Shows the bill pay disclosures screen by hosting one disclosures fragment, which is built in
 * code and given the screen title. It also tells the navigation which bill pay entry to highlight,
 * depending on whether TIN mode is on in the session.
 */
package com.banking.bankinglibrary.activities;

import android.os.Bundle;

import app.data.AppSession;
import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.fragment.BillPayDisclosuresFragment;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.navigation.StaticNavigationItem;

public class BillPayDisclosuresActivity extends IFSActivityController {
    /**
     * Upon activity creation, the Billpay Disclosure fragment is added
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A launch from the bottom navigation menu sets this inherited flag, and the flag then
        // hides the action bar display. Any other launch leaves it false.
        sessionInvalid = getIntent().getBooleanExtra("IS_BOTTOM_NAVIGATION_MENU_ITEM", false);
        actionBarHelper.setDisplayEnabled(!sessionInvalid);
        actionBarHelper.setHomeIconResId(0);

        // Container ids are null because the fragment is added by hand below, after the layout
        // exists.
        setContentViewWithFragments(R.layout.bill_pay_disclosures_activity, null);

        addDisclosuresFragment();

    }

    /**
     * Adds the disclosures fragment, passing it the screen title
     */
    public final void addDisclosuresFragment() {
        BillPayDisclosuresFragment fragment = new BillPayDisclosuresFragment();
        Bundle bundle = new Bundle();
        bundle.putString("SCREEN_TITLE", getScreenTitle());
        fragment.setArguments(bundle);
        addFragment(fragment, R.id.bill_pay_disclosures_fragment);
    }

    /**
     * Inherited function to allow the activity to set the correct navigation item
     */

    @Override
    public StaticNavigationItem getNavigationItem() {
        return AppSession.getInstance().isTinEnabled() ? StaticNavigationItem.BMA_BILL_PAY : StaticNavigationItem.BILLPAY;
    }

}
