/*
 * Builds the payment-amount choices shown in a picker for one eBill. The constructor wraps the
 * bill in a BillPayEBillViewModel. getPaymentAmountOptions reads that model's formatted minimum
 * due, due amount and balance, and adds a labelled PaymentAmountOption for each one that is
 * non-empty. PaymentAmountOption carries only a name and a number for the PickerListItem
 * interface.
 */
package alerts;

import android.text.TextUtils;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.datacontainer.eBill.EBill;
import com.banking.bankinglibrary.utils.Utils;
import com.banking.bankinglibrary.viewmodel.BillPayEBillViewModel;

import app.picker.PickerListItem;

import java.util.ArrayList;

public class EBillPaymentAmountOptions {

    public BillPayEBillViewModel billPayViewModel;

    public EBillPaymentAmountOptions(EBill bill) {
        this.billPayViewModel = new BillPayEBillViewModel(bill);
    }

    /**
     * The order is fixed: minimum due, total, balance, then other. For example, if only the
     * balance string is non-empty, the result has two entries: balance and other.
     */
    public ArrayList<PaymentAmountOption> getPaymentAmountOptions() {
        ArrayList<PaymentAmountOption> options = new ArrayList<PaymentAmountOption>();

        String formattedMinDue = billPayViewModel.getFormattedMinDue();
        String formattedDueAmount = billPayViewModel.getFormattedDueAmount();
        String formattedBalance = billPayViewModel.getFormattedBalance();

        if(!TextUtils.isEmpty(formattedMinDue)) {
            options.add(new PaymentAmountOption(Utils.getStringOrNull(R.string.bill_pay_ebill_payment_amount_option_due), formattedMinDue));
        }
        if(!TextUtils.isEmpty(formattedDueAmount)) {
            options.add(new PaymentAmountOption(Utils.getStringOrNull(R.string.bill_pay_ebill_payment_amount_option_total), formattedDueAmount));
        }
        if(!TextUtils.isEmpty(formattedBalance)) {
            options.add(new PaymentAmountOption(Utils.getStringOrNull(R.string.bill_pay_ebill_payment_amount_option_balance), formattedBalance));
        }

        // Added unconditionally with an empty number, so the list always has at least this one
        // entry.
        options.add(new PaymentAmountOption(Utils.getStringOrNull(R.string.bill_pay_ebill_payment_amount_option_other), ""));
        return options;
    }

    /**
     * Header is empty, subtitle and detail are null, and it is never active. Callers that read
     * subtitle or detail must handle null.
     */
    public static class PaymentAmountOption implements PickerListItem {
        public String name;
        public String number;

        public PaymentAmountOption(String name, String number) {
            this.name = name;
            this.number = number;
        }

        @Override
        public String getHeader() {
            return "";
        }

        @Override
        public String getSubtitle() {
            return null;
        }

        @Override
        public boolean isActive() {
            return false;
        }

        @Override
        public String getDetail() {
            return null;
        }

        @Override
        public boolean hasDetail() {
            return false;
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public String getNumber() {
            return number;
        }
    }
}
