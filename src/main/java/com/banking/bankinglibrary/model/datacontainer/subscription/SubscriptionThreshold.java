/*
 * Abstract condition that adds a threshold string to the start date, life type and execution count
 * held by SubscriptionCondition. It turns itself into key/value Entry lists in one of two ways: by
 * building a fresh list with ACCOUNT, THRESHOLD and an optional STARTDATE, or by updating the
 * values in an existing list. initialize reads STARTDATE, LIFETYPE and NUMBEROFEXECUTIONS back
 * from key/value pairs. Parceling appends the threshold after the superclass data, and the parcel
 * constructor reads it in that order. Subclasses decide whether decimals are allowed.
 */
package com.banking.bankinglibrary.model.datacontainer.subscription;

import com.banking.bankinglibrary.model.datacontainer.config.Entry;
import android.os.Parcel;

import com.banking.bankinglibrary.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

/**
 * This class contains the subscription condition
 * with threshold
 *
 */
public abstract class SubscriptionThreshold extends SubscriptionCondition
{
	protected static final String TAG = "PN:SubscriptionThreshold";

    protected String mThreshold; // edit-value


    // ==========================================
    // Constructors
    // ==========================================
    public SubscriptionThreshold(String threshold)
    {
        mThreshold = threshold;
    }

    public SubscriptionThreshold(SubscriptionCondition anotherCondition)
    {
        super(anotherCondition);
        // The cast requires the other condition to be a SubscriptionThreshold; any other type
        // throws ClassCastException.
        mThreshold = ((SubscriptionThreshold)anotherCondition).mThreshold;
    }

    public SubscriptionThreshold(Parcel pc)
    {
        super(pc);
        // super(pc) first consumes the superclass fields, so the threshold is the next string in
        // the parcel.
        mThreshold = pc.readString();
    }


    // ==========================================
    // SubscriptionCondition Overrides
    // ==========================================
    @Override
    public List<Entry> makeEventConditions(String accountIdentifier)
    {
        List<Entry> eventConditions = new ArrayList<>();
        eventConditions.add(new Entry("ACCOUNT", accountIdentifier));

        eventConditions.add(new Entry("THRESHOLD", mThreshold));

        // STARTDATE is left out when no date is set. For example, account "A" with threshold "500"
        // and no date yields just two entries.
        if (null != mStartDate)
        {
            eventConditions.add(new Entry("STARTDATE", mStartDate.toString(DATE_FORMAT)));
        }

        return eventConditions;
    }

    @Override
	public List<Entry> makeEventConditions(List<Entry> entries)
	{
        updateEntry(entries, "THRESHOLD", mThreshold);
        // Unlike the fresh list, the update form keeps the STARTDATE key and writes an empty
        // string when there is no date.
        updateEntry(entries, "STARTDATE", null != mStartDate? mStartDate.toString(DATE_FORMAT) : "");
		return entries;
	}


	// ==========================================
	// Public Methods
	// ==========================================
	@Override
	public boolean equals(Object another)
	{
		if (this == another) return true;
        // instanceof lets two different SubscriptionThreshold subclasses with identical values
        // compare equal.
        if (!(another instanceof SubscriptionThreshold)) return false;

		SubscriptionThreshold condition = (SubscriptionThreshold) another;

		if (mNumberOfExecutions != condition.mNumberOfExecutions) return false;
		if (mLifeType != null ? !mLifeType.equals(condition.mLifeType) : condition.mLifeType != null)
		{
			return false;
		}
		if (mStartDate != null ? !mStartDate.equals(condition.mStartDate) : condition.mStartDate != null)
		{
			return false;
		}
        //noinspection RedundantIfStatement
        if (!mThreshold.equals(condition.mThreshold)) return false;

		return true;
	}

    public String getThreshold()
    {
        return mThreshold;
    }

	@Override
	public boolean hasNoCondition()
	{
        return false; // no such thing as no condition
	}

	@Override
	public int hashCode()
	{
		// Assumes a non-null threshold, as equals does; a null threshold throws
		// NullPointerException in both.
		int result = mThreshold.hashCode();
		result = 31 * result + (mStartDate != null ? mStartDate.hashCode() : 0);
		result = 31 * result + mNumberOfExecutions;
		result = 31 * result + (mLifeType != null ? mLifeType.hashCode() : 0);
		return result;
	}

    @Override
	public void initialize(String key, String value)
	{
		// Keys match regardless of case. Unknown keys, including THRESHOLD, are silently ignored.
		if ("STARTDATE".equalsIgnoreCase(key))
		{
			// A malformed date is not caught here, so the parse exception reaches the caller.
			mStartDate = DateTime.parse(value, SubscriptionCondition.DATE_FORMAT);
		}
		else if ("LIFETYPE".equalsIgnoreCase(key))
		{
			mLifeType = value;
		}
		else if ("NUMBEROFEXECUTIONS".equalsIgnoreCase(key))
		{
			try
			{
				// A non-numeric value such as "abc" falls back to 0 and is logged, rather than
				// failing.
				mNumberOfExecutions = Integer.parseInt(value);
			}
			catch (Throwable t)
			{
                mNumberOfExecutions = 0;
                Utils.logDebug(TAG, "Invalid number of executions: " + value);
			}
		}
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
    {
    	super.writeToParcel(dest, flags);
		// The threshold goes after the superclass data, matching the Parcel constructor.
		dest.writeString(mThreshold);
	}


    // ==========================================
    // Abstract Methods
    // ==========================================
    public abstract boolean allowsDecimal();
}
