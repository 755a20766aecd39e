/*
 * Lists payment rules as rows with a title, a summary, an optional threshold line and a turn-off
 * control. Row views are inflated from bill_pay_auto_pay_row and cached in a PaymentRuleViewHolder
 * tag, and each bind builds a BillPayPaymentRuleViewModel for the text. A tap on turn-off passes
 * the row's position to the PaymentRuleListener given to the constructor.
 */
package com.banking.bankinglibrary.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.datacontainer.billpay.paymentrules.PaymentRule;
import com.banking.bankinglibrary.viewmodel.BillPayPaymentRuleViewModel;

import java.util.List;

import app.billpay.PaymentRuleListener;

@SuppressWarnings("HardCodedStringLiteral")
public class PaymentRuleAdapter extends ArrayAdapter<PaymentRule> {
   public LayoutInflater inflater;

   /**
    * Caches the row's four views and is stored as the row view's tag.
    */
   public static class PaymentRuleViewHolder {
      public TextView titleText;
      public TextView summaryText;
      public TextView endConfigurationText;
      public TextView turnOffButton;
   }

   public PaymentRuleListener listener;

   public PaymentRuleAdapter(Context context, List<PaymentRule> rules, PaymentRuleListener listener) {
      // The layout id is 0 because getView inflates its own row layout.
      super(context, 0, rules);
      this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

      this.listener = listener;
   }

   public View getView(final int position, View convertView, ViewGroup parent) {
      PaymentRuleViewHolder holder;
      View view = convertView;
      if (view == null) {
         holder = new PaymentRuleViewHolder();
         view = inflater.inflate(R.layout.bill_pay_auto_pay_row, parent, false);

         holder.titleText = (TextView) view.findViewById(R.id.auto_pay_rule_title);
         holder.summaryText = (TextView) view.findViewById(R.id.auto_pay_rule_summary_text);
         holder.endConfigurationText = (TextView) view.findViewById(R.id.auto_pay_end_configuration_text);
         holder.turnOffButton = (TextView) view.findViewById(R.id.auto_pay_turn_off);
         view.setTag(holder);
      } else {
         holder = (PaymentRuleViewHolder) view.getTag();
      }

      // A null rule skips all binding.
      PaymentRule rule = getItem(position);
      if (rule != null) {
         BillPayPaymentRuleViewModel viewModel = new BillPayPaymentRuleViewModel(rule);
         // The title is built from the row position as well as the rule.
         String itemText = viewModel.getItemTitle(position);
         holder.titleText.setText(itemText);
         holder.titleText.setContentDescription(itemText);

         itemText = viewModel.getSummaryText();
         holder.summaryText.setText(itemText);
         holder.summaryText.setContentDescription(itemText);

         // The line is hidden first and shown only for non-empty threshold text, so a recycled row
         // never shows the previous rule's threshold.
         holder.endConfigurationText.setVisibility(View.GONE);
         itemText = viewModel.getThresholdText();
         if (!TextUtils.isEmpty(itemText)) {
            holder.endConfigurationText.setVisibility(View.VISIBLE);

            holder.endConfigurationText.setText(itemText);
            holder.endConfigurationText.setContentDescription(itemText);
         }

         // A new listener is set on each bind and replaces the old one. The final position
         // captured here is the position at bind time, and the listener field must be non-null
         // when the control is tapped.
         holder.turnOffButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               listener.onTurnOffPaymentRule(position);
            }
         });
      }

      return view;
   }

}
