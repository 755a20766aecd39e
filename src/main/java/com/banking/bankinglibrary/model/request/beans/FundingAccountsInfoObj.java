/*
 * Parameterless bill-pay request carrying only request type 1007 and the account-info loading
 * message.
 */
package com.banking.bankinglibrary.model.request.beans;

import com.banking.bankinglibrary.R;

public class FundingAccountsInfoObj extends BillPayBaseInfoObj {
    
	public FundingAccountsInfoObj() {
        super();

		setRequestType(1007);
        setLoadingStatusMessageId(R.string.Loading_Ret_AccInfo_Message);
	}
}
