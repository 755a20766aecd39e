package com.banking.bankinglibrary.activities;

import android.os.Bundle;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.IFSActivityController;

/**
 * An activity class with methods to display the Remote Deposit Capture Confirmation Page.
 */
public class CheckDepositConfirmationActivity extends IFSActivityController {

  /**
   * Sets the title and the confirmation layout.
   * 
   * @param savedInstanceState
   */
  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Shows the generic success title over the deposit confirmation fragment.
    super.onCreate(savedInstanceState);

    actionBarHelper.setTitleResId(R.string.terminal_success_screen_title);
    setContentViewWithFragments(R.layout.rdc_checkdepositconfirmation_activity, new int[] { R.id.fragment_rdccheckdepositconfirmation });
  }

}
