/*
 * Hosts the edit payment fragment, setting the subtitle before the layout is inflated. The
 * fragment sits in its own container id inside the edit payment layout.
 */
package com.banking.bankinglibrary.activities;

import android.os.Bundle;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.utils.Utils;

/**
 * Activity host for Edit Payment activity
 * 
 *
 */
public class BillPayEditPaymentActivity extends IFSActivityController {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		actionBarHelper.setSubtitleText(Utils.getStringOrNull(R.string.bill_pay_edit_payment_title));
		setContentViewWithFragments(R.layout.bill_pay_edit_payment, new int[] { R.id.bill_pay_edit_payment_fragment });
	}

}
