/*
 * Feeds a sticky-header list of scheduled bill payments, one row per BillPaymentViewModel showing
 * payee name, masked account and amount. The list calls getHeaderId to decide which rows share a
 * header and getHeaderView to draw that header from the row's display text. getView binds rows
 * through a holder cached on each row view, and it draws pending payments in italics to set them
 * apart.
 */
package com.banking.bankinglibrary.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import app.theme.BrandingColors;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.utils.Utils;
import com.banking.bankinglibrary.viewmodel.BillPaymentViewModel;

import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class BillPayListAdapter extends ArrayAdapter<BillPaymentViewModel> implements StickyListHeadersAdapter {
   public LayoutInflater inflater;
   public Context context;

   /**
    * Caches the three row TextViews and is stored as the row view's tag, so a recycled row skips
    * the findViewById lookups.
    */
   public static class ScheduledPaymentViewHolder {
      public TextView nickNameText;
      public TextView accountNumberText;
      public TextView amountText;
   }

   public BillPayListAdapter(Context context, List<BillPaymentViewModel> items) {
      // The layout id is 0 because getView inflates its own row layout, so ArrayAdapter's default
      // row creation is not used by this class.
      super(context, 0, items);

      this.context = context;
      this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
   }

   @Override
   public long getHeaderId(int position) {
      BillPaymentViewModel viewModel = getItem(position);
      // Rows whose view models return the same display hash share one header.
      return viewModel.getDisplayHash();
   }

   @Override
   public View getHeaderView(int position, View convertView, ViewGroup parent) {
      BillPaymentViewModel billPayViewModel = getItem(position);

      View view = null;
      // A recycled header view is reused as it is, and its text, description and colour are set
      // again on every call so no earlier header's content remains.
      if (convertView == null) {
         view = inflater.inflate(R.layout.bill_pay_list_items_header, parent, false);
      } else {
         view = convertView;
      }

      TextView text = (TextView) view.findViewById(R.id.bill_pay_items_header_text);
      text.setText(billPayViewModel.getDisplayText());
      text.setContentDescription(billPayViewModel.getDisplayText());
      text.setBackgroundColor(BrandingColors.getSectionHeaderColor());

      return view;
   }

   /**
    * Applies one style to all three texts; with a null typeface the platform uses its default
    * typeface in the requested style.
    */
   public final void applyTypefaceStyle(ScheduledPaymentViewHolder holder, int typeface) {
      holder.nickNameText.setTypeface(null, typeface);
      holder.accountNumberText.setTypeface(null, typeface);
      holder.amountText.setTypeface(null, typeface);
   }

   @Override
   public View getView(int position, View convertView, ViewGroup parent) {
      View view = convertView;
      ScheduledPaymentViewHolder holder;
      // A new row is inflated, its views are looked up once and the holder is stored as its tag.
      // Otherwise the tag is read back, which assumes every convertView came from this adapter.
      if (view == null) {
         holder = new ScheduledPaymentViewHolder();
         view = inflater.inflate(R.layout.bill_pay_scheduled_payment_row, parent, false);

         holder.nickNameText = (TextView) view.findViewById(R.id.bill_pay_payee_nick_name);
         holder.accountNumberText = (TextView) view.findViewById(R.id.bill_pay_payee_account_number);
         holder.amountText = (TextView) view.findViewById(R.id.bill_pay_scheduled_payment_amount);

         view.setTag(holder);
      } else {
         holder = (ScheduledPaymentViewHolder) view.getTag();
      }

      BillPaymentViewModel viewModel = getItem(position);
      // The style is set in both branches because a recycled row keeps the style of the payment it
      // showed last.
      if (viewModel.isPending()) {
         applyTypefaceStyle(holder, Typeface.ITALIC);
      } else {
         applyTypefaceStyle(holder, Typeface.NORMAL);
      }

      holder.nickNameText.setText(viewModel.getPayeeName());
      holder.nickNameText.setContentDescription(viewModel.getPayeeName());

      // The masked account goes through a format string resource, and the content description uses
      // the same string so screen readers hear what is shown.
      holder.accountNumberText.setText(Utils.getFormattedString(R.string.string_with_leading_space, viewModel.getMaskedPayeeAccount()));
      holder.accountNumberText.setContentDescription(Utils.getFormattedString(R.string.string_with_leading_space, viewModel.getMaskedPayeeAccount()));

      holder.amountText.setText(viewModel.getAmountDisplay());
      // The visible text comes from getAmountDisplay while screen readers get getFormattedAmount,
      // so the two can differ.
      holder.amountText.setContentDescription(viewModel.getFormattedAmount());

      return view;
   }

}
