/*
 * A condition type with no trigger value of its own: it reports hasNoCondition as true, cannot be
 * edited, and matches only the PAYOVERDUE event type. It turns its stored start date into entries
 * keyed by the shared constants, and initialize reads start date, life type and execution count
 * back in.
 */
package com.banking.bankinglibrary.model.datacontainer.subscription;

import com.banking.bankinglibrary.model.datacontainer.config.Entry;
import android.os.Parcel;

import com.banking.bankinglibrary.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

public class SubscriptionConditionless extends SubscriptionCondition
{
	private static final String TAG = "PN:SubscriptionConditionless";	
	
	// Constructors and related methods
	public SubscriptionConditionless()
	{
		super();		
	}
	
	public SubscriptionConditionless(SubscriptionCondition from)
	{
		super(from);
	}

	public SubscriptionConditionless(Parcel in)
	{
		super(in);
	}

	// Specific methods

	// @return true if there are no conditions on this class of subscriptions
	@Override
	public boolean hasNoCondition()
	{
		return true;
	}

	@Override
	public List<Entry> makeEventConditions(String accountId)
	{
		// Always starts with the ACCOUNT entry; STARTDATE is added only when a start date is set.
		List<Entry> eventConditions = new ArrayList<Entry>();

		eventConditions.add(new Entry(SubscriptionConstants.ACCOUNT_KEY, accountId));

		if (null != mStartDate)
		{
			eventConditions.add(new Entry(SubscriptionConstants.START_DATE_KEY, mStartDate.toString(DATE_FORMAT)));
		}

		return eventConditions;
	}

	@Override
	public List<Entry> makeEventConditions(List<Entry> actionAttributes)
	{
		// Updates the given list in place. With no start date, the empty string makes updateEntry
		// drop any existing STARTDATE entry.
		SubscriptionCondition.updateEntry(actionAttributes, SubscriptionConstants.START_DATE_KEY, (null != mStartDate ? mStartDate.toString(DATE_FORMAT) : ""));

		return actionAttributes;
	}

	@Override
	public void initialize(String name, String value)
	{
		// Keys match ignoring case, and names other than these three are ignored.
		if (SubscriptionConstants.START_DATE_KEY.equalsIgnoreCase(name))
		{
			mStartDate = DateTime.parse(value, DATE_FORMAT);
		}
		else if (SubscriptionConstants.LIFE_TYPE_KEY.equalsIgnoreCase(name))
		{
			mLifeType = value;
		}
		else if (SubscriptionConstants.NUMBER_OF_EXECUTIONS_KEY.equalsIgnoreCase(name))
		{
			try
			{
				// A value that does not parse as an int sets the count to 0 and is logged instead
				// of thrown.
				mNumberOfExecutions = Integer.parseInt(value);
			}
			catch (Throwable e)
			{
				mNumberOfExecutions = 0;
				Utils.logDebug(TAG, "Invalid number of executions: " + value);
			}
		}
	}

	@Override
	public boolean isEditable()
	{
		return false;
	}

	@Override
	public boolean matchesEventType(EventTypeEnum eventActionType)
	{
		return EventTypeEnum.PAYOVERDUE.equals(eventActionType);
	}

	// Editor methods
	@Override
	public String getEditorValue()
	{
		return "";
	}

	@Override
	public void setEditorValue(String value)
	{
		// Only logs, since this condition has no editable value.
		Utils.logDebug(TAG, "Trying to set conditionless editor");
	}
}
