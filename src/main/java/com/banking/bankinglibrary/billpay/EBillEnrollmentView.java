/*
 * Contract for an e-bill enrollment screen: it is set up in onCreate, builds its view from
 * enrollment data and reports any state to save.
 */
package com.banking.bankinglibrary.billpay;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

public interface EBillEnrollmentView {
	void onCreate(Activity context, Bundle savedInstanceState);
	View createView(Activity activity, BillPayEBillEnrollmentData enrollmentData);
	Bundle getSavedState();
}
