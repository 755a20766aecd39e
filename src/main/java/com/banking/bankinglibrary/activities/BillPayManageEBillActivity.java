/*
 * Hosts the manage eBill fragment under an eBill subtitle. The toolbar elevation is left as the
 * base controller sets it.
 */
package com.banking.bankinglibrary.activities;

import android.os.Bundle;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.utils.Utils;

/**
 * Hosting activity for Manage Ebill options
 * 
 *
 */
public class BillPayManageEBillActivity extends IFSActivityController {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		actionBarHelper.setSubtitleText(Utils.getStringOrNull(R.string.bill_pay_ebill_title));
		setContentViewWithFragments(R.layout.bill_pay_manage_ebill, new int[] { R.id.bill_pay_manage_ebill_fragment });
	}
}
