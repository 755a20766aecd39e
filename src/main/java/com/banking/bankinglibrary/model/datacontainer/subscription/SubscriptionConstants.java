/*
 * Holds the string keys and fixed values that subscription classes put in attribute and condition
 * entries, plus date patterns; the private constructor keeps the class from being instantiated.
 * Several values repeat strings used elsewhere. The two action commands equal
 * SubscriptionAction.SENDMSG and TRNSFR, and the protocol key equals SubscriptionAction.PROTOCOL.
 * NUMBER_OF_EXECUTIONS_KEY has the same text as the NUMBEROFEXECUTIONS life type in
 * SubscriptionCondition.
 */
package com.banking.bankinglibrary.model.datacontainer.subscription;

public final class SubscriptionConstants
{
	// Subscription action commands
	public static final String SUBSCRIPTION_ACTION_SEND_MESSAGE = "SENDMSG";
	public static final String SUBSCRIPTION_ACTION_TRANSFER = "TRNSFR";
	
	// Subscription configuration modes
	public static final String SUBSCRIPTION_CREATE_MODE = "CREATE";
	public static final String SUBSCRIPTION_LIST_MODE = "LIST";
	
	// Subscription-specific attribute keys
	public static final String SUBSCRIPTION_ID_KEY = "SUBSCRIPTION_ID";
	public static final String SUBSCRIPTION_FROM_ACCOUNT_KEY = "FROMACCT";
	public static final String SUBSCRIPTION_TO_ACCOUNT_KEY = "TOACCT";
	public static final String SUBSCRIPTION_RECIPIENT_ID_KEY = "RECIPIENTID";
	public static final String SUBSCRIPTION_RECIPIENT_NICKNAME_KEY = "RECIPIENTNICKNAME";
	public static final String SUBSCRIPTION_TRANSFER_AMOUNT_KEY = "TXNAMOUNT";
	public static final String SUBSCRIPTION_TRANSFER_TYPE_KEY = "TRNSFRTYPE";	
	public static final String SUBSCRIPTION_PAYMENT_TYPE_KEY = "PAYMENTOPTIONTYPE";
	public static final String SUBSCRIPTION_MEMO_KEY = "MEMO";
	/**
	 * Separator for lists of days; it is the same comma that SubscriptionAction uses for its
	 * destination list.
	 */
	public static final String SUBSCRIPTION_DAYS_DELIMITER = ",";	
	public static final String DAY_OF_WEEK_KEY = "DAYOFWEEK";
	public static final String DAYS_OF_MONTH_KEY = "DAYSOFMONTH";
	public static final String SUBSCRIPTION_PROTOCOL_KEY = "PROTOCOL";
	public static final String SUBSCRIPTION_END_CONFIG_KEY = "ENDCONFIGKEY";
	public static final String SUBSCRIPTION_CONFIG_KEY = "CONFIGKEY";
	/**
	 * SubscriptionConditionless writes this key and ACCOUNT_KEY. Its initialize method matches
	 * this key, LIFE_TYPE_KEY and NUMBER_OF_EXECUTIONS_KEY ignoring case.
	 */
	public static final String START_DATE_KEY = "STARTDATE";
	public static final String SUBSCRIPTION_PROTOCOL_VALUE = "EMAIL";
	public static final String TYPE_KEY = "TYPE";
	public static final String ACCOUNT_KEY = "ACCOUNT";
	public static final String THRESHOLD_KEY = "THRESHOLD";
	public static final String LINK_KEY = "LINK";
	public static final String FREQUENCY_KEY = "FREQUENCY";
	public static final String LIFE_TYPE_KEY = "LIFETYPE";
	public static final String LIFE_TYPE_VALUE = "LIFETYPEVALUE";
	public static final String NUMBER_OF_EXECUTIONS_KEY = "NUMBEROFEXECUTIONS";

	public static final String SUBSCRIPTION_PAYMENT_TYPE_VALUE = "DEFAULT";
	public static final String SUBSCRIPTION_TRANSFER_TYPE_VALUE = "TRANSFER";

	// Subscription formatting attributes
	public static final String SUBSCRIPTION_DATE_PATTERN = "yyyy-MM-dd-HH:mm";
	/**
	 * Same pattern as SubscriptionCondition's DATE_FORMAT.
	 */
	public static final String EXPIRED_SUBSCRIPTION_DATE_PATTERN = "MM/dd/yyyy";

	// Constructor override for pure static behavior
	private SubscriptionConstants()
	{
	}

}
