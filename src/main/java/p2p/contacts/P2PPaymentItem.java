/*
 * Renders one payment as a list row and places it in a section by its status. getCellView inflates
 * a fresh cell, caches its four text views in a ViewHolder stored as the cell's tag, and fills
 * them through bindCell with a label, status color, date and signed amount. getGroupId and
 * getHeaderView map each status to the same section: history, to-do or pending. A click opens the
 * payment detail screen with the payment's id.
 */
package p2p.contacts;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.P2PActivity;
import com.banking.bankinglibrary.activities.fragment.P2PPaymentDetailFragment;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PActivitiesSubHeaderEnum;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PPaymentDataContainer;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PPaymentStatusEnum;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PPaymentTypeEnum;
import com.banking.bankinglibrary.utils.Utils;

import app.support.DateTimeUtils;
import app.theme.BrandingColors;
import app.ui.inflater.FontAttributeHelper;

import listeners.ListItemRenderer;

public class P2PPaymentItem implements ListItemRenderer {
    public final P2PPaymentDataContainer payment;

    public P2PPaymentItem(P2PPaymentDataContainer payment) {
        this.payment = payment;
    }

    public View inflateCell(LayoutInflater inflater) {
        return inflater.inflate(R.layout.p2p_payment_history_cell, null);
    }

    @Override
    public View getCellView(View view, Context context) {

        View cellLayout = inflateCell(LayoutInflater.from(context));

        ViewHolder holder = createHolder(context, cellLayout);
        // The holder is set as the tag so the cell's text views can be reached from the cell
        // later.
        cellLayout.setTag(holder);

        bindCell(holder, context);

        return cellLayout;
    }

    public final void bindCell(ViewHolder holder, Context context) {
        // With no payment the cell keeps its layout defaults.
        if (payment == null) {
            return;
        }

        P2PPaymentStatusEnum status = payment.getStatus();

        ViewHolder.getSubjectView(holder).setText(getPaymentLabel());
        ViewHolder.getDescView(holder).setText(status.description);
        // statusColor gives 0 for a status it doesn't list, and then the layout's text color
        // stays.
        int statusColor = statusColor(status, context);
        if (statusColor != 0) {
            ViewHolder.getDescView(holder).setTextColor(statusColor);
        }

        // A date that fails to format is only logged; the date view keeps its layout text and the
        // rest of the row still binds.
        try {
            String sdate = DateTimeUtils.formatUsDate(payment.getSendDate());
            ViewHolder.getDateView(holder).setText(sdate);
        } catch (Exception ex) {
            Utils.logDebug("debug", "CS DEBUG : date parsing error " + ex.getMessage());
        }

        // Only sender payments get a minus sign and the negative color; received amounts keep the
        // layout's color. Example: a sent amount whose string is "25.00" becomes "-25.00" before
        // formatCurrency.
        String sign = "";
        if (payment.getPaymentType() == P2PPaymentTypeEnum.SENDER) {
            sign += "-";
            ViewHolder.getAmountView(holder).setTextColor(context.getResources().getColor(R.color.p2p_activities_payment_amount_negative));
        }

        String amount = sign + payment.getAmount().getAmount().toString();

        ViewHolder.getAmountView(holder).setText(Utils.formatCurrency(amount));
    }

    /**
     * Any payment type other than SENDER and RECEIVER gets an empty label.
     */
    public final String getPaymentLabel() {
        switch (payment.getPaymentType()) {
            case SENDER:
                return getSentLabel();
            case RECEIVER:
                return getReceivedLabel();
        }
        return "";
    }

    /**
     * An empty sender name yields an empty label; COMPLETED uses the paid-you wording and every
     * other status the payment-from wording.
     */
    public final String getReceivedLabel() {
        String from = payment.getSenderName();
        if (TextUtils.isEmpty(from)) {
            return "";
        }
        switch (payment.getStatus()) {
            case COMPLETED:
                return Utils.getFormattedString(R.string.p2p_activities_someone_paid_you, from);
            default:
                return Utils.getFormattedString(R.string.p2p_activities_payment_from_someone, from);
        }

    }

    /**
     * An empty recipient yields an empty label; COMPLETED uses the you-paid wording and every
     * other status the payment-to wording.
     */
    public final String getSentLabel() {
        String to = payment.getSentToContact();
        if (TextUtils.isEmpty(to)) {
            return "";
        }
        switch (payment.getStatus()) {
            case COMPLETED:
                return Utils.getFormattedString(R.string.p2p_activities_you_paid_someone, to);
            default:
                return Utils.getFormattedString(R.string.p2p_activities_payment_to_someone, to);
        }
    }

    /**
     * Green for completed, red for on hold, failed and stopped, blue for pending and in progress,
     * gray for cancelled and expired, 0 for any other status. The parameter named content is the
     * Context used to read colors.
     */
    public final int statusColor(P2PPaymentStatusEnum status, Context content) {
        int statusColor = 0;
        switch (status) {
            case COMPLETED:
                statusColor = content.getResources().getColor(R.color.p2p_activities_payment_history_green);
                break;
            case ON_HOLD:
                statusColor = content.getResources().getColor(R.color.p2p_activities_payment_history_red);
                break;
            case PENDING:
                statusColor = content.getResources().getColor(R.color.p2p_activities_payment_history_blue);
                break;
            case IN_PROGRESS:
                statusColor = content.getResources().getColor(R.color.p2p_activities_payment_history_blue);
                break;
            case CANCELLED:
                statusColor = content.getResources().getColor(R.color.p2p_activities_payment_history_gray);
                break;
            case FAILED:
                statusColor = content.getResources().getColor(R.color.p2p_activities_payment_history_red);
                break;
            case STOPPED:
                statusColor = content.getResources().getColor(R.color.p2p_activities_payment_history_red);
                break;
            case EXPIRED:
                statusColor = content.getResources().getColor(R.color.p2p_activities_payment_history_gray);
                break;
        }
        return statusColor;
    }

    /**
     * The cell must contain all four ids, because each looked-up view has its typeface set right
     * away.
     */
    public final ViewHolder createHolder(Context context, View cell) {
        ViewHolder holder = new ViewHolder();
        ViewHolder.setSubjectView(holder, (TextView) cell.findViewById(R.id.payment_subject));
        ViewHolder.setAmountView(holder, (TextView) cell.findViewById(R.id.payment_amount));
        ViewHolder.setDateView(holder, (TextView) cell.findViewById(R.id.payment_date));
        ViewHolder.setDescView(holder, (TextView) cell.findViewById(R.id.payment_desc));
        Typeface blackHaansFont = FontAttributeHelper.getTypefaceByIndex(context, 13);
        ViewHolder.getSubjectView(holder).setTypeface(blackHaansFont);
        ViewHolder.getDescView(holder).setTypeface(blackHaansFont);
        ViewHolder.getDateView(holder).setTypeface(blackHaansFont);
        ViewHolder.getAmountView(holder).setTypeface(blackHaansFont);

        return holder;
    }

    /**
     * Groups the payment into a section by its status
     */
    @Override
    public long getGroupId() {
        // Terminal statuses go to history, on hold to to-do, pending and in progress to pending;
        // an unlisted status returns 0, the ordinal of the enum's first constant.
        switch (payment.getStatus()) {
            case COMPLETED:
            case CANCELLED:
            case FAILED:
            case STOPPED:
            case EXPIRED:
                return P2PActivitiesSubHeaderEnum.HISTORY.ordinal();
            case ON_HOLD:
                return P2PActivitiesSubHeaderEnum.TODO.ordinal();
            case PENDING:
            case IN_PROGRESS:
                return P2PActivitiesSubHeaderEnum.PENDING.ordinal();
        }
        return 0;
    }

    @Override
    public View getHeaderView(View view, Context context) {

        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.account_list_header, null);
        }

        TextView text = (TextView) view.findViewById(R.id.account_info_header);

        switch (payment.getStatus()) {
            case COMPLETED:
            case CANCELLED:
            case FAILED:
            case STOPPED:
            case EXPIRED:
                text.setText(R.string.p2p_activities_subheader_history);
                break;
            case ON_HOLD:
                text.setText(R.string.p2p_activities_subheader_todo);
                break;
            case PENDING:
            case IN_PROGRESS:
                text.setText(R.string.p2p_activities_subheader_pending);
                break;
        }
        text.setBackgroundColor(BrandingColors.getSectionHeaderColor());
        return view;
    }

    /**
     * Caches a row's four text views; each static setter stores the view in the holder and returns
     * it.
     */
    public static final class ViewHolder {
        public TextView subjectView;
        public TextView descView;
        public TextView dateView;
        public TextView amountView;

        public static TextView getSubjectView(ViewHolder viewHolder) {
            return viewHolder.subjectView;
        }

        public static TextView setSubjectView(ViewHolder viewHolder, TextView subjectView) {
            viewHolder.subjectView = subjectView;
            return subjectView;
        }

        public static TextView getDescView(ViewHolder viewHolder) {
            return viewHolder.descView;
        }

        public static TextView setDescView(ViewHolder viewHolder, TextView descView) {
            viewHolder.descView = descView;
            return descView;
        }

        public static TextView getDateView(ViewHolder viewHolder) {
            return viewHolder.dateView;
        }

        public static TextView setDateView(ViewHolder viewHolder, TextView dateView) {
            viewHolder.dateView = dateView;
            return dateView;
        }

        public static TextView getAmountView(ViewHolder viewHolder) {
            return viewHolder.amountView;
        }

        public static TextView setAmountView(ViewHolder viewHolder, TextView amountView) {
            viewHolder.amountView = amountView;
            return amountView;
        }
    }

    @Override
    public void handleClick(final Activity activity) {

            Bundle bundle = new Bundle();
            bundle.putString("P2P_PAYMENT_ID", payment.getId());
            ((P2PActivity) activity).openScreen(Utils.getStringOrNull(R.string.p2p_activities_tab_tag), P2PPaymentDetailFragment.class, bundle);


    }
}
