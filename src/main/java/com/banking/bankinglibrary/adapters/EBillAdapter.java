/*
 * Binds a RecyclerView of unpaid e-bills. Each row shows payee name, account number, due amount
 * and due date, and taps are reported to an OnEBillClickListener. A holder finds its views once
 * when it is created, and bind wraps the bill in a BillPayEBillViewModel for the formatted text
 * and keeps the bill so a click can hand it back.
 */
package com.banking.bankinglibrary.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.theme.BrandingColors;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.datacontainer.eBill.EBill;
import com.banking.bankinglibrary.tab.components.TextView;
import com.banking.bankinglibrary.viewmodel.BillPayEBillViewModel;

import java.util.List;

public class EBillAdapter extends RecyclerView.Adapter<EBillAdapter.EBillViewHolder> {
   public List<EBill> items;
   public OnEBillClickListener listener;

   public EBillAdapter(List<EBill> items, OnEBillClickListener listener) {
      super();
      this.items = items;
      this.listener = listener;
   }

   @Override
   public int getItemCount() {
      // The list must not be null, since the count is read straight from it.
      return items.size();
   }

   @Override
   public void onBindViewHolder(EBillViewHolder holder, int position) {
      holder.bind(items.get(position));
   }

   @Override
   public EBillViewHolder onCreateViewHolder(ViewGroup parent, int holder) {
      return new EBillViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.unpaid_ebill_row_layout, parent, false));
   }

   /**
    * An inner, non-static class, so onClick can read the adapter's current listener field.
    */
   public class EBillViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
      public EBill eBill;
      public TextView payeeNameText;
      public TextView payeeAccountText;
      public TextView dueAmountText;
      public TextView dueDateText;
      public ImageView iconView;

      public EBillViewHolder(View view) {
         super(view);
         // The whole row is the click target, and the holder itself handles the click.
         view.setOnClickListener(this);

         payeeNameText = (TextView) view.findViewById(R.id.bill_pay_payee_name);
         payeeAccountText = (TextView) view.findViewById(R.id.bill_pay_payee_account_number);
         dueAmountText = (TextView) view.findViewById(R.id.bill_due_amount);
         dueDateText = (TextView) view.findViewById(R.id.bill_due_date_value);
         iconView = (ImageView) view.findViewById(R.id.ebill_icon);
      }

      public void bind(EBill ebill) {
         BillPayEBillViewModel viewModel = new BillPayEBillViewModel(ebill);

         // Kept so onClick reports the bill most recently bound to this holder, without looking it
         // up by position.
         this.eBill = ebill;

         // Each text is also set as the content description, so screen readers read the same value
         // that is shown.
         String itemText = viewModel.getPayeeName();
         payeeNameText.setText(itemText);
         payeeNameText.setContentDescription(itemText);

         itemText = viewModel.getPayeeAccountNumber();
         payeeAccountText.setText(itemText);
         payeeAccountText.setContentDescription(itemText);

         itemText = viewModel.getFormattedDueAmount();
         dueAmountText.setText(itemText);
         dueAmountText.setContentDescription(itemText);

         itemText = viewModel.getFormattedDueDate();
         dueDateText.setText(itemText);
         dueDateText.setContentDescription(itemText);

         iconView.setColorFilter(BrandingColors.getFiColor());
      }

      @Override
      public void onClick(View view) {
         // With no listener, taps are ignored.
         if (EBillAdapter.this.listener != null) {
            listener.onEBillClicked(eBill);
         }
      }
   }

   public interface OnEBillClickListener {
      public void onEBillClicked(EBill eBill);
   }
}
