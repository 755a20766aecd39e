package alerts;

import android.text.TextUtils;

import com.banking.bankinglibrary.model.datacontainer.ScheduledBillDataContainer;
import com.banking.bankinglibrary.model.datacontainer.schedulepayment.Payment;
import com.banking.bankinglibrary.utils.Utils;
import com.banking.bankinglibrary.viewmodel.BillPaymentViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Class to abstract the Scheduled Bill payment list to make it
 * a more display friendly bit of business.
 */
public class ScheduledBillPayments {

    /**
     * Flat list of display models for the scheduled bill; loadPayments clears it and refills it in
     * place, so the same list object is reused.
     */
    public List<BillPaymentViewModel> payments = new ArrayList<>();
    public ScheduledBillDataContainer scheduledBill;
    /**
     * Sum of the payment amounts, computed when the bill is set and not refreshed when the list
     * changes.
     */
    public float total;

    /**
     * Constructor for class. Loads the list of payments as well as calculates
     * the sum of all proposed payment amounts on the list
     * @param bill Scheduled Bill datacontainer
     */
    public ScheduledBillPayments(ScheduledBillDataContainer bill) {
        scheduledBill = bill;
        // The payments must load before the total, because calculateTotal reads the list.
        payments = loadPayments(scheduledBill);
        total = calculateTotal();
    }

    /**
     * Calculate the total payment amount amongst the list of payments
     * @return payment total
     */
    public final float calculateTotal() {
        float dollarAmount = 0;
        for(BillPaymentViewModel pmt : getPayments()) {
            if(!TextUtils.isEmpty(pmt.getAmount())) {
                // Empty amounts are skipped, and a non-numeric one throws NumberFormatException.
                // Float sums can drift; for example, 0.1 + 0.2 may print as 0.3000000X.
                dollarAmount += Float.parseFloat(pmt.getAmount());
            }
        }
        return dollarAmount;
    }

    /**
     * Get a list of the payments
     * @return list of payments
     */
    public List<BillPaymentViewModel> getPayments() {
        return payments;
    }

    /**
     * Get the total payment amount for all payments as a formatted string
     * @return total payment amount, pre-formatted as a string
     */
    public String getFormattedTotal() {
        return Utils.formatCurrency(String.valueOf(total));
    }

    /**
     * Does this instance of this model have any payments to display?
     * @return boolean indicating whether payments exist
     */
    public boolean hasNoPayments() {
        return payments.isEmpty();
    }

    /**
     * Load the scheduled bill payment arrangements into this model as a flat list of payments.
     * @param bill the scheduled bill data container
     * @return flat list of all payment elements contained within the scheduled bill data container object.
     */
    public final List<BillPaymentViewModel> loadPayments(ScheduledBillDataContainer bill) {
        // Clearing before refilling keeps a reloaded bill from adding to the old entries; a null
        // bill leaves the list empty.
        payments.clear();
        if (bill != null) {
            for(Payment pmt : bill.getPaymentList()) {
                payments.add(new BillPaymentViewModel(pmt));
            }
        }
        return payments;
    }

    /**
     * @return boolean indicating whether the scheduled bill has been invalidated
     */
    public final boolean isScheduledBillInvalidated() {
        return scheduledBill != null && scheduledBill.isInvalidated();
    }

    public void updateScheduledBill(ScheduledBillDataContainer scheduledBill) {
        this.scheduledBill = scheduledBill;
        // Recomputes the total so it matches the new bill.
        payments = loadPayments(this.scheduledBill);
        total = calculateTotal();
    }

    public boolean isInvalidated() {
        return isScheduledBillInvalidated();
    }

}
