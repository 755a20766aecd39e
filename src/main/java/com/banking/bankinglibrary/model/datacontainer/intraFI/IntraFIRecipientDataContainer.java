/*
 * Holds one recipient read from a recipient XML element, with every field optional, and gives it a
 * display name, a masked account number, an id-based identity and a sort order. Named recipients
 * sort first, in case-insensitive nickname order, and unnamed ones follow by account id. The
 * display name falls back from the nickname to the masked number.
 */
package com.banking.bankinglibrary.model.datacontainer.intraFI;

import android.text.TextUtils;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "recipient", strict = false)
public class IntraFIRecipientDataContainer extends IntraFIRecipientBaseDataContainer implements Comparable<IntraFIRecipientDataContainer> {


    @Element(name = "customerId", required = false)
    private String mCustomerId;

    @Element(name = "accountId", required = false)
    private String mAccountId;

    @Element(name = "accountType", required = false)
    private String mAccountType;

    @Element(name = "txPasscode", required = false)
    private String mTxPassCode;

    @Element(name = "id", required = false)
    private String mId;

    @Element(name = "emailAddress", required = false)
    private String mEmailAddress;

    @Element(name = "nickName", required = false)
    private String mNickName;

    /**
     * The no-argument constructor lets the XML binder create the object before it fills the
     * fields.
     */
    public IntraFIRecipientDataContainer() {
    }

    public IntraFIRecipientDataContainer(String customerId, String accountId, String accountType, String txPassCode, String id, String emailAddress, String nickName) {
        mCustomerId = customerId;
        mAccountId = accountId;
        mAccountType = accountType;
        mTxPassCode = txPassCode;
        mId = id;
        mEmailAddress = emailAddress;
        mNickName = nickName;
    }

    @Override
    public int compareTo(IntraFIRecipientDataContainer o) {

        // A recipient with a nickname sorts before one without. When both lack one, the order
        // falls to account ids. Example: nicknames "bob" and "Alice" compare as "bob" against
        // "alice", so Alice comes first.
        if (mNickName == null)
        {
            if (o.getNickName() == null)
                return compareByAccountId(o.getAccountId());
            else
                return 1;
        } else if (o.getNickName() == null)
            return -1;
        else
            return mNickName.toLowerCase().compareTo(o.getNickName().toLowerCase());
    }

    /**
     * A null account id sorts after any non-null one; two null account ids compare as equal.
     */
    private int compareByAccountId(String otherAccountId)
    {
        if (mAccountId == null)
            return (otherAccountId == null) ? 0 : 1;
        if (otherAccountId == null)
            return -1;
        // Lowercasing both sides makes the comparison case-insensitive, so "ab12" and "AB12"
        // compare as equal.
        return mAccountId.toLowerCase().compareTo(otherAccountId.toLowerCase());
    }

    @Override
    public boolean equals(Object o) {

        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        IntraFIRecipientDataContainer that = (IntraFIRecipientDataContainer) o;

        // Identity rests on the id alone, so two records with the same id are equal even if other
        // fields differ. hashCode uses the same field to stay consistent.
        return mId.equals(that.mId);
    }

    @Override
    public int hashCode() {

        return mId.hashCode();
    }

    @Override
    public String toString() {

        return "IntraFIRecipientDataContainer{"
            + "customerId='" + mCustomerId + '\''
            + ", accountId='" + mAccountId + '\''
            + ", accountType='" + mAccountType + '\''
            + ", txPassCode='" + mTxPassCode + '\''
            + ", id='" + mId + '\''
            + ", emailAddress='" + mEmailAddress + '\''
            + ", nickName='" + mNickName + '\''
            + '}';
    }

    public String getAccountId() {

        return mAccountId;
    }

    @Override
    public String getAccountType() {

        return mAccountType;
    }

    public String getCustomerId() {

        return mCustomerId;
    }

    @Override
    public String getDisplayAccountNumber() {

        // A null or empty account id yields null rather than a bare asterisk.
        if (TextUtils.isEmpty(mAccountId)) {
            return null;
        }

        int length = mAccountId.length();
        int lastDigitsToDisplay = 4;

        // Only the last four characters are kept, so "123456789" gives "6789". "12" is shorter
        // than four and is kept whole, giving "*12" below.
        String lastFourDigits = (length > lastDigitsToDisplay)
            ? mAccountId.substring(length - lastDigitsToDisplay)
            : mAccountId;

        return "*" + lastFourDigits;
    }

    public String getEmailAddress() {

        return mEmailAddress;
    }

    @Override
    public String getId() {

        return mId;
    }

    @Override
    public String getIntraFIRecipientName() {

        // A null or empty nickname falls back to the masked account number, which is itself null
        // when there is no account id.
        return (!TextUtils.isEmpty(getNickName())) ? getNickName() : getDisplayAccountNumber();
    }

    @Override
    public String getNickName() {

        return mNickName;
    }

    public String getTxPassCode() {

        return mTxPassCode;
    }
}
