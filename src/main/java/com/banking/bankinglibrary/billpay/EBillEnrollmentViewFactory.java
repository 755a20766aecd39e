/*
 * Picks and builds the enrollment view for the given enrollment data. When any token's id is body,
 * it builds an HTML page view; otherwise it builds a dynamic form handler. The listener is passed
 * on wrapped in a WeakReference.
 */
package com.banking.bankinglibrary.billpay;

import com.banking.bankinglibrary.model.datacontainer.billpay.EBillEnrollmentData;

import java.lang.ref.WeakReference;
import java.util.List;

public class EBillEnrollmentViewFactory {
	public static EBillEnrollmentView createView(BillPayEBillEnrollmentData billEnrollmentData, EBillEnrollmentListener listener) {
		// getEnrollmentType only ever returns DYNAMIC_FORM or RESPONSIVE_PAGE, so this method
		// returns null only when listener is null.
		if (listener != null) {
			BillPayType.EBillEnrollmentType billEnrollmentType = getEnrollmentType(billEnrollmentData);

			if(billEnrollmentType == BillPayType.EBillEnrollmentType.DYNAMIC_FORM) {
				return new DynamicFormEBillEnrollmentHandler(new WeakReference<>(listener));
			}
			else if(billEnrollmentType == BillPayType.EBillEnrollmentType.RESPONSIVE_PAGE) {
				return new ResponsiveEBillEnrollmentView(new WeakReference<>(listener));
			}
		}
		return null;
	}

	// A "body" token means the enrollment form is delivered as an HTML page.
	public static BillPayType.EBillEnrollmentType getEnrollmentType(BillPayEBillEnrollmentData billEnrollmentData) {
		// Null data, or data without tokens, falls back to DYNAMIC_FORM. The match ignores case,
		// so tokens head and BODY give RESPONSIVE_PAGE.
		BillPayType.EBillEnrollmentType enrollmentType = BillPayType.EBillEnrollmentType.DYNAMIC_FORM;
		if (billEnrollmentData != null && billEnrollmentData.hasEnrollmentTokens()) {
			List<EBillEnrollmentData.Token> tokens = billEnrollmentData.getEnrollmentContainer().getEBillEnrollmentData().getTokens();
			for (EBillEnrollmentData.Token token : tokens) {
				if(token.getTokenId().equalsIgnoreCase("body")) {
					enrollmentType = BillPayType.EBillEnrollmentType.RESPONSIVE_PAGE;
					break;
				}
			}
		}
		return enrollmentType;
	}
}
