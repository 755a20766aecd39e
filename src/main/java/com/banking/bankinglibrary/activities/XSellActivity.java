/*
 * Activity that shows a single fragment container with the home button hidden and closes the
 * keyboard when the home menu item is selected.
 */
package com.banking.bankinglibrary.activities;

import android.os.Bundle;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.IFSActivityController;

public class XSellActivity extends IFSActivityController {

	@Override
	public boolean onMenuItemSelected(int menuItemId) {
		if (android.R.id.home == menuItemId) {
			// The keyboard is hidden first, and the selection is still passed to the base class.
			hideKeyboard();
		}

		return super.onMenuItemSelected(menuItemId);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		actionBarHelper.setHomeVisible(false);
		initContent(R.layout.activity_xsell, new int[] { R.id.fragment_xsell }, true);
	}
}
