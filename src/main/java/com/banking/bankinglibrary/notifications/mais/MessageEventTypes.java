/*
 * Holds the parsed list of message event types and finds one by matching an EventTypeEnum constant
 * name against each entry's ID. Entries sit directly under the root with no wrapper element, and
 * contains relies on the same linear search as getEventType.
 */
package com.banking.bankinglibrary.notifications.mais;

import com.banking.bankinglibrary.model.datacontainer.subscription.EventTypeEnum;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Representation of all the supported notification event types.
 * This contains a list of {@link MessageEventType} objects, looked up by their ID.
 */
@Root(name = "MessageEventTypes", strict = false)
public class MessageEventTypes {
	/**
	 * The list starts empty, so size, clear and lookups work before any parse.
	 */
	@ElementList(inline = true, name = "MessageEventTypes")
	private List<MessageEventType> mMessageEventTypes = new ArrayList<>();


	public void clear() {
		mMessageEventTypes.clear();
	}

	public boolean contains(EventTypeEnum aEventEnum) {
		return getEventType(aEventEnum) != null;
	}

	/**
	 * Returns the first entry in list order whose ID equals the constant's name ignoring case, so
	 * constant ABC matches ID "abc". An entry with a null ID never matches, and a null enum or no
	 * match returns null.
	 */
	public MessageEventType getEventType(EventTypeEnum aEventEnum) {
		if (aEventEnum != null) {
			for (MessageEventType messageEventType : mMessageEventTypes) {
				if (aEventEnum.name().equalsIgnoreCase(messageEventType.getId())) {
					return messageEventType;
				}
			}
		}
		return null;
	}


	/**
	 * Returns the live list, so changes made through it change this object.
	 */
	public List<MessageEventType> getEventTypes() {
		return mMessageEventTypes;
	}

	public void setEventTypes(List<MessageEventType> mMessageEventTypes) {
		this.mMessageEventTypes = mMessageEventTypes;
	}

	public int size() {
		return mMessageEventTypes.size();
	}

	@Override
	public String toString() {
		return "MessageEventTypes{" +
				"mMessageEventTypes=" + mMessageEventTypes +
				'}';
	}
}
