/*
 * Feeds a sticky-header list of remote deposit checks. getView fills a recycled row with the
 * amount, status, and, for submitted checks, the date and icons, while getHeaderId and
 * getHeaderView place submitted checks under a single pending header and the others under their
 * local calendar day. The adapter does no sorting, so how rows group under headers depends on the
 * order of the list it is given. replaceAll swaps in a new list.
 */
package com.banking.bankinglibrary.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.datacontainer.RDC.RemoteDepositStatus;
import com.banking.bankinglibrary.model.datacontainer.RDC.RemoteDepositTransaction;
import com.banking.bankinglibrary.utils.Utils;

import app.support.AccessibilityHelper;
import app.support.DateTimeUtils;
import app.support.RdcUtils;
import app.theme.BrandingColors;
import app.ui.inflater.FontAttributeHelper;

import java.util.Date;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

import org.joda.time.LocalDate;

public class RemoteDepositHistoryAdapter extends ArrayAdapter<RemoteDepositTransaction> implements StickyListHeadersAdapter
{
    public final Context context;
    /**
     * Built once from the context and reused for both rows and headers.
     */
    public LayoutInflater inflater;

    public RemoteDepositHistoryAdapter(Context context, int resource, List<RemoteDepositTransaction> objects)
    {
        super(context, resource, objects);
        this.context = context;

        inflater = LayoutInflater.from(context);
    }

    public void replaceAll(List<RemoteDepositTransaction> checks)
    {
        clear();
        addAll(checks);
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        RemoteDepositTransaction checkinfo = getItem(position);
        CheckHistoryViewHolder holder;

        // A new row is inflated and its views are looked up once, then the holder rides on the
        // view's tag for later reuse.
        if(convertView == null)
        {
            convertView = inflater.inflate(R.layout.rdc_check_history_item_cell, parent, false);
            holder = createHolder(convertView);
            convertView.setTag(holder);
        }
        else
        {
            holder = (CheckHistoryViewHolder) convertView.getTag();
        }

       //By defaults set it to the submitted Amount
        String subAmount = null;
        // A missing submitted amount leaves subAmount null.
        if (checkinfo.getSubmittedAmount() != null){
            subAmount = Utils.formatCurrency(checkinfo.getSubmittedAmount().getAmount());
        }

        String conAmount = null;
        if(checkinfo.getCurrentAmount() != null){
            conAmount = Utils.formatCurrency(checkinfo.getCurrentAmount().getAmount());
        }

        // The check compares the formatted strings: submitted 100.00 with current 95.00 shows
        // 95.00 with the warning, a missing current amount shows the submitted one without the
        // warning, and a missing submitted amount with a current one present shows the current
        // amount with the warning.
        if((conAmount != null) && (!conAmount.equalsIgnoreCase(subAmount)))
        {
            //amount mismatch
            subAmount = conAmount;

            CheckHistoryViewHolder.getWarningIcon(holder).setVisibility(View.VISIBLE);
        }
        else{
            // Rows are recycled, so the warning must be hidden explicitly or a previous row's icon
            // would remain.
            CheckHistoryViewHolder.getWarningIcon(holder).setVisibility(View.GONE);
        }

        //set amount
        CheckHistoryViewHolder.getAmountText(holder).setText(subAmount);
        // The spoken text is the accessibility label string followed by the amount as formatted by
        // AccessibilityHelper.
        CheckHistoryViewHolder.getAmountText(holder).setContentDescription(Utils.getStringOrNull(R.string.amount_accessibility) + AccessibilityHelper.formatBalance(subAmount));

        //set status
        CheckHistoryViewHolder.getStatusText(holder).setText(RdcUtils.getStatusText(checkinfo.getStatus()));
        CheckHistoryViewHolder.getStatusText(holder).setTextColor(RdcUtils.getStatusColor(context, checkinfo.getStatus()));

        // Submitted checks sit under the pending header, which carries no date, so their date is
        // shown in the row; other rows get their date from their day header.
        if(checkinfo.getStatus() == RemoteDepositStatus.SUBMITTED){
            String postingdate = "";
            if(checkinfo.getTransactionDate() != null){
                // The date is first written as a yyyy-MM-dd string and then reformatted by
                // formatIsoToUsDate; a missing date leaves the text empty.
                postingdate = DateTimeUtils.formatIsoToUsDate(DateTimeUtils.formatDateWithPattern(checkinfo.getTransactionDate(), "yyyy-MM-dd"));
            }

            CheckHistoryViewHolder.getDateText(holder).setText(postingdate);
            CheckHistoryViewHolder.getDateText(holder).setVisibility(View.VISIBLE);
        }
        else{
            CheckHistoryViewHolder.getDateText(holder).setVisibility(View.GONE);
        }

        //check image
        if(!checkinfo.isHasImage()){
            CheckHistoryViewHolder.getCheckImage(holder).setVisibility(View.GONE);
        }
        else{
            CheckHistoryViewHolder.getCheckImage(holder).setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    /**
     * Looks up the row's five views and applies a fixed typeface to the three text views once per
     * inflated row, not on every bind.
     */
    public final CheckHistoryViewHolder createHolder(View convertView)
    {
        CheckHistoryViewHolder holder = new CheckHistoryViewHolder();

        CheckHistoryViewHolder.setAmountText(holder, (TextView) convertView.findViewById(R.id.check_amount));
        CheckHistoryViewHolder.setDateText(holder, (TextView) convertView.findViewById(R.id.check_date));
        CheckHistoryViewHolder.setStatusText(holder, (TextView) convertView.findViewById(R.id.check_status));
        CheckHistoryViewHolder.setCheckImage(holder, (ImageView) convertView.findViewById(R.id.check_image));
        CheckHistoryViewHolder.setWarningIcon(holder, (ImageView) convertView.findViewById(R.id.check_warning));

        // The typeface is fetched by a fixed index from FontAttributeHelper.
        final Typeface currTypeFace = FontAttributeHelper.getTypefaceByIndex(context, 13);
        CheckHistoryViewHolder.getAmountText(holder).setTypeface(currTypeFace);
        CheckHistoryViewHolder.getDateText(holder).setTypeface(currTypeFace);
        CheckHistoryViewHolder.getStatusText(holder).setTypeface(currTypeFace);

        return holder;
    }

    @Override
    public long getHeaderId(int position)
    {
        RemoteDepositTransaction info = getItem(position);
        RemoteDepositStatus status = info.getStatus();

        // Ids are the SUBMITTED constant's ordinal for pending checks, midnight of the local
        // transaction day in epoch milliseconds for dated checks, and Long.MAX_VALUE for undated
        // ones, so two checks from the same day but at different times share one id.
        long toReturn = 0;
        if(status == RemoteDepositStatus.SUBMITTED)
        {
            //this makes it show up under the equivalent of 1970-01-01
            toReturn = status.ordinal();
        }
        else if(info.getTransactionDate() != null)
        {
            //group by the local calendar day of the transaction (midnight of that day)
            toReturn = LocalDate.fromDateFields(info.getTransactionDate()).toDate().getTime();
        }
        else
        {
            // Undated non-pending checks all share this id and get an empty header.
            toReturn = Long.MAX_VALUE;
        }

        return toReturn;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent)
    {
        RemoteDepositTransaction act = getItem(position);

        // Header views are reused when the list supplies one.
        if(convertView == null) 
        {
            convertView = inflater.inflate(R.layout.account_list_header, parent, false);
        }

        TextView headerText = (TextView) convertView.findViewById(R.id.account_info_header);
        // The branches mirror getHeaderId, so every row under one id gets the same header text.
        if(act.getStatus() == RemoteDepositStatus.SUBMITTED)
        {
            headerText.setText(R.string.Pending);
        }
        else
        {
            Date date = act.getTransactionDate();
            if(date != null)
            {
                // The base pattern is adjusted to the device locale by DateTimeUtils before
                // formatting.
                String fmt = DateTimeUtils.getLocalDatePattern(context, "EEE, MMM d");

                String dateString = DateTimeUtils.formatDateWithPattern(date, fmt);
                headerText.setText(dateString);
                headerText.setContentDescription(dateString);
            }
            else
            {
                // The header is cleared explicitly so a recycled header does not keep an earlier
                // date.
                headerText.setText("");
                headerText.setContentDescription("");
            }
        }

        // The branding colour is applied on every call, including for reused headers.
        headerText.setBackgroundColor(BrandingColors.getSectionHeaderColor());

        return convertView;
    }

    /**
     * Holds a row's views; the static setters store the view and return the same view they were
     * given.
     */
    public static final class CheckHistoryViewHolder
    {
        public TextView dateText;
        public TextView amountText;
        public TextView statusText;
        public ImageView checkImage; 
        public ImageView warningIcon;

        public static TextView getDateText(final CheckHistoryViewHolder holder)
        {
            return holder.dateText;
        }

        public static TextView setDateText(final CheckHistoryViewHolder holder, final TextView dateText)
        {
            holder.dateText = dateText;
            return dateText;
        }

        public static ImageView getCheckImage(final CheckHistoryViewHolder holder)
        {
            return holder.checkImage;
        }

        public static ImageView setCheckImage(final CheckHistoryViewHolder holder, final ImageView checkImage)
        {
            holder.checkImage = checkImage;
            return checkImage;
        }

        public static ImageView getWarningIcon(final CheckHistoryViewHolder holder)
        {
            return holder.warningIcon;
        }

        public static ImageView setWarningIcon(final CheckHistoryViewHolder holder, final ImageView warningIcon)
        {
            holder.warningIcon = warningIcon;
            return warningIcon;
        }

        public static TextView getAmountText(final CheckHistoryViewHolder holder)
        {
            return holder.amountText;
        }

        public static TextView setAmountText(final CheckHistoryViewHolder holder, final TextView amountText)
        {
            holder.amountText = amountText;
            return amountText;
        }

        public static TextView getStatusText(final CheckHistoryViewHolder holder)
        {
            return holder.statusText;
        }

        public static TextView setStatusText(final CheckHistoryViewHolder holder, final TextView statusText)
        {
            holder.statusText = statusText;
            return statusText;
        }
    }
}
