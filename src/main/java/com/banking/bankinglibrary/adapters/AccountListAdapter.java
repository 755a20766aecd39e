/*
 * Shows a list of accounts in a RecyclerView, optionally followed by one cross-sell web-content
 * cell and one footer cell. The adapter positions run from the accounts, to the cross-sell cell at
 * index accounts.size() when config has content, to the footer last when showFooter is set.
 * getItemViewType picks the cell kind, onCreateViewHolder inflates it and onBindViewHolder sends
 * each holder to its own bind method. The holders' click handling and the bind step share
 * selectedPosition and selectedViewHolder, so that at most one card is marked selected at a time.
 * A tap on a loan row's pay button opens TransferActivity, and any other tap on a row goes to the
 * ItemClickListener.
 */
package com.banking.bankinglibrary.adapters;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.util.Base64;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.TransferActivity;
import com.banking.bankinglibrary.components.AccountTitleView;
import com.banking.bankinglibrary.components.XSellWebView;
import com.banking.bankinglibrary.model.datacontainer.AppSettingsDataContainer;
import com.banking.bankinglibrary.model.datacontainer.common.Account;
import com.banking.bankinglibrary.utils.Utils;

import app.support.AccountHelper;
import app.support.AccountListSettings;
import app.data.AppSession;
import alerts.AccountViewModel;
import androidx.core.content.ContextCompat;

import java.util.List;

public class AccountListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final List<Account> accounts;
    private final Context context;
    public final ItemClickListener listener;
    public final boolean showFooter;
    private final AccountListSettings config;
    /**
     * The position whose card is shown as selected. It starts from the constructor argument and is
     * updated on each row tap, and updateSelection compares it with the bound position.
     */
    private int selectedPosition;
    /**
     * The holder whose cardDetails view is currently marked selected. updateSelection clears it
     * when that holder is rebound to another position, so a recycled holder does not keep the
     * highlight.
     */
    private AccountViewHolder selectedViewHolder;
    private final boolean selectable;
    /**
     * Set in the constructor when any account's category matches "DEPOSIT" ignoring case. Only
     * bindFooterViewHolder reads it, to decide whether the footer text is shown.
     */
    private boolean hasDeposit;
    // View types for account, footer and cross-sell cells
    private static final int VIEW_TYPE_ACCOUNT_CELL = 100;
    private static final int VIEW_TYPE_FOOTER_CELL = 101;
    private static final int VIEW_TYPE_ADVERTISING_CELL = 102;

    public class AccountViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {
        /**
         * These references are filled once in createAccountViewHolder, after the construction
         * below. cardDetails, payButton and the two cents layouts are null-checked where they are
         * used; the other views are used without a check.
         */
        private AccountTitleView accountTitleView;
        private View currentBalanceRow;
        private View availableBalanceRow;
        private TextView currentBalanceLabel;
        private TextView currentBalanceValue;
        private TextView currentBalanceCents;
        private View currentBalanceCentsLayout;
        private View availableBalanceCentsLayout;
        private TextView availableBalanceCents;
        private TextView availableBalanceLabel;
        private TextView availableBalanceValue;
        private View loanLayout;
        private View statementBalanceRow;
        private View dueDateRow;
        private View dueAmountRow;
        private View pastDueDateRow;
        private View pastDueAmountRow;
        private View pastDueInfoLayout;
        private ImageView pastDueWarningIcon;
        private View cardDetails;
        private TextView statementBalanceLabel;
        private TextView statementBalanceValue;
        private TextView dueDateLabel;
        private TextView dueDateValue;
        private TextView dueAmountLabel;
        private TextView dueAmountValue;
        private TextView pastDueDateLabel;
        private TextView pastDueDateValue;
        private TextView pastDueAmountLabel;
        private TextView pastDueAmountValue;
        private View payButtonLayout;
        private Button payButton;


        AccountViewHolder(View v) {
            super(v);
        }

        /**
         * Clears the highlight on the previously selected holder first, then marks this holder's
         * card. When selectable is false the old card is still cleared, but no card is marked and
         * selectedViewHolder is left as it was.
         */
        public void updateSelectedState() {
            if (selectedViewHolder != null && selectedViewHolder.cardDetails != null) {
                selectedViewHolder.cardDetails.setSelected(false);
            }

            if (cardDetails != null && selectable) {
                cardDetails.setSelected(true);
                selectedViewHolder = this;
            }
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition can be NO_POSITION (-1) while a layout change is pending. Such a
            // tap is ignored.
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }

            // The pay button and the whole item view both use this holder as their click listener,
            // so the Button type check tells a pay-button tap apart from a tap on the row.
            if (v instanceof Button) {
                openTransferActivity(position);
            } else {
                // The listener is called before selectedPosition is updated, so during the
                // callback it still holds the old position.
                listener.onItemClick(v, position);
                selectedPosition = position;

                updateSelectedState();
            }
        }

        // Opens a transfer for the account whose pay button was tapped
        public void openTransferActivity(int position) {
            // The account identifier is passed under the extra key "pay button to Transfer".
            // TransferActivity must read that same key to get the account.
            String accountId= accounts.get(position).getAcctIdentifier();

            Intent intent = new Intent(context, TransferActivity.class);
            intent.putExtra("pay button to Transfer", accountId);
            context.startActivity(intent);

        }

    }

    public static class FooterViewHolder extends RecyclerView.ViewHolder {
        /**
         * Holds the whole inflated item view, so the footer can be hidden or shown as one unit.
         */
        private View container;
        private TextView footerText;

        FooterViewHolder(View v) {
            super(v);
        }
    }

    static class XSellViewHolder extends RecyclerView.ViewHolder {
        /**
         * The RecyclerView the holder was created for. computeXSellHeight measures the cell
         * against this parent's measured width.
         */
        private final ViewGroup parentGroup;
        private XSellWebView webView;
        private View progressIndicator;
        /**
         * Starts false, and loadXSellOnce sets it after the first load. A rebind of the same
         * holder therefore keeps the loaded page, while a newly created holder loads the content
         * again.
         */
        private boolean loaded;

        XSellViewHolder(View itemView, ViewGroup parent) {
            super(itemView);
            parentGroup = parent;
        }
    }

    @Override
    public int getItemCount() {
        // One row per account, plus one each for the footer and the cross-sell cell. For example,
        // 3 accounts with showFooter true and content present give 3 + 1 + 1 = 5 items.
        return accounts.size() + (showFooter ? 1 : 0) + (config.hasContent() ? 1 : 0);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Dispatches on the holder class created by onCreateViewHolder rather than on the view
        // type. An account row binds data for its position, and the footer and cross-sell rows
        // ignore the position.
        if (holder instanceof AccountViewHolder) {
            bindAccountViewHolder((AccountViewHolder) holder, position);
        } else if (holder instanceof FooterViewHolder) {
            bindFooterViewHolder((FooterViewHolder) holder);
        } else if (holder instanceof XSellViewHolder) {
            loadXSellOnce((XSellViewHolder) holder);
        }
    }

    private void loadXSellOnce(final XSellViewHolder holder) {
        if (!holder.loaded) {
            loadXSell(holder);
            holder.loaded = true;
        }
    }

    private void loadXSell(final XSellViewHolder holder) {
        // We need to set the initial default height before we show the webview
        adjustItemHeight(holder);

        // When loading finishes, showXSellWebView hides the progress indicator and reveals the web
        // view.
        holder.webView.setOnFinishListener(() -> showXSellWebView(holder));
        // The HTML from config is turned into bytes with the platform default charset, which is
        // UTF-8 on Android. It is then Base64-encoded and loaded with the "base64" encoding, so
        // characters such as '#' or '%' in the HTML are not read as URL syntax.
        holder.webView.loadData(Base64.encodeToString(config.getContent().getBytes(), Base64.DEFAULT),
                "text/html", "base64");
    }

    private static void showXSellWebView(final XSellViewHolder holder) {
        holder.progressIndicator.setVisibility(View.GONE);
        holder.webView.setVisibility(View.VISIBLE);
    }

    private void adjustItemHeight(final XSellViewHolder holder) {
        if (holder.parentGroup != null) {
            final int newHeight = computeXSellHeight(holder);

            // A result of 0 or less keeps the height from the layout XML. This happens, for
            // example, when the parent has not been measured yet (width 0) or the aspect ratio is
            // 0.
            if (newHeight > 0) {
                setItemHeight(holder, newHeight);
            }
        }
    }

    private void setItemHeight(final XSellViewHolder holder, int newHeight) {
        final ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        // Changes the height on the existing layout params object in place. The item view applies
        // it on its next layout pass.
        lp.height = newHeight;
    }

    private int computeXSellHeight(XSellViewHolder holder) {

        final double aspectRatio = config.getAspectRatio();

        // Measures the item at exactly the parent's width, with no height constraint, so its
        // measured width is known before the height is derived.
        holder.itemView.measure(View.MeasureSpec.makeMeasureSpec(holder.parentGroup.getMeasuredWidth(),
                View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

        // This cast assumes the item's layout params carry margins. That holds for params produced
        // by inflating against a RecyclerView parent, because RecyclerView.LayoutParams extends
        // MarginLayoutParams.
        ViewGroup.MarginLayoutParams lp =
                (ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams();
        int newWidth = holder.itemView.getMeasuredWidth() - lp.leftMargin - lp.rightMargin;

        // The height is the content width, after the left and right margins are removed, times the
        // aspect ratio, rounded up. For example, a width of 1080 with 16 px margins on each side
        // gives 1048; at a ratio of 0.5 the height is 524, and at a ratio of 0.3333 it is
        // ceil(349.3) = 350.
        return (int) Math.ceil(newWidth * aspectRatio);
    }

    @Override
    public int getItemViewType(int position) {
        // The cross-sell check comes first so that index accounts.size() is not treated as the
        // footer when content exists. For example, with 2 accounts, content and a footer,
        // positions 0 and 1 are accounts, 2 is the cross-sell cell and 3 is the footer.
        if (position == accounts.size() && config.hasContent()) {
            return VIEW_TYPE_ADVERTISING_CELL;
        }
        return position < accounts.size() ? VIEW_TYPE_ACCOUNT_CELL : VIEW_TYPE_FOOTER_CELL;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case VIEW_TYPE_FOOTER_CELL:
                return createFooterViewHolder(parent);
            case VIEW_TYPE_ADVERTISING_CELL:
                return createXSellViewHolder(parent);
            // The account cell type and any unknown type both fall through to an account holder.
            default:
                return createAccountViewHolder(parent);
        }
    }

    private AccountViewHolder createAccountViewHolder(ViewGroup parent) {
        View itemView = LayoutInflater.from(context)
                .inflate(R.layout.account_list_cell, parent, false);

        // Both balance sub-layouts are inflated without being attached, and are then added to the
        // dynamic fields container in the order chosen below.
        View layoutForAvailableBalance = LayoutInflater.from(context)
                .inflate(R.layout.account_summary_available_balance_layout, parent, false);
        View layoutForCurrentBalance = LayoutInflater.from(context)
                .inflate(R.layout.account_summary_current_balance_layout, parent, false);

        // Check to see the order of the summary fields
        ViewGroup summaryFieldsLayout = itemView.findViewById(R.id.account_summary_dynamic_fields_layout);

        if (Utils.shouldEmphasizeAvailableBalance()) {
            // Available balance above current balance
             summaryFieldsLayout.addView(layoutForAvailableBalance);
             summaryFieldsLayout.addView(layoutForCurrentBalance);
        } else {
            // Current balance above available balance
             summaryFieldsLayout.addView(layoutForCurrentBalance);
             summaryFieldsLayout.addView(layoutForAvailableBalance);
        }

        AccountViewHolder viewHolder = new AccountViewHolder(itemView);
        // These lookups run after both sub-layouts have been added, so ids that live inside the
        // sub-layouts can be found from itemView.
        viewHolder.accountTitleView = itemView.findViewById(R.id.account_summary_account_title_view);
        viewHolder.currentBalanceRow = itemView.findViewById(R.id.account_current_balance_row);
        viewHolder.currentBalanceLabel = itemView.findViewById(R.id.account_current_balance_label);
        viewHolder.currentBalanceValue = itemView.findViewById(R.id.account_current_balance_value);
        viewHolder.currentBalanceCents = itemView.findViewById(R.id.account_current_balance_value_cents);
        viewHolder.availableBalanceRow = itemView.findViewById(R.id.account_available_balance_row);
        viewHolder.loanLayout = itemView.findViewById(R.id.account_list_loan_layout);
        viewHolder.availableBalanceLabel = itemView.findViewById(R.id.account_available_balance_label);
        viewHolder.availableBalanceValue = itemView.findViewById(R.id.account_available_balance_value);
        viewHolder.availableBalanceCents = itemView.findViewById(R.id.account_available_balance_value_cents);

        viewHolder.statementBalanceRow = itemView.findViewById(R.id.account_statement_balance_row);
        viewHolder.statementBalanceLabel = itemView.findViewById(R.id.account_statement_balance_label);
        viewHolder.statementBalanceValue = itemView.findViewById(R.id.account_statement_balance_value);

        viewHolder.dueDateRow = itemView.findViewById((R.id.account_due_date_row));
        viewHolder.dueDateLabel = itemView.findViewById(R.id.account_due_date_label);
        viewHolder.dueDateValue = itemView.findViewById(R.id.account_due_date_value);

        viewHolder.dueAmountRow = itemView.findViewById(R.id.account_due_amount_row);
        viewHolder.dueAmountLabel = itemView.findViewById(R.id.account_due_amount_label);
        viewHolder.dueAmountValue = itemView.findViewById(R.id.account_due_amount_value);

        viewHolder.pastDueDateRow = itemView.findViewById(R.id.account_past_due_date_row);
        viewHolder.pastDueDateLabel = itemView.findViewById(R.id.account_past_due_date_label);
        viewHolder.pastDueDateValue = itemView.findViewById(R.id.account_past_due_date_value);

        viewHolder.pastDueAmountRow = itemView.findViewById(R.id.account_past_due_amount_row);
        viewHolder.pastDueAmountLabel = itemView.findViewById(R.id.account_past_due_amount_label);
        viewHolder.pastDueAmountValue = itemView.findViewById(R.id.account_past_due_amount_value);
        viewHolder.pastDueInfoLayout = itemView.findViewById(R.id.account_past_due_info_layout);
        viewHolder.pastDueWarningIcon = itemView.findViewById(R.id.account_past_due_warning_icon);
        viewHolder.cardDetails = itemView.findViewById(R.id.account_card_details);
        viewHolder.currentBalanceCentsLayout = itemView.findViewById(R.id.linear_for_cents_current_balance);
        viewHolder.availableBalanceCentsLayout = itemView.findViewById(R.id.linear_for_cents_available_balance);

        viewHolder.payButtonLayout = itemView.findViewById(R.id.pay_button_layout);
        viewHolder.payButton = itemView.findViewById(R.id.pay_button);

        // Only layouts that contain a pay button get the extra listener. The row click below is
        // always set, and both clicks go to onClick.
        if (viewHolder.payButton != null) {
            viewHolder.payButton.setOnClickListener(viewHolder);
        }
        itemView.setOnClickListener(viewHolder);
        return viewHolder;
    }

    /**
     * Runs at the end of each account bind. It marks the card when the position is the selected
     * one and selection is enabled. If this holder was the selected one but now shows another
     * position, it clears both the highlight and selectedViewHolder.
     */
    private void updateSelection(int position, AccountViewHolder viewHolder) {
        if (viewHolder.cardDetails != null) {
            if (position == selectedPosition && selectable) {
                viewHolder.cardDetails.setSelected(true);
                selectedViewHolder = viewHolder;
            } else if (viewHolder.equals(selectedViewHolder)) {
                selectedViewHolder = null;
                viewHolder.cardDetails.setSelected(false);
            }
        }
    }

    /**
     * Receives the tapped view and its adapter position for row taps other than pay-button taps.
     */
    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }

    public AccountListAdapter(Context context, List<Account> accounts, int selectedPosition,
                              AccountListSettings config,
                              ItemClickListener listener, boolean showFooter, boolean selectable) {
        this.context = context;
        this.accounts = accounts;
        this.listener = listener;
        this.showFooter = showFooter;
        this.config = config;
        // config is initialized here, before getItemCount, getItemViewType or the cross-sell
        // binding can ask it for content or an aspect ratio.
        this.config.initialize();
        this.selectedPosition = selectedPosition;
        this.selectable = selectable;

        // The list is kept by reference, not copied, and hasDeposit is computed once here.
        // Accounts added to the list later do not change the footer decision. capitalize expects
        // each category to be non-empty, because it reads the first character.
        for (Account account : accounts) {
            if ("DEPOSIT".equalsIgnoreCase(capitalize(account.getCategory()))) {
                this.hasDeposit = true;
            }
        }
    }

    private void bindAccountViewHolder(AccountViewHolder viewHolder, int position) {
        final Account account = accounts.get(position);
        // Create a wrapper for the account, and fill view with data
        final AccountViewModel accountModel = new AccountViewModel(account);
        // Only non-header accounts are bound here.
        if (!account.getIsHeader()) {
            viewHolder.accountTitleView.setAccountViewModel(accountModel);

            // Every optional row is hidden first because holders are recycled. Only the summary
            // items of the current account make rows visible again in the loop below.
            viewHolder.currentBalanceRow.setVisibility(View.GONE);
            viewHolder.availableBalanceRow.setVisibility(View.GONE);
            viewHolder.loanLayout.setVisibility(View.GONE);
            viewHolder.statementBalanceRow.setVisibility(View.GONE);
            viewHolder.dueDateRow.setVisibility(View.GONE);
            viewHolder.dueAmountRow.setVisibility(View.GONE);
            viewHolder.pastDueDateRow.setVisibility(View.GONE);
            viewHolder.pastDueAmountRow.setVisibility(View.GONE);
            viewHolder.pastDueInfoLayout.setVisibility(View.GONE);
            viewHolder.pastDueWarningIcon.setVisibility(View.GONE);

            // The past-due container follows the model's past-due flag. The past-due rows inside
            // it are shown only by their own summary items.
            if (accountModel.isAccountPastDue()) {
                viewHolder.pastDueInfoLayout.setVisibility(View.VISIBLE);
            }

            if (accountModel.isLoanAccount()
                    && Utils.isTransfersEnabled()
                    && account.isTransferTo()
            ) {
                // The pay button layout is hidden for every other row, so a recycled holder does
                // not keep a visible pay button from an earlier loan row.
                viewHolder.payButtonLayout.setVisibility(View.VISIBLE);
            } else {
                viewHolder.payButtonLayout.setVisibility(View.GONE);
            }
            // Each summary item reveals and fills just its own row. The due date, due amount and
            // statement balance items also reveal the shared loan layout, so that layout stays
            // hidden when none of them are present.
            for (AccountViewModel.AccountAttributeItem item : accountModel.getSummaryItems()) {
                switch (item.getType()) {
                    case DUE_DATE:
                        viewHolder.loanLayout.setVisibility(View.VISIBLE);
                        viewHolder.dueDateRow.setVisibility(View.VISIBLE);
                        viewHolder.dueDateLabel.setText(item.getLabel());
                        viewHolder.dueDateLabel.setContentDescription(item.getDescription());
                        viewHolder.dueDateValue.setText(item.getFormattedValue());
                        viewHolder.dueDateValue.setContentDescription(item.getAccessibilityText());
                        break;

                    case DUE_AMOUNT:
                        viewHolder.loanLayout.setVisibility(View.VISIBLE);
                        viewHolder.dueAmountRow.setVisibility(View.VISIBLE);
                        viewHolder.dueAmountLabel.setText(item.getLabel());
                        viewHolder.dueAmountLabel.setContentDescription(item.getDescription());
                        viewHolder.dueAmountValue.setText(item.getFormattedValue());
                        viewHolder.dueAmountValue.setContentDescription(item.getAccessibilityText());
                        break;

                    case STATEMENT_BALANCE_AMOUNT:
                        viewHolder.loanLayout.setVisibility(View.VISIBLE);
                        viewHolder.statementBalanceRow.setVisibility(View.VISIBLE);
                        viewHolder.statementBalanceLabel.setText(item.getLabel());
                        viewHolder.statementBalanceLabel.setContentDescription(item.getDescription());
                        viewHolder.statementBalanceValue.setText(item.getFormattedValue());
                        viewHolder.statementBalanceValue.setContentDescription(item.getAccessibilityText());
                        break;

                    case PAST_DUE_DATE:
                        viewHolder.pastDueDateRow.setVisibility(View.VISIBLE);
                        viewHolder.pastDueDateLabel.setText(item.getLabel());
                        viewHolder.pastDueDateLabel.setContentDescription(item.getDescription());
                        viewHolder.pastDueDateValue.setText(item.getFormattedValue());
                        viewHolder.pastDueDateValue.setContentDescription(item.getAccessibilityText());
                        break;

                    case PAST_DUE_AMOUNT:
                        viewHolder.pastDueAmountRow.setVisibility(View.VISIBLE);
                        viewHolder.pastDueAmountLabel.setText(item.getLabel());
                        viewHolder.pastDueAmountLabel.setContentDescription(item.getDescription());
                        viewHolder.pastDueAmountValue.setText(item.getFormattedValue());
                        viewHolder.pastDueAmountValue.setContentDescription(item.getAccessibilityText());
                        break;

                    case SHOW_PAST_DUE_WARNING_ICON:
                        viewHolder.pastDueWarningIcon.setVisibility(View.VISIBLE);
                        break;

                    case CURRENT_BALANCE_AMOUNT:
                        viewHolder.currentBalanceRow.setVisibility(View.VISIBLE);
                        viewHolder.currentBalanceLabel.setText(item.getLabel());
                        viewHolder.currentBalanceLabel.setContentDescription(item.getDescription());
                        viewHolder.currentBalanceValue.setText(item.getFormattedValue());
                        viewHolder.currentBalanceValue.setContentDescription(item.getAccessibilityText());
                        if (viewHolder.currentBalanceCentsLayout != null) {
                            // When the available balance is emphasized, a current-balance item
                            // whose label equals the current-balance string shows as a single
                            // value in the secondary size and color, with no split cents. If
                            // getStringOrNull returns null, the equals call is false and the split
                            // path below is taken.
                            if (Utils.shouldEmphasizeAvailableBalance() && item.getLabel().equals(
                                    Utils.getStringOrNull(R.string.account_details_current_balance_label))) {
                                viewHolder.currentBalanceCentsLayout.setVisibility(View.GONE);
                                viewHolder.currentBalanceValue.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                                        context.getResources().getDimension(R.dimen.transaction_header_secondary_amount_size));
                                viewHolder.currentBalanceValue.setTextColor(context.getColor(R.color.account_secondary_amount));
                            } else {
                                // Splits the formatted amount at its dot so the cents can be
                                // styled apart. For example, "$1,234.56" becomes "$1,234" in the
                                // value view and the withDotPrefix form of "56" in the cents view.
                                // A value without a dot, such as "$1,234", gives one part, so the
                                // cents layout is hidden and the full text set above stays.
                                String[] parts = item.getFormattedValue().split("\\.");
                                if (parts.length > 1 && !TextUtils.isEmpty(parts[0]) && !TextUtils.isEmpty(parts[1])) {
                                    viewHolder.currentBalanceCentsLayout.setVisibility(View.VISIBLE);
                                    viewHolder.currentBalanceValue.setText(parts[0]);
                                    viewHolder.currentBalanceCents.setText(Utils.withDotPrefix(parts[1]));
                                    viewHolder.currentBalanceValue.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                                            context.getResources().getDimension(R.dimen.transaction_header_primary_amount_size));
                                    // Both parts of the current balance use the item's
                                    // current-amount color, while the available balance below uses
                                    // getAmountColor.
                                    viewHolder.currentBalanceValue.setTextColor(ContextCompat.getColor(context, item.getCurrentAmountColor()));
                                    viewHolder.currentBalanceCents.setTextColor(ContextCompat.getColor(context, item.getCurrentAmountColor()));
                                } else {
                                    viewHolder.currentBalanceCentsLayout.setVisibility(View.GONE);
                                }
                            }
                        }
                        break;

                    case AVAILABLE_BALANCE_AMOUNT:
                        viewHolder.availableBalanceRow.setVisibility(View.VISIBLE);
                        // append a superscript double asterisk to the available balance label when Reg DD is enabled
                        String regDDLabel = "";
                        if (AppSession.getInstance().isRegDDEnabled()) {
                            regDDLabel = Utils.getAppContext().getString(R.string.double_asterisk);
                        }

                        String availableBalanceForLabel = Utils.getFormattedString(R.string.super_script_string, item.getLabel(), regDDLabel);
                        String availableBalanceForDescription = Utils.getFormattedString(R.string.super_script_string, item.getDescription(), regDDLabel);

                        viewHolder.availableBalanceLabel.setText(Html.fromHtml(availableBalanceForLabel, Html.FROM_HTML_MODE_LEGACY));
                        viewHolder.availableBalanceLabel.setContentDescription(Html.fromHtml(availableBalanceForDescription, Html.FROM_HTML_MODE_LEGACY));
                        viewHolder.availableBalanceValue.setText(item.getFormattedValue());
                        viewHolder.availableBalanceValue.setContentDescription(item.getAccessibilityText());

                        if (viewHolder.availableBalanceCentsLayout != null) {
                            // This mirrors the current-balance case. When the available balance is
                            // emphasized, it is split into primary-styled whole and cents parts.
                            // Otherwise it is shown as one value in the secondary size and color.
                            // isAnyBlank is used here, where the current-balance branch uses
                            // TextUtils.isEmpty on the two parts.
                            if (Utils.shouldEmphasizeAvailableBalance()) {
                                String[] parts = item.getFormattedValue().split("\\.");
                                if (parts.length > 1 && !Utils.isAnyBlank(parts[0], parts[1])) {
                                    viewHolder.availableBalanceCentsLayout.setVisibility(View.VISIBLE);
                                    viewHolder.availableBalanceValue.setText(parts[0]);
                                    viewHolder.availableBalanceCents.setText(Utils.withDotPrefix(parts[1]));
                                    viewHolder.availableBalanceCents.setTextColor(ContextCompat.getColor(context, item.getAmountColor()));
                                    viewHolder.availableBalanceValue.setTextColor(ContextCompat.getColor(context, item.getAmountColor()));
                                } else {
                                    viewHolder.availableBalanceCentsLayout.setVisibility(View.GONE);
                                }
                            } else {
                                viewHolder.availableBalanceCentsLayout.setVisibility(View.GONE);
                                viewHolder.availableBalanceValue.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                                        context.getResources().getDimension(R.dimen.transaction_header_secondary_amount_size));
                                viewHolder.availableBalanceValue.setTextColor(context.getColor(R.color.account_secondary_amount));
                            }
                        }
                        break;
                    // Summary item types with no row in this cell are ignored.
                    default:
                        break;
                }
            }

            // toggle selection
            updateSelection(position, viewHolder);
        }
    }

    private String capitalize(String word) {
        // The first character is upper-cased and the rest lower-cased, so "deposit" and "DEPOSIT"
        // both become "Deposit". It throws on an empty string, because charAt(0) has no character
        // to read.
        return ("" + word.charAt(0)).toUpperCase() + word.substring(1).toLowerCase();
    }

    private void bindFooterViewHolder(FooterViewHolder viewHolder) {

        // The footer is hidden first, so a recycled footer holder only shows text when both
        // conditions below hold.
        viewHolder.container.setVisibility(View.GONE);

        if (hasDeposit && showFooter) {
            viewHolder.container.setVisibility(View.VISIBLE);
            final AppSettingsDataContainer settings = AppSettingsDataContainer.getInstance();
            // The text is the double_asterisk string, a space, and then the Reg DD text from the
            // shared app settings.
            viewHolder.footerText.setText(String.format("%s %s",
                    context.getString(R.string.double_asterisk), settings.getRegDDText()
            ));
        }
    }

    private FooterViewHolder createFooterViewHolder(ViewGroup parent) {
        View itemView;
        // When the background image URL is a web URL, the card-style footer layout is used, and
        // otherwise the plain one. Both layouts must provide the account_info_footer_text id.
        if (Utils.isWebUrl(AccountHelper.getBackgroundImageUrl())) {
            itemView = LayoutInflater.from(context).inflate(R.layout.account_detail_footer_card, parent, false);
        } else {
            itemView = LayoutInflater.from(context).inflate(R.layout.account_detail_footer, parent, false);
        }

        FooterViewHolder viewHolder = new FooterViewHolder(itemView);
        viewHolder.container = itemView;
        viewHolder.footerText = itemView.findViewById(R.id.account_info_footer_text);

        return viewHolder;
    }

    private XSellViewHolder createXSellViewHolder(ViewGroup parent) {
        View itemView = LayoutInflater.from(context)
                .inflate(R.layout.account_detail_xsell_card, parent, false);

        // The parent is kept so computeXSellHeight can later measure against the RecyclerView's
        // width. loaded starts false, so the first bind loads the content.
        XSellViewHolder xsellViewHolder = new XSellViewHolder(itemView, parent);
        xsellViewHolder.webView = itemView.findViewById(R.id.xsell_browser);
        xsellViewHolder.progressIndicator = itemView.findViewById(R.id.xsell_progress_indicator);

        return xsellViewHolder;
    }
}
