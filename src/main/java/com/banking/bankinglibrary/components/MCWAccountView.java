/*
 * Compound account row that inflates mcw_account_layout into itself and shows one Account as a
 * name line, an optional number line, an optional holder line and an amount line. bindAccount
 * fills these views with rules chosen by account category, records the account's position and
 * posts an AccountSelectedEvent on the shared cache. setAccount looks up an account by identifier
 * among the MobileCashUtils eligible accounts and binds it. Clicking the account_selector view
 * posts an AccountRowClickedEvent.
 */
package com.banking.bankinglibrary.components;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.datacontainer.common.Account;
import com.banking.bankinglibrary.utils.Utils;

import app.support.AmountFormatter;
import app.support.MobileCashUtils;

import events.AccountRowClickedEvent;
import events.AccountSelectedEvent;

import java.util.List;

public class MCWAccountView extends LinearLayout{

    public Context context;
    /**
     * Each view has its own MobileCashUtils, and setAccount reads the eligible-account list from
     * it on every call.
     */
    public MobileCashUtils accountStore = new MobileCashUtils();

    /**
     * Holds the list position of the last bound account, or 0 after bindAccount receives null.
     */
    public int selectedIndex;
    public MCWAccountView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // The layout is inflated in the constructor, so its child views exist before
        // onFinishInflate and bindAccount look them up.
        inflateLayout(context);
     }

    private View.OnClickListener getAccountRowClickListener(){
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    // The click sends no data. Listeners on the shared cache only learn that the
                    // row was tapped.
                    Utils.getSharedCache().post(new AccountRowClickedEvent());
            }
        };
    }


    public void bindAccount(Account account, int accountIndex){
        // A null account resets selectedIndex, leaves every text view as it was, and posts no
        // event.
        if (account == null) {
            selectedIndex = 0;
            return;
        }

        TextView accountName = findViewById(R.id.account_name_top_line);
        TextView accountNumberLine = findViewById(R.id.account_num_top_line);
        TextView accountMiddleLine = findViewById(R.id.account_middle_line);
        TextView amountLine = findViewById(R.id.account_bottom_line);


        // The nickname is preferred, and the description is used when the nickname is null or
        // empty.
        if (TextUtils.isEmpty(account.getNickName())) {
            accountName.setText(account.getDescription());
        } else {
            accountName.setText(account.getNickName());
        }

        // An empty display number hides its line, so the line collapses rather than showing blank.
        if (TextUtils.isEmpty(account.getDisplayAccNumber())) {
            accountNumberLine.setVisibility(GONE);
        } else {
            accountNumberLine.setText(account.getDisplayAccNumber());
            accountNumberLine.setVisibility(VISIBLE);
        }

        // Categories are compared case-insensitively. A category matched by none of the branches
        // leaves the middle and amount lines showing their previous content.
        if ("DEPOSIT".equalsIgnoreCase(account.getCategory())) {
            if (Account.AccountOwnershipEnum.JOINT.toString().equals(account.getOwnershipType())) {
                accountMiddleLine.setText(account.getPrimaryHolderName());
                accountMiddleLine.setVisibility(VISIBLE);
            } else {
                accountMiddleLine.setVisibility(GONE);
            }
            // The available balance is shown unless it is empty or exactly the string "0.00". For
            // example, "0.00" falls back to the current balance, while "0" does not, because this
            // is a string comparison.
            if (!TextUtils.isEmpty(account.getAvailableBalance()) && !account.getAvailableBalance().equals("0.00")) {
                amountLine.setText(AmountFormatter.formatCurrency(account.getAvailableBalance()));
            } else {
                amountLine.setText(AmountFormatter.formatCurrency(account.getCurrentBalance()));
            }
        } else if ("LOAN".equalsIgnoreCase(account.getCategory()) && !account.getAccountTypeEnum().equals(Account.AccountTypeEnum.CREDIT_CARD_LOAN)) {
            // Loans other than credit-card loans hide the holder line and show the available
            // balance when the account reports one, else the current balance. The credit-card-loan
            // branch below does the same.
            accountMiddleLine.setVisibility(GONE);
            if (account.hasAvailableBalance()) {
                amountLine.setText(AmountFormatter.formatCurrency(account.getAvailableBalance()));
            } else {
                amountLine.setText(AmountFormatter.formatCurrency(account.getCurrentBalance()));
            }
        } else if ("LOAN".equalsIgnoreCase(account.getCategory()) && account.getAccountTypeEnum().equals(Account.AccountTypeEnum.CREDIT_CARD_LOAN)) {
            accountMiddleLine.setVisibility(GONE);
            if (account.hasAvailableBalance()) {
                amountLine.setText(AmountFormatter.formatCurrency(account.getAvailableBalance()));
            } else {
                amountLine.setText(AmountFormatter.formatCurrency(account.getCurrentBalance()));
            }
        } else if ("INVESTMENT".equalsIgnoreCase(account.getCategory())) {
            if (Account.AccountOwnershipEnum.JOINT.toString().equals(account.getOwnershipType())) {
                accountMiddleLine.setText(account.getPrimaryHolderName());
                accountMiddleLine.setVisibility(VISIBLE);
            } else {
                accountMiddleLine.setVisibility(GONE);
            }
            // Investment accounts always show the current balance, whatever the available balance
            // is.
            amountLine.setText(AmountFormatter.formatCurrency(account.getCurrentBalance()));

        } else if ("CROSS_USER_ACCOUNT".equalsIgnoreCase(account.getCategory())) {
            // The holder name is shown only when present. The amount line shows the
            // linked-transfer text instead of a balance.
            if (TextUtils.isEmpty(account.getPrimaryHolderName())) {
                accountMiddleLine.setVisibility(GONE);
            } else {
                accountMiddleLine.setText(account.getPrimaryHolderName());
                accountMiddleLine.setVisibility(VISIBLE);
            }
            amountLine.setText(context.getString(R.string.Transfer_linked));
        }

        // This is reached for every non-null account, whether or not its category matched a
        // branch.
        selectedIndex = accountIndex;
        Utils.getSharedCache().post(new AccountSelectedEvent(account.getAcctIdentifier()));
    }


    public final void inflateLayout(Context context) {
        String inflater = Context.LAYOUT_INFLATER_SERVICE;
        LayoutInflater li = (LayoutInflater) context.getSystemService( inflater );
        // Passing this as the root attaches the inflated views as children of this layout.
        li.inflate(R.layout.mcw_account_layout, this);
    }


    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // account_selector is looked up after inflation, so the click listener attaches to the
        // inflated row.
        findViewById(R.id.account_selector).setOnClickListener(getAccountRowClickListener());
    }

    /**
     * If no eligible account has the given identifier, nothing is bound and selectedIndex keeps
     * its old value.
     */
    public void setAccount(String outTransferActId) {
        List<Account> accountArray = accountStore.getEligibleAccounts();
        for (Account account : accountArray ) {
            if (account.getAcctIdentifier().equals(outTransferActId)) {
                // The index passed is the account's position in the eligible list. The loop stops
                // at the first match.
                bindAccount(account, accountArray.indexOf(account));
                break;
            }
        }
    }
}
