/*
 * Renders one list row telling how many payments are on hold, grouped under the to-do section
 * header. getCellView inflates a new cell each time and writes a pluralized message built from
 * onHoldCount. A click opens the payment detail screen in the hosting activity, passing this
 * class's name under the payment-id key and the count set by setHiddenHoldCount.
 */
package p2p.contacts;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.P2PActivity;
import com.banking.bankinglibrary.activities.fragment.P2PPaymentDetailFragment;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PActivitiesSubHeaderEnum;
import com.banking.bankinglibrary.utils.Utils;

import app.theme.BrandingColors;
import app.ui.inflater.FontAttributeHelper;

import listeners.ListItemRenderer;

public class P2PHoldSummaryItem implements ListItemRenderer {
    /**
     * count is set only through setHiddenHoldCount and is what a click passes on; the cell text shows
     * onHoldCount from the constructor instead.
     */
    public int count;
    /**
     * bindTodoCell unboxes this value, so it must be non-null before getCellView is called.
     */
    public Integer onHoldCount;

    public P2PHoldSummaryItem(Integer onHoldCount) {
        this.onHoldCount = onHoldCount;
    }

    public View inflateTodoCell(Context context) {

        LayoutInflater inflater = LayoutInflater.from(context);

        View cellLayout = inflater.inflate(R.layout.p2p_payment_history_todo_cell, null);

        return cellLayout;
    }

    @Override
    public View getCellView(View view, Context context) {

        View cellLayout = inflateTodoCell(context);
        bindTodoCell(context, cellLayout);
        return cellLayout;
    }

    @Override
    public void handleClick(final Activity activity) {

        Bundle bundle = new Bundle();
        bundle.putString("P2P_PAYMENT_ID", P2PHoldSummaryItem.class.getName());
        bundle.putInt("P2P_WEB_ON_HOLD_COUNT", count);
        ((P2PActivity) activity).openScreen(Utils.getStringOrNull(R.string.p2p_activities_tab_tag),
                P2PPaymentDetailFragment.class, bundle);
    }

    @Override
    public long getGroupId() {
        return P2PActivitiesSubHeaderEnum.TODO.ordinal();
    }

    @Override
    public View getHeaderView(View view, Context context) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.account_list_header, null);
        }

        TextView text = (TextView) view.findViewById(R.id.account_info_header);
        text.setText(R.string.p2p_activities_subheader_todo);
        text.setBackgroundColor(BrandingColors.getSectionHeaderColor());
        return view;
    }

    public void setHiddenHoldCount(int count) {
        this.count = count;
    }

    public final void bindTodoCell(Context context, View cellLayout) {
        Typeface blackHaansFont = FontAttributeHelper.getTypefaceByIndex(context, 11);
        TextView top = (TextView) cellLayout.findViewById(R.id.p2p_todo_top);
        // onHoldCount serves both as the plural selector and as the format argument.
        top.setText(Utils.getQuantityFormattedString(R.plurals.p2p_todo_message_top, onHoldCount.intValue(),
                onHoldCount));
        top.setTypeface(blackHaansFont);
    }
}
