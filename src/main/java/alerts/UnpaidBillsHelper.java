/*
 * Wraps the unpaid-bills container for the payment-detail screen. It gives the bill list, a
 * count-based plural message and a lookup by payee id. A null container passed to the constructor
 * leaves the default empty container in place.
 */
package alerts;

import android.text.TextUtils;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.datacontainer.BillPayUnpaidBillsDataContainer;
import com.banking.bankinglibrary.model.datacontainer.eBill.EBill;
import com.banking.bankinglibrary.utils.Utils;

import java.util.List;

/**
 * Helper class that provides methods for unpaid bills payment detail scenario.
 */
public class UnpaidBillsHelper {
    public BillPayUnpaidBillsDataContainer unpaidBills = new BillPayUnpaidBillsDataContainer();

    public UnpaidBillsHelper(BillPayUnpaidBillsDataContainer dataContainer) {
        if (dataContainer != null) {
            this.unpaidBills = dataContainer;
        }
    }

    public List<EBill> getBills() {
        return unpaidBills.geteBills();
    }

    public String getMessage() {
        // The count is passed twice: once to pick the plural form and once as the format argument.
        return Utils.getQuantityFormattedString(R.plurals.bill_pay_unpaid_bills_message, getBillCount(), getBillCount());
    }

    public EBill findBillByPayeeId(String payeeId) {
        EBill selected = null;

        if (!TextUtils.isEmpty(payeeId)) {
            List<EBill> billList = getBills();
            if (billList != null && !billList.isEmpty()) {
                // The match ignores case and the loop does not stop early. If several bills share
                // a payee id, the last one in the list is returned.
                for (EBill bill : billList) {
                    if (payeeId.equalsIgnoreCase(bill.getPayeeId())) {
                        selected = bill;
                    }
                }
            }
        }
        return selected;
    }

    public final int getBillCount() {
        return unpaidBills.geteBills().size();
    }

    public boolean hasNoBills() {
        // Unlike hasBills, this also treats an invalid container as having no bills. The two are
        // therefore not strict opposites; an invalid container that holds bills makes both true.
        return unpaidBills.isInvalid() || unpaidBills.geteBills().isEmpty();
    }

    public boolean hasBills() {
        return getBillCount() > 0;
    }
}
