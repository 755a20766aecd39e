/*
 * Holds a single eBill parsed from the Bill element of a Success response. getEBill returns null
 * when that element is absent.
 */
package com.banking.bankinglibrary.model.datacontainer;

import com.banking.bankinglibrary.model.datacontainer.eBill.EBill;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "Success", strict=false)
public class BillPayEBillDataContainer extends BaseDataContainer
{
	@Element(name = "Bill", required = false)
	private EBill mEBill = null;

	public EBill getEBill()
	{
		return mEBill;
	}
}
