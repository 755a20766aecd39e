/*
 * Maps a subscription action to and from XML with the Simple framework, as a name plus a list of
 * key/value Entry objects held in the nested ActionAttributes. Attribute reads and writes go
 * through ActionAttributes, which finds a key by linear search on an exact key match. The
 * CONTACTID attribute stores destinations as one comma-separated string. addDestination,
 * hasDestination and removeDestination parse and rebuild that string through getAttribute and
 * setAttribute. The copy constructor builds new Entry objects, so the copy's attributes can change
 * without touching the source.
 */
package com.banking.bankinglibrary.model.datacontainer.subscription;

import com.banking.bankinglibrary.model.datacontainer.config.Entry;
import android.text.TextUtils;

import com.banking.bankinglibrary.notifications.ns.Destination;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Order;
import org.simpleframework.xml.Root;

/**
 * Implements the Java mapping of a web service "SubscriptionAction" object.
 */
@Root(name = "subscriptionAction", strict = false)
@Order(elements = { "name", "subscriptionActionAttributesMap" })
public class SubscriptionAction
{
	// CONTACTID and PROTOCOL are the attribute keys this class reads and writes itself; the other
	// constants are plain strings for callers.
	public static final String CONTACTID = "CONTACTID";
	public static final String PRIMARYACCT = "PRIMARYACCT";
	public static final String PROTOCOL = "PROTOCOL";
	public static final String SENDMSG = "SENDMSG";
	public static final String TRNSFR = "TRNSFR";
	
	@Element(name = "name", required = false)
	private String mName;

	// The getters return null when this field is null, and setAttribute recreates it before
	// writing.
	@Element(name = "subscriptionActionAttributesMap", required = false)
	private ActionAttributes mActionAttributes;

	@Root(name = "subscriptionActionAttributesMap", strict = false)
	public static class ActionAttributes
	{
		@ElementList(name = "map", required = false)
		@Namespace(prefix = "ns2", reference = "http://schema.example/fs/common/v2")
		private List<Entry> entries;
		
		/**
		 * The annotated parameter lets the XML framework pass the parsed list into the
		 * constructor. A null list becomes an empty ArrayList, so later add calls have a list to
		 * append to. A non-null list is stored as given, not copied.
		 */
		public ActionAttributes(@ElementList(name = "map") List<Entry> values)
		{
			entries = (null != values) ? values : new ArrayList<Entry>();
		}

		/**
		 * Updates the first entry whose key equals key exactly (case-sensitive), or appends a new
		 * entry when none matches. Calling it again with the same key therefore changes the value
		 * instead of adding a second entry.
		 */
		public void addAttribute(String key, String value)
		{
			Entry actionEntry = null;
			// The loop condition stops the search at the first match.
			for (Iterator<Entry> I = entries.iterator(); actionEntry == null && I.hasNext();)
			{
				final Entry entry = I.next();
				if (entry.getKey().equals(key))
				{
					actionEntry = entry;
				}
			}
			
			if (null == actionEntry)
			{
				actionEntry = new Entry(key, value);
				entries.add(actionEntry);
			}
			else
			{
				actionEntry.setValue(value);
			}
		}

		public String getAttribute(String key)
		{
			Entry actionEntry = null;
			for (Iterator<Entry> I = entries.iterator(); actionEntry == null && I.hasNext();)
			{
				final Entry entry = I.next();
				if (entry.getKey().equals(key))
				{
					actionEntry = entry;
				}
			}

			// A missing key gives null.
			return (actionEntry != null) ? actionEntry.getValue() : null;
		}
		
		/**
		 * Returns the live list, so changes made through it show in these attributes and in what
		 * is serialized.
		 */
		public List<Entry> getValues()
		{
			return entries;
		}

		@Override
		public String toString()
		{
			return "ActionAttributes{" +
					"entries=" + entries.toString() +
					'}';
		}
	}

	public SubscriptionAction(String name, List<Entry> attributes)
	{
		mName = name;
		mActionAttributes = new ActionAttributes(attributes);
	}
	
	public SubscriptionAction()
	{
		mActionAttributes = new ActionAttributes(null);
	}
	
	// Each entry is rebuilt from its key and value, so the new action shares no Entry object with
	// from.
	public SubscriptionAction(SubscriptionAction from)
	{
		mName = from.mName;
		mActionAttributes = copyActionAttributes(from.mActionAttributes);
	}

	// Joins the non-empty strings with commas and drops the trailing comma. For {"a", "", "b"} it
	// gives "a,b"; when every element is empty or null it gives "".
	private static String buildCommaDelimitedString(String[] array)
	{
		StringBuilder sb = new StringBuilder();
		
		for (String str : array)
		{
			if (!TextUtils.isEmpty(str))
			{
				sb.append(str).append(",");
			}
		}
		
		return (sb.length() > 0 ? sb.substring(0, sb.length() - 1) : "");
	}

	private static ActionAttributes copyActionAttributes(ActionAttributes from)
	{
		List<Entry> entries = new ArrayList<Entry>(from.entries.size());
		for (Entry entry : from.entries)
		{
			entries.add(new Entry(entry.getKey(), entry.getValue()));
		}

		return new ActionAttributes(entries);
	}

	// Creates the attribute holder first when it is null, so destination edits work even on an
	// action with no attribute map.
	private void setAttribute(String key, String value)
	{
		if (mActionAttributes == null) 
		{
			mActionAttributes = new ActionAttributes(null);
		}

		mActionAttributes.addAttribute(key, value);
	}

	// Appends to the existing CONTACTID list, or starts the list when that attribute is missing or
	// empty; for "a" and destination "b" the result is "a,b". The new value is not checked against
	// the destinations already in the list.
	public void addDestination(String destination)
	{
		String destinationList = getAttribute(CONTACTID);
		if (!TextUtils.isEmpty(destinationList)) { destinationList = destinationList.concat("," + destination); }
		else { destinationList = destination; };
		setAttribute(CONTACTID, destinationList);
	}

	public String getAttribute(final String key)
	{
		return ((mActionAttributes != null) ? mActionAttributes.getAttribute(key) : null);
	}
	
	public List<Entry> getAttributes()
	{
		return ((mActionAttributes != null) ? mActionAttributes.getValues() : null);
	}

	public String getName()
	{
		return mName;
	}	

	// Splits CONTACTID on commas and trims each part before comparing, so "a, b" contains "b". The
	// loop ends at the first match, and a missing or empty list gives false.
	public boolean hasDestination(final String destination)
	{
		boolean found = false;
		
		final String destinationList = getAttribute(CONTACTID);
		if (!TextUtils.isEmpty(destinationList))
		{
			final String[] destinations = destinationList.split(",");
			for (int i = 0, len = destinations.length; i < len && !found; ++i)
			{
				found = TextUtils.equals(destination, destinations[i].trim());
			}
		}
		
		return found;
	}
	
	// True when CONTACTID is missing or "", which includes a list that removeDestination has
	// emptied.
	public boolean hasNoDestinations()
	{
		return TextUtils.isEmpty(getAttribute(CONTACTID));
	}

	public boolean isChannel(Destination.Protocol protocol, final String destination)
	{	
		return isProtocol(protocol) && hasDestination(destination);
	}

	// Compares the enum constant's name with the PROTOCOL attribute exactly; a missing attribute
	// gives false.
	public boolean isProtocol(Destination.Protocol protocol)
	{
		String line = getAttribute(PROTOCOL);
		return protocol.name().equals(line);
	}

	// Blanks every trimmed part equal to destination, so repeated occurrences all go, then
	// rebuilds the list without the blanks; "a,b,a" minus "a" gives "b". The attribute is
	// rewritten only when something was found.
	public boolean removeDestination(final String destination)
	{
		boolean found = false;
		
		final String destinationList = getAttribute(CONTACTID);
		if (!TextUtils.isEmpty(destinationList))
		{
			final String[] destinations = destinationList.split(",");
			for (int i = 0, len = destinations.length; i < len; ++i)
			{
				if (TextUtils.equals(destination, destinations[i].trim()))
				{
					destinations[i] = "";
					found = true;
				}
			}
			
			if (found)
			{
				setAttribute(CONTACTID, buildCommaDelimitedString(destinations));
			}
		}
		
		return found;
	}

	// The given list is stored directly, and null gives an empty one.
	public void setAttributes(List<Entry> attributes)
	{
		mActionAttributes = new ActionAttributes(attributes);
	}

	public void setName(String name)
	{
		mName = name;
	}

	@Override
	public String toString()
	{
		return "SubscriptionAction{" +
				"mName='" + mName + '\'' +
				", mActionAttributes=" + mActionAttributes.toString() +
				'}';
	}
}
