package com.banking.bankinglibrary.activities;

import android.os.Bundle;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.IFSActivityController;

/**
 * An activity class with methods to manage the UI, change the title of the top header and initialize the action bar
 */
public class BillPayPaymentDetailsActivity extends IFSActivityController {

  // =================================================================================
  // Override Methods
  // =================================================================================
  /**
   * Generate a user interface and initialize fragment for view interaction with user.
   * 
   * @param savedInstanceState
   *            Bundle An activity is being re-initialized after previously being shut down then the Bundle contains the data it most recently
   *            supplied.
   */
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Header settings are applied before the content layout is set.
    actionBarHelper.setTitleResId(R.string.bill_pay_payment_details_title);
    actionBarHelper.setDisplayEnabled(true);
    actionBarHelper.setHomeIconResId(0);
    setContentViewWithFragments(R.layout.bill_pay_payment_details_activity, new int[] { R.id.fragment_payment_details });
  }

}
