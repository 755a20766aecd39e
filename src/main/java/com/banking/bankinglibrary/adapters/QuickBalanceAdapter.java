/*
 * Binds a list of quick-balance entries into Android list rows, one row per account. getView
 * inflates the row layout on first use and inserts the current-balance and available-balance
 * sub-layouts in an order chosen by Utils.shouldEmphasizeAvailableBalance. It caches the child
 * views in a QuickBalanceViewHolder, stored as the row's tag, so recycled rows skip the lookups.
 * Each call fills up to four rows from the entry's WearBalance, hides rows with no value, and
 * wires the show-transactions tap to the fragment's expandTransactions. bindTransactions and
 * buildTransactionRow then rebuild a vertical stack of transaction rows, or show an empty or error
 * message instead.
 */
package com.banking.bankinglibrary.adapters;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.fragment.QuickBalanceFragment;
import com.banking.bankinglibrary.model.datacontainer.QuickBalanceDataContainer;
import com.banking.bankinglibrary.utils.QuickBalanceHelper;
import com.banking.bankinglibrary.utils.Utils;

import app.support.AccountHelper;
import app.support.SharedPrefsHelper;

import di.com.commonmodule.datacontainers.Transaction;
import di.com.commonmodule.datacontainers.WearBalance;

import java.util.ArrayList;

public class QuickBalanceAdapter extends BaseAdapter {
    public Context context;
    public LayoutInflater inflater;
    public ArrayList<QuickBalanceDataContainer> balances;
    /**
     * Receives expandTransactions with the row position when the show-transactions area of that
     * row is tapped.
     */
    public QuickBalanceFragment listener;
    /**
     * Added to a transaction's index to form its row view id, so rows at indexes 0, 1 and 2 get
     * ids 111, 112 and 113; a later row uses the previous row's id to be laid out below it.
     */
    public final int offsetId = 111;
    /**
     * Balance strings equal to this, compared ignoring case, are treated as empty and hide their
     * row, so "n/a" hides the row as well.
     */
    public final String emptyValue = "N/A";

    /**
     * The balances list is kept by reference, so later changes to it appear only after
     * notifyDataSetChanged or setBalances.
     */
    public QuickBalanceAdapter(Context _context, ArrayList<QuickBalanceDataContainer> _balances,
                               QuickBalanceFragment _listener) {
        super();
        context = _context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        balances = _balances;
        listener = _listener;
    }

    /**
     * Caches the child views looked up once when a row is inflated; the holder is kept as the row
     * view's tag and read back when the list passes in a recycled view.
     */
    public static final class QuickBalanceViewHolder {
        public TextView accountTitle;
        public TextView accountNumber;

        public TextView outstandingValue;
        public TextView outstandingLabel;
        public TextView availableCreditLabel;
        public TextView availableCreditValue;
        public TextView minimumDueValue;
        public TextView minimumDueLabel;
        public TextView dueDate;

        public ProgressBar progressBar;

        public RelativeLayout showTransactionsLayout;
        public RelativeLayout transactionsLayout;

        public TextView transactionErrorText;

        public RelativeLayout rowOne;
        public RelativeLayout rowTwo;
        public RelativeLayout rowThree;
        public RelativeLayout rowFour;
    }

    /**
     * Swaps the list reference and asks the list to redraw; getCount, getItem and getView read the
     * new list from then on.
     */
    public void setBalances(ArrayList<QuickBalanceDataContainer> _balances) {
        balances = _balances;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return balances.size();
    }

    @Override
    public Object getItem(int arg0) {
        return balances.get(arg0);
    }

    /**
     * The id is just the position, so an entry's id changes whenever its index in the list
     * changes.
     */
    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {

        View viewToUse = null;
        // The balance and the transaction list both come from the entry at this position; each
        // entry must carry a non-null balance, because it is read below with no check.
        final WearBalance balance = balances.get(position).getmQuickBalanceData();
        final ArrayList<Transaction> transactions = balances.get(position).getmTransactionList();

        final QuickBalanceViewHolder holder;
        // A null convertView means no recycled row is available, so the full row is inflated and
        // its views are looked up once; otherwise the holder saved in the tag is reused, and the
        // sub-layout order chosen at inflation stays as it was.
        if (convertView == null) {
            holder = new QuickBalanceViewHolder();
            viewToUse = inflater.inflate(R.layout.quick_balance_row_layout, null);
            View availableBalanceLayout = inflater.inflate(R.layout.quick_balance_widget_available_balance_layout, null);
            View currentBalanceLayout = inflater.inflate(R.layout.quick_balance_widget_current_balance_layout, null);

            ViewGroup containerLayout = (ViewGroup) viewToUse.findViewById(R.id.quick_balance_dynamic_fields_layout);


            // The emphasized balance goes first in the container and its value view gets the value
            // text style; for example, when available is emphasized, the available balance sits
            // above the current balance and only its value is restyled.
            if (Utils.shouldEmphasizeAvailableBalance()) {
                containerLayout.addView(availableBalanceLayout);
                containerLayout.addView(currentBalanceLayout);
                ((TextView) availableBalanceLayout.findViewById(R.id.text_available_credit_val)).setTextAppearance(R.style.qb_text_account_info_value_style);

            } else {
                containerLayout.addView(currentBalanceLayout);
                containerLayout.addView(availableBalanceLayout);
                ((TextView) currentBalanceLayout.findViewById(R.id.text_outstanding_val)).setTextAppearance(R.style.qb_text_account_info_value_style);

            }

            holder.accountTitle = ((TextView) viewToUse.findViewById(R.id.text_account_title));
            holder.accountNumber = ((TextView) viewToUse.findViewById(R.id.text_account_title_number));

            holder.outstandingLabel = ((TextView) viewToUse.findViewById(R.id.text_outstanding));
            holder.outstandingValue = ((TextView) viewToUse.findViewById(R.id.text_outstanding_val));

            holder.availableCreditLabel = ((TextView) viewToUse.findViewById(R.id.text_available_credit));
            holder.availableCreditValue = ((TextView) viewToUse.findViewById(R.id.text_available_credit_val));

            holder.minimumDueValue = ((TextView) viewToUse.findViewById(R.id.text_minimum_due_val));
            holder.minimumDueLabel = ((TextView) viewToUse.findViewById(R.id.text_minimum_due));

            holder.dueDate = ((TextView) viewToUse.findViewById(R.id.text_due_date));

            holder.progressBar = ((ProgressBar) viewToUse.findViewById(R.id.transaction_progress));


            holder.showTransactionsLayout = ((RelativeLayout) viewToUse.findViewById(R.id.showTransactionsLayout));

            //Transactions
            holder.transactionsLayout = ((RelativeLayout) viewToUse.findViewById(R.id.transactionsLayout));
            holder.transactionErrorText = (TextView) viewToUse.findViewById(R.id.transaction_error_message);

            holder.rowOne = ((RelativeLayout) viewToUse.findViewById(R.id.relativeLayout_row_one));
            holder.rowTwo = ((RelativeLayout) viewToUse.findViewById(R.id.relativeLayout_row_two));
            holder.rowThree = ((RelativeLayout) viewToUse.findViewById(R.id.relativeLayout_row_three));
            holder.rowFour = ((RelativeLayout) viewToUse.findViewById(R.id.relativeLayout_row_four));

            // Storing the holder in the tag is what lets the else branch below recover it from a
            // recycled view.
            viewToUse.setTag(holder);
        } else {
            holder = (QuickBalanceViewHolder) convertView.getTag();
            viewToUse = convertView;
        }

        String accountTitle = balance.getDisplayName();

        holder.accountTitle.setText(accountTitle);
        holder.accountTitle.setContentDescription(accountTitle);

        String accountNumber = balance.getAccountNumber();
        holder.accountNumber.setText(accountNumber);
        holder.accountNumber.setContentDescription(accountNumber);

        //Row One
        //Current Balance or Outstanding
        if (!TextUtils.isEmpty(balance.getCurrentBalance()) && !balance.getCurrentBalance().equalsIgnoreCase(emptyValue)) {
            // Reached only when the current balance is non-empty and not "N/A" in any case; the
            // raw string goes to Utils.formatCurrency, and AccountHelper picks the label from the
            // whole balance.
            holder.rowOne.setVisibility(View.VISIBLE);

            String val = Utils.formatCurrency(balance.getCurrentBalance());

            holder.outstandingValue.setText(val);
            holder.outstandingValue.setContentDescription(val);

            String label = AccountHelper.getBalanceLabel(context, balance);
            holder.outstandingLabel.setText(label);
            holder.outstandingLabel.setContentDescription(label);
        } else {
            // Hiding the row explicitly matters because a recycled row may still be visible from
            // an account bound earlier.
            holder.rowOne.setVisibility(View.GONE);
        }

        //Row Two
        //Available balance, if present
        if (!TextUtils.isEmpty(balance.getAvailableBalance()) && !balance.getAvailableBalance().equalsIgnoreCase(emptyValue)) {
            holder.rowTwo.setVisibility(View.VISIBLE);

            // The superscripted double-asterisk label is used only for DEPOSIT accounts, matched
            // ignoring case, when the qb_reg_dd_enabled preference is true; Html.fromHtml turns
            // the formatted string into styled text. getCategory must be non-null here and in the
            // loan test below.
            if (balance.getCategory().equalsIgnoreCase("DEPOSIT") && SharedPrefsHelper.getBoolean("qb_reg_dd_enabled")) {

                Spanned value = Html.fromHtml(Utils.getFormattedString(R.string.super_script_string,
                        context.getResources().getString(R.string.deposit_available), context.getString(R.string.double_asterisk)));

                holder.availableCreditLabel.setText(value);
                holder.availableCreditLabel.setContentDescription(value);
            } else {
                String avail = context.getResources().getString(R.string.deposit_available);
                holder.availableCreditLabel.setText(avail);
                holder.availableCreditLabel.setContentDescription(avail);
            }

            String availVal = Utils.formatCurrency(balance.getAvailableBalance());

            holder.availableCreditValue.setText(availVal);
            holder.availableCreditValue.setContentDescription(availVal);
        } else {
            holder.rowTwo.setVisibility(View.GONE);
        }

        //Row Three
        //Next payment amount, shown only for loan accounts
        if (balance.getCategory().equalsIgnoreCase("LOAN") || balance.getCategory().equalsIgnoreCase("TIERED_LOAN")) {

            // Unlike rows one and two, an "N/A" payment amount is not filtered out; only a null or
            // empty string hides this row.
            if (!TextUtils.isEmpty(balance.getNextPaymentAmount())) {
                holder.rowThree.setVisibility(View.VISIBLE);
                String val = Utils.formatCurrency(balance.getNextPaymentAmount());

                holder.minimumDueValue.setText(val);
                holder.minimumDueValue.setContentDescription(val);

                // Putting the constant first keeps a null account type from throwing; a null type
                // or any type other than CREDIT_CARD_LOAN gets the loan label.
                if (!("CREDIT_CARD_LOAN".equals(balance.getAccountType()))) {
                    val = context.getResources().getString(R.string.loan_nextPaymentAmount);
                    holder.minimumDueLabel.setText(val);
                    holder.minimumDueLabel.setContentDescription(val);
                } else {
                    val = context.getResources().getString(R.string.credit_nextPaymentAmount);
                    holder.minimumDueLabel.setText(val);
                    holder.minimumDueLabel.setContentDescription(val);
                }
            } else {
                holder.rowThree.setVisibility(View.GONE);
            }

            //Row Four
            //get nextPaymentDate if available
            if (!TextUtils.isEmpty(balance.getNextPaymentDate())) {
                holder.rowFour.setVisibility(View.VISIBLE);
                String val = QuickBalanceHelper.getInstance().formatDate(balance.getNextPaymentDate());
                holder.dueDate.setText(val);
                holder.dueDate.setContentDescription(val);
            } else {
                holder.rowFour.setVisibility(View.GONE);
            }
        } else { //Hide next payment amount and date rows for non-loan accounts
            holder.rowThree.setVisibility(View.GONE);
            holder.rowFour.setVisibility(View.GONE);
        }

        // A new click listener is set on every bind, so a recycled row reports its current
        // position rather than the position it was first built for.
        holder.showTransactionsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                listener.expandTransactions(position);
            }
        });

        // The spinner follows the entry's isShowTransactions flag, which is set outside this
        // adapter.
        if (balances.get(position).isShowTransactions()) {
            holder.progressBar.setVisibility(View.VISIBLE);
        } else {
            holder.progressBar.setVisibility(View.GONE);
        }

        // The link is hidden when the entry asks for it or when QuickBalanceHelper reports the
        // transaction feature off; either condition alone is enough.
        if (balances.get(position).isHideTransactionsLink() || !QuickBalanceHelper.getInstance().isQuickBalanceTransactionEnabled()) {
            holder.showTransactionsLayout.setVisibility(View.GONE);
        } else {
            holder.showTransactionsLayout.setVisibility(View.VISIBLE);
        }

        //show the transaction rows, or a message when there are none
        bindTransactions(holder, transactions, position);
        return viewToUse;
    }

    /**
     * Chooses one of four states: transaction rows when the list has items, the
     * no-recent-transactions message when it is empty, the error message when it is null and the
     * entry flags an error, otherwise nothing. count stays -1 for a null list, so only the null
     * branches can match.
     */
    public final void bindTransactions(QuickBalanceViewHolder holder, ArrayList<Transaction> transactions, int position) {
        int count = -1;

        if (transactions != null) {
            count = transactions.size();
        }

        if ((transactions != null) && (count > 0)) {
            holder.transactionsLayout.setVisibility(View.VISIBLE);
            holder.transactionErrorText.setVisibility(View.GONE);
            // Old rows are removed first because a recycled layout may still hold rows from
            // another account, and buildTransactionRow positions each new row against the children
            // already present.
            holder.transactionsLayout.removeAllViews();

            for (int i = 0; i < count; i++) {
                // Null entries are skipped but i still advances, so ids can have gaps; for
                // example, with a null at index 1 the rows get ids 111 and 113, and the third row
                // is still placed below the first.
                if (transactions.get(i) != null) {
                    RelativeLayout row = buildTransactionRow(holder, transactions.get(i), i);
                    holder.transactionsLayout.addView(row);
                }
            }
        } else if ((transactions != null) && (count == 0)) {
            holder.transactionsLayout.setVisibility(View.GONE);
            holder.transactionErrorText.setVisibility(View.VISIBLE);
            holder.transactionErrorText.setText(Utils.getStringOrNull(R.string.no_recent_transactions_message_text));
        } else if ((transactions == null) && (balances.get(position).isShowTransactionError())) {
            holder.transactionsLayout.setVisibility(View.GONE);
            holder.transactionErrorText.setVisibility(View.VISIBLE);
            holder.transactionErrorText.setText(Utils.getStringOrNull(R.string.transactions_error_message_text));
        } else {
            holder.transactionErrorText.setVisibility(View.GONE);
            holder.transactionsLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Builds one row from the template and sets its id to position plus offsetId. Any row after
     * the first is laid out below the last child already in the transactions layout, so this must
     * be called before the new row is added, as bindTransactions does.
     */
    public final RelativeLayout buildTransactionRow(QuickBalanceViewHolder holder, Transaction transactionToUse, int position) {
        RelativeLayout view = (RelativeLayout) inflater.inflate(R.layout.transaction_layout_template, null);
        view.setId(position + offsetId);

        TextView transDesc = (TextView) view.findViewById(R.id.transaction_description);
        transDesc.setText(transactionToUse.getDescription());

        TextView transVal = (TextView) view.findViewById(R.id.transaction_value);
        // getCredit returns a string, and Boolean.parseBoolean gives true only for "true" in any
        // case; null or any other value is shown as a debit with a leading minus sign.
        if (Boolean.parseBoolean(transactionToUse.getCredit())) {
            transVal.setText(Utils.formatCurrency(transactionToUse.getAmount()));
        } else {
            transVal.setText("-" + Utils.formatCurrency(transactionToUse.getAmount()));
        }

        // The first row keeps the template's own layout and needs no below rule.
        if (position <= 0) {
            return view;
        }

        // The previous row is the last child added so far, since null transactions are skipped.
        RelativeLayout prev = (RelativeLayout) holder.transactionsLayout.getChildAt(holder.transactionsLayout.getChildCount() - 1);
        // getChildAt returns null for an index out of range; for example, it gets -1 when the
        // first non-null transaction has an index above zero, so that row also keeps the template
        // layout.
        if (prev == null) {
            return view;
        }
        int prevId = prev.getId();
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // setMargins takes raw pixels, so this top gap is 5 pixels whatever the screen density.
        params.setMargins(0, 5, 0, 0);
        params.addRule(RelativeLayout.BELOW, prevId);
        view.setLayoutParams(params);

        return view;
    }

}
