/*
 * Holds the bill-pay feature settings that Gson fills from the JSON keys named in each
 * @SerializedName, and exposes them through getters. Nested sections (registration, success
 * message, add payee, payment limits, memo) start as default objects, so their getters return
 * non-null when the JSON omits them. The feature flags are nullable Booleans, where null means the
 * key was absent. isCompleteConfigurationReceived reports whether every required value arrived,
 * and postDeSerialization repairs the memo pattern after parsing.
 */
package com.banking.bankinglibrary.model.JSON.userConfiguration;

import android.text.TextUtils;

import com.banking.bankinglibrary.model.JSON.LocalizationLabel;
import com.banking.bankinglibrary.model.JSON.PostConversionAdapterFactory;
import com.banking.bankinglibrary.utils.Utils;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.SerializedName;

public class BillPayConfiguration implements FeatureConfiguration, PostConversionAdapterFactory.IPostConvertible {

	public enum BillPayPaymentModel {DELIVER_BY, SEND_ON}

	private static final String TAG = "BillPayConfiguration";
	/**
	 * Nullable, and null when the key is absent. isCompleteConfigurationReceived does not check
	 * it, so callers must handle null before unboxing.
	 */
	@SerializedName("showDisclosures")
	private Boolean mShowDisclosures;
	@SerializedName("paymentDateModel")
	private String mPaymentDateModel;
	@SerializedName("billPayVendor")
	private String billPayVendor;
	@SerializedName("registration")
	private BillPayRegistrationConfig mRegistration = new BillPayRegistrationConfig();
	@SerializedName("successMessage")
	private LocalizationLabel mSuccessMessage = new LocalizationLabel();
	@SerializedName("addPayee")
	private BillPayAddPayeeConfig mAddPayee = new BillPayAddPayeeConfig();
	/**
	 * This flag and the Boolean flags below it, through supportsExpeditedPaymentOptions, stay null
	 * when their key is missing. isCompleteConfigurationReceived requires each of them to be
	 * present.
	 */
	@SerializedName("requiresPayeePhoneNumber")
	private Boolean mRequiresPayeePhoneNumber;
	@SerializedName("supportsDifferentLastPaymentAmount")
	private Boolean mSupportsDifferentLastPaymentAmount;
	@SerializedName("supportsFixedNumberOfPayments")
	private Boolean mSupportsFixedNumberOfPayments;
	@SerializedName("supportsMultiplePaymentRules")
	private Boolean mSupportsMultiplePaymentRules;
	@SerializedName("supportsEditablePaymentRuleEmail")
	private Boolean mSupportsEditablePaymentRuleEmail;
	@SerializedName("supportsPaymentDateBeforeDueDate")
	private Boolean mSupportsPaymentDateBeforeDueDate;
	@SerializedName("supportsPaymentDateOnDueDate")
	private Boolean mSupportsPaymentDateOnDueDate;
	@SerializedName("supportsPaymentEndDate")
	private Boolean mSupportsPaymentEndDate;
	@SerializedName("eBillEnrollmentScriptURL")
	private String mEBillEnrollmentScriptURL;
	/**
	 * When the payment section is absent, this default object supplies limits of 1.00 and
	 * 99999.99.
	 */
	@SerializedName("payment")
	private BillPaymentRulesConfig mRules = new BillPaymentRulesConfig();
	@SerializedName("automaticPaymentAmountTypes")
	private List<String> mAutomaticPaymentAmountTypes = new ArrayList<>();
	@SerializedName("memo")
	private MemoConfiguration mMemoConfiguration = new MemoConfiguration();
	@SerializedName("supportsExpeditedPaymentOptions")
	private Boolean mSupportsExpeditedPaymentOptions;
	/**
	 * Primitive, so a missing key reads as false.
	 */
	@SerializedName("shutOffSwitch")
	private boolean mShutOffSwitch;

	public static final String PAYMENT_AMOUNT_TYPE_PAY_FULL = "FULL_BALANCE";

	public static final String PAYMENT_AMOUNT_TYPE_PAY_MINIMUM = "MINIMUM_DUE";

	public static final String PAYMENT_AMOUNT_TYPE_FIXED_AMOUNT = "FIXED";

	public static final String PAYMENT_AMOUNT_TYPE_DUE_AMOUNT = "DUE";

	public static final String PAYMENT_AMOUNT_TYPE_CUSTOM_RULE = "CUSTOM_RULE";

	public BillPayAddPayeeConfig getAddPayee() {
		return mAddPayee;
	}

	public List<String> getAutomaticPaymentAmountTypes() {
		return mAutomaticPaymentAmountTypes;
	}

	public String getBillPayVendor() {
		return billPayVendor;
	}

	/**
	 * Builds a new URL from the configured string on each call. If parsing fails, it logs the
	 * message at debug level and returns null, so callers must null-check the result.
	 */
	public URL getEBillEnrollmentScriptURL() {
		URL retVal = null;
		try {
			retVal = new URL(mEBillEnrollmentScriptURL);
		} catch (MalformedURLException e) {
			Utils.logDebug(TAG, e.getMessage());
		}
		return retVal;
	}

	/**
	 * Reads through the memo section, whose default objects keep this chain non-null when the memo
	 * keys are absent. After postDeSerialization, the pattern is either one that
	 * Utils.isValidRegex accepted or the built-in default.
	 */
	public String getMemoValidatorPattern() {
		return mMemoConfiguration.getValidators().getPattern();
	}

	public String getPaymentDateModel() {
		return mPaymentDateModel;
	}

	public BillPayRegistrationConfig getRegistration() {
		return mRegistration;
	}

	public BillPaymentRulesConfig getRules() {
		return mRules;
	}

	public Boolean getShowDisclosures() {
		return mShowDisclosures;
	}

	public LocalizationLabel getSuccessMessage() {
		return mSuccessMessage;
	}

	/**
	 * True only when the payment date model is non-empty, all nine nullable feature Booleans were
	 * received, and at least one automatic payment amount type is listed. mShowDisclosures, the
	 * URL and the nested sections are not checked. Example: a payload with every flag present but
	 * an empty automaticPaymentAmountTypes array gives false.
	 */
	public boolean isCompleteConfigurationReceived() {
		return !TextUtils.isEmpty(mPaymentDateModel) && (
				mRequiresPayeePhoneNumber != null) && (
				mSupportsDifferentLastPaymentAmount != null) && (
				mSupportsFixedNumberOfPayments != null) && (
				mSupportsMultiplePaymentRules != null) && (
				mSupportsEditablePaymentRuleEmail != null) && (
				mSupportsPaymentDateBeforeDueDate != null) && (
				mSupportsPaymentDateOnDueDate != null) && (
				mSupportsPaymentEndDate != null) && (
				!mAutomaticPaymentAmountTypes.isEmpty()) && (
				mSupportsExpeditedPaymentOptions != null
		);
	}

	public boolean isShutOffSwitch() {
		return mShutOffSwitch;
	}

	/**
	 * IPostConvertible hook. If Utils.isValidRegex rejects the received memo pattern, the pattern
	 * is overwritten with the same default the Validator field starts with, so later readers get
	 * the default instead.
	 */
	@Override
	public void postDeSerialization() {
		// Fall back to the default memo pattern when the configured one is not usable
		if (!Utils.isValidRegex(getMemoValidatorPattern()))
			mMemoConfiguration.getValidators().setPattern("^[a-zA-Z0-9-)(.$ %=+]{0,50}$");
	}

	/**
	 * Returns null when the key was absent, as does each Boolean getter below. Unbox these only
	 * after isCompleteConfigurationReceived returns true.
	 */
	public Boolean requiresPayeePhoneNumber() {
		return mRequiresPayeePhoneNumber;
	}

	/**
	 * Named differently from its key: it is backed by supportsPaymentDateBeforeDueDate, as
	 * supportsOnDueDate is backed by supportsPaymentDateOnDueDate.
	 */
	public Boolean supportsDaysBeforeDueDate() {
		return mSupportsPaymentDateBeforeDueDate;
	}

	public Boolean supportsDifferentLastPaymentAmount() {
		return mSupportsDifferentLastPaymentAmount;
	}

	public Boolean supportsEditablePaymentRuleEmail() {
		return mSupportsEditablePaymentRuleEmail;
	}

	public Boolean supportsExpeditedPaymentOptions() {
		return mSupportsExpeditedPaymentOptions;
	}

	public Boolean supportsFixedNumberOfPayments() {
		return mSupportsFixedNumberOfPayments;
	}

	public Boolean supportsMultiplePaymentRules() {
		return mSupportsMultiplePaymentRules;
	}

	public Boolean supportsOnDueDate() {
		return mSupportsPaymentDateOnDueDate;
	}

	public Boolean supportsPaymentEndDate() {
		return mSupportsPaymentEndDate;
	}

	/**
	 * Gson can still build this class reflectively despite the private constructor, and the field
	 * initializer supplies a default Validator.
	 */
	public static class MemoConfiguration {

		@SerializedName(value = "validators") private Validator mValidators = new Validator();

		private MemoConfiguration() {}

		public Validator getValidators() {
			return mValidators;
		}

		public static class Validator {
			/**
			 * The default allows at most 50 characters from a fixed set. postDeSerialization
			 * reuses the same literal as its fallback.
			 */
			@SerializedName(value = "pattern") private String mPattern = "^[a-zA-Z0-9-)(.$ %=+]{0,50}$";

			public String getPattern() {
				return mPattern;
			}

			public void setPattern(String pattern) {
				mPattern = pattern;
			}
		}
	}

	/**
	 * Payment limits are held as decimal strings that callers must parse. The defaults of 1.00 and
	 * 99999.99 apply when the keys are missing.
	 */
	public static class BillPaymentRulesConfig {
		@SerializedName("maximum")
		private String maximum = "99999.99";
		@SerializedName("minimum")
		private String minimum = "1.00";

		public String getMaximum() {
			return this.maximum;
		}

		public String getMinimum() {
			return this.minimum;
		}
	}
	public static class BillPayAddPayeeConfig {
		@SerializedName("shutOffSwitch")
		private boolean shutOffSwitch;

		public boolean isShutOffSwitch() {
			return this.shutOffSwitch;
		}
	}
	/**
	 * The url stays null when the key is absent, and no parsing or validation is done here.
	 */
	public static class BillPayRegistrationConfig {
		@SerializedName("url")
		private String url;

		public String getUrl() {
			return this.url;
		}
	}
}
