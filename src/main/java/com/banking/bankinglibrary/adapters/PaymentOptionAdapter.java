/*
 * Binds a RecyclerView of payment delivery options. Each row shows method, fee, delivery label and
 * expected delivery text, hiding any part whose text is empty, and shows the icon only for
 * expedited options. A tap reports the item at the holder's current layout position to an
 * OnPaymentOptionClickListener.
 */
package com.banking.bankinglibrary.adapters;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import payments.PaymentDetailItem;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.tab.components.TextView;

import java.util.List;

public class PaymentOptionAdapter extends RecyclerView.Adapter<PaymentOptionAdapter.PaymentOptionViewHolder> {
   public List<PaymentDetailItem> items;
   public OnPaymentOptionClickListener listener;

   public PaymentOptionAdapter(List<PaymentDetailItem> items, OnPaymentOptionClickListener listener) {
      super();
      this.items = items;
      this.listener = listener;
   }

   @Override
   public int getItemCount() {
      return items.size();
   }

   @Override
   public void onBindViewHolder(PaymentOptionViewHolder holder, int position) {
      // A null holder is skipped without binding.
      if (holder != null) {
         holder.bind(items.get(position));
      }
   }

   @Override
   public PaymentOptionViewHolder onCreateViewHolder(ViewGroup parent, int holder) {
      // There is only one layout, so the view type argument is ignored.
      return new PaymentOptionViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.bill_pay_payment_option_row, parent, false));
   }

   public class PaymentOptionViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
      public TextView feeText;
      public TextView deliveryDateText;
      public TextView deliveryLabelText;
      public TextView methodText;
      public ImageView iconView;

      public PaymentOptionViewHolder(View view) {
         super(view);
         // The whole row is the click target, and the holder handles its own clicks.
         view.setOnClickListener(this);

         feeText = (TextView) view.findViewById(R.id.bill_pay_payment_option_fee);
         deliveryDateText = (TextView) view.findViewById(R.id.bill_pay_payment_delivery_date);
         deliveryLabelText = (TextView) view.findViewById(R.id.bill_pay_payment_delivery_label);
         methodText = (TextView) view.findViewById(R.id.bill_pay_payment_option_method);
         iconView = (ImageView) view.findViewById(R.id.payment_option_icon);
      }

      public void bind(PaymentDetailItem item) {
         setTextOrHide(methodText, item.getDeliveryMethodText());
         setTextOrHide(feeText, item.getFeeText());
         setTextOrHide(deliveryLabelText, item.getMethodLabel());
         setTextOrHide(deliveryDateText, item.getExpectedDeliveryText());
         // Visibility is set in both directions, so a recycled row never keeps an icon from an
         // expedited option.
         setIconVisible(iconView, item.isExpedited());
      }

      public final void setIconVisible(ImageView imageView, boolean visible) {
         if (visible) {
            imageView.setVisibility(View.VISIBLE);
         } else {
            imageView.setVisibility(View.GONE);
         }
      }

      public final void setTextOrHide(TextView view, String text) {
         // The view is hidden first and shown again only for non-empty text, so a null or empty
         // value leaves the view gone. This also keeps a recycled row from showing the last item's
         // text.
         view.setVisibility(View.GONE);
         if (!TextUtils.isEmpty(text)) {
            view.setText(text);
            view.setContentDescription(text);
            view.setVisibility(View.VISIBLE);
         }
      }

      @Override
      public void onClick(View view) {
         if (PaymentOptionAdapter.this.listener != null) {
            // The item is looked up by layout position at click time, so it matches the row as it
            // is currently laid out.
            listener.onPaymentOptionClicked(items.get(this.getLayoutPosition()));
         }
      }
   }

   public interface OnPaymentOptionClickListener {
      public void onPaymentOptionClicked(PaymentDetailItem item);
   }
}
