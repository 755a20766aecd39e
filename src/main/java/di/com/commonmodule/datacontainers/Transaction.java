/*
 * Holds one account transaction as strings for passing between devices. Fields are set one at a
 * time, read back through getters, and written in one step into a Wearable DataMap under fixed
 * snake_case keys. The class is Serializable, so instances can also travel in Java serialized
 * form.
 */
package di.com.commonmodule.datacontainers;

import com.google.android.gms.wearable.DataMap;

import java.io.Serializable;

public class Transaction implements Serializable {
	private String mAccountNumber;
	private String mAmount;
	private String mDescription;
	private String mEffectiveDate;
	private String mId;
	private String mTransactionDate;
	private String mTransactionType;
    private String mPending;
    private String mCredit;

	public String getCredit() {
		return mCredit;
	}

	/**
	 * Writes all nine fields into the caller's map and returns that same map for chaining. Any
	 * entries already under these keys are replaced, and the reading side must use the identical
	 * key strings, such as "account_number" or "transaction_type".
	 */
	public DataMap toDataMap(DataMap pProperties)
	{
		pProperties.putString("id", mId);
		pProperties.putString("account_number", mAccountNumber);
		pProperties.putString("description", mDescription);
		pProperties.putString("transaction_date", mTransactionDate);
		pProperties.putString("effective_date", mEffectiveDate);
		pProperties.putString("amount", mAmount);
		pProperties.putString("transaction_type", mTransactionType);
        pProperties.putString("pending", mPending);
        pProperties.putString("credit", mCredit);
		return pProperties;
	}

	public String getAccountNumber() {
		return mAccountNumber;
	}

	public String getAmount() {
		return mAmount;
	}

	public String getDescription() {
		return mDescription;
	}
	public String getEffectiveDate() {
		return mEffectiveDate;
	}
	public String getId() {
		return mId;
	}
	public String getTransactionDate() {
		return mTransactionDate;
	}
	public String getTransactionType() {
		return mTransactionType;
	}

	public void setAccountNumber(String accountNumber) {
		this.mAccountNumber = accountNumber;
	}

	public void setAmount(String amount) {
		this.mAmount = amount;
	}
	public void setCredit(String credit) {
		this.mCredit = credit;
	}

	public void setDescription(String mDescription) {
		this.mDescription = mDescription;
	}
	public void setEffectiveDate(String effectiveDate) {
		this.mEffectiveDate = effectiveDate;
	}

	public void setId(String id) {
		this.mId = id;
	}

	public void setPending(String pending) {
		this.mPending = pending;
	}

	public void setTransactionDate(String transactionDate) {
		this.mTransactionDate = transactionDate;
	}
	public void setTransactionType(String transactionType) {
		this.mTransactionType = transactionType;
	}

	/**
	 * Only id, account number and transaction date appear here. An unset field prints as the text
	 * null, e.g. "Id:7,Account number:42,Date:null".
	 */
	@Override public String toString() {
		return "Id:"+mId+",Account number:"+mAccountNumber+",Date:"+mTransactionDate;
	}
}
