/*
 * Maps the Payee element of a payee response into read-only fields covering account, address,
 * category, bill settings, identifiers, metadata, phone and status. Unknown children are ignored
 * because the root is not strict, and elements marked optional leave their field null, or false
 * for booleans, when absent.
 */
package com.di.mobilesdk.bp.addpayee.dataobjs;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class PayeeResponseTag
{
	/**
	 * Required elements such as accountNumber make parsing fail when they are missing, so a
	 * response lacking any of them cannot be read.
	 */
	@Element(name = "accountNumber")
	private String                   accountNumber;
	@Element(name = "address")
	private PayeeAddressTag          address;
	/**
	 * Uses the same text plus idDomain shape as IdTag, but through its own class.
	 */
	@Element(name = "categoryId")
	private CategoryIdTag            categoryId;
	@Element(name = "categoryName")
	private String                   categoryName;
	/**
	 * cutoffTime and leadDays are kept as raw strings, so any time or number conversion is left to
	 * the caller.
	 */
	@Element(name = "cutoffTime")
	private String                   cutoffTime;
	/**
	 * eBillEditable and eBillMessage may be absent, while eBillStatus is required.
	 */
	@Element(name = "eBillEditable", required = false)
	private String                   eBillEditable;
	@Element(name = "eBillMessage", required = false)
	private String                   eBillMessage;
	@Element(name = "eBillStatus")
	private String                   eBillStatus;
	@Element(name = "emailAddress", required = false)
	private String                   emailAddress;
	/**
	 * Optional booleans such as hidden keep false when the element is absent, so absence and an
	 * explicit false look the same.
	 */
	@Element(name = "hidden", required = false)
	private boolean                  hidden;
	@Element(name = "id")
	private IdTag                    id;
	/**
	 * Kept as a string, so its format is whatever the response contains.
	 */
	@Element(name = "lastPaidAmount", required = false)
	private String                   lastPaidAmount;
	@Element(name = "leadDays")
	private String                   leadDays;
	/**
	 * Reuses MerchantIdTag, whose text is optional but whose idDomain attribute must be present.
	 */
	@Element(name = "merchantId")
	private MerchantIdTag            merchantId;
	/**
	 * The element is named metaData while the field and its getter use metadata.
	 */
	@Element(name = "metaData")
	private MetaDataTag              metadata;
	@Element(name = "name")
	private String                   name;
	/**
	 * The element is nickname in lowercase, matching the name PayeeTag writes.
	 */
	@Element(name = "nickname")
	private String                   nickName;
	@Element(name = "paperBillSuppressed", required = false)
	private boolean                  paperBillSuppressed;
	@Element(name = "payeeType")
	private String                   payeeType;
	/**
	 * Uses PayeePhoneNumberTag, whose type and number are both optional, unlike PhoneNumberTag.
	 */
	@Element(name = "phoneNumber", required = false)
	private PayeePhoneNumberTag      phoneNumber;
	@Element(name = "promptPaperSuppression", required = false)
	private boolean                  promptPaperSuppression;
	@Element(name = "revision")
	private String                   revision;
	@Element(name = "scraped", required = false)
	private boolean                  scraped;
	@Element(name = "scrapedPassword", required = false)
	private String                   scrapedPassword;
	@Element(name = "scrapedUsername", required = false)
	private String                   scrapedUsername;
	@Element(name = "status")
	private String                   status;
	@Element(name = "supportExpeditedPayment", required = false)
	private boolean                  supportExpeditedPayment;
	@Element(name = "trialPeriod", required = false)
	private boolean                  trialPeriod;
	@Element(name = "trialPeriodEndDate", required = false)
	private String                   trialPeriodEndDate;


	public String getAccountNumber()
	{
		return accountNumber;
	}

	public PayeeAddressTag getAddress()
	{
		return address;
	}

	public CategoryIdTag getCategoryId()
	{
		return categoryId;
	}

	public String getCategoryName()
	{
		return categoryName;
	}

	public String getCutoffTime()
	{
		return cutoffTime;
	}

	public String getEmailAddress()
	{
		return emailAddress;
	}

	public IdTag getId()
	{
		return id;
	}

	public String getLastPaidAmount()
	{
		return lastPaidAmount;
	}

	public String getLeadDays()
	{
		return leadDays;
	}

	public MerchantIdTag getMerchantId()
	{
		return merchantId;
	}

	public MetaDataTag getMetadata()
	{
		return metadata;
	}

	public String getName()
	{
		return name;
	}

	public String getNickName()
	{
		return nickName;
	}

	public String getPayeeType()
	{
		return payeeType;
	}

	public PayeePhoneNumberTag getPhoneNumber()
	{
        return phoneNumber;
    }

	public String getRevision()
	{
		return revision;
	}

	public String getStatus()
	{
		return status;
	}

	public String geteBillEditable()
	{
		return eBillEditable;
	}

	public String geteBillStatus()
	{
		return eBillStatus;
	}

    public boolean isSupportExpeditedPayment()
    {
        return supportExpeditedPayment;
    }
}
