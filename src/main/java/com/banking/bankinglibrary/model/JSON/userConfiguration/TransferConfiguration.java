/*
 * Models the transfer feature settings that Gson reads from JSON: cutoff timing and message,
 * success and confirmation labels, and nested blocks for loan overpayment, intra-FI transfers and
 * limits, memos, contextual to/from messages and scheduled recurring transfers. The constructor
 * creates every nested block and both of those labels, so their getters return objects with
 * default values (false flags, null lists and maps) when keys are missing. cutoffTime and
 * cutoffMessage get no default and can be null. The contextual message classes reduce a
 * per-account-type map to one display string or null. CutoffTimeConfigs and CutoffTimeConfig
 * compare by value.
 */
package com.banking.bankinglibrary.model.JSON.userConfiguration;

import android.text.TextUtils;

import com.banking.bankinglibrary.model.JSON.LocalizationLabel;

import java.util.List;
import java.util.Map;
import java.util.Objects;

import com.google.gson.annotations.SerializedName;

public class TransferConfiguration implements FeatureConfiguration {

    /**
     * Kept as the raw JSON string with no parsing in this class, and null when the key is absent.
     */
    @SerializedName("cutoffTime")
    private String cutoffTime;
    /**
     * Unlike the other two labels, this one is not created by the constructor, so getCutoffMessage
     * can return null.
     */
    @SerializedName("cutoffMessage")
    private LocalizationLabel cutoffMessage;

    @SerializedName("successMessage")
    private LocalizationLabel mSuccessMessage;
    @SerializedName("confirmationMessage")
    private LocalizationLabel mConfirmationMessage;
    /**
     * The primitive boolean flags in this class read false whenever their key is missing from the
     * JSON.
     */
    @SerializedName("cutoffEnabled")
    private boolean cutoffEnabled;

    @SerializedName("loanOverpayment")
    private LoanOverPaymentConfiguration mLoanOverPayment;
    @SerializedName("intraFI")
    private IntraFITransferConfiguration mIntraFI;
    @SerializedName("intraFITransferLimit")
    private IntraFITransferLimitConfiguration intraFITransferLimit;
    @SerializedName("memo")
    private TransferMemoConfiguration mTransferMemoConfiguration;
    @SerializedName("contextualMessages")
    private ContextualMessageConfiguration mContextualMessageConfiguration;
    @SerializedName("contextualFromMessages")
    private ContextualFromMessageConfiguration contextualFromMessageConfiguration;
    @SerializedName("scheduledRecurringTransfers")
    private ScheduledRecurringTransfersConfiguration mScheduledRecurringTransfersConfiguration;
    @SerializedName("useTotalTransferCountForRegD")
    private boolean useTotalTransferCountForRegD;

    @SerializedName("displayCalculatedLoanPayoff")
    private boolean displayCalculatedLoanPayoff;

    /**
     * Gson calls this no-arg constructor before it fills fields. An object built here remains only
     * when its key is absent, because a key present in the JSON replaces the matching field.
     */
    public TransferConfiguration() {
        mSuccessMessage = new LocalizationLabel();
        mLoanOverPayment = new LoanOverPaymentConfiguration();
        mIntraFI = new IntraFITransferConfiguration();
        intraFITransferLimit = new IntraFITransferLimitConfiguration();
        mTransferMemoConfiguration = new TransferMemoConfiguration();
        mContextualMessageConfiguration = new ContextualMessageConfiguration();
        contextualFromMessageConfiguration = new ContextualFromMessageConfiguration();
        mScheduledRecurringTransfersConfiguration = new ScheduledRecurringTransfersConfiguration();
        mConfirmationMessage = new LocalizationLabel();
    }

    public LocalizationLabel getConfirmationMessage() {
        return mConfirmationMessage;
    }

    public ContextualFromMessageConfiguration getContextualFromMessageConfiguration() {
        return contextualFromMessageConfiguration;
    }

    public ContextualMessageConfiguration getContextualMessageConfiguration() {
        return mContextualMessageConfiguration;
    }

    public LocalizationLabel getCutoffMessage() {
        return cutoffMessage;
    }

    public String getCutoffTime() {
        return cutoffTime;
    }

    public IntraFITransferConfiguration getIntraFITransfer() {
        return mIntraFI;
    }

    public IntraFITransferLimitConfiguration getIntraFITransferLimit() {
        return intraFITransferLimit;
    }

    public LoanOverPaymentConfiguration getLoanOverPayment() {
        return mLoanOverPayment;
    }

    public ScheduledRecurringTransfersConfiguration getScheduledRecurringTransfersConfiguration() {
        return mScheduledRecurringTransfersConfiguration;
    }

    public LocalizationLabel getSuccessMessage() {
        return mSuccessMessage;
    }

    public TransferMemoConfiguration getTransferMemoConfiguration() {
        return mTransferMemoConfiguration;
    }

    public boolean shouldCutoffEnabled() {
        return cutoffEnabled;
    }

    public boolean shouldDisplayCalculatedLoanPayoff() {
        return displayCalculatedLoanPayoff;
    }

    public boolean shouldUseTotalTransferCountForRegD() {
        return useTotalTransferCountForRegD;
    }

    /**
     * Wraps the list found under the plural "cutoffTimeConfigs" key, while the Java field and its
     * accessors use the singular name.
     */
    public static class CutoffTimeConfigs {
        @SerializedName("cutoffTimeConfigs")
        private List<CutoffTimeConfig> cutoffTimeConfig;

        /**
         * Two wrappers are equal when their lists are equal by List.equals, which compares
         * elements in order using CutoffTimeConfig.equals, and two null lists count as equal. The
         * exact getClass check means a subclass instance never equals a base instance.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (Objects.nonNull(o) && getClass() == o.getClass()) {
                CutoffTimeConfigs that = (CutoffTimeConfigs) o;
                return Objects.equals(cutoffTimeConfig, that.getCutoffTimeConfig());
            }
            return false;
        }

        public List<CutoffTimeConfig> getCutoffTimeConfig() {
            return cutoffTimeConfig;
        }

        /**
         * Hashes the single field that equals compares, so equal wrappers always produce the same
         * hash in sets and map keys.
         */
        @Override
        public int hashCode() {
            return Objects.hash(cutoffTimeConfig);
        }

        public void setCutoffTimeConfig(List<CutoffTimeConfig> cutoffTimeConfig) {
            this.cutoffTimeConfig = cutoffTimeConfig;
        }
    }

    /**
     * One cutoff window made of a list of day strings, a start-time string and a duration, none of
     * which are parsed or validated here. durationInMinutes is boxed, so a missing value stays
     * null rather than becoming 0.
     */
    public static class CutoffTimeConfig {
        @SerializedName("days")
        private List<String> days;

        @SerializedName("startTimeInPT")
        private String startTimeInPT;

        @SerializedName("durationInMinutes")
        private Integer durationInMinutes;

        /**
         * Equal only when days, startTimeInPT and durationInMinutes all match through
         * Objects.equals, where null matches null field by field. Because List.equals respects
         * order, two configs listing the same days in a different order are not equal.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (Objects.nonNull(o) && getClass() == o.getClass()) {
                CutoffTimeConfig that = (CutoffTimeConfig) o;
                return Objects.equals(days, that.getDays()) && Objects.equals(startTimeInPT, that.getStartTimeInPT()) && Objects.equals(durationInMinutes, that.getDurationInMinutes());
            }
            return false;
        }

        public List<String> getDays() {
            return days;
        }

        public Integer getDurationInMinutes() {
            return durationInMinutes;
        }

        public String getStartTimeInPT() {
            return startTimeInPT;
        }

        /**
         * Hashes exactly the three fields that equals compares, so equal configs always hash
         * alike.
         */
        @Override
        public int hashCode() {
            return Objects.hash(days, startTimeInPT, durationInMinutes);
        }

        public void setDays(List<String> days) {
            this.days = days;
        }

        public void setDurationInMinutes(Integer durationInMinutes) {
            this.durationInMinutes = durationInMinutes;
        }

        public void setStartTimeInPT(String startTimeInPT) {
            this.startTimeInPT = startTimeInPT;
        }
    }

    /**
     * Same lookup logic as ContextualMessageConfiguration, but for the source account, and reads
     * its map from the "fromAccountMessagesByDIAccountType" key, which differs from its Java field
     * name.
     */
    public static class ContextualFromMessageConfiguration {
        @SerializedName("enabled")
        private boolean contextFromMessageEnabled;
        @SerializedName("fromAccountMessagesByDIAccountType")
        private Map<String, ContextualMessageAccountConfiguration> fromAccountMessagesByAccountType;

        /**
         * Returns null when the map is absent, when accountType is not a key, or when the resolved
         * message is null or empty, and otherwise returns the message. For example, with a map
         * holding only "checking" whose message is "", both "checking" and any other type give
         * null. The enabled flag is not checked here, so callers test isContextFromMessageEnabled
         * separately.
         */
        public String getContextualFromMessagesByAccountType(String accountType) {
            String contextMessageSupported = null;

            if (fromAccountMessagesByAccountType != null && fromAccountMessagesByAccountType.containsKey(accountType)) {
                String contextMessage = fromAccountMessagesByAccountType.get(accountType).getSupportedLocaleMessage();

                if (!TextUtils.isEmpty(contextMessage)) {
                    contextMessageSupported = contextMessage;
                }
            }

            return contextMessageSupported;
        }

        public boolean isContextFromMessageEnabled() {
            return contextFromMessageEnabled;
        }
    }

    public static class ContextualMessageConfiguration {
        @SerializedName("enabled")
        private boolean contextMessageEnabled;
        @SerializedName("toAccountMessagesByAccountType")
        private Map<String, ContextualMessageAccountConfiguration> toAccountMessagesByAccountType;

        /**
         * Same lookup as the from-account variant but over toAccountMessagesByAccountType: null
         * unless the key exists and its message is non-empty. The enabled flag is not consulted
         * here.
         */
        public String getContextualMessagesByAccountType(String accountType) {
            String contextMessageSupported = null;

            if (toAccountMessagesByAccountType != null && toAccountMessagesByAccountType.containsKey(accountType)) {
                String contextMessage = toAccountMessagesByAccountType.get(accountType).getSupportedLocaleMessage();

                if (!TextUtils.isEmpty(contextMessage)) {
                    contextMessageSupported = contextMessage;
                }
            }

            return contextMessageSupported;
        }

        public boolean isContextMessageEnabled() {
            return contextMessageEnabled;
        }
    }

    /**
     * Maps only the "en_US" key of the label object; Gson ignores any other locale keys in that
     * JSON object.
     */
    public static class ValidatorErrorMessages {
        @SerializedName("en_US")
        private String englishErrorMessage;

        public String getEnglishErrorMessage() {
            return englishErrorMessage;
        }
    }

    /**
     * One memo validator. The pattern is kept as a raw string, and its error text comes from the
     * "label" JSON object through ValidatorErrorMessages.
     */
    public static class ValidatorConfiguration {
        @SerializedName("pattern")
        private String validatorPattern;
        @SerializedName("label")
        private ValidatorErrorMessages validatorErrorMessages;

        public ValidatorErrorMessages getValidatorErrorMessages() {
            return validatorErrorMessages;
        }

        public String getValidatorPattern() {
            return validatorPattern;
        }
    }

    /**
     * The JSON keys "enabled" and "shouldVerifyFees" are exposed as isSRTEnabled and
     * shouldVerifyFees. frequencies stays null when absent, so callers must check for null before
     * iterating.
     */
    public static class ScheduledRecurringTransfersConfiguration {
        @SerializedName("enabled")
        private boolean enabled;
        @SerializedName("frequencies")
        private List<String> frequencies;
        @SerializedName("shouldVerifyFees")
        private boolean verifyFees;

        public List<String> getFrequencies() {
            return frequencies;
        }

        public boolean isSRTEnabled() {
            return enabled;
        }

        public boolean shouldVerifyFees() {
            return verifyFees;
        }
    }

    /**
     * One flag covers memos in general and a second, "scheduledEnabled", covers memos on scheduled
     * transfers. validators is null when its key is absent.
     */
    public static class TransferMemoConfiguration {
        @SerializedName("enabled")
        private boolean transferMemoEnabled;
        @SerializedName("scheduledEnabled")
        private boolean scheduledTransferMemoEnabled;
        @SerializedName("validators")
        private List<ValidatorConfiguration> validators;

        public List<ValidatorConfiguration> getValidators() {
            return validators;
        }

        public boolean isScheduledTransferMemoEnabled() {
            return scheduledTransferMemoEnabled;
        }

        public boolean isTransferMemoEnabled() {
            return transferMemoEnabled;
        }
    }

    public static class RecipientsURLConfiguration {
        @SerializedName("url")
        private String url;

        public String getUrl() {
            return url;
        }
    }

    /**
     * The JSON key "enabled" fills isEnabled. The limit is held as the string given in the JSON,
     * and no numeric parsing happens in this class.
     */
    public static class IntraFITransferLimitConfiguration {
        @SerializedName("enabled")
        private boolean isEnabled;

        @SerializedName("limit")
        private String limit;

        public IntraFITransferLimitConfiguration() {
        }

        public String getLimit() {
            return limit;
        }

        public boolean isEnabled() {
            return isEnabled;
        }
    }

    public static class IntraFITransferConfiguration {
        @SerializedName("enabled")
        private boolean enabled;
        @SerializedName("providerType")
        private String providerType;
        @SerializedName("addRecipients")
        private RecipientsURLConfiguration addRecipients;

        /**
         * Returns null when the addRecipients object is absent, and otherwise its url, which can
         * itself be null.
         */
        public String getAddRecipientURL() {
            String url = null;
            if (addRecipients != null) {
                url = addRecipients.getUrl();
            }

            return url;
        }

        public String getProviderType() {
            return providerType;
        }

        public boolean isEnabled() {
            return enabled;
        }
    }

    /**
     * Maps account-type keys to Integer values. The map is null when its key is absent, and a
     * missing account type gives null from get rather than 0.
     */
    public static class LoanOverPaymentConfiguration {
        @SerializedName("enabled")
        private boolean enabled;

        @SerializedName("overpaymentOptionsByAccountType")
        private Map<String, Integer> overpaymentOptionsByAccountType;

        public LoanOverPaymentConfiguration() {
        }

        public Map<String, Integer> getOverpaymentOptionsByAccountType() {
            return overpaymentOptionsByAccountType;
        }

        public boolean isEnabled() {
            return enabled;
        }
    }
}
