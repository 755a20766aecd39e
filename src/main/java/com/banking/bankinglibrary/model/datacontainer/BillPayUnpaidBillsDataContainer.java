package com.banking.bankinglibrary.model.datacontainer;

import com.banking.bankinglibrary.model.datacontainer.eBill.EBill;
import com.banking.bankinglibrary.model.datacontainer.payee.Payee;
import com.banking.bankinglibrary.viewmodel.BillPayEBillViewModel;

import app.support.BillPayUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.core.Commit;

@Root(name = "Success", strict=false)
public class BillPayUnpaidBillsDataContainer extends BaseDataContainer
{
	@ElementList(name = "Bills", required = false)
	private List<EBill> mBills = Collections.synchronizedList(new ArrayList<>());
	private boolean mIsInvalid;

	public BillPayUnpaidBillsDataContainer()
	{
		mBills = new ArrayList<>();
	}

	/**
	 * Filters latest Bills per payee, non unpaid bills, inactive payees bills
	 */
	private void filterUnpaidBills()
	{
		// Order matters: bills of inactive payees are dropped before the latest bill per payee is
		// picked. Only then is the unpaid filter applied, so a payee whose newest bill is paid
		// shows no bill at all.
		if(!mBills.isEmpty())
		{
			// remove all bills of the inactive payee
			removeInactivePayeeBills();

			// filters latest Bills from passed list
			mBills = BillPayUtils.filterLatestBillsPerPayee(mBills);

			// filters for unpaid bills
			removeNonUnpaidBills();
		}
	}

	/**
	 * Removes all bills whose payee is not found, is hidden or does not have an active eBill status.
	 */
	private void removeInactivePayeeBills()
	{
		Payee containingPayee;

		Iterator<EBill> eBillIterator = mBills.iterator();
		while (eBillIterator.hasNext())
		{
			EBill ebill = eBillIterator.next();
			// The payee lookup runs for every bill, so the payee data must already be loaded when
			// parsing happens.
			containingPayee = BillPayUtils.findPayeeById(ebill.getPayeeId());
			// If payee not found or payee is hidden, remove this eBill
			if (containingPayee == null)
			{
				eBillIterator.remove();
			}
			else if (containingPayee.isHidden())
			{
				eBillIterator.remove();
			}
			else
			{
				if (Payee.EBillStatus.ACTIVE != containingPayee.getEBillStatus())
				{
					eBillIterator.remove();
				}
			}
		}
	}

	/**
	 * Removes all the non unpaid Bills from unpaid Bill list
	 */
	private void removeNonUnpaidBills()
	{
		Iterator<EBill> eBillIterator = mBills.iterator();
		while (eBillIterator.hasNext())
		{
			EBill ebill = eBillIterator.next();
			// Case-insensitive match against the UNPAID name. A null status is not unpaid and gets
			// removed.
			if (!BillPayEBillViewModel.EBillStatus.UNPAID.toString().equalsIgnoreCase(ebill.getPaymentStatus()))
			{
				eBillIterator.remove();
			}
		}
	}

	/**
	 * Sort unpaid bills list
	 */
	private void sortUnpaidBills()
	{
		if (!mBills.isEmpty())
		{
			// Uses the natural ordering of EBill.
			Collections.sort(mBills);
		}
	}

	public List<EBill> geteBills()
	{
		return mBills;
	}

	public void invalidate(boolean isInvalid)
	{
		mIsInvalid = isInvalid;
	}

	public boolean isInvalid()
	{
		return mIsInvalid;
	}

	/**
	 * Performs post processing operations on this data container.
	 */
	@Commit
	public void postProcess()
	{
		filterUnpaidBills();

		sortUnpaidBills();
	}
}
