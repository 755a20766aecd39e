/*
 * Static helpers for the bill-pay feature. They read the bill-pay feature configuration and a
 * boolean resource to decide whether the feature is available and which options it offers. They
 * fetch, invalidate or remove data containers that AppSession keeps under each container's class
 * name, and they look up payees and eBills by id in those containers. They also convert between
 * the automatic or recurring settings stored on a Payee and standalone PaymentRule objects, and
 * they check payment amounts and memos against configured limits. Many methods branch on
 * isMultiplePaymentRulesSupported. In single-rule mode a payee carries its own automatic or
 * recurring payment. In multiple-rule mode the rules live in a PaymentRulesDataContainer that
 * carries one payee id.
 */
package app.support;

import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.billpay.BillPayType;
import com.banking.bankinglibrary.model.JSON.userConfiguration.BillPayConfiguration;
import com.banking.bankinglibrary.model.beans.ExpeditedCheckPaymentAddress;
import com.banking.bankinglibrary.model.datacontainer.BillPayEBillDataContainer;
import com.banking.bankinglibrary.model.datacontainer.BillPayPayeeDataContainer;
import com.banking.bankinglibrary.model.datacontainer.BillPayPayeeHistoryDataContainer;
import com.banking.bankinglibrary.model.datacontainer.BillPayUnpaidBillsDataContainer;
import com.banking.bankinglibrary.model.datacontainer.BusinessDateDataContainer;
import com.banking.bankinglibrary.model.datacontainer.EBillsDataContainer;
import com.banking.bankinglibrary.model.datacontainer.PayeeDataContainer;
import com.banking.bankinglibrary.model.datacontainer.SchedulePaymentConfirmationDataContainer;
import com.banking.bankinglibrary.model.datacontainer.ScheduledBillDataContainer;
import com.banking.bankinglibrary.model.datacontainer.StopEBillDataContainer;
import com.banking.bankinglibrary.model.datacontainer.ViewEBillDataContainer;
import com.banking.bankinglibrary.model.datacontainer.billpay.AcceptDisclosureStatusDataContainer;
import com.banking.bankinglibrary.model.datacontainer.billpay.DisclosuresDataContainer;
import com.banking.bankinglibrary.model.datacontainer.billpay.EBillEnrollmentDataContainer;
import com.banking.bankinglibrary.model.datacontainer.billpay.ExpeditedPaymentOptionsDataContainer;
import com.banking.bankinglibrary.model.datacontainer.billpay.PaymentRuleDataContainer;
import com.banking.bankinglibrary.model.datacontainer.billpay.PaymentRulesDataContainer;
import com.banking.bankinglibrary.model.datacontainer.billpay.paymentrules.AutomaticRule;
import com.banking.bankinglibrary.model.datacontainer.billpay.paymentrules.PaymentRule;
import com.banking.bankinglibrary.model.datacontainer.billpay.paymentrules.RecurringRule;
import com.banking.bankinglibrary.model.datacontainer.common.Money;
import com.banking.bankinglibrary.model.datacontainer.eBill.EBill;
import com.banking.bankinglibrary.model.datacontainer.payee.AutomaticPayment;
import com.banking.bankinglibrary.model.datacontainer.payee.Payee;
import com.banking.bankinglibrary.model.datacontainer.payee.PaymentAction;
import com.banking.bankinglibrary.model.datacontainer.payee.RecurringPayment;
import com.banking.bankinglibrary.model.datacontainer.schedulepayment.Payment;
import com.banking.bankinglibrary.utils.BillPayVendorType;
import com.banking.bankinglibrary.utils.Utils;
import com.banking.bankinglibrary.viewmodel.BillPayAutomaticRuleViewModel;
import com.banking.bankinglibrary.viewmodel.BillPayRecurringRuleViewModel;
import com.banking.bankinglibrary.viewmodel.BillPaymentViewModel;

import app.bridge.FeatureConfigLookup;
import app.data.AppSession;

import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Has no fields. Every piece of state it reads or changes belongs to the AppSession singleton or
 * to the feature configuration.
 */
public final class BillPayUtils {

    /**
     * Uses FROM_HTML_MODE_LEGACY, which puts blank lines between block-level elements. This
     * two-argument overload exists from API level 24.
     */
    public static Spanned fromHtml(String source) {

        return Html.fromHtml(source, Html.FROM_HTML_MODE_LEGACY);

    }

    /**
     * Looks the configuration up again on every call. The flag checks below each call it and keep
     * no copy. isMemoValid and the minimum and maximum amount getters call FeatureConfigLookup
     * directly instead.
     */
    public static BillPayConfiguration getBillPayConfiguration() {

        return FeatureConfigLookup.getFeatureConfig(BillPayConfiguration.class);
    }

    /**
     * Any Throwable from the resource lookup, including a missing resource, is logged and turned
     * into false rather than propagated.
     */
    public static boolean isBillPayEnabled() {
        boolean isBillPayEnabled;

        try {
            isBillPayEnabled = Utils.getBoolResource(R.bool.bill_pay_enabled);
        } catch (Throwable t) {
            Utils.logDebug("BillPayUtils", "billPayEnabled exception -" + t.toString());
            isBillPayEnabled = false;
        }
        return isBillPayEnabled;
    }


    /**
     * Active means the configuration's shut-off switch is not set. A null configuration would
     * raise a NullPointerException here.
     */
    public static boolean isServiceActive() {
        BillPayConfiguration billpayConfig = getBillPayConfiguration();
        boolean serviceIsActive = !billpayConfig.isShutOffSwitch();
        return serviceIsActive;
    }

    public static boolean isBillPayAvailable() {
        // The build-time resource flag is checked first, and a false result skips the
        // configuration lookup.
        return isBillPayEnabled() && isServiceActive();
    }

    @Nullable
    public static BillPayUnpaidBillsDataContainer getUnpaidBillsContainer() {
        // The session keys each data container by its fully qualified class name, so the cast
        // matches the key. Null means nothing is stored under that key, because it was never
        // loaded or has been removed.
        return (BillPayUnpaidBillsDataContainer) AppSession.getInstance().getDataContainer(BillPayUnpaidBillsDataContainer.class.getName());
    }

    @Nullable
    public static PaymentRulesDataContainer getPaymentRulesContainer() {
        return (PaymentRulesDataContainer) AppSession.getInstance().getDataContainer(PaymentRulesDataContainer.class.getName());
    }

    /**
     * Because it is the inverse of isMultiplePaymentRulesSupported, a missing (null) configuration
     * value counts as single-rule mode.
     */
    public static boolean isSingleRuleMode() {

        return !isMultiplePaymentRulesSupported();
    }

    public static boolean isMultiplePaymentRulesSupported() {
        Boolean supportsMultiplePaymentRules = getBillPayConfiguration().supportsMultiplePaymentRules();
        // The configuration returns a nullable Boolean. Null counts as not supported, which avoids
        // an unboxing NullPointerException.
        return supportsMultiplePaymentRules != null && supportsMultiplePaymentRules;
    }

    @Nullable
    public static BillPayEBillDataContainer getBillPayEBillContainer() {
        return (BillPayEBillDataContainer) AppSession.getInstance().getDataContainer(BillPayEBillDataContainer.class.getName());
    }

    @Nullable
    public static DisclosuresDataContainer getDisclosuresContainer() {
        return (DisclosuresDataContainer) AppSession.getInstance().getDataContainer(DisclosuresDataContainer.class.getName());
    }

    @Nullable
    public static EBillEnrollmentDataContainer getEBillEnrollmentContainer() {
        return (EBillEnrollmentDataContainer) AppSession.getInstance().getDataContainer(EBillEnrollmentDataContainer.class.getName());

    }

    @Nullable
    public static AcceptDisclosureStatusDataContainer getAcceptDisclosureStatusContainer() {
        return (AcceptDisclosureStatusDataContainer) AppSession.getInstance().getDataContainer(AcceptDisclosureStatusDataContainer.class.getName());
    }

    @Nullable
    public static BillPayPayeeDataContainer getBillPayPayeeContainer() {
        return (BillPayPayeeDataContainer) AppSession.getInstance().getDataContainer(BillPayPayeeDataContainer.class.getName());
    }

    @Nullable
    public static PayeeDataContainer getPayeeContainer() {
        return (PayeeDataContainer) AppSession.getInstance().getDataContainer(PayeeDataContainer.class.getName());
    }

    public static boolean hasPayees() {

        PayeeDataContainer payeeContainer = getPayeeContainer();
        // True only if the container exists and its payee list is non-empty. The list itself is
        // assumed to be non-null.
        return (payeeContainer != null && !payeeContainer.getPayeeList().isEmpty());
    }

    @Nullable
    public static BillPayPayeeHistoryDataContainer getBillPayPayeeHistoryContainer() {
        return (BillPayPayeeHistoryDataContainer) AppSession.getInstance().getDataContainer(BillPayPayeeHistoryDataContainer.class.getName());
    }

    @Nullable
    public static ExpeditedPaymentOptionsDataContainer getExpeditedPaymentOptionsContainer() {
        return (ExpeditedPaymentOptionsDataContainer) AppSession.getInstance().getDataContainer(ExpeditedPaymentOptionsDataContainer.class.getName());
    }

    public static boolean hasExpeditedPaymentOptions() {
        ExpeditedPaymentOptionsDataContainer container = getExpeditedPaymentOptionsContainer();
        // Empty options count the same as a missing container. The options list is assumed to be
        // non-null.
        return (container != null && !container.getPaymentOptions().isEmpty());
    }

    @Nullable
    public static SchedulePaymentConfirmationDataContainer getSchedulePaymentConfirmationContainer() {
        return (SchedulePaymentConfirmationDataContainer) AppSession.getInstance().getDataContainer(SchedulePaymentConfirmationDataContainer.class.getName());
    }

    public static void clearExpeditedPaymentOptions() {
        // Removes the container rather than invalidating it. Until it is stored again, the getter
        // returns null and hasExpeditedPaymentOptions returns false.
        AppSession.getInstance().removeDataContainer(ExpeditedPaymentOptionsDataContainer.class.getName());
    }

    public static String getBillPayVendor2() {

        BillPayConfiguration billpayConfig = getBillPayConfiguration();
        // getStateMap compares this vendor string case-insensitively with BillPayVendorType names.
        // A null vendor takes the non-FIS branch.
        String vendor = billpayConfig.getBillPayVendor();

        return vendor;
    }

    public static String getStateName(String stateCode) {

        // Empty or null codes, and codes not found in the current state map, return this fixed
        // text.
        String stateName = "Invalid State";
        if (!TextUtils.isEmpty(stateCode)) {
            Map<String, String> stateMap = getStateMap();
            // Upper-cases with Locale.ROOT so that locale-specific rules, such as Turkish dotted
            // i, cannot change the key. For example, "ca" becomes "CA" and matches only if the
            // selected map has a "CA" key.
            String upperCaseStateCode = stateCode.toUpperCase(Locale.ROOT);

            if (!TextUtils.isEmpty(upperCaseStateCode) && stateMap.containsKey(upperCaseStateCode)) {
                stateName = stateMap.get(upperCaseStateCode);
            }
        }

        return stateName;
    }
    public static List<String> getStateNames() {
        // Copies the values into a new list in the map's iteration order, so callers can change
        // the list without touching the map.
        return new ArrayList<>(getStateMap().values());
    }

    public static Map<String, String> getStateMap() {
        Map<String, String> stateMap;
        // Picks one of four StateMaps tables. The first choice is whether the vendor name equals
        // FIS, ignoring case. The second is whether expedited payment options are supported. For
        // example, vendor "fis" with expedited support selects fisStateCodes. Any other vendor
        // without expedited support selects stateNames.
        if (BillPayVendorType.FIS.name().equalsIgnoreCase(BillPayUtils.getBillPayVendor2())) {
            if (BillPayUtils.isExpeditedPaymentOptionsSupported()) {
                stateMap = StateMaps.INSTANCE.fisStateCodes();
            } else {
                stateMap = StateMaps.INSTANCE.fisStateNames();
            }
        } else {
            if (BillPayUtils.isExpeditedPaymentOptionsSupported()) {
                stateMap = StateMaps.INSTANCE.stateCodes();
            } else {
                stateMap = StateMaps.INSTANCE.stateNames();
            }
        }
        return stateMap;
    }

    public static String getStateCodeFromName(String stateParameter) {
        String stateCode = "";
        if (!TextUtils.isEmpty(stateParameter)) {
            Map<String, String> stateMap = getStateMap();
            final String state = stateParameter;
            // Reverse lookup: finds an entry whose value equals the parameter exactly
            // (case-sensitive) and returns its key. If several keys share that value, findAny does
            // not fix which one is returned.
            Optional<Map.Entry<String, String>> entry = stateMap.entrySet().stream()
                    .filter(e -> e.getValue().equals(state))
                    .findAny();
            // If state code is found, return the stored key that matched the value
            if (entry != null && entry.isPresent()) {
                stateCode = entry.get().getKey();
            }
        }
        // Empty input, or a value with no match, returns the empty string.
        return stateCode;
    }

    public static boolean isExpeditedPaymentOptionsSupported() {

        BillPayConfiguration billpayConfig = getBillPayConfiguration();
        boolean isExpeditedPaymentSupported = false;
        // A null flag counts as unsupported. The result also decides which state map getStateMap
        // uses.
        Boolean supportsExpeditedPaymentOptions = billpayConfig.supportsExpeditedPaymentOptions();
        if (supportsExpeditedPaymentOptions != null) {
            isExpeditedPaymentSupported = supportsExpeditedPaymentOptions;
        }

        return isExpeditedPaymentSupported;
    }

    @Nullable
    public static ScheduledBillDataContainer getScheduledBillContainer() {
        return (ScheduledBillDataContainer) AppSession.getInstance().getDataContainer(ScheduledBillDataContainer.class.getName());
    }

    @Nullable
    public static PaymentRuleDataContainer getPaymentRuleContainer() {
        return (PaymentRuleDataContainer) AppSession.getInstance().getDataContainer(PaymentRuleDataContainer.class.getName());
    }

    @Nullable
    public static StopEBillDataContainer getStopEBillContainer() {
        return (StopEBillDataContainer) AppSession.getInstance().getDataContainer(StopEBillDataContainer.class.getName());

    }

    @Nullable
    public static ViewEBillDataContainer getViewEBillContainer() {
        return (ViewEBillDataContainer) AppSession.getInstance().getDataContainer(ViewEBillDataContainer.class.getName());
    }


    public static void saveExpeditedAddress(String addressKey, ExpeditedCheckPaymentAddress address) {
        // Stores the address in the session map under addressKey. getExpeditedAddress reads it
        // back with the same key.
        AppSession.getInstance().addExpeditedAddress(addressKey, address);
    }

    public static ExpeditedCheckPaymentAddress getExpeditedAddress(String addressKey) {

        // This starts as a new empty address, so an empty key or a key not in the map returns an
        // empty object rather than null. The session map is assumed to be non-null.
        ExpeditedCheckPaymentAddress address = new ExpeditedCheckPaymentAddress();
        Map<String, ExpeditedCheckPaymentAddress> expeditedAddresses = AppSession.getInstance().getExpeditedAddresses();
        if (!TextUtils.isEmpty(addressKey) && expeditedAddresses.containsKey(addressKey)){
            address = expeditedAddresses.get(addressKey);
        }

        return address;
    }

    @Nullable
    public static EBill findEBillByPayeeId(String payeeId) {

        EBill matchingBill = null;

        if (!TextUtils.isEmpty(payeeId)) {
            // Reads the eBills container directly by class name. This is the same lookup
            // getEBillsContainer performs.
            EBillsDataContainer billsContainer = (EBillsDataContainer) AppSession.getInstance().getDataContainer(EBillsDataContainer.class.getName());
            if (billsContainer != null) {
                List<EBill> bills = billsContainer.geteBills();
                if (bills != null && !bills.isEmpty()) {
                    for (EBill bill : bills) {
                        // Returns the first bill in list order whose payee id equals the argument.
                        // Calling equals on the argument means a bill with a null payee id simply
                        // does not match.
                        if (payeeId.equals(bill.getPayeeId())) {
                            matchingBill = bill;
                            break;
                        }
                    }
                }
            }
        }
        // Null when the id is empty, the container is missing, the list is null or empty, or no
        // bill matches.
        return matchingBill;
    }

    @Nullable
    public static Payee findPayeeById(String payeeId) {

        Payee matchingPayee = null;

        if (!TextUtils.isEmpty(payeeId)) {
            // Searches getPayeeList. findUnfilteredPayeeById runs the same scan over
            // getUnfilteredPayees, so a payee present only in that second list is found there but
            // not here.
            PayeeDataContainer payeeContainer = getPayeeContainer();
            if (payeeContainer != null) {
                List<Payee> payees = payeeContainer.getPayeeList();
                if (payees != null && !payees.isEmpty()) {
                    for (Payee payee : payees) {
                        if (payeeId.equals(payee.getPayeeId())) {
                            matchingPayee = payee;
                            break;
                        }
                    }
                }
            }
        }

        return matchingPayee;
    }

    // Searches the unfiltered payee list
    @Nullable
    public static Payee findUnfilteredPayeeById(String payeeId) {

        Payee matchingPayee = null;

        if (!TextUtils.isEmpty(payeeId)) {
            PayeeDataContainer payeeContainer = getPayeeContainer();
            if (payeeContainer != null) {
                // Apart from this list source, the logic and null results are identical to
                // findPayeeById.
                List<Payee> payees = payeeContainer.getUnfilteredPayees();
                if (payees != null && !payees.isEmpty()) {
                    for (Payee payee : payees) {
                        if (payeeId.equals(payee.getPayeeId())) {
                            matchingPayee = payee;
                            break;
                        }
                    }
                }
            }
        }

        return matchingPayee;
    }

    public static boolean replacePayee(Payee payee) {
        boolean replaced = false;

        if (payee != null) {
            // The edited payee is matched to the stored one by payee id alone. A null payee or an
            // empty id returns false without touching the session.
            String editedPayeeId = payee.getPayeeId();
            if (!TextUtils.isEmpty(editedPayeeId)) {

                PayeeDataContainer payeeContainer = (PayeeDataContainer) AppSession.getInstance().getDataContainer(PayeeDataContainer.class.getName());
                if (payeeContainer == null) {
                    return replaced;
                }

                // Get an iterator so we can replace the edited payee in place
                ListIterator<Payee> iter = payeeContainer.getPayeeList().listIterator();

                // Stops after the first match. A later entry with the same id stays as it was.
                while (!replaced && iter.hasNext()) {
                    Payee payeeFromList = iter.next();
                    if (editedPayeeId.equals(payeeFromList.getPayeeId())) {
                        iter.set(payee);
                        replaced = true;
                    }
                }
            }
        }

        return replaced;
    }

    public static String getCurrentUserId() {

        // The value returned as the user id is the session's device name.
        return AppSession.getInstance().getDeviceName();
    }

    public static void invalidateUnpaidBills() {
        BillPayUnpaidBillsDataContainer container = getUnpaidBillsContainer();
        if (container != null) {
            // Marks the container with invalidate(true) but leaves it in the session. This differs
            // from invalidateEBills and clearExpeditedPaymentOptions, which remove their
            // containers.
            container.invalidate(true);
        }
    }
    public static void invalidateScheduledBills() {
        ScheduledBillDataContainer container = getScheduledBillContainer();
        if (container != null) {
            container.invalidate(true);
        }
    }

    public static void invalidateUnpaidBillsForPayee(String payeeId) {
        if (TextUtils.isEmpty(payeeId)) {
            return;
        }

        BillPayUnpaidBillsDataContainer container = getUnpaidBillsContainer();
        if (container != null) {
            List<EBill> unpaidBills = container.geteBills();
            // The whole unpaid-bills container is invalidated, but only when at least one bill in
            // it belongs to this payee. The method returns at the first match. geteBills must not
            // be null.
            for(EBill eBill : unpaidBills) {
                if(payeeId.equals(eBill.getPayeeId())) {
                    container.invalidate(true);
                    return;
                }
            }
        }
    }

    public static void invalidatePaymentRulesForPayee(String payeeId) {
        if (TextUtils.isEmpty(payeeId)) {
            return;
        }

        PaymentRulesDataContainer container = getPaymentRulesContainer();
        if (container != null) {
            // The rules container carries a single payee id. It is removed from the session only
            // when that id is this payee's, so rules loaded for a different payee stay in place.
            if(payeeId.equals(container.getPayeeId())) {
                AppSession.getInstance().removeDataContainer(PaymentRulesDataContainer.class.getName());
            }
        }
    }

    public static void invalidateEBills() {
        // Checks for presence first, then removes the container from the session.
        if (getEBillsContainer() != null) {
            AppSession.getInstance().removeDataContainer(EBillsDataContainer.class.getName());
        }
    }

    @Nullable
    public static EBillsDataContainer getEBillsContainer() {
        return (EBillsDataContainer) AppSession.getInstance().getDataContainer(EBillsDataContainer.class.getName());
    }


    public static boolean isCheckDeliveryMethod(@Nullable Payee.DeliveryMethod deliveryMethod) {

        // Identity comparison against the three check methods. A null argument matches none of
        // them and gives false.
        return Payee.DeliveryMethod.DIRECT_CHECK == deliveryMethod
                || Payee.DeliveryMethod.TRUST_CHECK == deliveryMethod
                || Payee.DeliveryMethod.OVERNIGHT_CHECK == deliveryMethod;
    }

    @NonNull
    public static BillPayType.PaymentDeliveryMethod getDeliveryMethod(Payment payment) {

        // Starts as UNKNOWN, which is what a null payment returns.
        BillPayType.PaymentDeliveryMethod paymentDeliveryMethod = BillPayType.PaymentDeliveryMethod.UNKNOWN;

        if (payment != null) {
            try {
                // Enum valueOf is case-sensitive. "OVERNIGHT_CHECK" maps to OVERNIGHT_CHECK, but
                // "overnight_check" throws IllegalArgumentException and gives UNKNOWN. A null
                // string throws NullPointerException, which is also caught, so the method never
                // returns null.
                paymentDeliveryMethod = BillPayType.PaymentDeliveryMethod.valueOf(payment.getDeliveryMethod());
            } catch (IllegalArgumentException | NullPointerException ex) {
                paymentDeliveryMethod = BillPayType.PaymentDeliveryMethod.UNKNOWN;
            }
        }

        return paymentDeliveryMethod;
    }

    public static boolean isOvernightCheck(Payment payment) {
        return BillPayType.PaymentDeliveryMethod.OVERNIGHT_CHECK == getDeliveryMethod(payment);
    }

    @NonNull
    public static BillPaymentViewModel.PaymentStatus getPaymentStatus(Payment payment) {
        BillPaymentViewModel.PaymentStatus paymentStatus = BillPaymentViewModel.PaymentStatus.UNKNOWN;

        if (payment != null) {
            try {
                // Same conversion as getDeliveryMethod. A status string that is not an exact
                // constant name, or is null, becomes UNKNOWN.
                paymentStatus = BillPaymentViewModel.PaymentStatus.valueOf(payment.getPaymentStatus());
            } catch (IllegalArgumentException | NullPointerException ex) {
                paymentStatus = BillPaymentViewModel.PaymentStatus.UNKNOWN;
            }
        }

        return paymentStatus;
    }

    public static List<BillPaymentViewModel> toPaymentViewModels(@Nullable BillPayPayeeHistoryDataContainer billPayPayeeHistoryDataContainer) {

        List<BillPaymentViewModel> billPaymentViewModels;

        if (billPayPayeeHistoryDataContainer != null) {
            // Sizes the list to the payment count, then builds one view model per payment in list
            // order. A null container gives a new empty list. The payment list is assumed to be
            // non-null.
            billPaymentViewModels = new ArrayList<>(billPayPayeeHistoryDataContainer.getPaymentList().size());

            List<Payment> payments = billPayPayeeHistoryDataContainer.getPaymentList();
            for (Payment thisPayment : payments) {
                BillPaymentViewModel billPaymentViewModel = new BillPaymentViewModel(thisPayment);
                billPaymentViewModels.add(billPaymentViewModel);
            }
        } else {
            billPaymentViewModels = new ArrayList<>();
        }

        return billPaymentViewModels;
    }

    public static boolean isEditablePaymentRuleEmailSupported() {

        BillPayConfiguration billpayConfig = getBillPayConfiguration();

        boolean isEditablePaymentRuleEmailSupported = false;

        // A null configuration flag counts as unsupported. The phone-number, fixed-count,
        // due-date, end-date and last-amount checks below follow the same rule.
        Boolean supportsEditablePaymentRuleEmail = billpayConfig.supportsEditablePaymentRuleEmail();
        if (supportsEditablePaymentRuleEmail != null) {
            isEditablePaymentRuleEmailSupported = supportsEditablePaymentRuleEmail;
        }

        return isEditablePaymentRuleEmailSupported;
    }

    public static boolean isPayeePhoneNumberRequired() {

        BillPayConfiguration billpayConfig = getBillPayConfiguration();

        boolean isPayeePhoneNumberRequired = false;

        Boolean requiresPayeePhoneNumber = billpayConfig.requiresPayeePhoneNumber();
        if (requiresPayeePhoneNumber != null) {
            isPayeePhoneNumberRequired = requiresPayeePhoneNumber;
        }

        return isPayeePhoneNumberRequired;
    }

    public static boolean isFixedNumberOfPaymentsSupported() {

        BillPayConfiguration billpayConfig = getBillPayConfiguration();
        boolean isFixedNumberOfPaymentsSupported = false;
        Boolean supportsFixedNumberOfPayments = billpayConfig.supportsFixedNumberOfPayments();
        if (supportsFixedNumberOfPayments != null) {
            isFixedNumberOfPaymentsSupported = supportsFixedNumberOfPayments;
        }

        return isFixedNumberOfPaymentsSupported;
    }

    public static boolean isDaysBeforeDueDateSupported() {

        BillPayConfiguration billpayConfig = getBillPayConfiguration();
        boolean isDaysBeforeDueDateSupported = false;
        Boolean supportsDaysBeforeDueDate = billpayConfig.supportsDaysBeforeDueDate();
        if (supportsDaysBeforeDueDate != null) {
            isDaysBeforeDueDateSupported = supportsDaysBeforeDueDate;
        }

        return isDaysBeforeDueDateSupported;
    }

    public static boolean isOnDueDateSupported() {

        BillPayConfiguration billpayConfig = getBillPayConfiguration();

        boolean isOnDueDateSupported = false;

        // Besides answering callers, this flag decides in createDefaultAutomaticRule whether a new
        // automatic rule pays on the due date or when the bill arrives.
        Boolean supportsOnDueDate = billpayConfig.supportsOnDueDate();
        if (supportsOnDueDate != null) {
            isOnDueDateSupported = supportsOnDueDate;
        }

        return isOnDueDateSupported;
    }

    public static boolean isPaymentEndDateSupported() {

        BillPayConfiguration billpayConfig = getBillPayConfiguration();

        boolean isPaymentEndDateSupported = false;

        Boolean supportsPaymentEndDate = billpayConfig.supportsPaymentEndDate();
        if (supportsPaymentEndDate != null) {
            isPaymentEndDateSupported = supportsPaymentEndDate;
        }

        return isPaymentEndDateSupported;
    }


    public static boolean isDifferentLastPaymentAmountSupported() {

        BillPayConfiguration billpayConfig = getBillPayConfiguration();

        boolean isDifferentLastPaymentAmountSupported = false;

        Boolean supportsDifferentLastPaymentAmount = billpayConfig.supportsDifferentLastPaymentAmount();
        if (supportsDifferentLastPaymentAmount != null) {
            isDifferentLastPaymentAmountSupported = supportsDifferentLastPaymentAmount;
        }

        return isDifferentLastPaymentAmountSupported;
    }

    public static RecurringPayment toRecurringPayment(PaymentRule paymentRule) {
        RecurringPayment recurringPayment = new RecurringPayment();
        // Account fields are always copied. The schedule fields are copied only when the rule has
        // a RecurringRule, so a rule without one yields a payment holding account data only.
        recurringPayment.setAccountId(paymentRule.getAccountId());
        recurringPayment.setAccountName(paymentRule.getAccountName());
        recurringPayment.setAccountNickname(paymentRule.getAccountNickname());
        RecurringRule recurringRule = paymentRule.getRecurringRule();
        if (recurringRule != null) {
            recurringPayment.setPaymentAmount(recurringRule.getPaymentAmount());
            recurringPayment.setFrequency(recurringRule.getFrequency());
            recurringPayment.setStartDate(recurringRule.getStartDate());
            recurringPayment.setEndDate(recurringRule.getEndDate());
            recurringPayment.setNumberOfPayments(recurringRule.getNumberOfPayments());
            recurringPayment.setMemo(recurringRule.getMemo());
        }
        return recurringPayment;
    }

    public static AutomaticPayment toAutomaticPayment(PaymentRule paymentRule) {
        AutomaticPayment automaticPayment = new AutomaticPayment();
        automaticPayment.setAccountId(paymentRule.getAccountId());
        automaticPayment.setAccountName(paymentRule.getAccountName());
        automaticPayment.setAccountNickname(paymentRule.getAccountNickname());
        AutomaticRule automaticRule = paymentRule.getAutomaticRule();
        if (automaticRule != null) {
            automaticPayment.setPaymentAction(automaticRule.getPaymentAction());
            // Pay-when-arrives and days-before-due-date are set one or the other. When the flag is
            // set, the days value is left at the object's default.
            if (automaticRule.isPayWhenBillArrives()) {
                automaticPayment.setPayWhenBillArrives(true);
            } else {
                automaticPayment.setDaysBeforeDueDate(automaticRule.getDaysBeforeDueDate());
            }
            automaticPayment.setMemo(automaticRule.getMemo());
        }
        return automaticPayment;
    }

    public static PaymentRule createRecurringPaymentRule(String payeeId, RecurringPayment recurringPayment) {
        PaymentRule paymentRule = new PaymentRule();
        paymentRule.setPayeeId(payeeId);
        // The recurringPayment argument must be non-null. The payee id comes from the caller, not
        // from the payment.
        paymentRule.setAccountId(recurringPayment.getAccountId());
        paymentRule.setAccountName(recurringPayment.getAccountName());
        paymentRule.setAccountNickname(recurringPayment.getAccountNickname());
        RecurringRule recurringRule = new RecurringRule();
        Money money = recurringPayment.getPaymentAmount();
        if (money != null) {
            // Builds a new Money object with the same amount and currency code. Later edits to
            // this rule's Money object therefore do not alter the payment's Money object.
            Money paymentAmount = new Money();
            paymentAmount.setAmount(money.getAmount());
            paymentAmount.setCurrenyCode(money.getCurrenyCode());
            recurringRule.setPaymentAmount(paymentAmount);
        }
        recurringRule.setFrequency(recurringPayment.getFrequency());
        recurringRule.setStartDate(recurringPayment.getStartDate());
        recurringRule.setEndDate(recurringPayment.getEndDate());
        // The payment exposes the count through getmNumberOfPayments, and the rule receives it
        // unchanged.
        recurringRule.setNumberOfPayments(recurringPayment.getmNumberOfPayments());
        recurringRule.setMemo(recurringPayment.getMemo());
        paymentRule.setRecurringRule(recurringRule);

        return paymentRule;
    }

    @NonNull
    public static PaymentRule createDefaultRecurringRule() {
        // Creates a template rule with no payee or account set. The caller must fill those in
        // before the rule describes a real payment.
        PaymentRule paymentRule = new PaymentRule();
        RecurringRule recurringRule = new RecurringRule();
        recurringRule.setFrequency(BillPayRecurringRuleViewModel.RecurringRuleFrequencyEnum.MONTHLY.name());
        Money paymentAmount = new Money();
        // The amount starts as "0". The final payment amount and the end date are left null, and
        // the payment count is 0.
        paymentAmount.setAmount("0");
        recurringRule.setPaymentAmount(paymentAmount);
        recurringRule.setFinalPaymentAmount(null);

        Date todayStart = DateTimeUtils.getTodayStart();
        // The start date is today, as an ISO date-only string built from the start of today's
        // date.
        String isoStartDate = DateTimeUtils.formatIsoDateOnly(todayStart);
        recurringRule.setStartDate(isoStartDate);
        recurringRule.setNumberOfPayments(0);
        recurringRule.setEndDate(null);
        paymentRule.setRecurringRule(recurringRule);
        return paymentRule;
    }

    @NonNull
    public static PaymentRule createDefaultAutomaticRule() {
        PaymentRule paymentRule = new PaymentRule();
        AutomaticRule automaticRule = new AutomaticRule();
        PaymentAction paymentAction = new PaymentAction();

        List<String> allowedPaymentAmountTypes = getBillPayConfiguration().getAutomaticPaymentAmountTypes();
        //Add the default action if one is valid, else default to "Pay Nothing"
        for(String allowedType : allowedPaymentAmountTypes){
            if(BillPayAutomaticRuleViewModel.EBillAutomaticPayActionEnum.PAY_AMOUNT_DUE.getBillPayConfigurationPaymentAmountType().equals(allowedType)) {
                paymentAction.setAction(BillPayAutomaticRuleViewModel.EBillAutomaticPayActionEnum.PAY_AMOUNT_DUE.name());
                break;
            } else if(BillPayAutomaticRuleViewModel.EBillAutomaticPayActionEnum.PAY_FULL.getBillPayConfigurationPaymentAmountType().equals(allowedType)){
                paymentAction.setAction(BillPayAutomaticRuleViewModel.EBillAutomaticPayActionEnum.PAY_FULL.name());
                break;
            }
        }
        //If no action was found, use Pay Nothing
        if(TextUtils.isEmpty(paymentAction.getAction())) {
            // An empty list, or a list containing neither type, leaves the action empty, so
            // PAY_NOTHING is used.
            paymentAction.setAction(BillPayAutomaticRuleViewModel.EBillAutomaticPayActionEnum.PAY_NOTHING.name());
        }

        automaticRule.setPaymentAction(paymentAction);
        // With on-due-date support the rule pays 0 days before the due date. Without it, the rule
        // pays when the bill arrives.
        if (isOnDueDateSupported()) {
            automaticRule.setPayWhenBillArrives(false);
            automaticRule.setDaysBeforeDueDate(0);
        } else {
            automaticRule.setPayWhenBillArrives(true);
        }
        paymentRule.setAutomaticRule(automaticRule);
        return paymentRule;
    }

    public static PaymentRule createAutomaticPaymentRule(String payeeId, AutomaticPayment automaticPayment) {

        // The payment and its PaymentAction must both be non-null, because the action is read
        // without a null check.
        PaymentRule paymentRule = new PaymentRule();

        paymentRule.setPayeeId(payeeId);
        paymentRule.setAccountId(automaticPayment.getAccountId());
        paymentRule.setAccountName(automaticPayment.getAccountName());
        paymentRule.setAccountNickname(automaticPayment.getAccountNickname());

        AutomaticRule automaticRule = new AutomaticRule();

        PaymentAction existingPaymentAction = automaticPayment.getPaymentAction();

        // Builds a new PaymentAction and copy-constructs any CustomizedAutomaticPayment, so the
        // rule does not share these objects with the source payment.
        PaymentAction newPaymentAction = new PaymentAction();
        newPaymentAction.setAction(existingPaymentAction.getAction());

        PaymentAction.CustomizedAutomaticPayment existingCustAutoPayment = existingPaymentAction.getCustomizedAutomaticPayment();
        if (existingCustAutoPayment != null) {
            PaymentAction.CustomizedAutomaticPayment newCustAutoPayment =
                    new PaymentAction.CustomizedAutomaticPayment(existingCustAutoPayment);

            newPaymentAction.setCustomizedAutomaticPayment(newCustAutoPayment);
        }
        automaticRule.setPaymentAction(newPaymentAction);
        // As in toAutomaticPayment, only one of pay-when-arrives or days-before-due-date is set on
        // the rule.
        if (automaticPayment.isPayWhenBillArrives()) {
            automaticRule.setPayWhenBillArrives(true);
        } else {
            automaticRule.setDaysBeforeDueDate(automaticPayment.getDaysBeforeDueDate());
        }
        automaticRule.setMemo(automaticPayment.getMemo());

        paymentRule.setAutomaticRule(automaticRule);
        return paymentRule;
    }

    @Nullable
    public static PaymentRule createRuleFromPayee(Payee payee) {
        if (payee != null) {
            // The automatic setup is checked first, so a payee with both setups yields an
            // automatic rule. In multiple-rule mode both checks return false, so the result there
            // is always null.
            if (BillPayUtils.hasAutomaticPaymentSetup(payee)) {
                AutomaticPayment automaticPayment = payee.getAutomaticPayment();
                return BillPayUtils.createAutomaticPaymentRule(payee.getPayeeId(), automaticPayment);
            } else if (BillPayUtils.hasRecurringPaymentSetup(payee)) {
                RecurringPayment recurringPayment = payee.getRecurringPayment();
                return BillPayUtils.createRecurringPaymentRule(payee.getPayeeId(), recurringPayment);
            }
        }
        return null;
    }

    public static Payee applyRuleToPayee(Payee payee, @Nullable PaymentRule paymentRule) {
        // Only single-rule mode writes to the payee. In multiple-rule mode the payee comes back
        // unchanged.
        if (!BillPayUtils.isMultiplePaymentRulesSupported()) {
            if (payee != null && paymentRule != null) {
                // AUTOMATIC fills the automatic payment. Any other rule type, including null, is
                // treated as recurring. The payee is changed in place and returned.
                if (PaymentRule.RuleType.AUTOMATIC == paymentRule.getRuleType()) {
                    AutomaticPayment automaticPayment = toAutomaticPayment(paymentRule);
                    payee.setAutomaticPayment(automaticPayment);
                } else {
                    RecurringPayment recurringPayment = toRecurringPayment(paymentRule);
                    payee.setRecurringPayment(recurringPayment);
                }
            }
        }
        return payee;
    }

    public static Payee clearPayeePaymentSettings(Payee payee) {
        // Clears both the automatic and recurring settings, but only in single-rule mode. The same
        // instance is returned either way.
        if (!BillPayUtils.isMultiplePaymentRulesSupported()) {
            if (payee != null) {
                payee.setAutomaticPayment(null);
                payee.setRecurringPayment(null);
            }
        }

        return payee;
    }

    public static boolean hasAutomaticPaymentSetup(@Nullable Payee payee) {
        boolean hasAutomaticSetup = false;

        // In multiple-rule mode this is always false. hasPaymentRules covers that mode instead.
        if (!BillPayUtils.isMultiplePaymentRulesSupported()) {

            if (payee != null) {
                AutomaticPayment automaticPayment = payee.getAutomaticPayment();
                // A setup counts only with a non-empty account id and a non-null payment action.
                if (automaticPayment != null
                        && !TextUtils.isEmpty(automaticPayment.getAccountId())
                        && automaticPayment.getPaymentAction() != null
                        ) {
                    hasAutomaticSetup = true;
                }
            }
        }
        return hasAutomaticSetup;
    }

    public static boolean isAmountInRange(String amountText) {
        boolean isAmountInRange = false;
        // An empty or null amount is never in range.
        if (!TextUtils.isEmpty(amountText)) {
            String maxAmtoutOfRangeFormattedAmount = getMaximumPaymentAmount();
            // The minimum, the maximum and the entered text are all parsed to float with
            // AmountFormatter.parseAmount.
            float maxAmountValue = AmountFormatter.parseAmount(maxAmtoutOfRangeFormattedAmount);
            String minAmtoutOfRangeFormattedAmount = getMinimumPaymentAmount();
            float minAmountValue = AmountFormatter.parseAmount(minAmtoutOfRangeFormattedAmount);

            float enteredAmountValue = AmountFormatter.parseAmount(amountText);

            // Both bounds are inclusive. For example, if the bounds parse to 1 and 1000, an entry
            // parsing to 1000 passes and one parsing to 0.5 does not.
            if (minAmountValue <= enteredAmountValue && enteredAmountValue <= maxAmountValue) {
                isAmountInRange = true;
            }
        }
        return isAmountInRange;
    }

    public static boolean isPaymentAmountValid(@Nullable Money paymentAmount) {
        // A null Money is invalid. Otherwise its amount string is checked against the configured
        // range.
        return paymentAmount != null && isAmountInRange(paymentAmount.getAmount());
    }

    public static boolean isMemoValid(String memoText) {
        Pattern pattern;
        Matcher matcher;
        boolean isMemoValid = false;
        String pattern_string = FeatureConfigLookup.getFeatureConfig(BillPayConfiguration.class).getMemoValidatorPattern();
        // Compiles the configured pattern on every call. matches() requires the whole memo to fit
        // the pattern, not just a part of it.
        pattern = Pattern.compile(pattern_string);
        // memoText must be non-null. An empty memo is valid only if the pattern matches the empty
        // string.
        matcher = pattern.matcher(memoText);
        isMemoValid = matcher.matches();
        return isMemoValid;
    }

    public static boolean hasRecurringPaymentSetup(@Nullable Payee payee) {
        boolean hasRecurringSetup = false;

        if (!BillPayUtils.isMultiplePaymentRulesSupported()) {
            if (payee != null) {
                RecurringPayment recurringPayment = payee.getRecurringPayment();
                // A setup counts only when the account id, amount, frequency and start date are
                // all present. Like the automatic check, this is false in multiple-rule mode.
                if (recurringPayment != null
                        && !TextUtils.isEmpty(recurringPayment.getAccountId())
                        && recurringPayment.getPaymentAmount() != null
                        && !TextUtils.isEmpty(recurringPayment.getFrequency())
                        && !TextUtils.isEmpty(recurringPayment.getStartDate())) {
                    hasRecurringSetup = true;
                }
            }
        }
        return hasRecurringSetup;
    }

    public static boolean hasPaymentSetup(@Nullable Payee payee) {
        // Because both checks are false in multiple-rule mode, this is only ever true in
        // single-rule mode.
        return hasAutomaticPaymentSetup(payee) || hasRecurringPaymentSetup(payee);
    }

    public static boolean hasPaymentRules(@Nullable Payee payee) {
        boolean hasPaymentRules = false;

        // The inverse of the setup checks: this can be true only in multiple-rule mode.
        if (BillPayUtils.isMultiplePaymentRulesSupported()) {
            PaymentRulesDataContainer paymentRulesDataContainer = getPaymentRulesContainer();

            // The stored rules must belong to this payee and be non-empty. The container's payee
            // id is assumed to be non-null, because equals is called on it.
            if (paymentRulesDataContainer != null && payee != null
                    && paymentRulesDataContainer.getPayeeId().equals(payee.getPayeeId())
                    && !paymentRulesDataContainer.getPaymentRules().isEmpty()) {
                hasPaymentRules = true;
            }
        }

        return hasPaymentRules;
    }

    public static boolean hasAutomaticRule(List<PaymentRule> paymentRules) {
        boolean hasAutomaticRule = false;
        // Stops at the first AUTOMATIC rule. An empty list gives false, and the list must be
        // non-null.
        for (PaymentRule rule : paymentRules) {
            if (PaymentRule.RuleType.AUTOMATIC == rule.getRuleType()) {
                hasAutomaticRule = true;
                break;
            }
        }

        return hasAutomaticRule;
    }

    public static boolean isEBillDisabledForPayee(Payee payee) {
        // Starts true exactly when the payee's eBill status is ACTIVE. Any other status returns
        // false with no further checks. The payee must be non-null.
        boolean isEBillDisabled = Payee.EBillStatus.ACTIVE == payee.getEBillStatus();

        // In multiple-rule mode, an AUTOMATIC rule in the loaded rules container for this same
        // payee turns the result to false.
        if (isEBillDisabled && BillPayUtils.isMultiplePaymentRulesSupported()) {
            PaymentRulesDataContainer paymentRulesDataContainer =
                    BillPayUtils.getPaymentRulesContainer();

            if (paymentRulesDataContainer != null
                    && paymentRulesDataContainer.getPayeeId().equals(payee.getPayeeId())
                    && hasAutomaticRule(paymentRulesDataContainer.getPaymentRules())) {
                isEBillDisabled = false;
            }
        }

        return isEBillDisabled;
    }

    public static boolean hasSessionId(@Nullable AppSession session){

        // A null session, or one whose PIN is empty, counts as having no session id.
        if (session == null) {
            return false;
        }

        return !TextUtils.isEmpty(session.getPin());
    }

    public static boolean hasBusinessDates(){

        final BusinessDateDataContainer businessDateDataContainer = (BusinessDateDataContainer) AppSession.getInstance().getDataContainer(BusinessDateDataContainer.class.getName());

        // True only when the container has been loaded and its date list is non-empty.
        return businessDateDataContainer != null && !businessDateDataContainer.getBusinessDateList().isEmpty();
    }

    /**
     * Compares EBills by statement date, falling back to due date
     **/
    public static int compareEBillDates(@Nullable final EBill ebill1, @Nullable final EBill ebill2) {

        // A null bill on either side gives -1, whichever argument it is.
        if (ebill1 == null || ebill2 == null) {
            return -1;
        }

        Date dueDate1 = DateTimeUtils.parseIsoDate(ebill1.getDueDate());
        Date statementDate1 = DateTimeUtils.parseIsoDate(ebill1.getStatementDate());
        Date dueDate2 = DateTimeUtils.parseIsoDate(ebill2.getDueDate());
        Date statementDate2 = DateTimeUtils.parseIsoDate(ebill2.getStatementDate());

        // Statement dates are compared only when both parse. Otherwise due dates are compared if
        // both parse. For example, if the first bill has both dates and the second only a due
        // date, the due dates decide. Any other mix of missing or unparseable dates gives -1.
        if (statementDate1 != null && statementDate2 != null) {
            return statementDate1.compareTo(statementDate2);
        } else if (dueDate1 != null && dueDate2 != null) {
            return dueDate1.compareTo(dueDate2);
        }
        return -1;
    }

    /**
     * Filter Ebills by payeeId, keeping the latest EBill for each payee.
     **/
    public static List<EBill> filterLatestBillsPerPayee(@Nullable final List<EBill> eBillList) {
        // A null list is returned as null rather than as an empty list.
        List<EBill> ebills = eBillList;

        if (ebills != null) {
            // LinkedHashMap keeps each payee at the position of its first bill. Replacing the
            // value for an existing key does not move that key.
            Map<String, EBill> uniqueBills = new LinkedHashMap<>();

            for (final EBill bill : eBillList) {
                // Bills with a null payee id are dropped from the result.
                if (bill.getPayeeId() != null && !uniqueBills.containsKey(bill.getPayeeId())) {
                    uniqueBills.put(bill.getPayeeId(), bill);
                } else if (bill.getPayeeId() != null) {
                    // A later bill replaces the kept one only when its date compares strictly
                    // greater. Ties and unparseable dates keep the earlier bill. For example,
                    // bills p1-old, p2, p1-new give [p1-new, p2].
                    if (BillPayUtils.compareEBillDates(bill, uniqueBills.get(bill.getPayeeId())) > 0) {
                        uniqueBills.put(bill.getPayeeId(), bill);
                    }
                }
            }

            ebills = new ArrayList<>(uniqueBills.values());
        }
        return ebills;
    }

    public static Spanned buildTermsAndConditionsLink(String toUrl) {
        // Builds an anchor with toUrl as its href and the terms label as its text. That anchor is
        // then inserted into the enrollment string resource, and the result is parsed as HTML.
        String link = "<a href=\""
                + toUrl
                + "\">"
                + Utils.getStringOrNull(R.string.terms_and_conditions_label);
        String html = Utils.getFormattedString(R.string.ebill_enrollment_terms_and_conditions_label, link);

        Spanned returnString = BillPayUtils.fromHtml(html);

        return returnString;

    }

    public static URL getEBillEnrollmentScriptUrl() {

        BillPayConfiguration billpayConfig = getBillPayConfiguration();
        // Returns the script URL exactly as the configuration holds it, with no processing.
        URL eBillEnrollmentScriptUrl = billpayConfig.getEBillEnrollmentScriptURL();
        return eBillEnrollmentScriptUrl;
    }

    public static String getMaximumPaymentAmount() {
        final BillPayConfiguration billpayConfig = FeatureConfigLookup.getFeatureConfig(BillPayConfiguration.class);
        // The configuration's rules object must be present. The value is a formatted amount
        // string, and isAmountInRange parses it.
        return billpayConfig.getRules().getMaximum();
    }

    public static String getMinimumPaymentAmount() {
        final BillPayConfiguration billpayConfig = FeatureConfigLookup.getFeatureConfig(BillPayConfiguration.class);
        // The minimum comes from the same rules object and is parsed by isAmountInRange as the
        // lower inclusive bound.
        return billpayConfig.getRules().getMinimum();
    }
}
