/*
 * Supports mobile cash withdrawal: parsing and formatting whole-dollar amounts, picking eligible
 * deposit accounts from the session's account list, validating a requested withdrawal and staging
 * it in the current user's preferences. A staged transaction is three preference keys (account id,
 * amount and expiry time) written together by stageTransaction. They are removed together by
 * clearStagedTransaction, or by isStagedTransactionValid once expired. Per-user preference access
 * goes through getMcwPreferences, which returns null without a hashed username, so each reader
 * falls back to a default and each writer returns false or does nothing.
 */
package app.support;

import android.text.TextUtils;

import com.banking.bankinglibrary.analytics.IfsAppState;
import com.banking.bankinglibrary.model.JSON.userConfiguration.MobileCashConfiguration;
import com.banking.bankinglibrary.model.datacontainer.AccountDetailsDataContainer;
import com.banking.bankinglibrary.model.datacontainer.common.Account;
import com.banking.bankinglibrary.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import tracking.AnalyticsTracker;
import app.bridge.FeatureConfigLookup;
import app.data.AppSession;
import app.vault.VaultUtils;

public class MobileCashUtils {
    /**
     * Any parse failure is logged and turned into 0, which validateWithdrawal treats as no amount
     * entered.
     */
    public float parseAmount(String amount) {
        float mcwAmount = 0;
        try {

            mcwAmount = AmountFormatter.parseAmount(amount);

        } catch (Throwable e) {
            Utils.logDebug("MCWUtils", e.getMessage());
        }
        return mcwAmount;
    }

    public String formatAmount(float amount) {
        // The float is converted with Float.toString first, so 60f becomes "60.0" before
        // formatting.
        return formatCurrency(Float.toString(amount));
    }

    public String formatAmountResource(int resId) {
        return formatCurrency(Utils.getStringOrNull(resId));
    }

    public String formatCurrency(String amount) {
        String value = amount;
        try {

            // remove the decimal point and the cents value that is passed
            value = AmountFormatter.formatCurrency(amount);
            // Drops the last three characters of the formatted value, the decimal point and cents.
            // For example, "$1,234.00" becomes "$1,234". If formatting throws, the raw input is
            // returned. If the formatted text is shorter than three characters, substring throws
            // and the formatted text is returned unchanged.
            value = value.substring(0, (value.length() - 3));

        } catch (Throwable e) {
            Utils.logDebug("TAG", "formatCurrency failed: " + e.getMessage());
        }

        return value;
    }

    public Account getAccountByIdentifier(String acctId) {

        // Only eligible deposit accounts are searched, so an id for any other account returns
        // null. acctId must not be null, because it is the receiver of equals.
        List<Account> acctList = getEligibleAccounts();

        for (Account account : acctList) {
            if (acctId.equals(account.getAcctIdentifier())) {
                return account;
            }
        }
        return null;
    }

    public final List<Account> getAccountList() {

    	AccountDetailsDataContainer container = (AccountDetailsDataContainer)
    			AppSession.getInstance().getDataContainer(AccountDetailsDataContainer.class.getName());
    	// A missing account container gives an empty list, so the callers loop over nothing
    	// instead of failing.
    	return (container == null) ? Collections.EMPTY_LIST : container.getList();

    }

    public List<Account> getEligibleAccounts() {

		List<Account> eligible = new ArrayList<>();
		for (Account acct : getAccountList()) {
			// Eligible means a DEPOSIT account with an available or current balance and a
			// non-empty plastic card value on its account number.
			if (isEligibleDepositAccount(acct)) {
				eligible.add(acct);
			}
		}

		return eligible;
    }

    // preferences of the current user, keyed by the hashed username
    public final AppPreferences getMcwPreferences() {

    	String hashedUsername = VaultUtils.getHashedUsername();
    	if (!TextUtils.isEmpty(hashedUsername)) {
    		return new AppPreferences(hashedUsername);
    	}
    	return null;
    }

    public String getMcwId() {
    	AppPreferences prefs = getMcwPreferences();
    	return (prefs != null) ? prefs.getString("KEY_MCW_ID") : null;
    }

    public boolean getPrintReceiptPreference() {
    	AppPreferences prefs = getMcwPreferences();
    	// Without user preferences the receipt defaults to printed, the amount to 0 and the
    	// scan-timeout flag to false.
    	return (prefs != null) ? prefs.getBoolean("KEY_MCW_PRINT_RECEIPT", true) : true;
    }

    public float getMcwAmount() {
    	AppPreferences prefs = getMcwPreferences();
        return (prefs != null) ? prefs.getFloat("KEY_MCW_AMT", 0) : 0;
    }

    public int getMaxWithdrawalAmount() {
        MobileCashConfiguration mobileCashConfiguration = FeatureConfigLookup.getFeatureConfig(MobileCashConfiguration.class);
        // Precondition: the mobile cash configuration must be present, since its withdrawal-amount
        // range is read without a null check.
        return mobileCashConfiguration.getWithdrawalAmount().getMaximum();
    }

	public boolean isScanTimedOut() {
		AppPreferences prefs = getMcwPreferences();
		return (prefs != null) && prefs.getBoolean("KEY_MCW_SCAN_TIMED_OUT", false);
	}

    public boolean isStagedTransactionValid() {

    	AppPreferences prefs = getMcwPreferences();
    	if (prefs == null) return false;

    	// All three staged keys are required. The non-short-circuit & still evaluates every
    	// contains call.
    	boolean valid = prefs.contains("KEY_MCW_STAGED_TRANS_TIMEOUT") &
				prefs.contains("KEY_MCW_ID") &
				prefs.contains("KEY_MCW_AMT");

		if (valid) {
			long expiry = prefs.getLong("KEY_MCW_STAGED_TRANS_TIMEOUT", Long.MAX_VALUE);
			// Once the stored expiry time has passed, the staged keys are removed and an expiry
			// event is tracked, so the next call sees no staged transaction.
			if (expiry < System.currentTimeMillis()) {

				prefs.remove("KEY_MCW_ID");
				prefs.remove("KEY_MCW_AMT");
				prefs.remove("KEY_MCW_STAGED_TRANS_TIMEOUT");

				valid = false;
				AnalyticsTracker.trackEvent(IfsAppState.MCW_TRANSACTION_EXPIRED);
			}
		}
		return valid;
	}

	public final boolean isEligibleDepositAccount(Account account) {
		return (Account.AccountCategoryEnum.DEPOSIT == account.getAccountCategoryEnum() &&
				(account.hasAvailableBalance() || account.hasCurrentBalance()) &&
				(account.getAccountNumber() != null) &&
				!TextUtils.isEmpty(account.getAccountNumber().getPlasticCardValue()));
	}

	public final boolean hasSufficientFunds(String accountId, float withdrawalAmount) {

        // Returns false early only when the id is empty and the amount is positive. Any other
        // empty-id case falls through to the account lookup.
        if(TextUtils.isEmpty(accountId) &&  0.0f < withdrawalAmount){
        	return false;
        }

        Account account = this.getAccountByIdentifier(accountId);
        if (account != null) {
            boolean hasEnoughMoney;

            String usableBalance = account.getAvailableBalance();
            // As in getUsableBalance, an empty or exact "0.00" available balance falls back to the
            // current balance. For example, available "0.00", current "150.00" and a withdrawal of
            // 100 give true. An unparseable balance gives false.
            if (isBalanceEmpty(usableBalance)) {
                usableBalance = account.getCurrentBalance();
            }

            try {

                float balance = AmountFormatter.parseAmount(usableBalance);
                hasEnoughMoney = (balance >= withdrawalAmount);

            } catch (Throwable e) {
                Utils.logDebug("MCWUtils", "convertAmountStringToFloat failed: " + e.getMessage());
                return false;
            }

            return hasEnoughMoney;
        }
        return false;
    }

    public final boolean isBalanceEmpty(String balance) {
        return balance == null || TextUtils.isEmpty(balance) || (balance.equals("0.00"));
    }

    public void clearStagedTransaction() {

    	AppPreferences prefs = getMcwPreferences();
    	if (prefs != null) {
	        prefs.remove("KEY_MCW_ID");
	        prefs.remove("KEY_MCW_AMT");
	        prefs.remove("KEY_MCW_STAGED_TRANS_TIMEOUT");
    	}
    }

    public boolean setPrintReceipt(boolean shouldPrintReceipt) {

    	AppPreferences prefs = getMcwPreferences();
    	if (prefs != null) {
	        prefs.putBoolean("KEY_MCW_PRINT_RECEIPT", shouldPrintReceipt);
	        return true;
    	}
    	return false;
    }
    
    public void clearScanTimeout() {
    	AppPreferences prefs = getMcwPreferences();
    	if (prefs != null) {
	        prefs.remove("KEY_MCW_SCAN_TIMED_OUT");
    	}
	}

    public boolean setScanTimedOut(boolean timeout) {

    	AppPreferences prefs = getMcwPreferences();
    	if (prefs != null) {
	        prefs.putBoolean("KEY_MCW_SCAN_TIMED_OUT", timeout);
	        return true;
    	}
    	return false;
	}

    public boolean stageTransaction(String selectedDepositAcctId, float withdrawalAmount, int expiryHrs) {
        boolean isStored = false;

        AppPreferences prefs = getMcwPreferences();
        if (prefs == null) return false;

        if (!TextUtils.isEmpty(selectedDepositAcctId) && 0.0f < withdrawalAmount) {
            // The expiry is hours converted to milliseconds as a long. For example, 2 hours adds
            // 7,200,000 ms to the current time. Nothing is stored unless the id is non-empty and
            // the amount is positive.
            long expiry = System.currentTimeMillis() + expiryHrs * 3600000L;
            prefs.putLong("KEY_MCW_STAGED_TRANS_TIMEOUT", expiry);
            prefs.putString("KEY_MCW_ID", selectedDepositAcctId);
            prefs.putFloat("KEY_MCW_AMT", withdrawalAmount);
            isStored = true;
        }
        return isStored;
    }

    public void markAccountsForUpdate() {
        // Sets a shared flag in SharedPrefsHelper rather than in the per-user preferences, so it
        // is set even when no hashed username exists.
        SharedPrefsHelper.putBoolean("updateAcc",true);
    }

    /**
     * The checks run in a fixed order and the first failure decides the code. 0 gives 1 before the
     * under-20 check gives 2, and over the limit gives 3. A missing or ineligible account gives 6
     * and insufficient funds gives 5. For example, with a limit of 400, 10 gives 2 and 500 gives
     * 3.
     */
    public int validateWithdrawal(float withdrawalAmount, String selectedDepositAcctId, float mobileCashLimit) {

        if (0.0f == withdrawalAmount) {
            return 1;

        } else if (20.0f > withdrawalAmount) {
            return 2;

        } else if (mobileCashLimit < withdrawalAmount) {
            return 3;

        } else if (TextUtils.isEmpty(selectedDepositAcctId) || getAccountByIdentifier(selectedDepositAcctId)==null) {
            return 6;

        } else if (!hasSufficientFunds(selectedDepositAcctId, withdrawalAmount)) {
            return 5;

        } else {

            // the amount must be a multiple of 20
            float modValue = withdrawalAmount / 20.0f;
            // The amount divided by 20 must be a whole number. For example, 60 gives 3.0 and
            // returns 0, while 50 gives 2.5 and returns 4.
            if (0.0f < modValue && Math.round(modValue) == modValue) {
                return 0;
            }

            return 4;

        }        
    }
}
