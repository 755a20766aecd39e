/*
 * Holds the account list that the Simple XML framework reads from an Accounts element, and serves
 * sorted and filtered views of it. After deserialization, the @Commit hook postProcess clears the
 * invalidated flag and stores SHA-256 hex digests of each account's host value and overdraft
 * account number on the account. The main list is sorted in place only once, guarded by a flag.
 * The summary view is built on first request and then cached. Neither cache is reset when the list
 * changes later.
 */
package com.banking.bankinglibrary.model.datacontainer;

import android.text.TextUtils;

import com.banking.bankinglibrary.model.datacontainer.account.AccountNumber;
import com.banking.bankinglibrary.model.datacontainer.common.Account;
import com.banking.bankinglibrary.model.datacontainer.history.TransactionHistoryHandler;

import app.vault.VaultUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.core.Commit;

@Root(name = "Accounts", strict=false)
public class AccountDetailsDataContainer extends BaseDataContainer
{
	/**
	 * Inline list, so Account elements sit directly under the Accounts root with no wrapper
	 * element.
	 */
	@ElementList(inline = true, required = false)
	private List<Account>                 mAccountList;
	private boolean                       mIsInvalidated;
	private TransactionHistoryHandler     mHistoryHandler;
	private String                        fiAccountOwnerId;
	private List<Account>                 mFilteredAccountList;
	/**
	 * Set once getSortedList has sorted mAccountList in place and never cleared, so accounts added
	 * afterwards are not re-sorted.
	 */
	private boolean                       mIsListSorted;
	private Boolean                     isNoCacheEnabled = false;


	public AccountDetailsDataContainer()
	{
		super();
		this.mAccountList = new ArrayList<>();
	}

	/**
	 * Populates the sorted list of summary accounts.
	 */
	private void createFilteredAccountList()
	{
		// Keeps only summary accounts, ordered by Account.accountsComparator, in a new list, so
		// mAccountList itself is not reordered.
		mFilteredAccountList = mAccountList.stream().filter(Account::isSummary).sorted(Account.accountsComparator).collect(Collectors.toList());
	}

	/**
	 * Checks if account and overdraft account number is null or empty and calculate the hex digest on it and
	 * sets it as hostValueHash.
	 */
	private void setHostValues()
	{
		String accountNumber;
		String overdraftAccountNumber;
		for (Account account : mAccountList)
		{
			AccountNumber num = account.getAccountNumber();
			overdraftAccountNumber = account.getOverDraftAccountNumber();
			if (num != null)
			{
				String accountId = num.getHostValue();
				// Null or empty host values are skipped, which leaves any hash already on the
				// account untouched.
				if (!TextUtils.isEmpty(accountId))
				{
					accountNumber = VaultUtils.sha256Hex(accountId);
					account.setHostValueHash(accountNumber);
				}
			}
			if (!TextUtils.isEmpty(overdraftAccountNumber))
			{
				overdraftAccountNumber = VaultUtils.sha256Hex(overdraftAccountNumber);
				account.setOverdraftAccountHash(overdraftAccountNumber);
			}
		}
	}

	public String getFiAccountOwnerId()
	{
		return fiAccountOwnerId;
	}

	public List<Account> getFilteredList()
	{
		// Built on the first call and cached, so later changes to mAccountList are not reflected.
		if(mFilteredAccountList == null)
		{
			createFilteredAccountList();
		}
		return mFilteredAccountList;
	}

	public TransactionHistoryHandler getHistoryHandler()
	{
		return mHistoryHandler;
	}

	public final List<Account> getList()
	{
		return mAccountList;
	}

	public final List<Account> getSortedList()
	{
		if (!mIsListSorted)
		{
			mAccountList.sort(Account.accountsComparator);
			mIsListSorted = true;
		}
		return this.mAccountList;
	}

	public List<Account> getSortedListOfExternalAccounts()
	{
		List<Account> externalAccountList;
		List<Account> accounts;

		// Called for its side effect: it sorts mAccountList in place, so the copy built below
		// comes out in comparator order.
		getSortedList();
		accounts = new ArrayList<>();
		for (Account account : mAccountList)
		{
			if (account.isMxAccount())
			{
				accounts.add(account);
			}
		}
		externalAccountList = Collections.unmodifiableList(accounts);

		return externalAccountList;
	}

	public List<Account> getSortedListOfInternalAccounts()
	{
		List<Account> internalAccountList;
		List<Account> accounts;

		getSortedList();
		accounts = new ArrayList<>();
		for (Account account : mAccountList)
		{
			if (!account.isMxAccount())
			{
				accounts.add(account);
			}
		}
		internalAccountList = Collections.unmodifiableList(accounts);

		return internalAccountList;
	}

	public void invalidate(boolean isInvalidated)
	{
		mIsInvalidated = isInvalidated;
	}

	public boolean isInvalidated()
	{
		return mIsInvalidated;
	}

	public Boolean isNoCacheEnabled()
	{
		return this.isNoCacheEnabled;
	}

	@Commit
	public void postProcess()
	{
		// Runs after Simple XML fills the fields, and clears the flag so that a reparsed container
		// does not report itself as invalidated.
		mIsInvalidated = false;
		setHostValues();
	}

	public void setFiAccountOwnerId(String fiAccountOwnerId)
	{
		this.fiAccountOwnerId = fiAccountOwnerId;
	}

	public void setHistoryHandler(TransactionHistoryHandler historyHandler)
	{
		this.mHistoryHandler = historyHandler;
	}

	public void setNoCacheEnabled(Boolean noCacheEnabled)
	{
		this.isNoCacheEnabled = noCacheEnabled;
	}
}
