/*
 * Holds a payee's payment history parsed from a Payments list. After deserialization, the @Commit
 * hook postProcess drops payments that are scheduled, in process or pending, then sorts the rest
 * newest first with PaymentHistoryComparator. findPaymentById searches that remaining list. The
 * payee id is set separately through setPayeeId.
 */
package com.banking.bankinglibrary.model.datacontainer;

import com.banking.bankinglibrary.model.datacontainer.schedulepayment.Payment;
import com.banking.bankinglibrary.utils.Utils;
import com.banking.bankinglibrary.viewmodel.BillPaymentViewModel.PaymentStatus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.ListIterator;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.core.Commit;

public class BillPayPayeeHistoryDataContainer extends BaseDataContainer
{
	@ElementList(name = "Payments", required = false)
	private List<Payment> mPaymentList = Collections.synchronizedList(new ArrayList<>());
	private String mPayeeId;

	/**
	 * Implementation of a Comparator to compare payments by date, newest first.
	 */
	public class PaymentHistoryComparator implements Comparator<Payment>
	{
		private PaymentHistoryComparator()
		{
		}

		/*
		 * (non-Javadoc)
		 * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
		 */
		@Override
		public int compare(Payment payment1, Payment payment2)
		{
			// Descending order by date.
			return -1 * payment1.compareByDate(payment2);
		}
	}

	/**
	 * Determines if passed payment is scheduled, in process or pending.
	 * 
	 * @param payment - Payment
	 * 
	 * @return boolean
	 */
	private boolean filterStatus(Payment payment)
	{
		boolean		show;
		PaymentStatus	status;

		status = PaymentStatus.UNKNOWN;
		if (null != payment)
		{
			// valueOf throws IllegalArgumentException for an unknown name and NullPointerException
			// for a null status. Either way the status stays UNKNOWN, so the payment is kept.
			try
			{
				status = PaymentStatus.valueOf(payment.getPaymentStatus());
			}
			catch(IllegalArgumentException|NullPointerException e)
			{
				Utils.logDebug("BillPayPayeeHistoryDataContainer", "Payment status not set in data.");
			}
		}

		show = false;
		// Only these three statuses return true, and postProcess removes every payment for which
		// this is true.
		if ((PaymentStatus.SCHEDULED == status) || (PaymentStatus.IN_PROCESS == status) || (PaymentStatus.PENDING == status))
		{
			show = true;
		}

		return show; 	
	}

	/**
	 * Finds payment in this data container for given payment id.
	 * 
	 * @param paymentId - String
	 * 
	 * @return Payment
	 */
	public Payment findPaymentById(String paymentId)
	{
		Payment	payment;
		boolean found;

		found   = false;
		payment = null;
		for (Payment child : this.mPaymentList)
		{
			// Later entries are still visited after a match but ignored, so the first payment with
			// the id wins. An entry with a null payment id throws NullPointerException.
			if (true != found)
			{
				if (child.getPaymentId().equals(paymentId))
				{
					found   = true;
					payment = child;
				}
			}
		}

		return payment;
	}

	public String getPayeeId()
	{
		return mPayeeId;
	}

	public List<Payment> getPaymentList()
	{
		return mPaymentList;
	}

	@Commit
	public void postProcess()
	{
		if (null != mPaymentList)
		{
			for (ListIterator<Payment> iter = mPaymentList.listIterator(); iter.hasNext(); )
			{
				Payment payment = iter.next();
				if (filterStatus(payment))
				{
					// Removal goes through the iterator so the list can change while it is being
					// walked.
					iter.remove();
				}
			}

			Collections.sort(mPaymentList, new PaymentHistoryComparator());
		}
	}

	public void setPayeeId(String payeeId)
	{
		mPayeeId = payeeId;
	}
}
