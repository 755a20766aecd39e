/*
 * Maps an Account XML element onto read-only account details, including two nested balance
 * amounts, for callers that only read values through the getters. Because the root is non-strict,
 * unknown elements are skipped, and every mapped element is optional, so missing strings stay null
 * and a missing default flag stays false.
 */
package com.banking.bankinglibrary.model.datacontainer.fundingaccount;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

@Root(name = "Account",strict = false)
public class FundingAccount {
    @Element(name = "id", required = false)
    private String mId;
    @Element(name = "accountNumber", required = false)
    private String mAccountNumber;
    @Element(name = "status", required = false)
    private String mAccountStatus;
    @Element(name = "bankAccountType", required = false)
    private String mBankAccountType;
    @Element(name = "name", required = false)
    private String mName;
    @Element(name = "nickname", required = false)
    private String mNickName;
    @Element(name = "default", required = false)
    private boolean mIsDefault;
    @Element(name = "displayPrimaryMemberNumber", required = false)
    private String mDisplayPrimaryMemberNumber;
    /**
     * Both balance fields bind an element named amount, and the Path tells them apart: this one
     * reads balance/availableBalance/amount, and the next one reads balance/currentBalance/amount.
     */
    @Element(name = "amount", required = false)
    @Path("balance/availableBalance")
    private String mAvailableBalance;
    @Element(name = "amount", required = false)
    @Path("balance/currentBalance")
    private String mCurrentBalance;

    public final String getAccountStatus() {
        return mAccountStatus;
    }

    public final String getAvailableBalance() {
        // Falls back to "0.00" when the element was absent (null) or held the text null in any
        // letter case; otherwise the raw string is returned unparsed. The current balance getter
        // below follows the same rule.
        return mAvailableBalance != null && !mAvailableBalance.equalsIgnoreCase("null") ? mAvailableBalance : "0.00";
    }

    public String getBankAccountType() {
        return mBankAccountType;
    }

    public final String getCurrentBalance() {
        return mCurrentBalance != null && !mCurrentBalance.equalsIgnoreCase("null") ? mCurrentBalance : "0.00";
    }

    public final String getDisplayPrimaryMemberNumber() {
        return mDisplayPrimaryMemberNumber;
    }

    public final String getFundingAccId() {
        return mId;
    }

    public final String getName() {
        return mName;
    }

    public final String getNickName() {
        return mNickName;
    }

    public final String getProviderAccountNumber() {
        return mAccountNumber;
    }

    public final boolean isDefault() {
        return mIsDefault;
    }
}
