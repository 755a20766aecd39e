/*
 * Wraps one e-bill for display, copying its id, dates, status, payee name and amounts into fields
 * at construction. Status and overdue checks read those copied fields, while the balance,
 * amount-due and formatted due-amount getters read the bill each time. Empty values turn into ""
 * or a fallback rather than null, except getDueDateSummary.
 */
package com.banking.bankinglibrary.viewmodel;

import android.text.TextUtils;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.datacontainer.eBill.EBill;
import com.banking.bankinglibrary.model.datacontainer.payee.Payee;
import com.banking.bankinglibrary.utils.Utils;

import app.support.BillPayUtils;
import app.support.DateTimeUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class BillPayEBillViewModel {
    public EBill bill;
    /**
     * Starts empty and is not filled by anything in this class.
     */
    public List<EBill> bills = new ArrayList<EBill>();
    public String receivedDate;
    public String dueDate;
    public String paymentStatus;
    public String billId;
    public String payeeName;
    public String dueAmount;
    public String minDueAmount;

    public BillPayEBillViewModel(EBill bill){
        this.receivedDate = bill.getReceivedDate();
        this.bill = bill;
        this.billId = bill.getBillId();
        this.paymentStatus = this.bill.getPaymentStatus();
        this.dueDate = this.bill.getDueDate();
        this.minDueAmount = this.bill.getMinDueAmount();
        this.dueAmount = this.bill.getDueAmount();
        this.payeeName = this.bill.getPayeeName();
    }
	
	/**
	 * Each constant's text equals its name, and status comparisons in this class ignore case.
	 */
	public enum EBillStatus
    {
        PAID("PAID"),
        UNPAID("UNPAID"),
        SCHEDULED("SCHEDULED"),
        FILED_MARKED_PAID("FILED_MARKED_PAID");

    private final String value;

    private EBillStatus(String value) {
            this.value = value;
        }

    @Override
    public String toString() {
            return value;
        }
    }

    public static String formatDate(String dateStr) {
        String formattedDate = "";
        if (!TextUtils.isEmpty(dateStr)) {
            // Shows day of week, month and day, adapted to the device locale by
            // getLocalDatePattern; empty input gives "".
            formattedDate = DateTimeUtils.formatIsoDate(dateStr, DateTimeUtils.getLocalDatePattern(Utils.getAppContext(), "EEE, MMM d"));
        }

        return formattedDate;
    }

    public String getFormattedBalance() {
        String balance = bill.getBalanceAmount();
        if (!TextUtils.isEmpty(balance)) {
            balance = Utils.formatCurrency(balance);
        } else {
            balance = "";
        }
        return balance;
    }

    public String getFormattedReceivedDate() {
        return formatDate(receivedDate);
    }

    public String getFormattedDueDate() {
        return formatDate(dueDate);
    }

    /**
     * Unlike formatDate, returns null for an empty due date, and uses a fixed pattern with the
     * year.
     */
    public String getDueDateSummary() {
        String formattedDate = null;
        if (!TextUtils.isEmpty(dueDate)) {
            Date date = DateTimeUtils.parseIsoDate(dueDate);
            formattedDate = DateTimeUtils.formatDate(date, "MMM dd, yyyy");
        }
        return formattedDate;
    }

    public String getAmountDue() {
        String amountDue = "";
        // Takes the first non-empty of due, minimum due and balance. Example: due "", minimum
        // "15.00" gives "15.00"; all empty gives "0.00". The value is returned unformatted.
        if (!TextUtils.isEmpty(bill.getDueAmount())) {
            amountDue = bill.getDueAmount();
        } else if (!TextUtils.isEmpty(bill.getMinDueAmount())) {
            amountDue = bill.getMinDueAmount();
        } else if (!TextUtils.isEmpty(bill.getBalanceAmount())) {
            amountDue = bill.getBalanceAmount();
        } else {
            amountDue = "0.00";
        }
        return amountDue;
    }

    public String getStatusLabel()
    {
        String status = "";
        // FILED_MARKED_PAID shows the waiting text and UNPAID shows due or overdue; PAID,
        // SCHEDULED, other values and an empty status all give "".
        if (!TextUtils.isEmpty(paymentStatus)) {
            if (EBillStatus.FILED_MARKED_PAID.toString().equalsIgnoreCase(paymentStatus)) {
                status = Utils.getStringOrNull(R.string.bill_pay_ebill_waiting_info);
            } else if (EBillStatus.UNPAID.toString().equalsIgnoreCase(paymentStatus) 	&& !isOverdue()) {
                status = Utils.getStringOrNull(R.string.bill_pay_ebill_payment_due);
            } else if (EBillStatus.UNPAID.toString().equalsIgnoreCase(paymentStatus) 	&& isOverdue()) {
                status = Utils.getStringOrNull(R.string.bill_pay_ebill_payment_overdue);
            }
        }
        return status;
    }

    public String getBillId()
    {
        return !TextUtils.isEmpty(billId) ? billId : "";
    }

    public String getFormattedMinDue(){
        String minDue = "";
        if (!TextUtils.isEmpty(minDueAmount)) {
            minDue = Utils.formatCurrency(minDueAmount);
        } else {
            minDue = "";
        }
        return minDue;
    }

    public String getPayeeAccountNumber() {
        String accountNumber = "";
        // Looks the payee up by id on each call and masks its account number; "" when no payee
        // matches.
        Payee payee = BillPayUtils.findPayeeById(bill.getPayeeId());
        if (payee != null) {
            accountNumber = Utils.maskAccountNumber(payee.getPayeeAccNumber());
        }
        return accountNumber;
    }

    public String getPayeeName() {
        return payeeName == null ? "" : payeeName;
    }

    public String getFormattedDueAmount() {
        String dueAmount = bill.getDueAmount();
        if (!TextUtils.isEmpty(dueAmount)) {
            dueAmount = Utils.formatCurrency(dueAmount);
        } else {
            dueAmount = "";
        }
        return dueAmount;
    }

    public boolean isOverdue() {
        Date today = new Date();
        // The due date is parsed with a fixed "yyyy-MM-dd" pattern and compared with the current
        // time, and only a status that isPaid does not accept can be overdue.
        return dueDate!= null && DateTimeUtils.parseDate(dueDate,"yyyy-MM-dd").before(today) && !isPaid();
    }

    public boolean isPaid() {
        // SCHEDULED counts as paid here, which also keeps a scheduled bill from showing as
        // overdue.
        return !TextUtils.isEmpty(paymentStatus)
                && (EBillStatus.SCHEDULED.toString().equalsIgnoreCase(paymentStatus)
                || EBillStatus.FILED_MARKED_PAID.toString().equalsIgnoreCase(paymentStatus)
                || EBillStatus.PAID.toString().equalsIgnoreCase(paymentStatus));
    }
}
