/*
 * Turns the BusinessDates list of a Success response into a TreeMap keyed by epoch milliseconds,
 * so the dates come out in ascending time order. The key is either the payment date or the
 * expected delivery date, chosen by the payment model that BusinessDates reports when parsing
 * commits.
 */
package com.banking.bankinglibrary.model.datacontainer;

import com.banking.bankinglibrary.model.datacontainer.BusinessDate.BusinessDate;

import app.support.BusinessDates;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.core.Commit;

/**
 * Holds business dates, keyed by payment or expected delivery time.
 */
@Root(name = "Success", strict=false)
public class BusinessDateDataContainer extends BaseDataContainer
{
	@ElementList(name = "BusinessDates", required = false)
	private ArrayList<BusinessDate> mBusinessDates = new ArrayList<>();
	private Map<Long, BusinessDate> mBusinessDateMap = new TreeMap<>();

	public BusinessDateDataContainer()
	{
		super();
	}

	private void addBusinessDate(BusinessDate businessDate)
	{
		// Entries lacking the date the current model needs are skipped. When two entries share the
		// same time, only the later one is kept, because put replaces the earlier value.
		switch (BusinessDates.getPaymentModel())
		{
			case SEND_ON:
				if (businessDate.getPaymentDate() != null)
					mBusinessDateMap.put(businessDate.getPaymentDate().getTime(), businessDate);
				break;
			case DELIVER_BY:
				if (businessDate.getExpectedDeliveryDate() != null)
					mBusinessDateMap.put(businessDate.getExpectedDeliveryDate().getTime(), businessDate);
				break;
		}
	}

	@Commit
	private void build()
	{
		for (BusinessDate businessDate : mBusinessDates)
		{
			addBusinessDate(businessDate);
		}
	}

	public Map<Long, BusinessDate> getBusinessDateList()
	{
		return mBusinessDateMap;
	}
}
