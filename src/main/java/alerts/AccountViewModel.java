/*
 * Converts a banking-library Account into a NativeAccount through the account manager, then serves
 * display labels, formatted values, spoken text and amount colors for that account's attributes.
 * The constructor builds nativeAccount at once: buildAccountDto copies the account's fields,
 * buildAccountConfig gathers masking and visibility flags, and buildSuppressedAttributes turns
 * configured field names into keys through the static attributeKeys table. All three are handed to
 * toNativeAccount. If any step throws, nativeAccount stays null. The item-list methods keep only
 * displayable attributes and wrap them in AccountAttributeItem, whose getters call back into this
 * instance's label, format and accessibility methods.
 */
package alerts;

import android.text.TextUtils;

import app.bridge.FeatureConfigLookup;
import app.data.AppSession;
import app.support.AccessibilityHelper;
import app.support.AccountHelper;
import app.support.AccountsLauncher;
import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.JSON.userConfiguration.AccountsConfiguration;
import com.banking.bankinglibrary.model.datacontainer.account.HostPromotion;
import com.banking.bankinglibrary.model.datacontainer.account.HostPromotions;
import com.banking.bankinglibrary.model.datacontainer.common.Account;
import com.banking.bankinglibrary.utils.TransferUtils;
import com.banking.bankinglibrary.utils.Utils;
import com.di.cmf.accounts.AccountConfig;
import com.di.cmf.accounts.AccountDto;
import com.di.cmf.accounts.AccountNumber;
import com.di.cmf.accounts.AccountType;
import com.di.cmf.accounts.CreditCardNumberType;
import com.di.cmf.accounts.DisplayFlag;
import com.di.cmf.accounts.NativeAccount;
import com.di.cmf.accounts.NativeAccountAttribute;
import com.di.cmf.accounts.NativeAccountAttributeKey;
import com.di.cmf.accounts.NativeAccountAttributes;
import com.di.cmf.accounts.NativeHostPromotion;
import com.di.cmf.accounts.NativeHostPromotions;
import com.di.cmf.accounts.NativeSuppressedAttributes;
import text.LabelResolver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class AccountViewModel {

    /**
     * Shared and mutable across all instances. The static block fills it once at class load, and
     * calling initAttributeKeys again only re-puts the same entries. All keys are lower-case
     * because buildSuppressedAttributes lower-cases each configured name before lookup.
     */
    public static final Map<String, NativeAccountAttributeKey> attributeKeys = new HashMap<>();
    /**
     * Matched case-insensitively in formatValue; a matching status is swapped for a localized
     * string instead of going through LabelResolver.
     */
    private static final String CLOSED_STATUS = "CLOSED";

    /**
     * Set once by the constructor and null when conversion failed. getAccountHolder,
     * buildAccountTitle and isAccountPastDue allow for null; getSummaryAttributes,
     * getAdditionalAttributes and getHostPromotions need it non-null.
     */
    public NativeAccount nativeAccount;
    /**
     * Source of every DTO field. isLoanAccount and isLoanDetailsVisible check it for null; the
     * other readers need it set.
     */
    public Account account;


    static {
        // Runs before any constructor, so the buildSuppressedAttributes call made during
        // construction always sees the full table.
        initAttributeKeys();
    }

    /**
     * The field must be assigned before buildNativeAccount runs, because buildAccountDto and
     * getAvailableBalance read this.account.
     */
    public AccountViewModel(Account account) {
       this.account = account;

        // Build the native account based on account object
        nativeAccount = buildNativeAccount();
    }


    /**
     * Copies the eight promotion fields in the target constructor's positional order and turns
     * null into "". The source promotion must be non-null, because buildHostPromotions does not
     * check list elements.
     */
    private void addHostPromotion(ArrayList<com.di.cmf.accounts.HostPromotion> hostPromotions,
                                  HostPromotion hostPromotion) {

        com.di.cmf.accounts.HostPromotion promotion =
                new com.di.cmf.accounts.HostPromotion (
                        nullToEmpty(hostPromotion.getSequenceNumber()),
                        nullToEmpty(hostPromotion.getName()),
                        nullToEmpty(hostPromotion.getType()),
                        nullToEmpty(hostPromotion.getBalance()),
                        nullToEmpty(hostPromotion.getRate()),
                        nullToEmpty(hostPromotion.getEffectiveDate()),
                        nullToEmpty(hostPromotion.getExpiredDate()),
                        nullToEmpty(hostPromotion.getTerminationDate())
                );

        hostPromotions.add(promotion);

    }

    /**
     * Holds twenty lower-case names, and these are the only names a configuration can suppress by
     * name. For example, a configured "RTN" is lower-cased to "rtn" and suppresses ROUTING_NUMBER,
     * while a name not in this table is ignored.
     */
    public static void initAttributeKeys() {
        attributeKeys.put("achid", NativeAccountAttributeKey.ACH_NUMBER);
        attributeKeys.put("annualpercentageyield", NativeAccountAttributeKey.ANNUAL_PERCENTAGE_YIELD);
        attributeKeys.put("interestrate", NativeAccountAttributeKey.INTEREST_RATE);
        attributeKeys.put("lastinterestpaid", NativeAccountAttributeKey.LAST_INTEREST_PAYMENT_AMOUNT);
        attributeKeys.put("lastprincipalpaid", NativeAccountAttributeKey.LAST_PRINCIPAL_PAYMENT_AMOUNT);
        attributeKeys.put("loanterm", NativeAccountAttributeKey.TERM);
        attributeKeys.put("micrnumber", NativeAccountAttributeKey.MICR_NUMBER);
        attributeKeys.put("overdraftaccountnum", NativeAccountAttributeKey.OVERDRAFT_ACCOUNT_NUMBER);
        attributeKeys.put("overdraftavailableamount", NativeAccountAttributeKey.OVERDRAFT_AVAILABLE_AMOUNT);
        attributeKeys.put("overdraftlimit", NativeAccountAttributeKey.OVERDRAFT_LIMIT);
        attributeKeys.put("payoffamount", NativeAccountAttributeKey.PAYOFF_AMOUNT);
        attributeKeys.put("rtn", NativeAccountAttributeKey.ROUTING_NUMBER);
        attributeKeys.put("averagedailybalance", NativeAccountAttributeKey.AVERAGE_DAILY_BALANCE_AMOUNT);
        attributeKeys.put("hostpromotionname", NativeAccountAttributeKey.HOST_PROMOTION_NAME);
        attributeKeys.put("hostpromotiontype", NativeAccountAttributeKey.HOST_PROMOTION_TYPE);
        attributeKeys.put("hostpromotionrate", NativeAccountAttributeKey.HOST_PROMOTION_RATE);
        attributeKeys.put("hostpromotionbalance", NativeAccountAttributeKey.HOST_PROMOTION_BALANCE);
        attributeKeys.put("hostpromotiontransactionstartdate", NativeAccountAttributeKey.HOST_PROMOTION_TRANSACTION_START_DATE);
        attributeKeys.put("hostpromotiontransactionenddate", NativeAccountAttributeKey.HOST_PROMOTION_TRANSACTION_END_DATE);
        attributeKeys.put("hostpromotiontransactionexpirationdate", NativeAccountAttributeKey.HOST_PROMOTION_EXPIRATION_DATE);
    }


    /**
     * Determines whether this account is a loan.
     *
     * @return boolean ; true if it's a loan, false otherwise.
     */
    public boolean isLoanAccount() {
        // A missing account yields false instead of throwing.
        boolean hasDetails = account != null;
        return hasDetails
                && EnumSet.of(Account.AccountCategoryEnum.LOAN, Account.AccountCategoryEnum.TIERED_LOAN)
                .contains(account.getAccountCategoryEnum());
    }

    /**
     * Separators always pass. Any other item needs both a non-blank raw label and a non-blank
     * value, so a routing-number row with an empty value is dropped. This test uses the raw label,
     * not resolveLabel's result.
     */
    public final boolean isDisplayable(NativeAccountAttribute item) {
        return NativeAccountAttributeKey.SEPARATOR == item.getType() ||
                (!Utils.isBlankString(item.getLabel()) && !Utils.isBlankString(item.getValue()));
    }

    /**
     * getAccountsConfiguration never returns null, so a missing config falls back to default
     * flags. The account's FI type is checked only when the global mask flag is off. account must
     * be non-null.
     */
    public final boolean shouldMaskAccountNumber() {
        return getAccountsConfiguration().shouldMaskAccountNumbers() || getAccountsConfiguration()
                .getMaskAccountNumbersForAccountTypes().contains(account.getFiAccountType());
    }


    /**
     * Determines whether loan details should be shown.
     *
     * @return boolean ; true if it's visible, false otherwise.
     */
    public boolean isLoanDetailsVisible() {
        boolean hasDetails = account != null;
        // All three conditions must hold: the account exists, its type is one of the six listed,
        // and the configuration enables loan details. The resolveLabel cases for due and past-due
        // dates and amounts switch to configured labels on this result.
        return hasDetails
                && EnumSet.of(Account.AccountTypeEnum.LINE_OF_CREDIT_LOAN, Account.AccountTypeEnum.TCL_CREDIT_LINE,
                Account.AccountTypeEnum.CREDIT_CARD_LOAN, Account.AccountTypeEnum.INSTALLMENT_LOAN,
                Account.AccountTypeEnum.MORTGAGE_LOAN, Account.AccountTypeEnum.TCL_NOTE)
                .contains(account.getAccountTypeEnum())
                && getAccountsConfiguration().shouldShowLoanAccountDetails();
    }


    /**
     * Determines if the account details contains any additional attributes
     *
     * @return true if there is at least one additional attribute, false otherwise.
     */
    public boolean hasAdditionalAttributes() {
        // Each getAdditionalAttributes call reads nativeAccount again, so a null nativeAccount
        // throws here instead of returning false.
        return getAdditionalAttributes() != null &&
                getAdditionalAttributes().getItems() != null && getAdditionalAttributes().getItems().isEmpty() == false;
    }


    /**
     * Reads the passed account for every field except the available balance, which
     * getAvailableBalance takes from this.account; the two are the same object when called from
     * buildNativeAccount.
     */
    public final AccountDto buildAccountDto(Account account) {
        // Stays null and is returned as-is when the AccountDto constructor or any argument
        // expression throws.
        AccountDto accountDetails = null;

        try {
            // Any exception while building the DTO is logged and swallowed, so this returns null.
            // A null display flag or account number gives false flags or empty numbers instead,
            // and getAccountType only gives names that toAccountType maps. Callers must handle a
            // null result.
            accountDetails = new AccountDto(
                nullToEmpty(account.getAcctIdentifier()),
                buildDisplayFlag(account),
                nullToEmpty(account.getDescription()),
                nullToEmpty(account.getDisplayAccNumber()),
                nullToEmpty(account.getDisplayPrimaryMemberNumber()),
                nullToEmpty(account.getPrimaryHolderName()),
                nullToEmpty(account.getCategory()),
                toAccountType(account.getAccountType()),
                nullToEmpty(account.getOwnershipType()),
                nullToEmpty(account.getNickName()),
                nullToEmpty(account.getAccountStatus()),
                nullToEmpty(account.getDueDate()),
                nullToEmpty(account.getAchId()),
                nullToEmpty(account.getMicrNumber()),
                nullToEmpty(account.getRoutingNumber()),
                nullToEmpty(account.getDisplayRoutingNumber()),
                nullToEmpty(account.getMasterAccountNumber()),
                nullToEmpty(account.getCreditLineNumber()),
                nullToEmpty(account.getNoteNumber()),
                nullToEmpty(account.getAnnualPercentageYield()),
                nullToEmpty(account.getInterestRate()),
                nullToEmpty(account.getInterestYearToDate()),
                nullToEmpty(account.getAccruedInterest()),
                nullToEmpty(account.getInterestPriorYearToDate()),
                nullToEmpty(account.getLastStatementStartDate()),
                nullToEmpty(account.getLastStatementEndDate()),
                nullToEmpty(account.getLastInterestPaymentAmount()),
                nullToEmpty(account.getLastInterestPaymentDate()),
                nullToEmpty(account.getLastDividendAmount()),
                nullToEmpty(account.getPaymentRuleString()),
                nullToEmpty(account.getExternalBroker()),
                nullToEmpty(account.getIssueDate()),
                nullToEmpty(account.getIssueAmount()),
                nullToEmpty(account.getMaturityDate()),
                nullToEmpty(account.getNextPayment()),
                nullToEmpty(account.getMinimumPaymentAmount()),
                nullToEmpty(account.getPrincipalBalance()),
                nullToEmpty(account.getPastDuePrincipalAmount()),
                nullToEmpty(account.getPastDueInterestAmount()),
                nullToEmpty(account.getPastDueDate()),
                nullToEmpty(account.getLastPrincipalPaymentAmount()),
                nullToEmpty(account.getLoanOriginalAmount()),
                nullToEmpty(account.getLoanOriginationDate()),
                nullToEmpty(account.getCreditLimit()),
                nullToEmpty(account.getTerm()),
                nullToEmpty(account.getTermType()),
                nullToEmpty(account.getPayoffByDate()),
                nullToEmpty(account.getPayOffAmount()),
                nullToEmpty(account.getCalculatedPayOffAmount()),
                buildAccountNumber(account),
                nullToEmpty(account.getOverDraftAccountNumber()),
                nullToEmpty(account.getOverdraftLimit()),
                nullToEmpty(account.getOverdraftBalance()),
                nullToEmpty(account.getFiAccountType()),
                nullToEmpty(account.getFiAccountTypeDescription()),
                nullToEmpty(account.getCurrentBalance()),
                nullToEmpty(getAvailableBalance()),
                nullToEmpty(account.getAverageDailyBalance()),
                nullToEmpty(account.getLastStateMentBal()),
                parseIntOrZero(account.getMaxTransferCount()),
                parseIntOrZero(account.getHostTransferCount()),
                parseIntOrZero(account.getHostTotalRegDCount()),
                parseIntOrZero(account.getMaxRegDCount()),
                nullToEmpty(account.getHostValueHash()),
                nullToEmpty(account.getOverdraftAccountHash()),
                nullToEmpty(account.getEscrowBalanceAmount()),
                nullToEmpty(account.getEscrowInterestAmount()),
                nullToEmpty(account.getEscrowTaxDueDate()),
                nullToEmpty(account.getEscrowYearToDateInterestAmount()),
                nullToEmpty(account.getEscrowPriorYearToDateInterestAmount()),
                nullToEmpty(account.getEscrowYearToDateTax()),
                nullToEmpty(account.getEscrowPriorYearToDateTax()),
                nullToEmpty(account.getLateChargesDue()),
                nullToEmpty(account.getAvailableCashAdvance()),
                nullToEmpty(account.getCashAdvanceLimit()),
                filterZeroAmount(account.getUnappliedFundsBalance()),
                // Build the HostPromotions for the account dto object.
                buildHostPromotions(account.getHostPromotions())
            );
        } catch (Exception e) {
            // Logs only at debug level and without the exception. The null result is still passed
            // on to toNativeAccount by buildNativeAccount.
            Utils.logDebug("AccountViewModel", "Failed to instantiate AccountDto object.");
        }

        return accountDetails;
    }

    /**
     * Every field is read from account.getAccountNumber(); an account without one gives empty
     * fields. The credit card number type comes from the feature config and falls back to ANUM
     * when that config or its credit card section is absent.
     */
    public final AccountNumber buildAccountNumber(Account account) {

        // Bill pay and plastic card values are left out of the copy unless the accounts home page is
        // active; the caller's Account keeps them (the ATM withdrawal pays out on the plastic card).
        boolean homePage = AccountsLauncher.isAccountsHomePageActive();
        // An empty instance stands in for a missing number, so the seven getters below need no
        // null checks.
        com.banking.bankinglibrary.model.datacontainer.account.AccountNumber number = account.getAccountNumber() != null
                ? account.getAccountNumber() : new com.banking.bankinglibrary.model.datacontainer.account.AccountNumber();

        return new AccountNumber(
            nullToEmpty(number.getHostValue()),
            nullToEmpty(number.getDisplayValue()),
            homePage ? nullToEmpty(number.getBillPayValue()) : "",
            nullToEmpty(number.getPfmValue()),
            homePage ? nullToEmpty(number.getPlasticCardValue()) : "",
            nullToEmpty(number.getRdcValue()),
            nullToEmpty(number.getRawHostValue()),
            getCreditCardNumberType(FeatureConfigLookup.getFeatureConfig(AccountsConfiguration.class))
        );
    }

    /**
     * Enum.valueOf needs the exact, case-sensitive constant name. A null name throws
     * NullPointerException and an unmatched name throws IllegalArgumentException; either one ends
     * up in buildAccountDto's catch and makes the whole DTO null.
     */
    public final AccountType toAccountType(String accountType) {
        return AccountType.valueOf(accountType);
    }

    public final DisplayFlag buildDisplayFlag(Account account) {
        return new DisplayFlag(
            account.isSummary(),
            account.isHistoryEnabled(),
            account.isSummary(),
            account.isTransferTo(),
            account.isTransferFrom()
        );
    }

    /**
     * Always returns a new mutable list, empty when the wrapper or its inner list is null.
     * Otherwise the source order is kept, one entry per promotion.
     */
    public final ArrayList<com.di.cmf.accounts.HostPromotion> buildHostPromotions(HostPromotions hostPromotions) {
        ArrayList<com.di.cmf.accounts.HostPromotion> promotions = new ArrayList<>();

        //HostPromotion object can be empty and doesn't need to error out.
        if (Objects.isNull(hostPromotions) || Objects.isNull(hostPromotions.getHostPromotions()))
            return promotions;

        hostPromotions.getHostPromotions().forEach(
                hostPromotion -> {
                    addHostPromotion(promotions, hostPromotion);
                }
        );

        return promotions;
    }

    /**
     * Blank input returns 0 without parsing. "12" gives 12, while "12.5", "abc" or "3000000000",
     * which overflows int, throw NumberFormatException, are logged, and give 0. Any zero result
     * therefore cannot be told apart from a real count of zero.
     */
    public final int parseIntOrZero(String value) {
        int amount = 0;
        try {
            if (!Utils.isBlankString(value))
                amount = Integer.parseInt(value);
        } catch (Exception exception) {
            Utils.logDebug("AccountViewModel", "Failed to parse integer : " + value);
        }
        return amount;
    }

    /**
     * Only null is replaced; blank or whitespace strings pass through unchanged.
     */
    public final String nullToEmpty(String string) {
            if (string == null) {
                return "";
            }
            return string;
    }

    /**
     * Exact string match against three zero spellings, so "0.00" gives "" but "0.000" or "-0.00"
     * pass through. When unapplied funds are hidden, every value, such as "15.25", becomes "",
     * which drops the row downstream through isDisplayable's blank-value test.
     */
    public final String filterZeroAmount(String value) {
        List<String> zeroAmounts = Arrays.asList("0.0", "0.00", "0");
        boolean isZeroAmount = (value == null || zeroAmounts.contains(value));
        return (!AccountHelper.isUnappliedFundsVisible() || isZeroAmount) ? "" : value;
    }

    /**
     * Requires a non-null nativeAccount.
     */
    public final NativeAccountAttributes getAdditionalAttributes() {
        return nativeAccount.getAdditionalAttributes();
    }

    /**
     * Chooses the label by the attribute's raw label string rather than its type; only the
     * "UNKNOWN" case also looks at the type. Unmatched labels come back unchanged. An empty result
     * here does not hide the row, because isDisplayable tests the raw label.
     */
    public final String resolveLabel(NativeAccountAttribute attribute) {
        String label = "";
        NativeAccountAttributeKey attributeKey = attribute.getType();
        String attributeLabel = attribute.getLabel();
        switch (attributeLabel) {

            case "AchNumber":
                // With TIN enabled, a missing or non-deposit account gets an empty label, for
                // example a loan. With TIN disabled, every account gets the ACH display label.
                if (AppSession.getInstance().isTinEnabled() && (account == null || account.getAccountCategoryEnum() != Account.AccountCategoryEnum.DEPOSIT)) {
                    label = "";
                } else
                    label = Utils.getAchDisplayLabel();
                break;

            case "ShowPastDueWarningIcon":
                // This attribute is a flag rather than a visible field, so it never gets a label.
                label = "";
                break;

            case "RoutingNumber":
                label = Utils.getStringOrNull(R.string.account_details_routing_number_label);
                break;

            case "MicrNumber":
                label = Utils.getMicrDisplayLabel();
                break;

            case "MasterAccountNumber":
                label = Utils.getStringOrNull(R.string.account_details_master_account_number_label);
                break;

            case "CreditLineNumber":
                label = Utils.getStringOrNull(R.string.account_details_credit_line_number_label);
                break;
            case "StatementBalance":
                label = Utils.getStringOrNull(R.string.account_details_statement_balance_label);
                break;
            case "NoteNumber":
                label = Utils.getStringOrNull(R.string.account_details_note_number_label);
                break;
            case "AnnualPercentageYield":
                label = Utils.getStringOrNull(R.string.account_details_annual_percentage_yield_label);
                break;

            case "InterestRate":
                // Deposit and investment accounts fill the configurable template with the resolved
                // interest label. Loans and every other category get the fixed interest-rate
                // string.
                label = isDepositOrInvestment(account) ? Utils.getFormattedString(
                        R.string.account_details_configurable_interest_rate_label,
                        LabelResolver.resolve(getAccountsConfiguration().getInterestLabel())) :
                        Utils.getStringOrNull(R.string.account_details_interest_rate_label);
                break;

            case "InterestPriorYearToDate":
                label = isDepositOrInvestment(account)? Utils.getFormattedString(
                        R.string.account_details_configurable_prior_year_interest_label,
                        getAccountsConfiguration().getInterestLabel()) :
                        Utils.getStringOrNull(R.string.account_details_prior_year_interest_label);
                break;

            case "InterestYearToDate":
                label = isDepositOrInvestment(account) ? Utils.getFormattedString(
                        R.string.account_details_configurable_ytd_interest_label,
                        getAccountsConfiguration().getInterestLabel()) :
                        Utils.getStringOrNull(R.string.account_details_ytd_interest_label);
                break;

            case "AccruedInterest":
                // Three branches: deposit or investment uses the template, the LOAN category alone
                // uses the configured accrued-interest label as-is (TIERED_LOAN falls to the last
                // branch), and everything else gets the fixed string.
                label = isDepositOrInvestment(account) ? Utils.getFormattedString(
                        R.string.account_details_configurable_accrued_interest_label,
                        getAccountsConfiguration().getInterestLabel()) :
                        (account.getAccountCategoryEnum() == Account.AccountCategoryEnum.LOAN) ?
                                getAccountsConfiguration().getAccruedInterestLabel():
                        Utils.getStringOrNull(R.string.account_details_accrued_interest_label);
                break;

            case "LastInterestPaymentDate":
                label = isDepositOrInvestment(account) ? Utils.getFormattedString(
                        R.string.account_details_configurable_last_interest_paid_date_label,
                        getAccountsConfiguration().getInterestLabel()) :
                        Utils.getStringOrNull(R.string.account_details_last_interest_paid_date_label);
                break;

            case "LastDividendAmount":
                label = isDepositOrInvestment(account) ? Utils.getFormattedString(
                        R.string.account_details_configurable_last_dividend_amount_label,
                        getAccountsConfiguration().getInterestLabel()) :
                        Utils.getStringOrNull(R.string.account_details_last_dividend_amount_label);
                break;

            case "IssueDate":
                label = Utils.getStringOrNull(R.string.account_details_issue_date_label);
                break;
            case "IssueAmount":
                label = Utils.getStringOrNull(R.string.account_details_issued_amount_label);
                break;
            case "DueDate":
                // Same pattern as DueAmount, the past-due cases and PayoffByDate: when loan
                // details are visible the configured label is resolved; otherwise a fixed resource
                // string is used.
                label = isLoanDetailsVisible() ? LabelResolver.resolve(getAccountsConfiguration().getNextDueDateLabel()) :
                        Utils.getStringOrNull(R.string.account_details_due_date_label);
                break;
            case "MaturityDate":
                label = Utils.getStringOrNull(R.string.account_details_maturity_date_label);
                break;
            case "DueAmount":
                label = isLoanDetailsVisible() ? LabelResolver.resolve(getAccountsConfiguration().getCurrentAmountDueLabel()) :
                        Utils.getStringOrNull(R.string.account_details_amount_due_amount_label);
                break;
            case "MinimumDueAmount":
                label = Utils.getStringOrNull(R.string.account_details_minimum_due_amount_label);
                break;
            case "PrincipalBalance":
                label = Utils.getStringOrNull(R.string.account_details_principal_balance_amount_label);
                break;
            case "CashAdvanceLimit":
                // Always comes from configuration. When configuration turns cash-advance amounts
                // off, buildSuppressedAttributes also suppresses this key and
                // AVAILABLE_CASH_ADVANCE.
                label = LabelResolver.resolve(getAccountsConfiguration().getCashAdvanceLimitLabel());
                break;
            case "AvailableCashAdvance":
                label = LabelResolver.resolve(getAccountsConfiguration().getAvailableCashAdvanceLabel());
                break;
            case "PastDueAmount":
                label = isLoanDetailsVisible() ? LabelResolver.resolve(getAccountsConfiguration().getPastDueAmountLabel()) :
                        Utils.getStringOrNull(R.string.account_details_past_due_amount_label);
                break;
            case "PastDuePrincipalAmount":
                // When loan details are visible, this shares the past-due amount label rather than
                // having its own.
                label = isLoanDetailsVisible() ? LabelResolver.resolve(getAccountsConfiguration().getPastDueAmountLabel()) :
                        Utils.getStringOrNull(R.string.account_details_past_due_principal_amount_label);
                break;
            case "PastDueInterestAmount":
                label = LabelResolver.resolve(getAccountsConfiguration().getPastDueInterestLabel());
                break;
            case "PastDueDate":
                label = isLoanDetailsVisible() ?
                        LabelResolver.resolve(getAccountsConfiguration().getPastDueAmountDateLabel()) :
                        Utils.getStringOrNull(R.string.account_details_past_due_date_label);
                break;
            case "LastInterestPaymentAmount":
                label = Utils.getStringOrNull(R.string.account_details_last_interest_paid_amount_label);
                break;
            case "LastPrincipalPaymentAmount":
                label = Utils.getStringOrNull(R.string.account_details_last_principal_amount_label);
                break;
            case "LoanOriginalAmount":
                label = Utils.getStringOrNull(R.string.account_details_loan_original_amount_label);
                break;
            case "LoanOriginationDate":
                label = Utils.getStringOrNull(R.string.account_details_loan_origination_date_label);
                break;
            case "LineOfCreditLimit":
                label = Utils.getStringOrNull(R.string.account_details_credit_limit_amount_label);
                break;
            case "Term":
                label = Utils.getStringOrNull(R.string.account_details_loan_term_label);
                break;
            case "PayoffByDate":
                label = isLoanDetailsVisible() ? LabelResolver.resolve(getAccountsConfiguration().getPayoffDateLabel()) :
                        Utils.getStringOrNull(R.string.account_details_pay_off_date_label);
                break;
            case "PayOffAmount":
                label = Utils.getStringOrNull(R.string.account_details_pay_off_amount_label);
                break;
            case "Number":
                label = Utils.getStringOrNull(R.string.account_details_account_number_label);
                break;
            case "OverdraftAccountNumber":
                label = Utils.getStringOrNull(R.string.account_details_overdraft_account_number_label);
                break;
            case "OverdraftLimit":
                label = LabelResolver.resolve(getAccountsConfiguration().getOverdraftLimitLabel());
                break;
            case "OverdraftAvailableAmount":
                label = Utils.getStringOrNull(R.string.account_details_overdraft_balance_label);
                break;
            case "Transfers":
                label = Utils.getStringOrNull(R.string.account_details_transfers_usage_label);
                break;
            case "Available Credit":
                label = Utils.getStringOrNull(R.string.account_details_available_credit_label);
                break;
            case "Available":
                label = Utils.getStringOrNull(R.string.account_details_available_balance_label);
                break;
            case "Current":
                label = Utils.getStringOrNull(R.string.account_details_current_balance_label);
                break;
            case "Outstanding":
                label = Utils.getStringOrNull(R.string.account_details_outstanding_amount_label);
                break;
            case "AccountStatus":
                label = Utils.getStringOrNull(R.string.account_details_account_status_label);
                break;
            case "Balance":
                label = Utils.getStringOrNull(R.string.account_details_balance_amount_label);
                break;
            case "StatementStartDate":
                label = Utils.getStringOrNull(R.string.account_details_statement_start_date_label);
                break;
            case "StatementEndDate":
                label = Utils.getStringOrNull(R.string.account_details_statement_end_date_label);
                break;
            case "EscrowBalance":
                label = Utils.getStringOrNull(R.string.account_details_escrow_balance_amount_label);
                break;
            case "EscrowInterestEarned":
                label = Utils.getStringOrNull(R.string.account_details_escrow_interest_earned_amount_label);
                break;
            case "EscrowTaxDueDate":
                label = Utils.getStringOrNull(R.string.account_details_escrow_taxes_due_date_label);
                break;
            case "EscrowYearToDateInterest":
                label = Utils.getStringOrNull(R.string.account_details_escrow_ytd_interest_amount_label);
                break;
            case "EscrowPriorYearToDateInterest":
                label = Utils.getStringOrNull(R.string.account_details_escrow_prior_year_interest_amount_label);
                break;
            case "EscrowYearToDateTax":
                label = Utils.getStringOrNull(R.string.account_details_escrow_ytd_taxes_amount_label);
                break;
            case "EscrowPriorYearToDateTax":
                label = Utils.getStringOrNull(R.string.account_details_escrow_prior_year_taxes_amount_label);
                break;
            case "LateChargesDue":
                label = Utils.getStringOrNull(R.string.account_details_late_fee);
                break;
            case "Type":
                label = Utils.getStringOrNull(R.string.account_details_account_type_label);
                break;
            case "UnappliedFundsBalance":
                label = Utils.getStringOrNull(R.string.account_details_unapplied_funds_balance_label);
                break;
            case "AverageDailyBalance":
                label = Utils.getStringOrNull(R.string.account_details_average_daily_balance_label);
                break;
            // No assignment, so a promotion name row resolves to the initial empty label.
            case "Promotion Name":
                break;
            case "Promotion Type":
                // The remaining promotion rows all take configured labels resolved through
                // LabelResolver, with no fixed fallback.
                label = LabelResolver.resolve(getAccountsConfiguration().getHostPromotionTypeLabel());
                break;
            case "Promotion Balance":
                label = LabelResolver.resolve(getAccountsConfiguration().getHostPromotionBalanceLabel());
                break;
            case "Promotional Rate":
                label = LabelResolver.resolve(getAccountsConfiguration().getHostPromotionRateLabel());
                break;
            case "Transaction Start Date":
                label = LabelResolver.resolve(getAccountsConfiguration().getHostPromotionStartDateLabel());
                break;
            case "Transaction End Date":
                label = LabelResolver.resolve(getAccountsConfiguration().getHostPromotionEndDateLabel());
                break;
            case "Expiration Date":
                label = LabelResolver.resolve(getAccountsConfiguration().getHostPromotionExpiryDateLabel());
                break;
            case "UNKNOWN":
                // Only the combined type-and-number attribute is relabeled as the account number;
                // any other UNKNOWN attribute keeps its raw label.
                if (attributeKey == NativeAccountAttributeKey.ACCOUNT_TYPE_AND_NUMBER)
                    label = Utils.getStringOrNull(R.string.account_details_account_number_label);
                else {
                    label = attributeLabel;
                }
                break;
            default:
                label = attributeLabel;
        }
        return label;
    }

    /**
     * Same text as resolveLabel, so AccountAttributeItem's getLabel and getDescription always
     * agree.
     */
    public final String getDisplayLabel(NativeAccountAttribute attribute) {
        return resolveLabel(attribute);
    }

    /**
     * Types not listed keep their raw value. STATEMENT_BALANCE_AMOUNT,
     * AVERAGE_DAILY_BALANCE_AMOUNT and HOST_PROMOTION_BALANCE are formatted as currency here, but
     * accessibilityLabel does not list them, so their spoken text is this currency string.
     */
    public final String formatValue(NativeAccountAttribute attribute) {
        String value = attribute.getValue();
        switch (attribute.getType()) {

            case CURRENT_BALANCE_AMOUNT:
            case AVAILABLE_BALANCE_AMOUNT:
            case AVERAGE_DAILY_BALANCE_AMOUNT:
            case MINIMUM_DUE_AMOUNT:
            case DUE_AMOUNT:
            case STATEMENT_BALANCE_AMOUNT:
            case ISSUED_AMOUNT:
            case LINE_OF_CREDIT_LIMIT:
            case ACCRUED_INTEREST_AMOUNT:
            case INTEREST_AMOUNT_YEAR_TO_DATE:
            case INTEREST_AMOUNT_PRIOR_YEAR_TO_DATE:
            case LAST_INTEREST_PAYMENT_AMOUNT:
            case LAST_DIVIDEND_AMOUNT:
            case OVERDRAFT_LIMIT:
            case OVERDRAFT_AVAILABLE_AMOUNT:
            case PRINCIPAL_BALANCE_AMOUNT:
            case PAYOFF_AMOUNT:
            case PAST_DUE_AMOUNT:
            case PAST_DUE_PRINCIPAL_AMOUNT:
            case PAST_DUE_INTEREST_AMOUNT:
            case LAST_PRINCIPAL_PAYMENT_AMOUNT:
            case LOAN_ORIGINAL_AMOUNT:
            case ESCROW_BALANCE_AMOUNT:
            case ESCROW_INTEREST_EARNED:
            case ESCROW_YEAR_TO_DATE_INTEREST:
            case ESCROW_PRIOR_YEAR_TO_DATE_INTEREST:
            case ESCROW_YEAR_TO_DATE_TAX_AMOUNT:
            case ESCROW_LAST_YEAR_TAX_AMOUNT:
            case LATE_CHARGES_DUE:
            case AVAILABLE_CASH_ADVANCE:
            case CASH_ADVANCE_LIMIT:
            case UNAPPLIED_FUNDS_BALANCE:
            case HOST_PROMOTION_BALANCE:
                value = Utils.formatCurrency(value);
                break;

            case DUE_DATE:
            case PAST_DUE_DATE:
            case ISSUE_DATE:
            case MATURITY_DATE:
            case LAST_INTEREST_PAYMENT_DATE:
            case STATEMENT_START_DATE:
            case STATEMENT_END_DATE:
            case PAYOFF_BY_DATE:
            case LOAN_ORIGINATION_DATE:
            case ESCROW_TAX_DUE_DATE:
            case HOST_PROMOTION_TRANSACTION_START_DATE:
            case HOST_PROMOTION_TRANSACTION_END_DATE:
            case HOST_PROMOTION_EXPIRATION_DATE:
                value = AccountHelper.formatDate(value);
                break;

            case ACCOUNT_STATUS:
                // "closed" in any case gives the localized closed value. Another non-empty status
                // such as "ACTIVE" is lower-cased and resolved as "active", and an empty or null
                // status is returned unchanged.
                if (!TextUtils.isEmpty(value) && value.equalsIgnoreCase(CLOSED_STATUS)) {
                    value = Utils.getStringOrNull(R.string.account_details_closed_status_value);
                } else if(!TextUtils.isEmpty(value)) {
                    value = LabelResolver.resolve(value.toLowerCase());
                }
                break;

            case INTEREST_RATE:
            case ANNUAL_PERCENTAGE_YIELD:
            case HOST_PROMOTION_RATE:
                // The raw value is inserted into the percentage template as-is, for example "2.5",
                // with no numeric rounding or formatting.
                value = Utils.getFormattedString(R.string.account_details_concat_percentage_to_value, value);
                break;
        }
        return value;
    }

    /**
     * Listed amounts go through the accessibility balance formatter and an amount template, and
     * available balance has its own template. Every other type falls back to formatValue's visual
     * output.
     */
    public final String accessibilityLabel(NativeAccountAttribute attribute) {
        String value = attribute.getValue();
        String accessibilityLabel;
        switch (attribute.getType()) {
            case CURRENT_BALANCE_AMOUNT:
            case MINIMUM_DUE_AMOUNT:
            case DUE_AMOUNT:
            case ISSUED_AMOUNT:
            case LINE_OF_CREDIT_LIMIT:
            case ACCRUED_INTEREST_AMOUNT:
            case INTEREST_AMOUNT_YEAR_TO_DATE:
            case INTEREST_AMOUNT_PRIOR_YEAR_TO_DATE:
            case LAST_INTEREST_PAYMENT_AMOUNT:
            case LAST_DIVIDEND_AMOUNT:
            case OVERDRAFT_LIMIT:
            case OVERDRAFT_AVAILABLE_AMOUNT:
            case PRINCIPAL_BALANCE_AMOUNT:
            case PAYOFF_AMOUNT:
            case PAST_DUE_AMOUNT:
            case PAST_DUE_PRINCIPAL_AMOUNT:
            case PAST_DUE_INTEREST_AMOUNT:
            case LAST_PRINCIPAL_PAYMENT_AMOUNT:
            case LOAN_ORIGINAL_AMOUNT:
            case ESCROW_BALANCE_AMOUNT:
            case ESCROW_INTEREST_EARNED:
            case ESCROW_YEAR_TO_DATE_INTEREST:
            case ESCROW_PRIOR_YEAR_TO_DATE_INTEREST:
            case ESCROW_YEAR_TO_DATE_TAX_AMOUNT:
            case ESCROW_LAST_YEAR_TAX_AMOUNT:
            case LATE_CHARGES_DUE:
            case AVAILABLE_CASH_ADVANCE:
            case CASH_ADVANCE_LIMIT:
            case UNAPPLIED_FUNDS_BALANCE:
                value = AccessibilityHelper.formatBalance(value);
                accessibilityLabel = Utils.getFormattedString(R.string.amount_value_for_accessibility, value);
                break;

            case AVAILABLE_BALANCE_AMOUNT:
                value = AccessibilityHelper.formatBalance(value);
                accessibilityLabel = Utils.getFormattedString(R.string.available_balance_amount_accessibility, value);
                break;

            default:
                accessibilityLabel = formatValue(attribute);
        }
        return accessibilityLabel;
    }

    /**
     * Returns "" instead of null so buildAccountTitle's blank check can treat a missing holder
     * like a blank one.
     */
    public String getAccountHolder() {
        if (nativeAccount != null && nativeAccount.getAccountHolder() != null) {
            return nativeAccount.getAccountHolder();
        }

        return "";
    }

    public final NativeAccountAttributes getSummaryAttributes() {
        return nativeAccount.getSummaryAttributes();
    }

    /**
     * Joins the non-blank parts with single spaces. For example, name "Checking", holder "Owner"
     * and number "x1234" give "CHECKING Owner | x1234", and without a holder the result is
     * "CHECKING x1234". Only the name is upper-cased.
     */
    public String buildAccountTitle() {
        if (nativeAccount == null)
            return "";

        List<String> parts = new ArrayList<>(4);

        String name = nativeAccount.getName();
        if (!Utils.isBlankString(name))
            parts.add(name.toUpperCase());

        String owner = getAccountHolder();
        if (!Utils.isBlankString(owner)) {
            parts.add(owner);
            parts.add("|");
        }

        String number = nativeAccount.getAccountNumber();
        if (!Utils.isBlankString(number))
            parts.add(number);

        return String.join(" ", parts);
    }

    /**
     * Returns a new list in source order, holding only attributes that pass isDisplayable. Missing
     * summary attributes or items give an empty list.
     */
    public List<AccountAttributeItem> getSummaryItems() {
        List<AccountAttributeItem> items = new ArrayList<>();
        NativeAccountAttributes summaryAttributes = getSummaryAttributes();
        if (summaryAttributes != null && summaryAttributes.getItems() != null) {
            for (NativeAccountAttribute sc : getSummaryAttributes().getItems()) {
                if (isDisplayable(sc))
                    items.add(new AccountAttributeItem(sc));
            }
        }

        return items;
    }

    /**
     * Looks up the configuration on every call and substitutes a new default instance when none is
     * registered, so callers here never see null. buildAccountNumber and buildSuppressedAttributes
     * call the lookup directly and handle null themselves.
     */
    public final AccountsConfiguration getAccountsConfiguration() {
        AccountsConfiguration accountsConfiguration = FeatureConfigLookup.getFeatureConfig(AccountsConfiguration.class);
        return  accountsConfiguration == null ? new AccountsConfiguration() : accountsConfiguration;
    }


    /**
     * Same filtering as getSummaryItems, applied to the additional attributes.
     */
    public List<AccountAttributeItem> getAdditionalAttributeItems() {
        List<AccountAttributeItem> items = new ArrayList<>();
        NativeAccountAttributes AdditionalAttributes = getAdditionalAttributes();
        if (AdditionalAttributes != null && AdditionalAttributes.getItems() != null) {
            for (NativeAccountAttribute sc : AdditionalAttributes.getItems()) {
                if (isDisplayable(sc))
                    items.add(new AccountAttributeItem(sc));
            }
        }

        return items;
    }

    /**
     * Reads the field account, not a parameter. null means no available balance, which
     * buildAccountDto turns into "".
     */
    public final String getAvailableBalance() {
        return account.hasAvailableBalance() ? account.getAvailableBalance() : null;
    }

    /**
     * Five flags in the AccountConfig constructor's positional order, drawn from this account's
     * masking rule, the accounts configuration and global helper switches.
     */
    public final AccountConfig buildAccountConfig() {
        return new AccountConfig(
                shouldMaskAccountNumber(),
                getAccountsConfiguration().shouldHideMemberNumber(),
                TransferUtils.shouldUseTotalTransferCount(),
                AccountHelper.isLoanPayoffVisible(),
                AccountHelper.isUnappliedFundsVisible()
        );
    }

    /**
     * Falls back to ANUM when the configuration or its credit-card section is null.
     */
    public final CreditCardNumberType getCreditCardNumberType(AccountsConfiguration accountsConfiguration) {
        if (accountsConfiguration != null && accountsConfiguration.getCreditCard() != null) {
            return accountsConfiguration.getCreditCard().getAccountNumberType();
        } else {
            return CreditCardNumberType.ANUM;
        }
    }

    /**
     * Requires a non-null nativeAccount.
     */
    public final NativeHostPromotions getHostPromotions() {
        return nativeAccount.getHostPromotions();
    }

    /**
     * Flattens every promotion's attributes into one list in order, skipping null promotions and
     * promotions without items, then keeps only displayable attributes.
     */
    public List<AccountAttributeItem> getHostPromotionItems() {
        List<AccountAttributeItem> items = new ArrayList<>();

        NativeHostPromotions hostPromotions = getHostPromotions();

        //HostPromotion object can be empty and doesn't need to error out.
        if (Objects.isNull(hostPromotions) || Objects.isNull(hostPromotions.getItems()))
            return items;

        for (NativeHostPromotion nativeHostPromotion : hostPromotions.getItems()) {
            if (Objects.isNull(nativeHostPromotion) || Objects.isNull(nativeHostPromotion.getItems()))
                continue;

            for (NativeAccountAttribute attribute : nativeHostPromotion.getItems()) {
                if (isDisplayable(attribute))
                    items.add(new AccountAttributeItem(attribute));
            }

        }

        return items;
    }

    /**
     * The arguments are evaluated left to right: DTO, then config, then suppressed keys. An
     * exception from any of them, or from the manager lookup or conversion, is logged and leaves
     * the result null.
     */
    public final NativeAccount buildNativeAccount() {

        NativeAccount nativeAccount = null;

        try {
            nativeAccount = AccountHelper.getAccountManager().toNativeAccount(
                buildAccountDto(account),
                buildAccountConfig(),
                buildSuppressedAttributes()
            );

        } catch (Exception e) {
            Utils.logDebug("AccountViewModel", "Failed to load NativeAccount object.");
        }
        return nativeAccount;
    }

    /**
     * Without configuration the list is empty and nothing is suppressed. Configured names are
     * matched case-insensitively and unknown ones are dropped. Duplicates are kept, so "RTN" plus
     * "rtn" adds ROUTING_NUMBER twice. The past-due and cash-advance flags add their keys only
     * when turned off.
     */
    public final NativeSuppressedAttributes buildSuppressedAttributes() {
        ArrayList<NativeAccountAttributeKey> suppressedAttributes = new ArrayList<>();
        AccountsConfiguration accountsConfiguration = FeatureConfigLookup.getFeatureConfig(AccountsConfiguration.class);

        if (accountsConfiguration != null) {
            if (accountsConfiguration.getSuppressedFields() != null) {
                for (String suppressionAttribute : accountsConfiguration.getSuppressedFields()) {
                    String attributeName = suppressionAttribute.toLowerCase();
                    if (attributeKeys.containsKey(attributeName)) {
                        suppressedAttributes.add(attributeKeys.get(attributeName));
                    }
                }
            }

            if (!accountsConfiguration.shouldShowPastDue()) {
                suppressedAttributes.add(NativeAccountAttributeKey.SHOW_PAST_DUE);
            }

            if (!accountsConfiguration.shouldShowPastDueWarningIcon()) {
                suppressedAttributes.add(NativeAccountAttributeKey.SHOW_PAST_DUE_WARNING_ICON);
            }

            if (!accountsConfiguration.shouldShowCashAdvanceAmounts()) {
                suppressedAttributes.add(NativeAccountAttributeKey.AVAILABLE_CASH_ADVANCE);
                suppressedAttributes.add(NativeAccountAttributeKey.CASH_ADVANCE_LIMIT);
            }
        }

        return new NativeSuppressedAttributes(suppressedAttributes);
    }


    /**
     * A missing nativeAccount counts as not past due.
     */
    public boolean isAccountPastDue() {
        return nativeAccount != null && nativeAccount.getIsAccountPastDue();
    }



    /**
     * Compares category enums. The item color methods instead compare the getCategory string
     * case-insensitively.
     */
    public final boolean isDepositOrInvestment(Account account) {
        return Account.AccountCategoryEnum.DEPOSIT == account.getAccountCategoryEnum()
                || Account.AccountCategoryEnum.INVESTMENT == account.getAccountCategoryEnum();
    }



    /**
     * A non-static inner class, so every item reads the enclosing view model's account and label
     * and format methods rather than holding its own copies.
     */
    public final class AccountAttributeItem {

        public NativeAccountAttribute attribute;

        public AccountAttributeItem(NativeAccountAttribute attribute) {
            this.attribute = attribute;
        }

        /**
         * Primary color only for an available-balance value without a '-' on a DEPOSIT or
         * INVESTMENT category. For example, "12.00" on a deposit gives primary, while "-12.00" or
         * a loan gives secondary. The value must be non-null.
         */
        public int getAmountColor() {

            int amountColorResourceId = R.color.account_secondary_amount;

            if (!attribute.getValue().contains("-") && (NativeAccountAttributeKey.AVAILABLE_BALANCE_AMOUNT == attribute.getType())) {
                boolean isDepositOrInvestment = "DEPOSIT".equalsIgnoreCase(account.getCategory()) || "INVESTMENT"
                        .equalsIgnoreCase(account.getCategory());
                amountColorResourceId =
                        isDepositOrInvestment ? R.color.account_primary_amount : R.color.account_secondary_amount;
            }

            return amountColorResourceId;
        }

        public String getLabel() {
            return resolveLabel(attribute);
        }

        public String getDescription() {
                return getDisplayLabel(attribute);
        }

        public NativeAccountAttributeKey getType() {
            return attribute.getType();
        }

        public String getFormattedValue() {
            return formatValue(attribute);
        }

        /**
         * Same rule as getAmountColor, but applied to the current-balance attribute.
         */
        public int getCurrentAmountColor() {

            int amountColorResourceId = R.color.account_secondary_amount;

            if (!attribute.getValue().contains("-") && (NativeAccountAttributeKey.CURRENT_BALANCE_AMOUNT == attribute.getType())) {
                boolean isDepositOrInvestment = "DEPOSIT".equalsIgnoreCase(account.getCategory()) || "INVESTMENT"
                        .equalsIgnoreCase(account.getCategory());
                amountColorResourceId =
                        isDepositOrInvestment ? R.color.account_primary_amount : R.color.account_secondary_amount;
            }

            return amountColorResourceId;
        }

        /**
         * Delegates to accessibilityLabel, so types without a spoken template read their formatted
         * display value.
         */
        public String getAccessibilityText() {
            return accessibilityLabel(attribute);
        }

        public boolean isSeparator() {
            return NativeAccountAttributeKey.SEPARATOR == getType();
        }
    }
}
