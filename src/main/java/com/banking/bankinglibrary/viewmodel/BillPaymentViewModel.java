/*
 * Turns a schedule-payment Payment into read-only display fields for bill-pay lists and detail
 * screens. The constructor copies the raw values and builds the status, delivery-method and
 * payment-type labels once, and the getters then format or combine these fields. Status is kept
 * two ways: statusEnum, from BillPayUtils, drives isScheduled, isActive and isCompletedOrSent,
 * while isPending compares the raw status code string. The wording of the date text, send-on or
 * deliver-by, depends on the payment model from BusinessDates.
 */
package com.banking.bankinglibrary.viewmodel;

import android.text.TextUtils;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.billpay.BillPayType;
import com.banking.bankinglibrary.model.JSON.userConfiguration.BillPayConfiguration;
import com.banking.bankinglibrary.model.datacontainer.common.Address;
import com.banking.bankinglibrary.model.datacontainer.schedulepayment.Payment;
import com.banking.bankinglibrary.utils.Utils;

import app.support.AccessibilityHelper;
import app.support.BillPayUtils;
import app.support.BusinessDates;
import app.support.DateTimeUtils;

import app.bridge.FeatureConfigLookup;

public class BillPaymentViewModel {
    public final Payment payment;
    public final String paymentId;
    public final String paymentDate;
    public final String paymentStatusCode;
    public final String amount;
    public final String revision;
    public final String payeeId;
    public final String payeeName;
    public final String payeeAccountNumber;
    public final String expectedDeliveryDate;
    public final String confirmationNumber;
    public final String statusText;
    public final String deliveryMethodText;
    public final String paymentTypeText;
    public final String fundingAccountId;
    public final String billId;
    public final String accountNickName;
    public final Address address;
    public final String note;
    public final String memo;
    public final PaymentStatus statusEnum;

    /**
     * Reads every Payment getter straight away, so payment must be non-null. getStatusLabel and
     * the statusEnum line each call BillPayUtils.getPaymentStatus on their own.
     */
    public BillPaymentViewModel(Payment payment) {
        paymentId = payment.getPaymentId();
        paymentDate = payment.getPaymentDate();
        paymentStatusCode = payment.getPaymentStatus();
        amount = payment.getAmount();
        revision = payment.getRevision();
        payeeId = payment.getPayeeId();
        payeeName = payment.getPayeeName();
        payeeAccountNumber = payment.getPayeeAccountNumber();
        expectedDeliveryDate = payment.getExpectedDeliveryDate();
        confirmationNumber = payment.getConfirmationNumber();
        statusText = getStatusLabel(payment);
        deliveryMethodText = getDeliveryMethodLabel(payment);
        paymentTypeText = getPaymentTypeLabel(payment);
        fundingAccountId = payment.getFundingAccountId();
        accountNickName = payment.getAccountNickName();
        billId = payment.getBillId();
        address = payment.getAddress();
        note = payment.getNote();
        memo = payment.getMemo();
        statusEnum = BillPayUtils.getPaymentStatus(payment);
        this.payment = payment;
    }

    /**
     * Each status carries a label resource. toString returns the localised label rather than the
     * constant name, and isDeliveryMethodUnknown compares against that label.
     */
    public enum PaymentStatus {
        UNKNOWN(R.string.bill_pay_payment_status_unknown),
        SCHEDULED(R.string.bill_pay_payment_status_scheduled),
        IN_PROCESS(R.string.bill_pay_payment_status_in_process),
        INSUFFICIENT_FUNDS(R.string.bill_pay_payment_status_insufficient_funds),
        CANCELED(R.string.bill_pay_payment_status_canceled),
        COMPLETED(R.string.bill_pay_payment_status_completed),
        PENDING(R.string.bill_pay_payment_status_pending),
        CLEARED(R.string.bill_pay_payment_status_cleared),
        SENT(R.string.bill_pay_payment_status_sent),
        DECLINED(R.string.bill_pay_payment_status_declined),
        RETURNED(R.string.bill_pay_payment_status_returned),
        FUNDS_CLEARED(R.string.bill_pay_payment_status_funds_cleared),
        FUNDS_OUTBOUND(R.string.bill_pay_payment_status_funds_outbound),
        HOLD(R.string.bill_pay_payment_status_hold),
        PROCESSED(R.string.bill_pay_payment_status_processed),
        STOPPED(R.string.bill_pay_payment_status_stopped),
        SUSPENDED(R.string.bill_pay_payment_status_suspended),
        REVIEW(R.string.bill_pay_payment_status_review),
        FAILED(R.string.bill_pay_payment_status_failed);

        private final int mStringResId;

        PaymentStatus(final int stringResId) {
            mStringResId = stringResId;
        }

        public int getStringResId() {
            return mStringResId;
        }

        @Override
        public String toString() {
            return Utils.getStringOrNull(mStringResId);
        }
    }

    /**
     * Dereferences the status returned by BillPayUtils.getPaymentStatus straight away, so that
     * call must return a constant.
     */
    public static String getStatusLabel(Payment payment) {
        final PaymentStatus paymentStatus = BillPayUtils.getPaymentStatus(payment);
        return Utils.getStringOrNull(paymentStatus.getStringResId());
    }


    /**
     * A payment with a non-empty billId is labelled as an e-bill. Otherwise the delivery-method
     * label is used as the type.
     */
    public static String getPaymentTypeLabel(Payment payment) {
        String label = null;
        if (!TextUtils.isEmpty(payment.getBillId())) {
            label = Utils.getStringOrNull(R.string.bill_pay_payment_details_type_ebill);
        } else {
            label = getDeliveryMethodLabel(payment);
        }
        return label;
    }

    /**
     * The four check-based methods fill their own format string with the check number, or use a
     * generic check-payment label when no number is stored. Any other method uses its plain label.
     * method is dereferenced in both branches, so getDeliveryMethod must return a value.
     */
    public static String getDeliveryMethodLabel(Payment payment) {
        String label = null;
        BillPayType.PaymentDeliveryMethod method = BillPayUtils.getDeliveryMethod(payment);
        if (BillPayType.PaymentDeliveryMethod.DIRECT_CHECK == method ||
                BillPayType.PaymentDeliveryMethod.TRUST_CHECK == method ||
                BillPayType.PaymentDeliveryMethod.REMITTANCE_DIRECT_CHECK == method ||
                BillPayType.PaymentDeliveryMethod.REMITTANCE_TRUST_CHECK == method) {

            final String check_number = payment.getCheckNumber();
            if (!TextUtils.isEmpty(check_number)) {
                label = Utils.getFormattedString(method.getStringResId(), check_number);
            } else {
                label = Utils.getStringOrNull(R.string.bill_pay_payment_details_delivery_method_check_payment);
            }
        } else {
            label = Utils.getStringOrNull(method.getStringResId());
        }

        return label;
    }


    public String getPayeeId() {
        return payeeId;
    }

    public String getPayeeName() {
        return payeeName;
    }

    public Payment getPayment() {
        return payment;
    }

    public String getPaymentDate() {
        return paymentDate;
    }

    public String getPaymentDateShort() {
        final String pattern = DateTimeUtils.getLocalDatePattern(Utils.getAppContext(),
                "MMM d");
        return DateTimeUtils.formatIsoDate(paymentDate, pattern);
    }

    public String getPaymentId() {
        return paymentId;
    }

    public boolean hasAddress() {
        return address != null;
    }

    public boolean hasMemo() {
        return !TextUtils.isEmpty(memo);
    }

    public boolean hasBillId() {
        return !TextUtils.isEmpty(billId);
    }

    public boolean isScheduled() {
        return statusEnum == PaymentStatus.SCHEDULED;
    }

    public boolean isScheduledState() {
        return statusEnum == PaymentStatus.SCHEDULED;
    }

    /**
     * UNKNOWN counts as active along with PENDING, IN_PROCESS, COMPLETED and SENT. Every other
     * status, such as CANCELED or FAILED, is not active.
     */
    public boolean isActive() {
        return statusEnum == PaymentStatus.UNKNOWN
                || statusEnum == PaymentStatus.PENDING
                || statusEnum == PaymentStatus.IN_PROCESS
                || statusEnum == PaymentStatus.COMPLETED
                || statusEnum == PaymentStatus.SENT;

    }

    /**
     * Checks the raw status code, exact and case-sensitive, rather than statusEnum, so "pending"
     * in lower case is not treated as pending here.
     */
    public boolean isPending() {
        return "PENDING".equals(paymentStatusCode)
                || "IN_PROCESS".equals(paymentStatusCode);
    }

    /**
     * True only when both the masked account and the payee name are empty.
     */
    public boolean isPayeeUnidentified() {
        return TextUtils.isEmpty(getMaskedPayeeAccount()) && TextUtils.isEmpty(getPayeeName());
    }

    /**
     * Compares the delivery-method label with the localised UNKNOWN status label, ignoring case,
     * so the result depends on those two resource strings.
     */
    public boolean isDeliveryMethodUnknown() {
        return !TextUtils.isEmpty(deliveryMethodText)
                && PaymentStatus.UNKNOWN.toString().equalsIgnoreCase(deliveryMethodText);
    }

    public boolean isCompletedOrSent() {
        return statusEnum == PaymentStatus.COMPLETED || statusEnum == PaymentStatus.SENT;
    }

    public String getFormattedAmount() {
        return AccessibilityHelper.formatBalance(amount);
    }

    /**
     * address is dereferenced here, so check hasAddress first. The accessors below it return ""
     * instead when address is null.
     */
    public String getAddressLocation() {
        return Utils.getFormattedString(R.string.bill_pay_payment_details_address_location,
                address.getCity(), address.getState(), address.getPostalCode());
    }

    public String getAddress1() {
        return (address != null) ? address.getAddress1() : "";
    }

    public String getAddress2() {
        return (address != null) ? address.getAddress2() : "";
    }

    public String getAmountDisplay() {
        return Utils.formatCurrency(amount);
    }

    public String getAmount() {
        return amount;
    }

    /**
     * Looks up the bill-pay feature configuration on every call; nothing is cached.
     */
    public final BillPayConfiguration getBillPayConfiguration() {
        return FeatureConfigLookup.getFeatureConfig(BillPayConfiguration.class);
    }

    /**
     * Dereferences the configuration and its success message directly, so both must be present.
     */
    public String getSuccessMessage2() {
        final BillPayConfiguration conf = getBillPayConfiguration();
        return conf.getSuccessMessage().getString();
    }

    public String getConfirmationNumber() {
        return confirmationNumber;
    }

    public String getCountry() {
        return (address != null) ? address.getCountry() : "";
    }

    public String getPaymentDateText() {
        final String pattern = DateTimeUtils.getLocalDatePattern(Utils.getAppContext(),
                "EEE, MMM d");
        return DateTimeUtils.formatIsoDate(paymentDate, pattern);
    }

    public String getDeliveryMethodText() {
        return deliveryMethodText;
    }

    public String getPaymentTypeText() {
        return paymentTypeText;
    }

    public String getStatusText() {
        return statusText;
    }

    public String getBillId() { return billId; }

    /**
     * Returns the expected delivery date text only under the SEND_ON payment model, and ""
     * otherwise.
     */
    public String getSendOnText() {
        if (BillPayConfiguration.BillPayPaymentModel.SEND_ON == BusinessDates.getPaymentModel()) {
            return getExpectedDeliveryDateText();
        }
        return "";
    }

    public final String getExpectedDeliveryDateText() {
        final String pattern = DateTimeUtils.getLocalDatePattern(Utils.getAppContext(),
                "MMM d");
        return DateTimeUtils.formatIsoDate(expectedDeliveryDate, pattern);
    }

    public String getFundingAccountId() {
        return fundingAccountId;
    }

    public String getAccountNickName() {
        return accountNickName;
    }

    /**
     * Every pending payment hashes to 0 because they all show the same label. Others use their
     * display text's int hash, so two payments with the same display text share a value.
     */
    public long getDisplayHash() {
        return isPending() ? 0 : getDisplayText().hashCode();
    }

    /**
     * Pending payments show a fixed label. Others put this.paymentDate, formatted as "EEE, MMM d",
     * into the send-on or deliver-by string chosen by the current payment model. The local
     * paymentDate holds the formatted text.
     */
    public String getDisplayText() {
        final String displayText;
        if (isPending()) {
            displayText = Utils.getStringOrNull(R.string.Pending);
        } else {
            final String pattern = DateTimeUtils.getLocalDatePattern(Utils.getAppContext(),
                    "EEE, MMM d");
            final String paymentDate = DateTimeUtils.formatIsoDate(this.paymentDate, pattern);
            displayText = BillPayConfiguration.BillPayPaymentModel.SEND_ON == BusinessDates.getPaymentModel()
                    ? Utils.getFormattedString(R.string.bill_payment_send_on_date, paymentDate)
                    : Utils.getFormattedString(R.string.bill_payment_deliver_by_date, paymentDate);

        }
        return displayText;
    }


    /**
     * Never returns null: a missing or empty memo comes back as "".
     */
    public String getMemo() {
        return !TextUtils.isEmpty(memo) ? memo : "";
    }

    public String getMaskedPayeeAccount() {
        return Utils.maskAccountNumber(payeeAccountNumber);
    }
}
