package com.banking.bankinglibrary.activities;

import android.os.Bundle;

import app.data.AppSession;
import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.navigation.StaticNavigationItem;

/**
 * An activity class with methods to manage the UI, change the title of the top header and initialize the action bar
 */
public class BillPayRegistrationActivity extends IFSActivityController {

  // =================================================================================
  // Public Methods
  // =================================================================================

  /**
   * Hides the keyboard when the home button is clicked.
   * 
   * @param itemId
   */
  @Override
  public boolean onActionItemSelected(int itemId) {

    // The keyboard is hidden only for the home item; every item still reaches the parent handler.
    if (android.R.id.home == itemId) {
      hideKeyboard();
    }

    return super.onActionItemSelected(itemId);
  }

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

    // The extra defaults to false when absent, and the flag is kept in sessionInvalid for the
    // parent controller.
    sessionInvalid = getIntent().getBooleanExtra("IS_BOTTOM_NAVIGATION_MENU_ITEM", false);
    actionBarHelper.setDisplayEnabled(!sessionInvalid);

    // The registration fragment is declared with the layout.
    setContentViewWithFragments(R.layout.billpay_registration_activity_layout,
        new int[] { R.id.fragment_billpay_registration });
  }

  /**
   * Inherited function to allow the activity to set the correct navigation item
   */
  @Override
  public StaticNavigationItem getNavigationItem() {
    // Bill pay navigation changes with the TIN setting on the session.
    return AppSession.getInstance().isTinEnabled() ? StaticNavigationItem.BMA_BILL_PAY : StaticNavigationItem.BILLPAY;
  }

}
