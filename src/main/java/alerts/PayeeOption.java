/*
 * Presents a Payee as a picker item and supplies the labels, eBill status text, address parts and
 * editing fields that bill-pay screens read. Most getters guard against a null payee and fall back
 * to an empty string, null, NOT_AVAILABLE, UNKNOWN or false. eBill text is chosen from the payee's
 * EBillStatus. getStatusLabel also reads the shared payment-rules container in BillPayUtils, so
 * its result depends on that shared state as well as on this payee.
 */
package alerts;

import android.text.TextUtils;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.datacontainer.billpay.PaymentRulesDataContainer;
import com.banking.bankinglibrary.model.datacontainer.common.Address;
import com.banking.bankinglibrary.model.datacontainer.payee.Payee;
import com.banking.bankinglibrary.utils.Utils;

import app.support.AmountFormatter;
import app.support.BillPayUtils;
import app.support.DateTimeUtils;

import app.picker.PickerListItem;

import java.text.DateFormat;
import java.util.Date;

public class PayeeOption implements PickerListItem {

    public Payee payee;

    public PayeeOption(Payee _payee) {
        payee = _payee;
    }

    @Override
    public String getHeader(){
        // Every payee row returns the same divider text, whatever the payee.
        return Utils.getStringOrNull(R.string.bill_pay_payee_divider_text);
    }

    @Override
    public String getSubtitle() {
        String subtitle = "";

        if(payee != null && !TextUtils.isEmpty(payee.getLastPaymentDate())) {
            // The stored last payment date must be in yyyy-MM-dd form. It is reformatted in the
            // medium style of the default locale.
            Date date = DateTimeUtils.parseDate(payee.getLastPaymentDate(), "yyyy-MM-dd");
            subtitle = DateFormat.getDateInstance(DateFormat.MEDIUM).format(date);
        }
        return subtitle;
    }

    @Override
    public boolean isActive() {
        // Only the ACTIVE status counts. BILLS_AVAILABLE and ENROLLMENT_PENDING payees are not
        // active.
        return isEbillActive();
    }

    @Override
    public String getDetail() {
        String detail;

        if(payee != null && !TextUtils.isEmpty(payee.getLastPaymentAmount())) {
            // A present amount is formatted as currency and placed into the last-amount template.
            // Otherwise the no-recent-payment text is used, so getDetail returns text even when
            // hasDetail is false.
            detail = Utils.getFormattedString(R.string.bill_pay_last_amount_paid, AmountFormatter.formatCurrency(payee.getLastPaymentAmount()));
        } else {
            detail = Utils.getStringOrNull(R.string.noRecentPayment);
        }
        return detail;
    }

    @Override
    public boolean hasDetail() {
        // Both last amount and last date must be present; a null payee has no detail.
        return payee != null && !TextUtils.isEmpty(payee.getLastPaymentAmount()) && !TextUtils.isEmpty(payee.getLastPaymentDate());
    }

    public Address getAddress() {
        Address address = null;
        if(payee != null && payee.getAddress() != null) {
            address = payee.getAddress();
        }
        return address;
    }

    public String getStatusLabel() {
        String label;

        // When the shared rules belong to this payee, On or Off depends only on whether that
        // container holds any rules. Otherwise BillPayUtils.hasPaymentSetup decides.
        if(isPaymentRulesMatched()) {
            label = (!BillPayUtils.getPaymentRulesContainer().getPaymentRules().isEmpty() ? Utils.getStringOrNull(R.string.bill_pay_payee_status_on_text) : Utils.getStringOrNull(R.string.bill_pay_payee_status_off_text));
        } else {
            label = (BillPayUtils.hasPaymentSetup(payee) ? Utils.getStringOrNull(R.string.bill_pay_payee_status_on_text) : Utils.getStringOrNull(R.string.bill_pay_payee_status_off_text));
        }
        return label;
    }

    @Override
    public String getName() {
        return (payee != null ? payee.getPayeeName() : "");
    }

    @Override
    public String getNumber() {
        // Masking happens only when the number is non-blank after trimming, so a whitespace-only
        // number gives an empty string. getAccountNumber returns the number unmasked.
        return (payee != null && payee.getPayeeAccNumber() != null && !TextUtils.isEmpty(payee.getPayeeAccNumber().trim()) ? Utils.maskAccountNumber(payee.getPayeeAccNumber()) : "");
    }

    public String getEbillMessage() {
        String msg = "";
        // Pending takes priority. BILLS_AVAILABLE and ACTIVE share the waiting message, and
        // NOT_AVAILABLE gives an empty string.
        if (isEnrollmentPending()) {
            msg = Utils.getStringOrNull(R.string.bill_pay_ebill_pending_msg);
        } else if (isBillsAvailable() || isEbillActive()) {
            msg = Utils.getStringOrNull(R.string.bill_pay_ebill_waiting_msg);
        }
        return msg;
    }

    public Payee.EBillStatus getEBillStatus() {
        return payee != null ? payee.getEBillStatus() : Payee.EBillStatus.NOT_AVAILABLE;
    }

    public String getEbillStatusLabel() {
        String status = "";
        if(payee != null) {
            // ACTIVE maps to the On text but BILLS_AVAILABLE maps to the Off text. The default
            // branch catches any other status value. A null payee gives an empty string.
            switch(payee.getEBillStatus()) {
                case ACTIVE:
                    status = Utils.getStringOrNull(R.string.bill_pay_payee_status_on_text);
                    break;
                case BILLS_AVAILABLE:
                    status = Utils.getStringOrNull(R.string.bill_pay_payee_status_off_text);
                    break;
                case ENROLLMENT_PENDING:
                    status = Utils.getStringOrNull(R.string.bill_pay_payee_status_pending_text);
                    break;
                case NOT_AVAILABLE:
                    status = Utils.getStringOrNull(R.string.bill_pay_payee_status_not_available_text);
                    break;
                default:
                    status = Utils.getStringOrNull(R.string.bill_pay_payee_status_off_text);
                    break;
            }
        }
        return status;
    }

    public boolean isEnrollmentPending() {
        return payee != null && Payee.EBillStatus.ENROLLMENT_PENDING == payee.getEBillStatus();
    }

    public String getEbillInfo() {
        String msg = "";
        // Uses the same status priority as getEbillMessage, but returns the info strings instead
        // of the message strings.
        if (isEnrollmentPending()) {
            msg = Utils.getStringOrNull(R.string.bill_pay_ebill_pending_info);
        } else if (isBillsAvailable() || isEbillActive()) {
            msg = Utils.getStringOrNull(R.string.bill_pay_ebill_waiting_info);
        }
        return msg;
    }

    public boolean isBillsAvailable() {
        return payee != null && Payee.EBillStatus.BILLS_AVAILABLE == payee.getEBillStatus();
    }

    public boolean isEbillActive() {
        return payee != null && Payee.EBillStatus.ACTIVE == payee.getEBillStatus();
    }

    public boolean isEbillEditable() {
        return payee != null && payee.isEbillEditable();
    }

    /**
     * A payee is considered an eBill payee when the lead days is greater than 2
     * or when deliver method is check.
     *
     * @return true if the payee supports ebill.
     */
    public boolean isEbillSupported() {
        // A check delivery method is enough on its own. Otherwise the lead days string must parse
        // to more than 2.
        return this.payee != null &&
                (BillPayUtils.isCheckDeliveryMethod(this.payee.getDeliveryMethod()) ||
                        isLeadDaysAboveTwo(this.payee.getLeadDays()));
    }

    public String getPayeeId() {
        return (payee != null ? payee.getPayeeId() : "");
    }

    public String getAccountNumber() {
        return (payee != null && !TextUtils.isEmpty(payee.getPayeeAccNumber()) ? payee.getPayeeAccNumber() : "");
    }

    /**
     * May return null. Each address-part getter below calls it and turns a null address or an
     * empty part into an empty string.
     */
    public final Address getAddressOrNull() {
        return payee != null ? payee.getAddress() : null;
    }

    public String getCity() {
        return (getAddressOrNull() != null && !TextUtils.isEmpty(getAddressOrNull().getCity()) ? getAddressOrNull().getCity() : "");
    }

    public String getPostalCode() {
        return (getAddressOrNull() != null && !TextUtils.isEmpty(getAddressOrNull().getPostalCode()) ? getAddressOrNull().getPostalCode() : "");
    }

    public String getAddress1() {
        return (getAddressOrNull() != null && !TextUtils.isEmpty(getAddressOrNull().getAddress1()) ? getAddressOrNull().getAddress1() : "");
    }

    public String getAddress2() {
        return (getAddressOrNull() != null && !TextUtils.isEmpty(getAddressOrNull().getAddress2()) ? getAddressOrNull().getAddress2() : "");
    }

    public String getState() {
        return (getAddressOrNull() != null && !TextUtils.isEmpty(getAddressOrNull().getState()) ? getAddressOrNull().getState() : "");
    }

    public String getPayeeNameForEditing() {
        return (payee != null && !TextUtils.isEmpty(payee.getPayeeNameForEditing()) ? payee.getPayeeNameForEditing() : "");
    }

    public String getPayeeNickName() {
        return (payee != null && !TextUtils.isEmpty(payee.getPayeeNickName()) ? payee.getPayeeNickName() : "");
    }

    public String getPhoneNumber() {
        return (payee != null && !TextUtils.isEmpty(payee.getPhoneNumber()) ? payee.getPhoneNumber() : "");
    }

    public Payee.PayeeType getPayeeType() {
        if(payee != null && !TextUtils.isEmpty(payee.getPayeeType())) {
            // The type string is compared, ignoring case, with the toString text of MANAGED and
            // then UNMANAGED. Any other value, an empty value or a null payee gives UNKNOWN.
            if(payee.getPayeeType().equalsIgnoreCase(Payee.PayeeType.MANAGED.toString())) {
                return Payee.PayeeType.MANAGED;
            } else if(payee.getPayeeType().equalsIgnoreCase(Payee.PayeeType.UNMANAGED.toString())) {
                return Payee.PayeeType.UNMANAGED;
            }
        }
        return Payee.PayeeType.UNKNOWN;
    }

    public String getPhoneNumberRaw() {
        return (payee != null && payee.getPhoneNumber() != null ? payee.getPhoneNumber() : "");
    }

    public static boolean isLeadDaysAboveTwo(String leadDays) {
        boolean result;
        try {
            // Integer.parseInt rejects null, blanks, decimals and padded text, and all of these
            // give false. For example, "3" gives true, while "2", "3.0" and " 3" give false.
            result = Integer.parseInt(leadDays) > 2;
        } catch (Exception ignore) {
            result = false;
        }
        return result;
    }

    /**
     * @return true if multiple payment rules are supported and the payment rules
     * container belongs to this payee.
     */
    public boolean isPaymentRulesMatched() {
        // Applies only when multiple payment rules are supported. In that case the shared
        // container's payee id must equal this payee's id exactly, with case counted.
        if (BillPayUtils.isMultiplePaymentRulesSupported()) {
            PaymentRulesDataContainer rules = BillPayUtils.getPaymentRulesContainer();
            return rules != null && rules.getPayeeId().equals(payee.getPayeeId());
        }
        return false;
    }
}
