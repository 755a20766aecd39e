package com.banking.bankinglibrary.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import app.ui.inflater.FontAttributeHelper;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PAccountDataContainer;
import com.banking.bankinglibrary.utils.Utils;

import java.util.List;

/**
 * This adapter is used for displaying the accounts in the From section of the
 * Send P2P View
 */
public class P2PAccountAdapter extends ArrayAdapter<P2PAccountDataContainer> {

    /**
     * The same list is handed to the base adapter, so both see changes made to it.
     */
    public final List<P2PAccountDataContainer> accounts;

    /**
     * These label fields are rebound on every getView and refer only to the most recently bound
     * row.
     */
    public TextView accountNumberLabel;
    public TextView accountSubLabel;
    public TextView amountDollarLabel;

    public final Context context;

    public final Typeface typeface;

    public final LayoutInflater inflater;

    /**
     * This constructor is used to create a new instance of the P2P
     * account adapter
     *
     * @param context
     * @param resourceId
     * @param accountList
     */
    public P2PAccountAdapter(Context context, int resourceId, List<P2PAccountDataContainer> accountList) {
        super(context, resourceId, accountList);
        accounts = accountList;
        this.context = context;
        this.typeface = FontAttributeHelper.getTypefaceByIndex(this.context, 13);

        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * GetItem returns the P2PAccountDataContainer at the given position
     */
    @Override
    public P2PAccountDataContainer getItem(int position) {
        // Reads the list directly and throws for an out-of-range position.
        return accounts.get(position);
    }

    /**
     * The bindViews is used to set the view controls and assign the appropriate
     * controls from their resource ids. It will then store them to their
     * respective variables for re-use in this adapter
     *
     * @param convertView
     */
    public final void bindViews(View convertView) {

        accountNumberLabel = (TextView) convertView.findViewById(R.id.p2p_acc_num);
        accountSubLabel = (TextView) convertView.findViewById(R.id.p2p_acc_type);

        amountDollarLabel = (TextView) convertView.findViewById(R.id.p2p_acc_amount);

    }

    /**
     * This is the getView implementation for the adapter class.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        P2PAccountDataContainer account = getItem(position);

        if (convertView == null) {
            // A recycled row is reused; every field is rewritten below, so no data from the
            // earlier row remains.
            convertView = inflater.inflate(R.layout.p2p_sendmoney_popup_from_list_row, null);
        }

        convertView.setTag(account);
        bindViews(convertView);

        String number = account.getDisplayAccountNumber();	//returned back number could be composite or just the account number
        String primaryMemberNumber = account.getDisplayPrimaryMemberNumber();	//primary member number

        // With both values present the display is "member:account", e.g. "1234" and "S01" give
        // "1234:S01".
        if ((null != number && !number.equals("") && primaryMemberNumber != null && !primaryMemberNumber.equals(""))) {	//display the composite
            number = primaryMemberNumber + ":" + number;
        } else if(null == number || number.equals("")) {	//else if there is no account number, display primary member number
            // With no account number the member number is shown, which may itself be null or
            // empty.
            number = primaryMemberNumber;
        }

        accountNumberLabel.setText(number);
        accountSubLabel.setText(account.getNickname());
        // Throws when the available balance or its amount is null.
        amountDollarLabel.setText(Utils.formatCurrency(account.getAvailableBalance()
                .getAmount().toString()));

        accountNumberLabel.setTypeface(typeface);
        accountSubLabel.setTypeface(typeface);
        amountDollarLabel.setTypeface(typeface);

        return convertView;
    }
}
