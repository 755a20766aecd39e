/*
 * Shows the disp attribution fragment in one of two layouts. When isCallSupported holds, it
 * enables the action bar and sets the contact us title only in landscape. Otherwise it sets the
 * header title and uses the plain layout.
 */
package com.banking.bankinglibrary.activities;

import android.os.Bundle;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.utils.Utils;

/**
 * An activity class with methods to display the Disp Attribution page.
 */
public class DispAttributionActivity extends IFSActivityController {

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    if (IFSActivityController.isCallSupported()) {
      actionBarHelper.setDisplayEnabled(true);
      if (Utils.isLandscape()) {
        actionBarHelper.setTitleResId(R.string.NavBarTitle_ContactUs);
      }
      setContentViewWithFragments(R.layout.disp_attribution_activity_tab, new int[] { R.id.fragment_dispattribution });
    } else {
      actionBarHelper.setTitleResId(R.string.IFF_Header_Text);
      setContentViewWithFragments(R.layout.disp_attribution_activity, new int[] { R.id.fragment_dispattribution });
    }
  }

}
