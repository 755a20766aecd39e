/*
 * Hosts the registration-failure fragment under the Pay People title, with no other setup.
 */
package com.banking.bankinglibrary.activities;

import android.os.Bundle;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.IFSActivityController;

public class P2PRegistrationErrorActivity extends IFSActivityController
{
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		actionBarWrapper.setTitleResId(R.string.navigation_paypeople);

		setContentViewWithFragments(R.layout.p2p_registration_error_activity_layout, new int[] { R.id.fragment_p2p_registration_fail });
	}
}
