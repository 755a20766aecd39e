/*
 * Feeds an AdapterView with one row per Account, taken in the order and number held by the list
 * given to the constructor. getView reuses a passed-in row or inflates mcw_accounts_row. It then
 * fills in the name, the display number and a formatted balance, and tags the row with its Account
 * so code holding the row can read the Account back.
 */
package com.banking.bankinglibrary.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.datacontainer.common.Account;

import app.support.AccessibilityHelper;
import app.support.AmountFormatter;

import java.util.List;

/**
 * Sub-class of BaseAdapter.
 * Class that takes care of showing list of accounts on screen inside Adapter view.
 */
public class AccountAdapter extends BaseAdapter {

    /**
     * Kept as the caller's own list rather than a copy, so getCount and getView always see
     * whatever it holds at the time they run.
     */
    public List<Account> accounts;
    public Context context;

    /**
     * Constructor for account adapter.
     *
     * @param accounts list of all accounts
     * @param ctx      context from the activity
     */
    public AccountAdapter(List<Account> accounts, Context ctx) {
        this.accounts = accounts;
        this.context = ctx;
    }

    @Override
    public int getCount() {
        return accounts.size();
    }

    @Override
    public Object getItem(int i) {
        return accounts.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so an item's id changes when items before it are added
        // or removed.
        return i;
    }

    @Override
    public View getView(int i, View inputView, ViewGroup viewGroup) {
        // A recycled row is reused as it is. Every text below is set again on each call, so no
        // value from the row's previous account remains.
        if (inputView == null) {
            inputView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.mcw_accounts_row, null);
        }

        // Set visible on every bind, so a reused row shows this layout whatever its earlier state.
        inputView.findViewById(R.id.account_row_layout).setVisibility(View.VISIBLE);

        TextView accountNumberTV = (TextView) inputView.findViewById(R.id.account_number);
        TextView accountNameTV = (TextView) inputView.findViewById(R.id.account_name);
        TextView accountAmountTV = (TextView) inputView.findViewById(R.id.account_amount);

        Account acc = accounts.get(i);
        inputView.setTag(acc);

        String ninckName = acc.getNickName();
        // Passing description into accNameTV if nickname is empty or not present in model.
        accountNameTV.setText(TextUtils.isEmpty(ninckName) ? acc.getDescription() : ninckName);

        accountNumberTV.setText(acc.getDisplayAccNumber());

        // The available balance is preferred, and the current balance is used only when the
        // account reports no available balance. The spoken content description is built from the
        // same value as the visible text, so both always match.
        if (acc.hasAvailableBalance()) {
            accountAmountTV.setText(AmountFormatter.formatCurrency(acc.getAvailableBalance()));
            accountAmountTV.setContentDescription(AccessibilityHelper.formatBalance(acc.getAvailableBalance()));
        } else {
            accountAmountTV.setText(AmountFormatter.formatCurrency(acc.getCurrentBalance()));
            accountAmountTV.setContentDescription(AccessibilityHelper.formatBalance(acc.getCurrentBalance()));
        }

        return inputView;
    }
}
