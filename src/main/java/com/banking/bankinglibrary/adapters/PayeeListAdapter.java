/*
 * Lists payees for bill pay, showing each payee's display name, masked account number, an eBill
 * icon for active eBill status, and a line with either the last payment or a no-recent-payment
 * message. Besides binding rows, the adapter keeps two view references for its callers.
 * lastPaymentView is the row most recently bound with a last payment. expandedView is a row
 * registered through setExpandedView, which collapseExpandedView later resets to full height. Both
 * are plain fields written by getView or by callers, so they refer to whichever row set them last.
 */
package com.banking.bankinglibrary.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.theme.BrandingColors;
import app.ui.inflater.FontAttributeHelper;
import app.support.AmountFormatter;
import app.support.DateTimeUtils;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.datacontainer.payee.Payee;
import com.banking.bankinglibrary.utils.Utils;

import java.text.DateFormat;
import java.util.Date;
import java.util.List;

public class PayeeListAdapter extends ArrayAdapter<Payee> {

    public final Context context;

    public final List<Payee> payees;

    /**
     * Cleared in getView when its row is recycled for another payee, and set again whenever a
     * payee with both a last payment date and an amount is bound, so it is either null or a row
     * currently showing such a payee.
     */
    public View lastPaymentView;

    public View expandedView;
    public final Typeface typeface;

    public PayeeListAdapter(Context context, int resourceId, List<Payee> payees) {
        super(context, resourceId, payees);
        this.context = context;
        this.payees = payees;
        typeface = FontAttributeHelper.getTypefaceByIndex(context, 13);
    }

    // create and style ebill icon
    public final void setIcon(ImageView imageIcon, int resId, String accessibilityText) {
        imageIcon.setVisibility(View.VISIBLE);
        imageIcon.setImageResource(resId);
        imageIcon.setColorFilter(BrandingColors.getFiColor());
        imageIcon.setContentDescription(accessibilityText);
    }

    public View getLastPaymentView() {
        return lastPaymentView;
    }

    /**
     * Restores the stored row's height to MATCH_PARENT and forgets the row; with nothing stored
     * the call does nothing, so repeated calls are harmless.
     */
    public void collapseExpandedView() {
        if (expandedView != null) {
            ViewGroup.LayoutParams layoutParams = expandedView.getLayoutParams();
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            expandedView.setLayoutParams(layoutParams);
            expandedView = null;
        }
    }

    public void setExpandedView(View expanded) {
        expandedView = expanded;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PayeeViewHolder temp;

        if (convertView == null) {
            temp = new PayeeViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.bill_pay_existing_payee_list_cell, parent, false);
            temp.payeeName = (TextView) convertView.findViewById(R.id.txtPayeeName);
            temp.accountNumber = (TextView) convertView.findViewById(R.id.txtPayeeAccountNo);
            temp.lastPayment = (TextView) convertView.findViewById(R.id.lastPayment);
            temp.icon = (ImageView) convertView.findViewById(R.id.image_icon);
            convertView.setTag(temp);
        } else {
            temp = (PayeeViewHolder) convertView.getTag();
        }
        // A recycled row no longer shows the payee it was tracked for, so the reference is dropped
        // before the row is rebound.
        if (convertView.equals(lastPaymentView)) {
            lastPaymentView = null;
        }
        // Set typeface for all
        temp.payeeName.setTypeface(typeface);
        temp.accountNumber.setTypeface(typeface);
        temp.lastPayment.setTypeface(typeface);

        // The view id becomes the list position on every bind, so a recycled row takes the
        // position of the payee it now shows.
        convertView.setId(position);
        Payee payee = payees.get(position);

        String displayAccNum = payee.getPayeeAccNumber();
        String userName = payee.getPayeeName();
        String displayName = payee.getPayeeNickName();

        // A null or blank account number displays as an empty string; otherwise only the masked
        // form from Utils.maskAccountNumber is shown.
        displayAccNum = ((displayAccNum) != null
                && (!TextUtils.isEmpty((displayAccNum.trim()))))
                ? Utils.maskAccountNumber(displayAccNum) : "";
        // The nickname wins whenever it is non-null and non-empty.
        String tempPayeeName = TextUtils.isEmpty(displayName) ? userName : displayName;
        setTextAndDescription(temp.payeeName, tempPayeeName);
        setTextAndDescription(temp.accountNumber, displayAccNum);

        // show eBill icon as applicable
        if (payee.getEBillStatus() == Payee.EBillStatus.ACTIVE) {
            setIcon(temp.icon, R.drawable.ebill, Utils.getStringOrNull(R.string.bill_pay_payee_options_e_bill));
        } else {
            temp.icon.setVisibility(View.GONE);
        }

        // The last-payment line needs both the ISO date and the amount. With either missing, the
        // row shows the no-recent-payment text instead, and both branches set the line visible.
        if (payee.getLastPaymentDate() != null && payee.getLastPaymentAmount() != null) {
            temp.lastPayment.setVisibility(View.VISIBLE);
            Date d = DateTimeUtils.parseIsoDate(payee.getLastPaymentDate());
            String amount = AmountFormatter.formatCurrency(payee.getLastPaymentAmount());
            // The parsed date is shown in the medium date style of the supported locale, and the
            // row's template takes the amount first and the date second.
            String strDate = DateFormat.getDateInstance(DateFormat.MEDIUM, Utils.getSupportedLocale()).format(d);
            String text = String.format(context.getString(R.string.lastPayment), amount, strDate);
            setTextAndDescription(temp.lastPayment, text);
            // The screen reader gets its own template, which replaces the description that
            // setTextAndDescription just set.
            String description = String.format(context.getString(R.string.lastPayment_accessibility), amount, strDate);
            temp.lastPayment.setContentDescription(description);
            lastPaymentView =convertView;
        } else {
            final String noRecentPayment =
                    Utils.getStringOrNull(R.string.noRecentPayment);
            final TextView lastPmt = temp.lastPayment;
            temp.lastPayment.setVisibility(View.VISIBLE);
            setTextAndDescription(lastPmt, noRecentPayment);
        }
        return convertView;
    }

    /**
     * Uses the same string for the visible text and the screen reader description.
     */
    public static void setTextAndDescription(TextView view, String text) {
        view.setText(text);
        view.setContentDescription(text);
    }

    public static final class PayeeViewHolder {
        public TextView payeeName;
        public TextView accountNumber;
        public TextView lastPayment;
        public ImageView icon;

        public static TextView getPayeeName(final PayeeViewHolder x) {
            return x.payeeName;
        }
        public static TextView setPayeeName(PayeeViewHolder x, TextView value) {
            x.payeeName = value;
            return value;
        }

        public static TextView getAccountNumber(final PayeeViewHolder x) {
            return x.accountNumber;
        }
        public static TextView setAccountNumber(PayeeViewHolder x, TextView value) {
            x.accountNumber = value;
            return value;
        }

        public static TextView getLastPayment(final PayeeViewHolder x) {
            return x.lastPayment;
        }
        public static TextView setLastPayment(PayeeViewHolder x, TextView value) {
            x.lastPayment = value;
            return value;
        }

        public static ImageView getIcon(final PayeeViewHolder x) {
            return x.icon;
        }
        public static ImageView setIcon(PayeeViewHolder x, ImageView value) {
            x.icon = value;
            return value;
        }

    }
}
