/*
 * Abstract base for subscription conditions; it keeps a start date, an execution count and a life
 * type, and subclasses turn these into event-condition entries. Instances travel through Android
 * parcels polymorphically: writeToParcel writes the concrete class name first, and CREATOR reads
 * it back and calls that class's public constructor taking a Parcel. Every subclass therefore
 * needs such a constructor, and copy likewise needs one taking a SubscriptionCondition. Both
 * reflective paths log and return null when the constructor is missing or fails.
 */
package com.banking.bankinglibrary.model.datacontainer.subscription;

import com.banking.bankinglibrary.model.datacontainer.config.Entry;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.banking.bankinglibrary.utils.Utils;

import org.joda.time.format.DateTimeFormatter;
import org.joda.time.format.DateTimeFormat;

import java.util.Iterator;
import java.util.List;

import org.joda.time.DateTime;

public abstract class SubscriptionCondition implements Parcelable
{
	// Data members
	protected static final String ENDDATE_LIFETYPE = "ENDDATE";
	protected static final String NOENDDATE_LIFETYPE = "NOENDDATE";
	protected static final String NUMBEROFEXECUTIONS_LIFETYPE = "NUMBEROFEXECUTIONS";

	/**
	 * Month, day and four-digit year separated by slashes; subclasses format and parse start dates
	 * with it.
	 */
	protected static DateTimeFormatter DATE_FORMAT = DateTimeFormat.forPattern("MM/dd/yyyy");

	protected DateTime mStartDate = null;
	protected int mNumberOfExecutions = 0;
	protected String mLifeType = NOENDDATE_LIFETYPE;

	// Inner classes
	public static final Parcelable.Creator<SubscriptionCondition> CREATOR = new Parcelable.Creator<SubscriptionCondition>()
	{
		// The class name has to be read before the subclass constructor runs, since the remaining
		// fields follow it in the parcel.
		public SubscriptionCondition createFromParcel(Parcel in)
		{
			SubscriptionCondition instance = null;
			try
			{
				instance = (SubscriptionCondition) Class.forName(in.readString()).getConstructor(Parcel.class).newInstance(in);
			}
			catch (Throwable e)
			{
				Utils.logDebug("Creator<SubscriptionCondition>", e.getMessage());
			}

			return instance;
		}

		public SubscriptionCondition[] newArray(int size)
		{
			return new SubscriptionCondition[size];
		}
	};

	// Static methods
	public static SubscriptionCondition copy(SubscriptionCondition from)
	{
		SubscriptionCondition newInstance = null;

		try
		{
			newInstance = (SubscriptionCondition) from.getClass().getConstructor(SubscriptionCondition.class).newInstance(from);
		}
		catch (Throwable t)
		{
			Utils.logDebug("copy SubscriptionCondition", t.getMessage());
		}

		return newInstance;
	}

	/**
	 * Finds the first entry whose key matches, ignoring case. A non-empty value replaces that
	 * entry's value, while a null or empty value removes the entry. With no match, only a
	 * non-empty value adds a new entry, so an empty value never creates one.
	 */
	public static void updateEntry(List<Entry> entries, final String key, final String value)
	{
		Entry entry = null;
		for (Iterator<Entry> I = entries.iterator(); entry == null && I.hasNext();)
		{
			entry = I.next();
			if (!key.equalsIgnoreCase(entry.getKey()))
			{
				entry = null;
			}
		}

		if (entry != null)
		{
			if (!TextUtils.isEmpty(value))
			{
				entry.setValue(value);
			}
			else
			{
				entries.remove(entry);
			}
		}
		else if (!TextUtils.isEmpty(value))
		{
			entries.add(new Entry(key, value));
		}
	}

	// Constructors and related methods
	public SubscriptionCondition()
	{
	}

	public SubscriptionCondition(SubscriptionCondition from)
	{
		// Joda DateTime is immutable, so both instances can hold the same start date object
		// without one changing the other.
		mStartDate = from.mStartDate;
		mNumberOfExecutions = from.mNumberOfExecutions;
		mLifeType = from.mLifeType;
	}

	/**
	 * Reads the fields in the order writeToParcel writes them, after CREATOR has consumed the
	 * class name; -1 marks a missing start date.
	 */
	public SubscriptionCondition(Parcel in)
	{
		long millis = in.readLong();
		mStartDate = (-1L != millis) ? new DateTime(millis) : null;

		mNumberOfExecutions = in.readInt();
		mLifeType = in.readString();
	}

	// Parcelable methods
	public int describeContents()
	{
		return 0;
	}

	public void writeToParcel(Parcel out, int flags)
	{
		out.writeString(this.getClass().getName());

		out.writeLong((null != mStartDate) ? mStartDate.getMillis() : -1L);

		out.writeInt(mNumberOfExecutions);
		out.writeString(mLifeType);
	}

	// Specific methods
	abstract public boolean hasNoCondition();

	abstract public List<Entry> makeEventConditions(String accountId);

	abstract public List<Entry> makeEventConditions(List<Entry> entries);

	abstract public void initialize(String name, String value);

	abstract public boolean isEditable();

	abstract public boolean matchesEventType(EventTypeEnum eventActionType);

	abstract public String getEditorValue();

	abstract public void setEditorValue(String value);

	/**
	 * Sets the start to the current time and clears the execution count. Only the sign of nDays
	 * matters: a positive value selects ENDDATE, and zero or negative selects NOENDDATE. The day
	 * count itself is not stored.
	 */
	public void setLifeTime(int nDays)
	{
		mStartDate = new DateTime();
		mNumberOfExecutions = 0;

		if (nDays > 0)
		{
			mLifeType = ENDDATE_LIFETYPE;
		}
		else
		{
			mLifeType = NOENDDATE_LIFETYPE;
		}
	}

	/**
	 * A positive count switches the life type to NUMBEROFEXECUTIONS; zero or a negative value
	 * resets the count to 0 and the life type to NOENDDATE.
	 */
	public void setNumberOfExecutions(int nNumberOfExecutions)
	{
		if (nNumberOfExecutions > 0)
		{
			mNumberOfExecutions = nNumberOfExecutions;
			mLifeType = NUMBEROFEXECUTIONS_LIFETYPE;
		}
		else
		{
			mNumberOfExecutions = 0;
			mLifeType = NOENDDATE_LIFETYPE;
		}
	}
}
