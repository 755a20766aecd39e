/*
 * Callbacks an e-bill enrollment view uses to report completion, submitted enrollment data and
 * failed validation.
 */
package com.banking.bankinglibrary.billpay;

import com.banking.bankinglibrary.model.datacontainer.billpay.EBillEnrollmentData;

public interface EBillEnrollmentListener {
	void onComplete();

	void onSubmit(EBillEnrollmentData pendingEBillEnrollmentData);

	void onValidationFailed();
}
