/*
 * Links one event type and one account to a subscription condition, and adds a subscription id, a
 * primary-account flag and a push flag. Objects cross Android parcels in a fixed order: id, event
 * type name, account, two flag bytes, then the condition's own data. The parcel constructor reads
 * them back in that same order. equals and hashCode use only the id, event type, account and
 * primary flag. compareTo orders by event type alone.
 */
package com.banking.bankinglibrary.model.datacontainer.subscription;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * This class contains the subscription condition and other info
 * pertaining to one specific subscription
 *
 */
public class SubscriptionLink implements Parcelable, Comparable<SubscriptionLink>
{
	private String mSubscriptionId;
	private final EventTypeEnum		mEventType;
	private SubscriptionCondition	mSubscriptionCondition; // may be fixed value (e.g. daily) vs changeable (e.g. threshold)
	private final String            mAccountIdentifier;
	private final boolean			mIsPrimaryAcct;
	private boolean                 mIsPushOn;            // whether push is on or off


    // ==========================================
	// Comparable Implementation
    // ==========================================
    @Override
    public int compareTo(SubscriptionLink another)
    {
        // The result is the difference of enum ordinals, so event types sort in their declaration
        // order. For example, ordinals 2 and 5 give -3, and this link sorts first. A null argument
        // gives 1. Two links for different accounts with the same event type compare as 0.
        return (null != another) ? mEventType.ordinal() - another.mEventType.ordinal() : 1;
    }


    // ==========================================
	// Parcelable (Anonymous inner class)
    // ==========================================
	public static final Parcelable.Creator<SubscriptionLink> CREATOR = new Parcelable.Creator<SubscriptionLink>()
	{
		@Override
		public SubscriptionLink createFromParcel(Parcel pc)
		{
			// Delegates to the Parcel constructor, which must consume bytes in exactly the order
			// writeToParcel produced them.
			return new SubscriptionLink(pc);
		}
		@Override
		public SubscriptionLink[] newArray(int size)
		{
			return new SubscriptionLink[size];
		}
	};


    // ==========================================
	// Constructor
    // ==========================================
	public SubscriptionLink(String subscriptionId, EventTypeEnum eventType, SubscriptionCondition condition, String account, boolean isPrimaryAcct)
	{
		mSubscriptionId = subscriptionId;
		mEventType = eventType;
		mSubscriptionCondition = condition;
		mAccountIdentifier = account;
		mIsPrimaryAcct = isPrimaryAcct;
		// New links always start with push off; only setPushOn, reset or copying from another link
		// turns it on.
		mIsPushOn = false;
	}


    // ==========================================
	// Copy Constructor
    // ==========================================
	public SubscriptionLink(SubscriptionLink another)
	{
		mSubscriptionId = another.mSubscriptionId;
		mEventType = another.mEventType;
		// The condition is passed through SubscriptionCondition.copy, while every other field is
		// assigned directly from the source.
		mSubscriptionCondition = SubscriptionCondition.copy(another.mSubscriptionCondition);
		mAccountIdentifier = another.mAccountIdentifier;
		mIsPrimaryAcct = another.mIsPrimaryAcct;
		mIsPushOn = another.mIsPushOn;
	}


    // ==========================================
	// Constructor (for Parcelable)
    // ==========================================
	public SubscriptionLink(Parcel pc)
	{
		mSubscriptionId = pc.readString();
		// Restores the event type from the name string written by writeToParcel.
		mEventType = EventTypeEnum.fromString(pc.readString());
		mAccountIdentifier = pc.readString();
        // Booleans travel as single bytes: 1 reads as true and any other byte reads as false.
        mIsPrimaryAcct = (1 == pc.readByte());
        mIsPushOn = (1 == pc.readByte());
		// The condition's data follows the flags in the parcel, so it must be read last.
		mSubscriptionCondition = SubscriptionCondition.CREATOR.createFromParcel(pc);
	}


    // ==========================================
	// Public Methods
    // ==========================================
	public void clearSubscriptionID()
	{
		// Clears only the id. Afterwards this link can equal only links whose id is also null.
		mSubscriptionId = null;
	}

	@Override
	public int describeContents()
	{
		// Zero means the parcel holds no special objects such as file descriptors.
		return 0;
	}

	@Override
	public boolean equals(Object another)
	{
		if (this == another) return true;
		if (another == null || getClass() != another.getClass()) return false;

		final SubscriptionLink link = (SubscriptionLink) another;
		// The condition and the push flag are never compared, so links differing only in threshold
		// are equal. A null account identifier here throws NullPointerException.
		if (mIsPrimaryAcct != link.mIsPrimaryAcct) return false;
		if (!mAccountIdentifier.equals(link.mAccountIdentifier)) return false;
		if (mEventType != link.mEventType) return false;
		// Null-safe id comparison: two null ids count as a match.
		if (mSubscriptionId != null ? !mSubscriptionId.equals(link.mSubscriptionId) : link.mSubscriptionId != null)
			return false;

		return true;
	}

	public String getAccountIdentifier()
	{
		return mAccountIdentifier;
	}

	public EventTypeEnum getEventType()
	{
		return mEventType;
	}

	public SubscriptionCondition getSubscriptionCondition()
	{
		return mSubscriptionCondition;
	}

	public String getSubscriptionId()
	{
		return mSubscriptionId;
	}

	@Override
	public int hashCode()
	{
		// Hashes the same four fields equals uses, keeping equal links at equal hashes. A null id
		// contributes 0.
		int result = (mSubscriptionId != null ? mSubscriptionId.hashCode() : 0);
		result = 31 * result + mEventType.hashCode();
		result = 31 * result + mAccountIdentifier.hashCode();
		result = 31 * result + (mIsPrimaryAcct ? 1 : 0);
		return result;
	}

    public boolean isMatchingAccountAndType(SubscriptionLink link)
    {
        // Ignores id, primary flag and condition, so a pending link and a stored one for the same
        // account and event type match.
        return ( mAccountIdentifier.equals(link.mAccountIdentifier) &&
                         mEventType.equals(link.mEventType) );
    }

	public boolean isPrimaryAcct()
	{
		return mIsPrimaryAcct;
	}

    public boolean isPushOn()
    {
        return mIsPushOn;
    }

	public void reset(SubscriptionLink another)
	{
		// The account, event type and primary flag are final and stay as they are; only the id,
		// condition and push flag are taken from the other link.
		mSubscriptionId = another.mSubscriptionId;
		mSubscriptionCondition = SubscriptionCondition.copy(another.mSubscriptionCondition);
        mIsPushOn = another.mIsPushOn;
	}

    public void setPushOn(boolean isPushOn)
    {
        mIsPushOn = isPushOn;
    }

	@Override
	public String toString()
	{
		return "SubscriptionLink{" +
                "mSubscriptionId='" + mSubscriptionId + '\'' +
                ", mEventType=" + mEventType +
                ", mSubscriptionCondition=" + mSubscriptionCondition +
                ", mAccountIdentifier='" + mAccountIdentifier + '\'' +
                ", mIsPrimaryAcct=" + mIsPrimaryAcct +
                ", mIsPushOn=" + mIsPushOn +
                '}';
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeString(mSubscriptionId);
		dest.writeString(mEventType.name());
		dest.writeString(mAccountIdentifier);
		// Encodes each flag as 1 or 0 to match the byte checks in the Parcel constructor.
		dest.writeByte((byte)((mIsPrimaryAcct)? 1 : 0));
        dest.writeByte((byte)((mIsPushOn)? 1 : 0));
		// Writes the condition last, matching the read order in the Parcel constructor.
		mSubscriptionCondition.writeToParcel(dest, flags);
	}
}
