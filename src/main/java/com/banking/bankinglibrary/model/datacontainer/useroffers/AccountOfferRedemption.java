/*
 * Holds one account's offers as read from XML by Simple XML, then splits them once parsing ends.
 * The @Commit hook moves every offer that is redeemed or has redemption info from the offer list
 * into a second list, so each offer ends up in exactly one of getOfferList or getRedemptionList.
 * The Account and the total amount are not in the XML: callers set them afterwards, and compareTo
 * only orders entries once both accounts are set.
 */
package com.banking.bankinglibrary.model.datacontainer.useroffers;

import com.banking.bankinglibrary.model.datacontainer.common.Account;

import java.util.ArrayList;
import java.util.ListIterator;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.core.Commit;

/**
 * strict = false lets the parser skip XML elements that have no matching field instead of failing.
 */
@Root(name = "accountOfferRedemption", strict = false)
public class AccountOfferRedemption implements Comparable<AccountOfferRedemption> {
    @Element(name = "accountStatus", required = false)
    private String mAccountStatus;

    @Element(name = "id", required = false)
    private String mId;

    @Element(name = "prAccountId", required = false)
    private String mPrAccountId;

    /**
     * Inline list: the offerRedemption elements sit directly under the root with no wrapper
     * element; after the commit hook it keeps only offers that are not redeemed.
     */
    @ElementList(entry = "offerRedemption", inline = true, required = false)
    private ArrayList<OfferRedemption> mOfferRedemptions = new ArrayList<OfferRedemption>();

    /**
     * Not mapped from XML; stays null until setAccount is called.
     */
    private Account mAccount;
    private float mTotalRedemptionAmount = 0;

    @Override
    public int compareTo(AccountOfferRedemption other) {
        Account thisAct = getAccount();
        Account otherAct = other.getAccount();
        // If either account is unset the method returns 0, so such entries are treated as equal to
        // any other.
        if(thisAct != null && otherAct != null) {
            String strThisName = thisAct.getNickName();
            // A nickname that is null or only whitespace falls back to the description, e.g.
            // nickname "  " with description "Checking" sorts as "Checking".
            if(strThisName == null || strThisName.trim().length() <= 0) strThisName = thisAct.getDescription();
            String strOtherName = otherAct.getNickName();
            if(strOtherName == null || strOtherName.trim().length() <= 0) strOtherName = otherAct.getDescription();
            // String.compareTo is case-sensitive, so "savings" sorts after "Visa".
            return strThisName.compareTo(strOtherName);
        }
        return 0;
    }

    /**
     * Returns the field itself, so changes made by the caller change this object's list.
     */
    public final ArrayList<OfferRedemption> getOfferList() {
        return mOfferRedemptions;
    }

    public void setAccount(Account account) {
        mAccount = account;
    }

    public Account getAccount() {
        return mAccount;
    }

    public String getAccountStatus() {
        return mAccountStatus;
    }

    public void setTotalRedemptionAmount(float fAmount) {
        mTotalRedemptionAmount = fAmount;
    }

    public float getTotalRedemptionAmount() {
        return mTotalRedemptionAmount;
    }

    /**
     * Not mapped from XML; filled only by setRedemptionsList during parsing.
     */
    private ArrayList<OfferRedemption> mRedemptionList = new ArrayList<OfferRedemption>();

    public ArrayList<OfferRedemption> getRedemptionList() {
        return mRedemptionList;
    }

    /**
     * Returns the same value as getId.
     */
    public String getAccountId() {
        return mId;
    }

    public String getId() {
        return mId;
    }

    public String getPRAccountId() {
        return mPrAccountId;
    }

    /**
     * Moves the offers that are redeemed or have redemption info from the offer list
     * into mRedemptionList.
     */
    @Commit
    private void setRedemptionsList() {
        if(mOfferRedemptions != null) {
            ListIterator<OfferRedemption> iter = mOfferRedemptions.listIterator();
            while(iter.hasNext()) {
                OfferRedemption offerRedemption = iter.next();
                // The status is compared as an int hash code; each OfferRedemption computes it in
                // its own commit hook, which Simple XML runs as that child finishes, before this
                // parent's commit.
                if (offerRedemption.getOfferStatus() == OfferRedemption.OFFER_STATUS_REDEEMED ||
                        (offerRedemption.getRedemptionInfo() != null
                                && offerRedemption.getRedemptionInfo().size() > 0)) {
                    mRedemptionList.add(offerRedemption);
                    // Removing through the iterator avoids ConcurrentModificationException while
                    // the list is being walked, and it keeps an offer from appearing in both
                    // lists.
                    iter.remove();
                }
            }
        }
    }
}
