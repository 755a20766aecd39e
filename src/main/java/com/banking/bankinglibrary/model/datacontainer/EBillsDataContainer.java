/*
 * Maps a Success response holding a Bills list and an optional single Bill. After parsing, it
 * replaces the list with the result of BillPayUtils.filterLatestBillsPerPayee and takes that
 * result's first entry as the latest bill.
 */
package com.banking.bankinglibrary.model.datacontainer;

import com.banking.bankinglibrary.model.datacontainer.eBill.EBill;

import app.support.BillPayUtils;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.core.Commit;

@Root(name = "Success", strict = false)
public class EBillsDataContainer extends BaseDataContainer
{
	@ElementList(name = "Bills", required = false)
	private List<EBill> mBills = new ArrayList<EBill>();


	@Element(name = "Bill", required = false)
	private EBill 		mBill;

	public EBill getLatestEBill()
	{
		return mBill;
	}

	public List<EBill> geteBills()
	{
		return mBills;
	}

	/**
	 * Simple XML runs this once all fields are read. With no Bills entries, both the list and any
	 * parsed Bill element are left as they are.
	 */
	@Commit
	public void postProcess()
	{
		if (mBills.size() > 0)
		{
			mBills = BillPayUtils.filterLatestBillsPerPayee(mBills);
			// Pick the first entry for the latest bill
			mBill = mBills.get(0);
		}
	}

}
