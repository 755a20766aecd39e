/*
 * Reads the Accounts list of a Success response. On commit, it keeps only APPROVED accounts and
 * records where the default account sits in the filtered list.
 */
package com.banking.bankinglibrary.model.datacontainer;

import com.banking.bankinglibrary.model.datacontainer.fundingaccount.FundingAccount;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.core.Commit;

@Root(name = "Success", strict = false)
public class FundingAccountDataContainer extends BaseDataContainer {

	
	@ElementList(name = "Accounts", required = false)
	private ArrayList<FundingAccount> mAccounts = new ArrayList<FundingAccount>();
	private int mDefaultAccountPosition = 0;
	
	private static final String APPROVED = "APPROVED";
	
	/**
	 * After next(), previousIndex gives the current item's index once earlier removals are
	 * counted, so for PENDING followed by an APPROVED default, the default lands at 0. Accounts
	 * with a null or non-APPROVED status, in any case, are dropped. With several defaults the last
	 * one wins; with none the position stays 0.
	 */
	@Commit
	private void setDefaultAccountPositionAndFilterAccount(){
		for (ListIterator<FundingAccount> i = mAccounts.listIterator(); i.hasNext();) {
			FundingAccount account = i.next();
		    String accountStatus =  account.getAccountStatus();
			if( accountStatus == null || !accountStatus.equalsIgnoreCase(APPROVED))
		    		i.remove();
		    else if(account.isDefault())
		    	mDefaultAccountPosition = i.previousIndex();
		}
		
	}
	
	public int getDefaultAccountPosition(){
		return mDefaultAccountPosition;
	}

	public final List<FundingAccount> getList() {
		return mAccounts;
	}
}
