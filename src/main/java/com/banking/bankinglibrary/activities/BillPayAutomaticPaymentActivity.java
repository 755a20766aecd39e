package com.banking.bankinglibrary.activities;

import android.os.Bundle;

import androidx.appcompat.app.ActionBar;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.IFSActivityController;

/**
 * Represents the Bill Pay Automatic Payment screen
 */
public class BillPayAutomaticPaymentActivity extends IFSActivityController{
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		actionBarHelper.setTitleResId(R.string.bill_pay_automatic_payment_screen_title);

		// The standard mode is set after the content view, so it applies to the inflated layout.
		setContentViewWithFragments(R.layout.bill_pay_automatic_payments_activity,new int[] {R.id.bill_pay_automatic_payments_fragment});
		
		actionBarWrapper.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
	}
}
