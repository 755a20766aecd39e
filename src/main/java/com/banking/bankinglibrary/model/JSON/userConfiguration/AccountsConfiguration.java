package com.banking.bankinglibrary.model.JSON.userConfiguration;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.JSON.LocalizationLabel;
import com.banking.bankinglibrary.model.JSON.PostConversionAdapterFactory;
import com.banking.bankinglibrary.utils.Utils;
import com.banking.core.models.response.AccountType;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

import com.google.gson.annotations.SerializedName;

/**
 * Accounts configuration.
 */
public class AccountsConfiguration implements FeatureConfiguration, PostConversionAdapterFactory.IPostConvertible {

    /**
     * Key used to identify the loan payoff amount field, such as in suppressedFields; changing it
     * breaks matches against existing configuration values.
     */
    public static final String LOAN_PAYOFF_AMOUNT = "payoffamount";

    /**
     * Non-null defaults keep the getters and postDeSerialization from dereferencing null when the
     * key is absent, assuming the deserializer leaves initializers in place for missing keys.
     */
    @SerializedName("backgroundImage")
    private AccountBackgroundImageConfiguration mBackgroundImageConfig = new AccountBackgroundImageConfiguration();
    @SerializedName("headerLogoImage")
    private AccountHeaderLogoImageConfiguration mHeaderLogoImageConfig = new AccountHeaderLogoImageConfiguration();
    @SerializedName("headerBackgroundColor")
    private ColorConfiguration mHeaderBackgroundColorConfig = new ColorConfiguration();
    @SerializedName("headerIconColor")
    private ColorConfiguration mHeaderIconColorConfig = new ColorConfiguration();
    @SerializedName("externalBrokerUrlTemplate")
    private String externalBrokerUrlTemplate;
    @SerializedName("externalBrokerFlexibleUrlTemplate")
    private String mExternalBrokerFlexibleUrlTemplate;
    @SerializedName("historySections")
    private HistorySectionsConfiguration mHistorySectionConfiguration = new HistorySectionsConfiguration();
    /**
     * Defaults to an empty list so callers can iterate without a null check when the key is
     * absent; an explicit JSON null would still replace it.
     */
    @SerializedName("suppressedFields")
    private List<String> suppressedFields = new ArrayList<>();
    @SerializedName("interestLabel")
    private LocalizationLabel mInterestLabel;
    @SerializedName("accruedInterestLabel")
    private LocalizationLabel mAccruedInterestLabel;
    @SerializedName("cashAdvanceLimitLabel")
    private LocalizationLabel mCashAdvanceLimitLabel;
    @SerializedName("availableCashAdvanceLabel")
    private LocalizationLabel mAvailableCashAdvanceLabel;
    @SerializedName("overdraftLimitLabel")
    private LocalizationLabel mOverdraftLimitLabel;
    @SerializedName("nextDueDateLabel")
    private LocalizationLabel mNextDueDateLabel;
    @SerializedName("currentAmountDueLabel")
    private LocalizationLabel mCurrentAmountDueLabel;
    @SerializedName("pastDueAmountLabel")
    private LocalizationLabel mPastDueAmountLabel;
    @SerializedName("pastDueAmountDateLabel")
    private LocalizationLabel mPastDueAmountDateLabel;
    @SerializedName("payoffDateLabel")
    private LocalizationLabel mPayoffDateLabel;
    @SerializedName("pastDueInterestLabel")
    private LocalizationLabel mPastDueInterestLabel;
    @SerializedName("hostPromotionEnabled")
    private boolean mHostPromotionEnabled;
    @SerializedName("hostPromotionEndDate")
    private LocalizationLabel mHostPromotionEndDate;
    @SerializedName("hostPromotionStartDate")
    private LocalizationLabel mHostPromotionStartDate;
    @SerializedName("hostPromotionExpiryDate")
    private LocalizationLabel mHostPromotionExpiryDate;
    @SerializedName("hostPromotionHeader")
    private LocalizationLabel mHostPromotionHeader;
    @SerializedName("hostPromotionFooter")
    private LocalizationLabel mHostPromotionFooter;
    @SerializedName("hostPromotionType")
    private LocalizationLabel mHostPromotionType;
    @SerializedName("hostPromotionBalance")
    private LocalizationLabel mHostPromotionBalance;
    @SerializedName("hostPromotionRate")
    private LocalizationLabel mHostPromotionRate;
    @SerializedName("creditCard")
    private CreditCard creditCard;
    @SerializedName("showLoanAccountDetails")
    private boolean mShowLoanAccountDetails;
    @SerializedName("showCashAdvanceAmounts")
    private boolean mShowCashAdvanceAmounts;
    @SerializedName("showPastDue")
    private boolean mShowPastDue;
    @SerializedName("showPastDueWarningIcon")
    private boolean mShowPastDueWarningIcon;
    /**
     * Unlike the neighbouring lists this has no default, so getCheckImagesAllowedAccountType
     * returns null when the key is absent.
     */
    @SerializedName("checkImagesAllowedAccountType")
    private List<AccountType> mCheckImagesAllowedAccountType;
    @SerializedName("maskAccountNumbersForAccountTypes")
    private List<String> mMaskAccountNumbersForAccountTypes = new ArrayList<>();
    /**
     * Applies to every account type, separately from the per-type list above; callers decide how
     * the two combine.
     */
    @SerializedName("maskAccountNumbers")
    private boolean mMaskAccountNumbers;
    @SerializedName("hideMemberNumber")
    private boolean mHideMemberNumber;
    /**
     * Defaults to empty, meaning no configured ordering.
     */
    @SerializedName("order")
    private List<String> order = new ArrayList<>();
    /**
     * Defaults to true, so the prefix stays on unless the JSON sets it false explicitly.
     */
    @SerializedName("transactionPrefix")
    private  boolean mTransactionPrefix = true;
    @SerializedName("displayCalculatedLoanPayoff")
    private boolean displayCalculatedLoanPayoff;
    @SerializedName("displayUnappliedFundsBalance")
    private boolean displayUnappliedFundsBalance;

    /**
     * Instantiates a new Accounts configuration.
     */
    public AccountsConfiguration() {

    }

    /**
     * Gets localized label
     *
     * @return the AccruedInterestLabel  label
     */
    public String getAccruedInterestLabel() {
        // A label is used only when the configured LocalizationLabel exists and its string is not
        // blank; otherwise the bundled resource string is returned. Example: a label of "   "
        // falls back to the resource if isBlankString treats whitespace as blank.
        return mAccruedInterestLabel != null && !Utils.isBlankString(mAccruedInterestLabel.getString())
                ? mAccruedInterestLabel.getString()
                : Utils.getStringOrNull(R.string.account_details_accrued_interest_label);
    }

    /**
     * Gets available cash advance label.
     *
     * @return the available cash advance label
     */
    public String getAvailableCashAdvanceLabel() {
        return mAvailableCashAdvanceLabel != null && !Utils.isBlankString(mAvailableCashAdvanceLabel.getString())
                ? mAvailableCashAdvanceLabel.getString()
                : Utils.getStringOrNull(R.string.account_details_available_cash_advance_label);
    }

    /**
     * Gets background image configuration.
     *
     * @return the background image config
     */
    public AccountBackgroundImageConfiguration getBackgroundImageConfig() {
        return mBackgroundImageConfig;
    }

    /**
     * Gets cash advance limit label.
     *
     * @return the cash advance limit label
     */
    public String getCashAdvanceLimitLabel() {
        return mCashAdvanceLimitLabel != null && !Utils.isBlankString(mCashAdvanceLimitLabel.getString())
                ? mCashAdvanceLimitLabel.getString()
                : Utils.getStringOrNull(R.string.account_details_cash_advance_limit_label);
    }

    /**
     * Gets list of accountType to which targeted
     *
     * @return CheckImagesAllowedAccountType
     */
    public List<AccountType> getCheckImagesAllowedAccountType() {
        // Returned as is, so this may be null, and callers share the stored list rather than a
        // copy.
        return mCheckImagesAllowedAccountType;
    }

    /**
     * Gets credit card.
     *
     * @return the credit card
     */
    public CreditCard getCreditCard() {
        return creditCard;
    }

    /**
     * Gets current amount due label.
     *
     * @return the current amount due label
     */
    public String getCurrentAmountDueLabel() {
        return mCurrentAmountDueLabel != null && !Utils.isBlankString(mCurrentAmountDueLabel.getString())
                ? mCurrentAmountDueLabel.getString()
                : Utils.getStringOrNull(R.string.account_details_amount_due_amount_label);
    }

    /**
     * Gets external broker flexible url template.
     *
     * @return the external broker flexible url template
     */
    public String getExternalBrokerFlexibleUrlTemplate() {
        return mExternalBrokerFlexibleUrlTemplate;
    }

    /**
     * Gets external broker url template.
     *
     * @return the external broker url template
     */
    public String getExternalBrokerUrlTemplate() {
        return externalBrokerUrlTemplate;
    }

    /**
     * Gets header bg color configuration.
     *
     * @return the header bg color config
     */
    public ColorConfiguration getHeaderBackgroundColorConfig() {
        return mHeaderBackgroundColorConfig;
    }

    /**
     * Gets header icon color configuration.
     *
     * @return the header icon color config
     */
    public ColorConfiguration getHeaderIconColorConfig() {
        return mHeaderIconColorConfig;
    }

    /**
     * Gets header logo image configuration.
     *
     * @return the header logo image config
     */
    public AccountHeaderLogoImageConfiguration getHeaderLogoImageConfig() {
        return mHeaderLogoImageConfig;
    }

    /**
     * Gets history section configuration.
     *
     * @return the history section configuration
     */
    public HistorySectionsConfiguration getHistorySectionConfiguration() {
        return mHistorySectionConfiguration;
    }

    /**
     * Gets host promotion balance label.
     *
     * @return the host promotion balance label
     */
    public String getHostPromotionBalanceLabel() {
        // Host promotion labels test blankness with StringUtils.isBlank rather than Utils.isBlankString, so the
        // two label groups can disagree on what counts as empty; keep each getter on its own
        // helper unless both are known to match.
        return mHostPromotionBalance != null && !StringUtils.isBlank(mHostPromotionBalance.getString())
                ? mHostPromotionBalance.getString()
                : Utils.getStringOrNull(R.string.account_details_host_promotion_balance_label);
    }

    /**
     * Gets host promotion end date label.
     *
     * @return the host promotion end date label
     */
    public String getHostPromotionEndDateLabel() {
        return mHostPromotionEndDate != null && !StringUtils.isBlank(mHostPromotionEndDate.getString())
                ? mHostPromotionEndDate.getString()
                : Utils.getStringOrNull(R.string.account_details_host_promotion_end_date_label);
    }

    /**
     * Gets host promotion expiry date label.
     *
     * @return the host promotion expiry date label
     */
    public String getHostPromotionExpiryDateLabel() {
        return mHostPromotionExpiryDate != null && !StringUtils.isBlank(mHostPromotionExpiryDate.getString())
                ? mHostPromotionExpiryDate.getString()
                : Utils.getStringOrNull(R.string.account_details_host_promotion_expiry_date_label);
    }

    /**
     * Gets host promotion footer.
     *
     * @return the host promotion footer
     */
    public String getHostPromotionFooter() {
        return mHostPromotionFooter != null && !StringUtils.isBlank(mHostPromotionFooter.getString())
                ? mHostPromotionFooter.getString()
                : Utils.getStringOrNull(R.string.account_details_host_promotion_footer);
    }

    /**
     * Gets host promotion header.
     *
     * @return the host promotion header
     */
    public String getHostPromotionHeader() {
        return mHostPromotionHeader != null && !StringUtils.isBlank(mHostPromotionHeader.getString())
                ? mHostPromotionHeader.getString()
                : Utils.getStringOrNull(R.string.account_details_host_promotion_header);
    }

    /**
     * Gets host promotion rate label.
     *
     * @return the host promotion rate label
     */
    public String getHostPromotionRateLabel() {
        return mHostPromotionRate != null && !StringUtils.isBlank(mHostPromotionRate.getString())
                ? mHostPromotionRate.getString()
                : Utils.getStringOrNull(R.string.account_details_host_promotion_rate_label);
    }

    /**
     * Gets host promotion start date label.
     *
     * @return the host promotion start date label
     */
    public String getHostPromotionStartDateLabel() {
        return mHostPromotionStartDate != null && !StringUtils.isBlank(mHostPromotionStartDate.getString())
                ? mHostPromotionStartDate.getString()
                : Utils.getStringOrNull(R.string.account_details_host_promotion_start_date_label);
    }

    /**
     * Gets host promotion type label.
     *
     * @return the host promotion type label
     */
    public String getHostPromotionTypeLabel() {
        return mHostPromotionType != null && !StringUtils.isBlank(mHostPromotionType.getString())
                ? mHostPromotionType.getString()
                : Utils.getStringOrNull(R.string.account_details_host_promotion_type_label);
    }

    /**
     * Gets interest label.
     *
     * @return the interest label
     */
    public String getInterestLabel() {
        return mInterestLabel != null && !Utils.isBlankString(mInterestLabel.getString())
                ? mInterestLabel.getString()
                : Utils.getStringOrNull(R.string.account_details_interest_label);
    }

    /**
     * Get mask account numbers for specified account types.
     *
     * @return list of account types for which account numbers need to be masked
     */
    public List<String> getMaskAccountNumbersForAccountTypes() {
        // Returns the stored list itself; changes made by callers alter this configuration.
        return mMaskAccountNumbersForAccountTypes;
    }

    /**
     * Gets next due date label.
     *
     * @return the next due date label
     */
    public String getNextDueDateLabel() {
        return mNextDueDateLabel != null && !Utils.isBlankString(mNextDueDateLabel.getString())
                ? mNextDueDateLabel.getString()
                : Utils.getStringOrNull(R.string.account_details_due_date_label);
    }

    /**
     * Get ordered account list.
     *
     * @return order of accounts
     */
    public List<String> getOrder() {
        return order;
    }

    /**
     * Gets overdraft limit label.
     *
     * @return the overdraft limit label
     */
    public String getOverdraftLimitLabel() {
        return mOverdraftLimitLabel != null && !Utils.isBlankString(mOverdraftLimitLabel.getString())
                ? mOverdraftLimitLabel.getString()
                : Utils.getStringOrNull(R.string.account_details_overdraft_limit_amount_label);
    }

    /**
     * Gets past due amount date label.
     *
     * @return the past due amount date label
     */
    public String getPastDueAmountDateLabel() {
        return mPastDueAmountDateLabel != null && !Utils.isBlankString(mPastDueAmountDateLabel.getString())
                ? mPastDueAmountDateLabel.getString()
                : Utils.getStringOrNull(R.string.account_details_past_due_date_label);
    }

    /**
     * Gets past due amount label.
     *
     * @return the past due amount label
     */
    public String getPastDueAmountLabel() {
        return mPastDueAmountLabel != null && !Utils.isBlankString(mPastDueAmountLabel.getString())
                ? mPastDueAmountLabel.getString()
                : Utils.getStringOrNull(R.string.account_details_past_due_principal_amount_label);
    }

    /**
     * Gets the lable for past due Interest
     *
     * @return the past due interest label
     */
    public String getPastDueInterestLabel() {
        return mPastDueInterestLabel != null && !Utils.isBlankString(mPastDueInterestLabel.getString())
                ? mPastDueInterestLabel.getString()
                : Utils.getStringOrNull(R.string.account_details_past_due_interest_amount_label);
    }

    /**
     * get the label for payoff
     *
     * @return payoff label
     */
    public String getPayoffDateLabel() {
        return mPayoffDateLabel != null && !Utils.isBlankString(mPayoffDateLabel.getString())
                ? mPayoffDateLabel.getString()
                : Utils.getStringOrNull(R.string.account_details_pay_off_date_label);
    }

    /**
     * Gets suppressed fields.
     *
     * @return the suppressed fields
     */
    public List<String> getSuppressedFields() {
        return suppressedFields;
    }

    /**
     * Is transaction prefix enabled.
     *
     * @return true if transaction prefix enabled else false
     */
    public boolean isTransactionPrefixEnabled() {
        return mTransactionPrefix;
    }

    /**
     * Runs after deserialization, so both image configs hold whatever the JSON supplied, or the
     * field-initializer instances when the keys are absent.
     */
    @Override
    public void postDeSerialization() {
        // After deserialization, start Glide loads for the background and header logo images.
        com.bumptech.glide.Glide.with(Utils.getAppContext())
                .load(mBackgroundImageConfig.getUrl())
                .preload();
        // The second load is independent of the first; a null or missing logo URL is passed to
        // Glide just as the background URL is, with no check here.
        com.bumptech.glide.Glide.with(Utils.getAppContext())
                .load(mHeaderLogoImageConfig.getUrl())
                .preload();
    }

    /**
     * Sets history section configuration.
     *
     * @param historySectionConfiguration the history section configuration
     */
    public void setHistorySectionConfiguration(HistorySectionsConfiguration historySectionConfiguration) {
        // Accepts null, which replaces the non-null default, so getHistorySectionConfiguration may
        // then return null.
        mHistorySectionConfiguration = historySectionConfiguration;
    }

    /**
     * Sets host promotion balance label.
     *
     * @param hostPromotionBalanceLabel the host promotion balance label
     */
    public void setHostPromotionBalanceLabel(LocalizationLabel hostPromotionBalanceLabel) {
        mHostPromotionBalance = hostPromotionBalanceLabel;
    }

    /**
     * Sets host promotion enabled.
     *
     * @param enabled the enabled
     */
    public void setHostPromotionEnabled(boolean enabled) {
        mHostPromotionEnabled = enabled;
    }

    /**
     * Sets host promotion end date label.
     *
     * @param hostPromotionEndDateLabel the host promotion end date label
     */
    public void setHostPromotionEndDateLabel(LocalizationLabel hostPromotionEndDateLabel) {
        mHostPromotionEndDate = hostPromotionEndDateLabel;
    }

    /**
     * Sets host promotion expiry date label.
     *
     * @param hostPromotionExpiryDateLabel the host promotion expiry date label
     */
    public void setHostPromotionExpiryDateLabel(LocalizationLabel hostPromotionExpiryDateLabel) {
        mHostPromotionExpiryDate = hostPromotionExpiryDateLabel;
    }

    /**
     * Sets host promotion footer.
     *
     * @param hostPromotionFooterLabel the host promotion footer label
     */
    public void setHostPromotionFooter(LocalizationLabel hostPromotionFooterLabel) {
        mHostPromotionFooter = hostPromotionFooterLabel;
    }

    /**
     * Sets host promotion header.
     *
     * @param hostPromotionHeaderLabel the host promotion header label
     */
    public void setHostPromotionHeader(LocalizationLabel hostPromotionHeaderLabel) {
        mHostPromotionHeader = hostPromotionHeaderLabel;
    }

    /**
     * Sets host promotion rate label.
     *
     * @param hostPromotionRateLabel the host promotion rate label
     */
    public void setHostPromotionRateLabel(LocalizationLabel hostPromotionRateLabel) {
        mHostPromotionRate = hostPromotionRateLabel;
    }

    /**
     * Sets host promotion start date label.
     *
     * @param hostPromotionStartDateLabel the host promotion start date label
     */
    public void setHostPromotionStartDateLabel(LocalizationLabel hostPromotionStartDateLabel) {
        mHostPromotionStartDate = hostPromotionStartDateLabel;
    }

    /**
     * Sets host promotion type label.
     *
     * @param hostPromotionTypeLabel the host promotion type label
     */
    public void setHostPromotionTypeLabel(LocalizationLabel hostPromotionTypeLabel) {
        mHostPromotionType = hostPromotionTypeLabel;
    }

    /**
     * Should display calculated loan payoff
     */
    public boolean shouldDisplayCalculatedLoanPayoff() {
        return displayCalculatedLoanPayoff;
    }

    /**
     * Should Display Unapplied Funds Balance
     */
    public boolean shouldDisplayUnappliedFundsBalance() {
        return displayUnappliedFundsBalance;
    }

    /**
     * Should hide member number boolen
     *
     * @return the boolean
     */
    public boolean shouldHideMemberNumber() {
        return mHideMemberNumber;
    }

    /**
     * Should mask account numbers for all account types.
     *
     * @return true to enable masking for all account types, else false
     */
    public boolean shouldMaskAccountNumbers() {
        return mMaskAccountNumbers;
    }

    /**
     * Should show cash advance amounts boolean.
     *
     * @return the boolean
     */
    public boolean shouldShowCashAdvanceAmounts() {
        return mShowCashAdvanceAmounts;
    }

    /**
     * Should show host promotion boolean.
     *
     * @return the boolean
     */
    public boolean shouldShowHostPromotion() {
        return mHostPromotionEnabled;
    }

    /**
     * Should show loan account details boolean.
     *
     * @return the boolean
     */
    public boolean shouldShowLoanAccountDetails() {
        return mShowLoanAccountDetails;
    }

    /**
     * Should show past due boolean.
     *
     * @return the boolean
     */
    public boolean shouldShowPastDue() {
        return mShowPastDue;
    }

    /**
     * Should show past due warning icon boolean.
     *
     * @return true if past due warning should be shown
     */
    public boolean shouldShowPastDueWarningIcon() {
        return mShowPastDueWarningIcon;
    }

}
