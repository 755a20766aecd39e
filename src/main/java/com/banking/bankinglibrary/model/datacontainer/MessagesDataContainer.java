/*
 * Holds the message entries of a Messages response and looks them up by location. Each lookup
 * matches a message's location against a MessageLocation's toString, ignoring case.
 */
package com.banking.bankinglibrary.model.datacontainer;

import com.banking.bankinglibrary.utils.MessageLocation;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "Messages" , strict = false)
public class MessagesDataContainer extends BaseDataContainer {

	@ElementList(entry = "message", inline = true, required = false)
	protected List<MessageDataContainer> mMessages = new ArrayList<MessageDataContainer>();

	public List<MessageDataContainer> getMessages()
	{
		return mMessages;
	}
	
	/**
	 * Returns the first match in list order, or null when the argument is null or nothing matches.
	 */
	public MessageDataContainer getMessageForSingleLocation(MessageLocation messageLocation)
	{
		if (messageLocation != null)
		{
			for (MessageDataContainer container : mMessages)
			{
				if (container.getMessageLocation().equalsIgnoreCase(messageLocation.toString()))
				{
					return container;
				}
			}
		}
		return null;
	}
	
	/**
	 * Results follow argument order with at most one message per location. A location with no
	 * match adds nothing, and a location given twice adds its message twice.
	 */
	public List<MessageDataContainer> getMessagesByLocations(MessageLocation... messageLocations)
	{
		List<MessageDataContainer> result = new ArrayList<MessageDataContainer>();
		if (messageLocations != null)
		{
			for (MessageLocation location : messageLocations)
			{
				for (MessageDataContainer container : mMessages)
				{
					if (container.getMessageLocation().equalsIgnoreCase(location.toString()))
					{
						result.add(container);
						break;
					}
				}
			}
		}
		return result;
	}
	
	@Override
	public String toString() {
		return "MessageDataContainer [messages=" + mMessages + "]";
	}
}
