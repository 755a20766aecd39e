package com.banking.bankinglibrary.model.datacontainer.subscription;

import android.text.TextUtils;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;
import com.banking.bankinglibrary.notifications.ns.Destination;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * strict=false lets XML with unknown elements still deserialize.
 */
@Root(name="Subscriptions", strict=false)
public class Subscriptions extends BaseDataContainer
{
    @SuppressWarnings("FieldCanBeLocal")
    @ElementList(required=false, inline=true, entry="subscription")
    private List<Subscription>	mSubscriptions = new ArrayList<>();

    /**
     * All list access in this class goes through this lock except getSubscriptions and
     * setSubscriptions, which hand out or replace the list itself.
     */
    private final Object MUTEX = new Object();


	// ==========================================
	// Recipient Transfer Counts
	// ==========================================
    /**
     * Get the count of subscriptions for receiving transfer notifications to one specific recipient
     * @param recipient recipient identifier
     * @return count
     */
    public int getSubscriptionCountForRecipientTransfer(String recipient, String type)
    {
        // Counts expired subscriptions too; see the unexpired variant.
        return countSubscriptionsForRecipientTransfer(recipient, type, false);
    }

	/**
	 * Get the count of unexpired subscriptions for receiving transfer notifications to one specific recipient
	 * @param recipient recipient identifier
	 * @return count
	 */
	public int getUnexpiredSubscriptionCountForRecipientTransfer(String recipient, String type)
	{
		return countSubscriptionsForRecipientTransfer(recipient, type, true);
	}


	// ==========================================
	// Synchronous Operations
	// ==========================================

    /**
     * Clears all records from the collection
     */
    public void clear()
    {
        synchronized (MUTEX)
        {
            mSubscriptions.clear();
        }
    }

	/**
     * Get one subscription for the particular account and event
     * @param account account identifier
     * @param eventTypeId event type, e.g. HIGHBAL, DAILYBAL
     * @return instance or null
     */
    public Subscription getSubscription(String account, EventTypeEnum eventTypeId)
    {
        Subscription subscription = null;
        String eventTypeName = eventTypeId.name();
        synchronized (MUTEX)
        {
            Iterator<Subscription> itr = mSubscriptions.iterator();
            while (null == subscription && itr.hasNext() )
            {
                Subscription casted = itr.next();
                if ( casted.getEventTypeId().equalsIgnoreCase(eventTypeName) &&
                     casted.isAccount(account) )
                {
                    subscription = casted;
                }
            }
        } // end mutex
        return subscription;
    }

	/**
	 * Get one subscription by id
	 * @param subscriptionId unique subscription id
	 * @return instance or null
	 */
	public Subscription getSubscriptionById(String subscriptionId)
	{
        Subscription subscription = null;
        // Empty or null ids return null without scanning; the scan assumes every stored
        // subscription has a non-null id.
        if (! TextUtils.isEmpty(subscriptionId) )
        {
            synchronized (MUTEX)
            {
                Iterator<Subscription> itr = mSubscriptions.iterator();
                while (null == subscription && itr.hasNext() )
                {
                    Subscription casted = itr.next();
                    if ( casted.getId().equals(subscriptionId) )
                    {
                        subscription = casted;
                    }
                }
            } // end mutex
        }
        return subscription;
	}

	/**
	 * Returns the count of the subscriptions which use the specified destination's channel
	 * @param destinationId unique destination id
	 * @return count
	 */
	public int getSubscriptionCountForDestination(Destination.Protocol protocol, String destinationId)
	{
		int count = 0;
		synchronized (MUTEX)
		{
			for (Subscription subscription : mSubscriptions)
			{
				if ( subscription.hasChannel(protocol, destinationId) )
				{
					++count;
				}
			}
		} // end mutex
		return count;
	}

    /**
     * Get all subscription ids
     * @return array of strings
     */
    public String[] getSubscriptionIds()
    {
        synchronized (MUTEX)
        {
            // Sized and filled under the lock so the count cannot change between allocation and
            // filling.
            String[] ids = new String[mSubscriptions.size()];
            int i = 0;
            for (Subscription subscription : mSubscriptions)
            {
                ids[i++] = subscription.getId();
            }
            return ids;
        }
    }

    public List<Subscription> getSubscriptions()
    {
    	// Deserialization may leave the list null, so it is recreated on demand.
    	if (mSubscriptions == null)
	    {
			mSubscriptions = new ArrayList<>(0);
	    }
	    return mSubscriptions;
    }

	/**
	 * Remove instance of a destination within each subscription contained herein
	 * @param destinationId identifier of the destination to remove
	 * @return list of affected subscriptions
	 */
	public List<Subscription> removeDestination(String destinationId)
    {
        // Collects only subscriptions that reported a change, so callers can resend just those.
        List<Subscription> subscriptions = new ArrayList<>();
        synchronized (MUTEX)
        {
            for (Subscription subscription : mSubscriptions)
            {
                if (subscription.removeDestination(destinationId))
                {
                    subscriptions.add(subscription);
                }
            }
        }
        return subscriptions;
    }

    public void removeSubscription(String subscriptionId)
    {
        synchronized (MUTEX)
        {
            Subscription subscription = null;
            Iterator<Subscription> itr = mSubscriptions.iterator();
            // Stops after the first match; duplicate ids beyond the first stay in the list.
            while (null == subscription && itr.hasNext())
            {
                Subscription casted = itr.next();
                if ( casted.getId().equals(subscriptionId) )
                {
                    itr.remove();
                    subscription = casted;
                }
            }
        }
    }

    public void setSubscriptions(List<Subscription> subscriptions)
    {
    	// Replaces the list without the lock and keeps the caller's list, so later changes by
    	// either side affect both.
    	mSubscriptions = subscriptions;
    }

    public int size()
    {
        synchronized (MUTEX)
        {
            return mSubscriptions.size();
        }
    }

	@Override
	public String toString()
	{
        synchronized (MUTEX)
        {
            return "Subscriptions{" +
                    "mSubscriptions=" + mSubscriptions.toString() +
                    '}';
        }
	}

    /**
     * Update (or add) the specified subscription
     * @param subscription the instance to be updated
     */
    public void update(Subscription subscription)
    {
        // Removes at most one entry with the same id, then appends, so an updated subscription
        // moves to the end of the list; if none matches it is simply added.
        String id = subscription.getId();
        synchronized (MUTEX)
        {
            // remove the old copy
            Subscription foundSubscription = null;
            Iterator<Subscription> itr = mSubscriptions.iterator();
            while (null == foundSubscription && itr.hasNext() )
            {
                Subscription casted = itr.next();
                if ( casted.getId().equals(id) )
                {
                    itr.remove();
                    foundSubscription = casted;
                }
            }

            // add the updated copy
            mSubscriptions.add(subscription);
        }
    }


	// ==========================================
	// Private Methods
	// ==========================================
	private int countSubscriptionsForRecipientTransfer(String recipient, String type, boolean isExpirationEnforced)
	{
		int count = 0;
		synchronized (MUTEX)
		{
			for (Subscription subscription : mSubscriptions)
			{
				// With expiration enforced, only subscriptions that still have a next date are
				// counted.
				if ( subscription.isTransferForRecipient(recipient, type) &&
                     (! isExpirationEnforced || subscription.isNextDateAvailable()) )
				{
					++count;
				}
			}
		} // end mutex
		return count;
	}
}
