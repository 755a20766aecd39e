/*
 * Maps one messageEventType XML element to a plain data holder, filled either by the Simple XML
 * Persister through the field annotations or by the full constructor and setters. Root matching is
 * non-strict, so unknown child elements are skipped. Every field element is optional, so a missing
 * element leaves a string field null and the int and boolean fields at 0 and false. The private
 * parser turns any read failure into a MAISParserException tagged with the caller's event enum.
 */
package com.banking.bankinglibrary.notifications.mais;

import com.banking.bankinglibrary.notifications.mais.exception.MAISParserException;
import com.banking.bankinglibrary.utils.Utils;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.NamespaceList;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.core.Persister;

/**
 * Event type object that contains all the information relative to a single event type object, such as its
 * priority, status and display name.
 */
@Root(name = "messageEventType", strict = false)
@NamespaceList({ @Namespace(reference = "http://schema.intuit.com/fs/common/v2"),
        @Namespace(prefix = "ns2", reference = "http://schema.intuit.com/domain/banking/messaging/v1") })
public class MessageEventType {
	// Same URI as the ns2 entry declared on the class; every field below is matched as an element
	// in this namespace.
	private static final String	NS2	= "http://schema.intuit.com/domain/banking/messaging/v1";

	/**
	 * Parse the XML string and return a created MessageEventType object.
	 * 
	 * @param eventEnum
	 *            - The event enum element.
	 * @param eventTypeXmlAsString
	 *            - XML string that contains all the information required.
	 * @return a MessageEventType object that contains all the parsed information.
	 * @throws MAISParserException
	 */
	private MessageEventType parseXmlEventType(final MAISEventEnum eventEnum,
	        final String eventTypeXmlAsString) throws MAISParserException {
		// A new Persister is built on each call, so nothing is shared between parses.
		Persister persister = new Persister();
		MessageEventType eventType;
		try {
			// read builds and returns a new instance from the whole XML string; the object this
			// method is called on is left unchanged.
			eventType = persister.read(MessageEventType.class, eventTypeXmlAsString);
		} catch (Exception e) {
			// Any failure, such as malformed XML or a non-numeric priority, is logged at debug
			// level and rethrown wrapped, so callers handle one checked type that carries the
			// event enum.
			Utils.logDebug("parseXmlEventType",
			        "Failed to parse the event type: " + e.getMessage());
			throw new MAISParserException(eventEnum, e);
		}
		return eventType;
	}

	@Element(name = "id", required = false)
	@Namespace(reference = NS2)
	private String mId;

	@Element(name = "name", required = false)
	@Namespace(reference = NS2)
	private String mName;

	@Element(name = "description", required = false)
	@Namespace(reference = NS2)
	private String	mDescription;

	@Element(name = "provider", required = false)
	@Namespace(reference = NS2)
	private String	mProvider;

	@Element(name = "workflow", required = false)
	@Namespace(reference = NS2)
	private String	mWorkflow;

	// Primitive, so an absent priority element reads as 0, not null.
	@Element(name = "priority", required = false)
	@Namespace(reference = NS2)
	private int		mPriority;

	@Element(name = "groupCode", required = false)
	@Namespace(reference = NS2)
	private String	mGroupCode;

	@Element(name = "displayName", required = false)
	@Namespace(reference = NS2)
	private String	mDisplayName;

	@Element(name = "status", required = false)
	@Namespace(reference = NS2)
	private String	mStatus;

	// Primitive, so an absent fiEnabled element reads as false.
	@Element(name = "fiEnabled", required = false)
	@Namespace(reference = NS2)
	private boolean	mFiEnabled;

	@Element(name = "fiId", required = false)
	@Namespace(reference = NS2)
	private String	mFiId;

	@Element(name = "scope", required = false)
	@Namespace(reference = NS2)
	private String	mScope;

	// The Persister creates instances through this no-argument constructor before setting the
	// annotated fields.
	public MessageEventType() {
	}

	// Stores every argument as given, with no checks, and without going through XML.
	public MessageEventType(String id, String name, String description, String provider,
	        String workflow, int priority, String groupCode, String displayName, String status,
	        boolean fiEnabled, String fiId, String scope) {
		super();
		mId = id;
		mName = name;
		mDescription = description;
		mProvider = provider;
		mWorkflow = workflow;
		mPriority = priority;
		mGroupCode = groupCode;
		mDisplayName = displayName;
		mStatus = status;
		mFiEnabled = fiEnabled;
		mFiId = fiId;
		mScope = scope;
	}

	public String getDescription() {
		return mDescription;
	}

	public String getDisplayName() {
		return mDisplayName;
	}

	public String getFiId() {
		return mFiId;
	}

	public String getGroupCode() {
		return mGroupCode;
	}

	public String getId() {
		return mId;
	}

	public String getName() {
		return mName;
	}

	public int getPriority() {
		return mPriority;
	}

	public String getProvider() {
		return mProvider;
	}

	public String getScope() {
		return mScope;
	}

	public String getStatus() {
		return mStatus;
	}

	public String getWorkflow() {
		return mWorkflow;
	}

	public boolean isFiEnabled() {
		return mFiEnabled;
	}

	public void setDescription(String description) {
		mDescription = description;
	}

	public void setDisplayName(String displayName) {
		mDisplayName = displayName;
	}

	public void setFiEnabled(boolean fiEnabled) {
		mFiEnabled = fiEnabled;
	}

	public void setFiId(String fiId) {
		mFiId = fiId;
	}

	public void setGroupCode(String groupCode) {
		mGroupCode = groupCode;
	}

	public void setId(String id) {
		mId = id;
	}

	public void setName(String name) {
		mName = name;
	}

	public void setPriority(int priority) {
		mPriority = priority;
	}

	public void setProvider(String provider) {
		mProvider = provider;
	}

	public void setScope(String scope) {
		mScope = scope;
	}

	public void setStatus(String status) {
		mStatus = status;
	}

	public void setWorkflow(String workflow) {
		mWorkflow = workflow;
	}

	@Override
	public String toString() {
		// Builds logging text with all twelve fields in declaration order; null strings print as
		// null.
		return "MessageEventType{" + "mId='" + mId + '\'' + ", mName='" + mName + '\''
		        + ", mDescription='" + mDescription + '\'' + ", mProvider='" + mProvider + '\''
		        + ", mWorkflow='" + mWorkflow + '\'' + ", mPriority=" + mPriority + ", mGroupCode="
		        + mGroupCode + ", mDisplayName=" + mDisplayName + ", mStatus=" + mStatus
		        + ", mFiEnabled=" + mFiEnabled + ", mFiId='" + mFiId + '\'' + ", mScope='" + mScope
		        + '\'' + '}';
	}
}
