/*
 * Holds one account's balance data for display on a wearable, as string fields plus card display
 * settings. The card gravity defaults to Gravity.BOTTOM, expansion to enabled with a factor of 1,
 * and quick balance to enabled. Quick balance can be set from a boolean or from a string, and only
 * the string "false", in any case, turns it off. The class is Serializable, so whole instances can
 * be passed as one value.
 */
package di.com.commonmodule.datacontainers;

import android.view.Gravity;

import java.io.Serializable;

//Item to be displayed on the wearable device
public class WearBalance implements Serializable {
    private String id;
    private String accountNumber;
    private String accountType;
    private String displayName;
    private String currentBalance;
    private String availableBalance;
    private String lastStatementBalance;
    private String category;
    private String nextPaymentDate;
    private String nextPaymentAmount;
    /**
     * Keeps the raw string given to setHidden, with no parsing into a boolean, unlike the quick
     * balance string.
     */
    private String isHidden;

    /**
     * No setter in this class changes this, so getCardGravity returns the Gravity.BOTTOM constant
     * unless another value is restored by deserialization.
     */
    private int cardGravity = Gravity.BOTTOM;
    private boolean expansionEnabled = true;
    /**
     * Float scale for the card's expansion, stored exactly as passed to setExpansionFactor.
     */
    private float expansionFactor = 1;
    /**
     * Stays true unless a caller sets it off through either setQuickBalanceEnabled overload.
     */
    private boolean quickBalanceEnabled = true;

    /**
     * Calling equalsIgnoreCase on the literal means null input cannot throw. For example, "FALSE"
     * gives false, while "0" or "no" give true.
     */
    public void setQuickBalanceEnabled(String enabledString) {
        // anything other than "false" (ignoring case), including null, enables it
        this.quickBalanceEnabled = !"false".equalsIgnoreCase(enabledString);
    }

    /**
     * Stores the flag as given, with none of the string overload's interpretation.
     */
    public void setQuickBalanceEnabled(boolean enabled) {
        this.quickBalanceEnabled = enabled;
    }

    public boolean isQuickBalanceEnabled(){
        return quickBalanceEnabled;
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public String getAccountType() {
        return accountType;
    }

    public String getAvailableBalance() {
        return availableBalance;
    }

    public int getCardGravity() {
        return cardGravity;
    }

    public String getCategory() {
        return category;
    }

    public String getCurrentBalance() {
        return currentBalance;
    }

    public String getDisplayName() {
        return displayName;
    }

    public float getExpansionFactor() {
        return expansionFactor;
    }

    public String getId() {
        return id;
    }

    public String getLastStatementBalance() {
        return lastStatementBalance;
    }

    public String getNextPaymentAmount() {
        return nextPaymentAmount;
    }

    public String getNextPaymentDate() {
        return nextPaymentDate;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public void setAvailableBalance(String availableBalance) {
        this.availableBalance = availableBalance;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setCurrentBalance(String currentBalance) {
        this.currentBalance = currentBalance;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setExpansionEnabled(boolean expansionEnabled) {
        this.expansionEnabled = expansionEnabled;
    }

    /**
     * No range check: zero, negative or very large factors are stored unchanged.
     */
    public void setExpansionFactor(float expansionFactor) {
        this.expansionFactor = expansionFactor;
    }

    public void setHidden(String hidden) {
        this.isHidden = hidden;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLastStatementBalance(String lastStatementBalance) {
        this.lastStatementBalance = lastStatementBalance;
    }

    public void setNextPaymentAmount(String nextPaymentAmount) {
        this.nextPaymentAmount = nextPaymentAmount;
    }

    public void setNextPaymentDate(String nextPaymentDate) {
        this.nextPaymentDate = nextPaymentDate;
    }
}
