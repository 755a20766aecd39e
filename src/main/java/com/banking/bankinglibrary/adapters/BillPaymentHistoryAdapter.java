/*
 * Shows bill payments in a RecyclerView. Each row is inflated from the payee history item layout
 * and filled by PaymentViewHolder.bind with the payment's date, amount and status. Tapping a row
 * posts a PaymentDetailsRequestEvent carrying that payment's id through Utils.getSharedCache().
 * The adapter reads the list it was given directly, so the row count and row contents follow that
 * list.
 */
package com.banking.bankinglibrary.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.utils.Utils;
import com.banking.bankinglibrary.viewmodel.BillPaymentViewModel;

import java.util.List;

import events.PaymentDetailsRequestEvent;

public class BillPaymentHistoryAdapter extends RecyclerView.Adapter<BillPaymentHistoryAdapter.PaymentViewHolder> {

    public final Context context;
    public final List<BillPaymentViewModel> payments;

    public BillPaymentHistoryAdapter(Context context, List<BillPaymentViewModel> payments) {
        this.payments = payments;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return payments.size();
    }

    public final BillPaymentViewModel getPaymentAt(int position) {
        // Positions at or past the end fall back to the last payment, e.g. position 4 with three
        // payments gives index 2. The list must hold at least one payment, and negative positions
        // are passed straight to get.
        return position < payments.size() ? payments.get(position) : payments.get(payments.size() - 1);
    }

    @Override
    public void onBindViewHolder(PaymentViewHolder paymentHolder, int position) {
        BillPaymentViewModel model = getPaymentAt(position);
        paymentHolder.bind(model);
    }

    @Override
    public PaymentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the parent so the row gets layout params, but with attachToRoot false,
        // since RecyclerView attaches the row itself.
        return new PaymentViewHolder(LayoutInflater.from(context).inflate(R.layout.bill_pay_payee_history_item, parent, false));
    }

    public class PaymentViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public BillPaymentViewModel payment;

        public TextView dateText;
        public TextView amountText;
        public TextView statusText;

        public PaymentViewHolder(View holder) {
            super(holder);

            dateText = (TextView) holder.findViewById(R.id.payment_date);
            amountText = (TextView) holder.findViewById(R.id.payment_amount);
            statusText = (TextView) holder.findViewById(R.id.payment_status);

            holder.setOnClickListener(this);
        }

        public void bind(BillPaymentViewModel payment) {
            // onClick reads this field, so a row must be bound before it is tapped.
            this.payment = payment;

            String paymentDate = this.payment.getPaymentDateText();
            dateText.setText(paymentDate);
            dateText.setContentDescription(paymentDate);

            amountText.setText(this.payment.getAmountDisplay());
            // The screen reader hears getFormattedAmount while the row shows getAmountDisplay, so
            // the two can differ.
            amountText.setContentDescription(this.payment.getFormattedAmount());


            statusText.setText(this.payment.getStatusText());
            statusText.setContentDescription(this.payment.getStatusText());
        }

        @Override
        public void onClick(View v) {
            Utils.getSharedCache().post(new PaymentDetailsRequestEvent(payment.getPaymentId()));
        }
    }
}
