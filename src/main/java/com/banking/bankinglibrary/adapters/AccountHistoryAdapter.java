/*
 * Feeds a RecyclerView that shows one account. It can show a summary card at position 0, then the
 * history rows (transactions and section header rows from items), then a progress row at the end.
 * getItemCount and getItemViewType lay out positions from showSummaryHeader and showFooter, and
 * onCreateViewHolder inflates one of four holder types. onBindViewHolder sends each holder to
 * bindAccountSummary, bindTransaction or bindHeader, which all subtract one from the adapter
 * position while the card is shown. bindAccountSummary stores the AccountViewModel that
 * bindTransaction reuses, and onCreateViewHolder stores the Context the summary binding reads.
 * Tapping a transaction row can open a check or deposit slip image screen, setItems replaces the
 * list and inserts pending and posted headers, and refresh redraws.
 */
package com.banking.bankinglibrary.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.PictureDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.CheckImageDisplayActivity;
import com.banking.bankinglibrary.activities.DepositSlipImageActivity;
import com.banking.bankinglibrary.activities.fragment.TransactionHistoryFragment;
import com.banking.bankinglibrary.components.AccountTitleView;
import com.banking.bankinglibrary.model.datacontainer.common.Account;
import com.banking.bankinglibrary.model.datacontainer.epoxy.EpoxyHistoryItem;
import com.banking.bankinglibrary.model.datacontainer.epoxy.HistoryItem;
import com.banking.bankinglibrary.model.datacontainer.history.HistoryRowHeader;
import com.banking.bankinglibrary.model.datacontainer.history.TransactionHistoryHandler;
import com.banking.bankinglibrary.utils.Utils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import alerts.AccountViewModel;
import app.support.AccountHelper;
import app.support.DateTimeUtils;
import app.theme.BrandingColors;
import app.ui.inflater.FontAttributeHelper;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import transition.ImageTransition;
import app.data.AppSession;

import java.util.ArrayList;
import java.util.List;
import java.util.OptionalInt;
import java.util.stream.IntStream;

/****
 * Adapter for Accounts and history list
 *
 */
public class AccountHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Typefaces are resolved once, when the class loads, from the application context by
     * FontAttributeHelper index. bindTransaction picks among these three for pending, regular and
     * enriched rows.
     */
    public static final Typeface pendingTypeface = FontAttributeHelper.getTypefaceByIndex(Utils.getAppContext(), 8);
    public static final Typeface regularTypeface = FontAttributeHelper.getTypefaceByIndex(Utils.getAppContext(), 13);
    public static final Typeface boldTypeface = FontAttributeHelper.getTypefaceByIndex(Utils.getAppContext(), 2);

    /**
     * Set by every onCreateViewHolder call from the parent. bindAccountSummary and the non-SVG
     * Glide load read it, so it is null until the first holder has been created.
     */
    public Context context;
    /**
     * The account whose summary the card shows; its type also selects the line-of-credit
     * description rule in bindTransaction.
     */
    public final Account account;
    /**
     * Adapter-owned copy of the history, which may mix HistoryRowHeader entries with transactions
     * once addSectionHeaders has run. While the summary card is shown, index i here is adapter
     * position i + 1.
     */
    public List<HistoryItem> items;
    /**
     * Created in bindAccountSummary, or lazily in bindTransaction when no summary has been bound
     * yet, and then read for the loan check on each transaction row.
     */
    public AccountViewModel accountViewModel;
    /**
     * Receives the account when the additional-details button in the summary card is tapped.
     */
    public final TransactionHistoryFragment.AccountSelectListener detailsListener;
    /**
     * Shared request template for SVG and empty image references, built once so each row only
     * supplies the reference and the target view.
     */
    public final RequestBuilder<PictureDrawable> imageRequest;

    /**
     * showSummaryHeader reserves position 0 for the summary card, and showFooter reserves the last
     * position for the progress row.
     */
    public boolean showSummaryHeader = true;
    public boolean showFooter = false;

    /**
     * Initialize the adapter
     *
     * @param items the items
     */
    public AccountHistoryAdapter(final List<HistoryItem> items, final Account account, TransactionHistoryFragment.AccountSelectListener detailsListener) {
        this.account = account;
        // Copies the list so later edits to the caller's list do not change what the adapter
        // shows. Unlike setItems, the constructor adds no section headers.
        this.items = new ArrayList<>(items);
        this.detailsListener = detailsListener;
        AppSession.getInstance().refreshCheckImageSupport();
        // Loads images as PictureDrawable, shows transaction_default_img on failure, cross-fades
        // them in, bypasses the memory cache and gives up after 6000 ms. ImageTransition is
        // attached as the listener for each load.
        this.imageRequest = Glide
                .with(Utils.getAppContext())
                .as(PictureDrawable.class)
                .error(R.drawable.transaction_default_img)
                .transition(DrawableTransitionOptions.withCrossFade())
                .skipMemoryCache(true)
                .timeout(6000)
                .listener(new ImageTransition());
    }

    /**
     * Display the footer
     *
     * @param showFooter the value to show footer
     */
    public void setShowFooter(boolean showFooter) {
        // Sends no change notification, so a changed footer only appears after refresh or another
        // notify call.
        this.showFooter = showFooter;
    }

    public void setShowSummaryHeader(boolean showSummaryHeader) {
        this.showSummaryHeader = showSummaryHeader;
        // Every position shifts by one when the card is toggled, so the whole list is redrawn.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // One slot is counted for the summary card plus one for the footer. For example, 5 items
        // with both on gives 7, with only the footer gives 6, and with neither gives 5.
        int adjuster = showFooter ? 1 : 0;
        adjuster += 1;
        return showSummaryHeader ? (items.size() + adjuster) : items.size() + (showFooter ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // View types are 0 for the summary card, 1 for a transaction, 2 for the progress row and 3
        // for a section header; onCreateViewHolder must use the same numbers.
        if (showSummaryHeader && (position == 0))
            return 0;
        else {
            // The progress position is one past the last item, so it only exists when getItemCount
            // counted the footer.
            if (showSummaryHeader && (position == items.size() + 1))
                return 2; // progress bar
            else if (!showSummaryHeader && (position == items.size()))
                return 2; // progress bar
            else {
                // Shifts by one while the card occupies position 0; with the card on, position 3
                // reads items.get(2).
                HistoryItem item = showSummaryHeader && (position > 0) ? items.get(position - 1) : items.get(position);
                if (item instanceof HistoryRowHeader)
                    return 3;
                else
                    return 1;
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Dispatches on holder class rather than view type. Each holder class is created for
        // exactly one view type in onCreateViewHolder.
        if (holder instanceof AccountSummaryViewHolder)
            bindAccountSummary(((AccountSummaryViewHolder) holder), account);

        else if (holder instanceof ProgressViewHolder) {
            ((ProgressViewHolder) holder).progressBar.setIndeterminate(true);
        } else if (holder instanceof TransactionViewHolder)
            bindTransaction((TransactionViewHolder) holder, position);

        else if (holder instanceof HeaderViewHolder)
            bindHeader((HeaderViewHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Kept for bindAccountSummary, which resolves colors and dimensions through this field.
        context = parent.getContext();
        if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.transaction_history_row, parent, false);
            return new TransactionViewHolder(view);

        }
        if (viewType == 0) {
            View rootView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.account_history_header, parent, false);
            // Both balance rows are inflated separately and appended to the card's dynamic area,
            // so their order can follow the emphasis setting.
            View availableBalanceView = LayoutInflater.from(context)
                    .inflate(R.layout.account_summary_available_balance_layout, parent, false);
            View currentBalanceView = LayoutInflater.from(context)
                    .inflate(R.layout.account_summary_current_balance_layout, parent, false);
            ViewGroup accountSummaryDynamicFieldsLayout = (ViewGroup) rootView.findViewById(R.id.account_summary_dynamic_fields_layout);
            // When the available balance is emphasized it goes first; otherwise the current
            // balance comes first.
            if (Utils.shouldEmphasizeAvailableBalance()) {
                accountSummaryDynamicFieldsLayout.addView(availableBalanceView);
                accountSummaryDynamicFieldsLayout.addView(currentBalanceView);
            } else {
                accountSummaryDynamicFieldsLayout.addView(currentBalanceView);
                accountSummaryDynamicFieldsLayout.addView(availableBalanceView);
            }
            return new AccountSummaryViewHolder(rootView);
        } else if (viewType == 3) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.account_history_list_header, parent, false);
            return new HeaderViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.progress_bar_item, parent, false);
            return new ProgressViewHolder(view);
        }
    }

    /**
     * Adds header items to the list if necessary
     */
    public final void addSectionHeaders() {
        // Does nothing unless the history section feature is on, which leaves items without
        // headers.
        if (!AccountHelper.hasHistorySection())
            return;

        // Finds the first pending entry and inserts the pending label before it. For example, [P,
        // P, X, X] becomes [Hp, P, P, X, X].
        OptionalInt indexOfFirstPending = IntStream.range(0, items.size())
                .filter(i -> isPendingAt(i))
                .findFirst();
        if (indexOfFirstPending.isPresent()) {
            HistoryRowHeader pendingHeader = new HistoryRowHeader();
            pendingHeader.setHeader(AccountHelper.getPendingLabel2());
            items.add(indexOfFirstPending.getAsInt(), pendingHeader);
        }

        // This search runs after the pending insertion, so its indices already include that
        // header. isPostedAt skips header rows, so in the example the first posted entry is at 3
        // and the list becomes [Hp, P, P, Hposted, X, X].
        OptionalInt indexOfFirstPosted = IntStream.range(0, items.size())
                .filter(i -> isPostedAt(i))
                .findFirst();
        if (indexOfFirstPosted.isPresent()) {
            HistoryRowHeader postedHeader = new HistoryRowHeader();
            postedHeader.setHeader(AccountHelper.getPostedLabel2());
            items.add(indexOfFirstPosted.getAsInt(), postedHeader);
        }
    }

    /**
     * Reads isPending on any entry, including header rows.
     */
    private boolean isPendingAt(int i) {
        return items.get(i).isPending();
    }

    /**
     * True only for a non-header entry that is not pending; addSectionHeaders uses it to place the
     * posted header.
     */
    private boolean isPostedAt(int i) {
        return !(items.get(i) instanceof HistoryRowHeader) && !items.get(i).isPending();
    }

    /**
     * Maps the adapter position to items the same way as getItemViewType, then writes the header
     * label with the branding section color. An entry that is not a HistoryRowHeader leaves the
     * holder untouched.
     */
    public final void bindHeader(final HeaderViewHolder holder, final int position) {
        int itemPosition = showSummaryHeader && (position > 0) ? position - 1 : position;
        HistoryItem item = items.get(itemPosition);
        if (item instanceof HistoryRowHeader) {
            holder.getTitleView().setText(((HistoryRowHeader) item).getHeader());
            holder.getTitleView().setBackgroundColor(BrandingColors.getSectionHeaderColor());
        }
    }

    public final void bindAccountSummary(AccountSummaryViewHolder holder, Account account) {
        // Builds a fresh view model on every summary bind and stores it in the field that
        // bindTransaction reads for isLoanAccount.
        accountViewModel = new AccountViewModel(account);

        // Check for past due state and make warning visible based on that
        holder.accountTitleView.setAccountViewModel(accountViewModel);
        // The warning layout is shown when the account is past due; this method sets no other
        // visibility on it.
        if (accountViewModel.isAccountPastDue())
            holder.pastDueInfoLayout.setVisibility(View.VISIBLE);

        // Each summary item reveals and fills its own row, so rows for types missing from the list
        // keep the visibility from the layout.
        for (AccountViewModel.AccountAttributeItem item : accountViewModel.getSummaryItems()) {
            switch (item.getType()) {
                case AVAILABLE_BALANCE_AMOUNT:
                    holder.availableBalanceRow.setVisibility(View.VISIBLE);
                    holder.availableBalanceLabel.setText(item.getLabel());
                    holder.availableBalanceLabel.setContentDescription(item.getDescription());
                    holder.availableBalanceValue.setText(item.getFormattedValue());
                    holder.availableBalanceValue.setContentDescription(item.getAccessibilityText());

                    // The cents views are null-checked, so a row without them skips the
                    // split-amount styling entirely.
                    if (holder.availableBalanceCentsLayout != null) {
                        if (Utils.shouldEmphasizeAvailableBalance()) {
                            // Splits the formatted amount at its dots. For example, "1,234.56"
                            // gives ["1,234", "56"], so the main view shows "1,234" and the cents
                            // view shows "56" passed through withDotPrefix, both in the item's
                            // amount color. An amount with no dot or with a blank part hides the
                            // cents layout and keeps the full text.
                            String[] availableBalanceSplit = item.getFormattedValue().split("\\.");
                            if (availableBalanceSplit.length > 1 && !Utils.isAnyBlank(availableBalanceSplit[0], availableBalanceSplit[1])) {
                                holder.availableBalanceCentsLayout.setVisibility(View.VISIBLE);
                                holder.availableBalanceValue.setText(availableBalanceSplit[0]);
                                holder.availableBalanceCents.setText(Utils.withDotPrefix(availableBalanceSplit[1]));
                                holder.availableBalanceCents.setTextColor(ContextCompat.getColor(context, item.getAmountColor()));
                                holder.availableBalanceValue.setTextColor(ContextCompat.getColor(context, item.getAmountColor()));
                            } else {
                                holder.availableBalanceCentsLayout.setVisibility(View.GONE);
                            }
                        } else {
                            // When the available balance is not emphasized, it is shown whole with
                            // the secondary amount size and color.
                            holder.availableBalanceCentsLayout.setVisibility(View.GONE);
                            holder.availableBalanceValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.transaction_header_secondary_amount_size));
                            holder.availableBalanceValue.setTextColor(context.getColor(R.color.account_secondary_amount));
                        }
                    }

                    break;

                case CURRENT_BALANCE_AMOUNT:
                    holder.currentBalanceRow.setVisibility(View.VISIBLE);
                    holder.currentBalanceLabel.setText(item.getLabel());
                    holder.currentBalanceLabel.setContentDescription(item.getDescription());
                    holder.currentBalanceValue.setText(item.getFormattedValue());
                    holder.currentBalanceValue.setContentDescription(item.getAccessibilityText());

                    if (holder.currentBalanceCentsLayout != null) {
                        // While the available balance is emphasized, a row whose label equals the
                        // standard current-balance string is shown whole, in secondary size and
                        // color. Otherwise the amount is split into whole and cents parts in
                        // primary size, using the current-amount color.
                        if (Utils.shouldEmphasizeAvailableBalance() && item.getLabel().equals(Utils.getStringOrNull(R.string.account_details_current_balance_label))) {
                            holder.currentBalanceCentsLayout.setVisibility(View.GONE);
                            holder.currentBalanceValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.transaction_header_secondary_amount_size));
                            holder.currentBalanceValue.setTextColor(context.getColor(R.color.account_secondary_amount));
                        } else {
                            String[] currentBalanceSplit = item.getFormattedValue().split("\\.");
                            // This is the same split as for the available balance. When it fails,
                            // the full formatted value set above stays, and the cents layout
                            // visibility is left as it was.
                            if (currentBalanceSplit.length > 1 && !Utils.isAnyBlank(currentBalanceSplit[0], currentBalanceSplit[1])) {
                                holder.currentBalanceCentsLayout.setVisibility(View.VISIBLE);
                                holder.currentBalanceValue.setText(currentBalanceSplit[0]);
                                holder.currentBalanceCents.setText(Utils.withDotPrefix(currentBalanceSplit[1]));
                                holder.currentBalanceValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.transaction_header_primary_amount_size));
                                holder.currentBalanceValue.setTextColor(ContextCompat.getColor(context, item.getCurrentAmountColor()));
                                holder.currentBalanceCents.setTextColor(ContextCompat.getColor(context, item.getCurrentAmountColor()));
                            }
                        }
                    }
                    break;

                // Statement balance, due date and due amount each also make loanLayout visible;
                // the past-due rows below do not touch it.
                case STATEMENT_BALANCE_AMOUNT:
                    holder.loanLayout.setVisibility(View.VISIBLE);
                    holder.statementBalanceRow.setVisibility(View.VISIBLE);
                    holder.statementBalanceLabel.setText(item.getLabel());
                    holder.statementBalanceLabel.setContentDescription(item.getDescription());
                    holder.statementBalanceValue.setText(item.getFormattedValue());
                    holder.statementBalanceValue.setContentDescription(item.getAccessibilityText());
                    break;

                case DUE_DATE:
                    holder.loanLayout.setVisibility(View.VISIBLE);
                    holder.dueDateRow.setVisibility(View.VISIBLE);
                    holder.dueDateLabel.setText(item.getLabel());
                    holder.dueDateLabel.setContentDescription(item.getDescription());
                    holder.dueDateValue.setText(item.getFormattedValue());
                    holder.dueDateValue.setContentDescription(item.getAccessibilityText());
                    break;

                case DUE_AMOUNT:
                    holder.loanLayout.setVisibility(View.VISIBLE);
                    holder.dueAmountRow.setVisibility(View.VISIBLE);
                    holder.dueAmountLabel.setText(item.getLabel());
                    holder.dueAmountLabel.setContentDescription(item.getDescription());
                    holder.dueAmountValue.setText(item.getFormattedValue());
                    holder.dueAmountValue.setContentDescription(item.getAccessibilityText());
                    break;

                case PAST_DUE_DATE:
                    holder.pastDueDateRow.setVisibility(View.VISIBLE);
                    holder.pastDueDateLabel.setText(item.getLabel());
                    holder.pastDueDateLabel.setContentDescription(item.getDescription());
                    holder.pastDueDateValue.setText(item.getFormattedValue());
                    holder.pastDueDateValue.setContentDescription(item.getAccessibilityText());
                    break;

                case PAST_DUE_AMOUNT:
                    holder.pastDueAmountRow.setVisibility(View.VISIBLE);
                    holder.pastDueAmountLabel.setText(item.getLabel());
                    holder.pastDueAmountLabel.setContentDescription(item.getDescription());
                    holder.pastDueAmountValue.setText(item.getFormattedValue());
                    holder.pastDueAmountValue.setContentDescription(item.getAccessibilityText());
                    break;

                // This item has no text or label; it only makes the warning icon visible.
                case SHOW_PAST_DUE_WARNING_ICON:
                    holder.pastDueWarningIcon.setVisibility(View.VISIBLE);
                    break;

                default:
                    break;
            }
        }

        // The details button gets the branding button color and a click handler that passes this
        // account to detailsListener through onAccountDetailsClicked.
        if (accountViewModel.hasAdditionalAttributes()) {
            holder.additionalDetailsLayout.setVisibility(View.VISIBLE);
            holder.additionalDetailsButton.setTextColor(BrandingColors.getButtonColor());
            holder.additionalDetailsLayout.findViewById(R.id.show_additional_account_details_button).setOnClickListener(v -> onAccountDetailsClicked(account, v));
        }
    }

    public final void bindTransaction(TransactionViewHolder transactionViewHolder, final int position) {
        HistoryItem item;
        // Uses the same position shift as getItemViewType; itemPosition is also stored later as
        // the check icon's tag.
        int itemPosition = showSummaryHeader && (position > 0) ? position - 1 : position;
        item = items.get(itemPosition);
        // Fetched on each bind. When it is null, every handler-derived string stays empty, so the
        // description, balance and loan breakdown rows stay hidden and no check icon is shown.
        TransactionHistoryHandler transactionHistoryHandler = TransactionHistoryHandler.getAccountHistoryData();
        // Headers bind through HeaderViewHolder, so this guard only stops a mismatched holder from
        // reading transaction fields.
        if (item instanceof HistoryRowHeader)
            return;

        final boolean isPending = item.isPending();
        final boolean isDeposit = item.isCreditTransaction();
        // Falls back to a view model built here when no summary card has been bound yet, for
        // example with showSummaryHeader off.
        if (accountViewModel == null) accountViewModel = new AccountViewModel(account);
        boolean isLoan = accountViewModel.isLoanAccount();

        String description = "";
        String displayAmount = "";
        String accessibilityAmount = "";
        String displayBalance = "";
        String accessibilityBalance = "";
        String interestAmount = "";
        String principalAmount = "";
        String unappliedFundsBalance = "";

        if (transactionHistoryHandler != null) {
            // The line-of-credit flag lets the handler choose the description variant for that
            // account type.
            description = transactionHistoryHandler.getDescriptionForTransactionFiltered(item, account.getAccountType().equals(Account.AccountTypeEnum.LINE_OF_CREDIT_LOAN.name()));
            displayAmount = transactionHistoryHandler.getDisplayAmount(item);
            accessibilityAmount = transactionHistoryHandler.getAccessibilityAmount(item);
            displayBalance = transactionHistoryHandler.getDisplayBalance(item);
            accessibilityBalance = transactionHistoryHandler.getAccessibilityBalance(item);
            interestAmount = transactionHistoryHandler.getPaymentAmountToInterest(item);
            principalAmount = transactionHistoryHandler.getPaymentAmountToPrincipal(item);
            unappliedFundsBalance = transactionHistoryHandler.getUnappliedFundsBalance(item);
        }

        // Each optional loan row is hidden first, so a recycled holder never keeps rows from an
        // earlier item. A row is shown again only for a loan account with a non-blank value.
        transactionViewHolder.getInterestLabel().setVisibility(View.GONE);
        transactionViewHolder.getInterestAmountText().setVisibility(View.GONE);
        if (!Utils.isBlankString(interestAmount) && isLoan) {
            transactionViewHolder.getInterestLabel().setVisibility(View.VISIBLE);
            transactionViewHolder.getInterestAmountText().setVisibility(View.VISIBLE);
            transactionViewHolder.getInterestLabel().setText(R.string.account_details_amount_to_interest_text);
            transactionViewHolder.getInterestLabel().setContentDescription(Utils.getStringOrNull(R.string.account_details_amount_to_interest_text));
            transactionViewHolder.getInterestAmountText().setText(interestAmount);
            transactionViewHolder.getInterestAmountText().setContentDescription(interestAmount);
        }

        transactionViewHolder.getPrincipalLabel().setVisibility(View.GONE);
        transactionViewHolder.getPrincipalAmountText().setVisibility(View.GONE);
        if (!Utils.isBlankString(principalAmount) && isLoan) {
            transactionViewHolder.getPrincipalLabel().setVisibility(View.VISIBLE);
            transactionViewHolder.getPrincipalAmountText().setVisibility(View.VISIBLE);
            transactionViewHolder.getPrincipalLabel().setText(R.string.account_details_amount_to_principal_text);
            transactionViewHolder.getPrincipalLabel().setContentDescription(Utils.getStringOrNull(R.string.account_details_amount_to_principal_text));
            transactionViewHolder.getPrincipalAmountText().setText(principalAmount);
            transactionViewHolder.getPrincipalAmountText().setContentDescription(principalAmount);
        }

        // Uses the same reset-then-show rule as the interest and principal rows.
        transactionViewHolder.getUnappliedLabel().setVisibility(View.GONE);
        transactionViewHolder.getUnappliedFundsText().setVisibility(View.GONE);
        if (!Utils.isBlankString(unappliedFundsBalance) && isLoan) {
            transactionViewHolder.getUnappliedLabel().setVisibility(View.VISIBLE);
            transactionViewHolder.getUnappliedLabel().setText(R.string.account_details_unapplied_funds_balance_text);
            transactionViewHolder.getUnappliedLabel().setContentDescription(Utils.getStringOrNull(R.string.account_details_unapplied_funds_balance_text));
            transactionViewHolder.getUnappliedFundsText().setVisibility(View.VISIBLE);
            transactionViewHolder.getUnappliedFundsText().setText(unappliedFundsBalance);
            transactionViewHolder.getUnappliedFundsText().setContentDescription(unappliedFundsBalance);
        }

        // Pending rows start with the pending typeface and others with the regular one. Enriched
        // items switch to bold below, and the final choice also styles the amount, balance and
        // date.
        Typeface tf = isPending ? pendingTypeface : regularTypeface;
        // INVISIBLE rather than GONE keeps the description's space in the row.
        if (TextUtils.isEmpty(description)) {
            transactionViewHolder.getDescriptionText().setVisibility(View.INVISIBLE);
            transactionViewHolder.getDescriptionText().setText("");
        } else {
            transactionViewHolder.getDescriptionText().setVisibility(View.VISIBLE);
            transactionViewHolder.getDescriptionText().setTypeface(tf);
            transactionViewHolder.getDescriptionText().setText(description);
        }

            // Both stay null for non-enriched items; the date logic below tests them again to
            // choose between the pending label and the date.
            String imageUrl=null;
            EpoxyHistoryItem epoxyItem=null;

            // A non-enriched item hides the image and category views, so a recycled holder does
            // not keep them from an earlier enriched item.
            if (item instanceof EpoxyHistoryItem) {
                epoxyItem = (EpoxyHistoryItem) item;
                imageUrl = epoxyItem.getMerchantImageRef();
                // hasAnyValue only tests for null. An empty clean description, image reference or
                // category still counts as enriched, which switches the row to the bold typeface
                // and shows the image view.
                if (hasAnyValue(epoxyItem.getCleanDescription(),imageUrl,epoxyItem.getCategoryName())) {
                    transactionViewHolder.getDescriptionText().setVisibility(View.VISIBLE);
                    // Enriched transactions use the bold typeface for the rest of the row as well
                    tf = boldTypeface;
                    transactionViewHolder.getDescriptionText().setTypeface(tf);
                    // An empty clean description keeps the handler's description text already set
                    // above.
                    if(!TextUtils.isEmpty(epoxyItem.getCleanDescription()))
                        transactionViewHolder.getDescriptionText().setText(epoxyItem.getCleanDescription());
                    if(!TextUtils.isEmpty(epoxyItem.getCategoryName())){
                        transactionViewHolder.getCategoryText().setVisibility(View.VISIBLE);
                        transactionViewHolder.getCategoryText().setText(epoxyItem.getCategoryName());
                    }
                    else
                        transactionViewHolder.getCategoryText().setVisibility(View.GONE);

                    transactionViewHolder.getTransactionTypeImage().setVisibility(View.VISIBLE);
                    // Alpha is reset to full here because a recycled holder may have been dimmed
                    // for an earlier pending item.
                    transactionViewHolder.getTransactionTypeImage().setAlpha(1.0f);

                    // Empty references and .svg files go through the shared PictureDrawable
                    // request. Any other URL uses a plain Glide request with the same error
                    // drawable, loaded against the context field.
                    if (TextUtils.isEmpty(imageUrl) || imageUrl.endsWith(".svg"))
                        imageRequest.load(imageUrl).into(transactionViewHolder.getTransactionTypeImage());
                    else
                        Glide
                                .with(context)
                                .load(imageUrl)
                                .error(R.drawable.transaction_default_img)
                                .into(transactionViewHolder.getTransactionTypeImage());


                    // Pending enriched items show their image at half opacity.
                    if(isPending)
                        transactionViewHolder.getTransactionTypeImage().setAlpha(0.5f);

                }else {
                    transactionViewHolder.getTransactionTypeImage().setVisibility(View.GONE);
                    transactionViewHolder.getCategoryText().setVisibility(View.GONE);
                }
            } else {
                transactionViewHolder.getTransactionTypeImage().setVisibility(View.GONE);
                transactionViewHolder.getCategoryText().setVisibility(View.GONE);
            }


        // Amount and balance use the final typeface, which is bold for enriched rows. Deposits use
        // the primary amount color, and everything else is mid grey.
        transactionViewHolder.getAmountText().setTypeface(tf);
        transactionViewHolder.getAmountText().setText(displayAmount);
        transactionViewHolder.getAmountText().setContentDescription(accessibilityAmount);
        if (isDeposit) {
            transactionViewHolder.getAmountText().setTextColor(Utils.getColorById(R.color.account_primary_amount));
        } else {
            transactionViewHolder.getAmountText().setTextColor(Utils.getColorById(R.color.mid_grey));
        }
        // The balance view is hidden first and shown only when the handler returned a non-empty
        // balance string.
        transactionViewHolder.getBalanceText().setVisibility(View.GONE);
        if (!TextUtils.isEmpty(displayBalance)) {
            transactionViewHolder.getBalanceText().setVisibility(View.VISIBLE);
            transactionViewHolder.getBalanceText().setTypeface(tf);
            transactionViewHolder.getBalanceText().setText(displayBalance);
            transactionViewHolder.getBalanceText().setContentDescription(accessibilityBalance);
        }

        // A pending non-enriched row shows the uppercased pending label, or "---" when that string
        // is blank. Pending enriched rows and all posted rows show the transaction date as "MMM
        // dd, yyyy" in upper case.
        if (isPending) {
            String pending = Utils.getStringOrNull(R.string.Pending);
            pending = Utils.isBlankString(pending) ? "---" : pending.toUpperCase();

            if (epoxyItem != null && hasAnyValue(epoxyItem.getCleanDescription(),imageUrl,epoxyItem.getCategoryName())){
                String date = DateTimeUtils.formatDate(item.getParsedTransactionDate(), "MMM dd, yyyy").toUpperCase();
                setTextOrHide(transactionViewHolder, date, tf);
            } else {
                setTextOrHide(transactionViewHolder, pending, tf);
            }
        } else {
            String date = DateTimeUtils.formatDate(item.getParsedTransactionDate(), "MMM dd, yyyy").toUpperCase();
            setTextOrHide(transactionViewHolder, date, tf);
        }

        // The check icon is reset to hidden and shown only for posted items. It shows for a
        // deposit with a slip image when the account type allows slips, or for a check the handler
        // says should show its image.
        transactionViewHolder.getCheckImage().setVisibility(View.GONE);
        if (!isPending && transactionHistoryHandler != null) {
            if (transactionHistoryHandler.isDepositTransaction(item)) {
                if (item.hasDepositSlipImage()
                        && transactionHistoryHandler.isDepositSlipEnabledForAccountType()) {
                    transactionViewHolder.getCheckImage().setVisibility(View.VISIBLE);
                    // The tag holds the index into items, not the adapter position.
                    transactionViewHolder.getCheckImage().setTag(itemPosition);
                    transactionViewHolder.getCheckImage().setContentDescription(description);
                }
            }
            else if (transactionHistoryHandler.isCheckTransaction(item) && transactionHistoryHandler.shouldShowCheckImage(item)) {
                transactionViewHolder.getCheckImage().setVisibility(View.VISIBLE);
                transactionViewHolder.getCheckImage().setTag(itemPosition);
                transactionViewHolder.getCheckImage().setContentDescription(description);
            }
        }
    }

    /**
     * Shows the text in the date view, with the given typeface and as its content description.
     * Empty text leaves the view as it was, so callers rely on the earlier binding state for that
     * case.
     */
    public static void setTextOrHide(TransactionViewHolder transactionViewHolder, String text, Typeface tf) {
        if (!TextUtils.isEmpty(text)) {
            transactionViewHolder.getDateText().setVisibility(View.VISIBLE);
            transactionViewHolder.getDateText().setTypeface(tf);
            transactionViewHolder.getDateText().setText(text);
            transactionViewHolder.getDateText().setContentDescription(text);
        }
    }

    /**
     * Besides forwarding the account, marks the account detail feature as known and logs a
     * summary/history feature event.
     */
    private void onAccountDetailsClicked(Account account, View view) {
        detailsListener.onAccountSelected(account);
        Utils.markFeatureKnown("account_detail_feature");
        AccountHelper.logFeatureEvent("summary", "history");
    }

    /**
     * position is an index into items. The check screen gets the account id and the item's index
     * in the handler's check list, which is -1 when the item is not in that list.
     */
    public final void openCheckImageAt(final int position, View v, TransactionHistoryHandler accountHistoryData) {
        Context context = v.getContext();
        HistoryItem item = items.get(position);
        if(context != null && item != null) {
            context.startActivity(CheckImageDisplayActivity.createIntent(item.getAccountId(), accountHistoryData.getCheckList().indexOf(item), context));
        }
    }

    /**
     * position is an index into items; the item itself is handed to
     * DepositSlipImageActivity.start.
     */
    public final void openDepositSlipImageAt(final int position, View v) {
        Context context = v.getContext();
        HistoryItem item = items.get(position);
        if(context != null && item != null) {
            context.startActivity(DepositSlipImageActivity.start(item, context));
        }
    }

    /**
     * Null is the only empty value here, so empty strings count as values.
     */
    public static boolean hasAnyValue(String desc, String img, String category) {
        return desc != null || img != null || category != null;
    }

    /**
     * An inner, non-static class, so onClick can read the enclosing adapter's showSummaryHeader
     * and items.
     */
    public class TransactionViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public final AppCompatTextView descriptionText;
        public final AppCompatTextView amountText;
        public final AppCompatTextView dateText;
        public final AppCompatTextView balanceText;

        public final AppCompatTextView principalAmountText;
        public final AppCompatTextView interestAmountText;
        public final AppCompatTextView unappliedFundsText;
        public final AppCompatTextView interestLabel;
        public final AppCompatTextView principalLabel;
        public final AppCompatTextView unappliedLabel;
        public final ImageView transactionTypeImage;

        public final AppCompatTextView categoryText;
        public final ImageView checkImage;

        public TransactionViewHolder(View itemView) {
            super(itemView);
            descriptionText = itemView.findViewById(R.id.txt_description);
            amountText = itemView.findViewById(R.id.txt_amount);
            dateText = itemView.findViewById(R.id.txt_transaction_date);
            balanceText = itemView.findViewById(R.id.txt_balance_amount);
            checkImage = itemView.findViewById(R.id.img_check);

            principalAmountText =  itemView.findViewById(R.id.txt_payment_to_principal_amount);
            interestAmountText =  itemView.findViewById(R.id.txt_payment_to_interest_amount);
            unappliedFundsText =  itemView.findViewById(R.id.txt_payment_unapplied_funds_balance);
            interestLabel  = itemView.findViewById(R.id.payment_to_interest_amount_text);
            principalLabel  = itemView.findViewById(R.id.payment_to_principal_amount_text);
            unappliedLabel  = itemView.findViewById(R.id.payment_unapplied_funds_balance_text);

            transactionTypeImage = itemView.findViewById(R.id.transaction_type_image_view);
            categoryText = itemView.findViewById(R.id.category_type_text_view);

            // Starts hidden; bindTransaction decides per item whether the check icon shows.
            checkImage.setVisibility(View.GONE);
            // The whole row takes the click, not only the check icon.
            itemView.setOnClickListener(this);
        }

        public AppCompatTextView getUnappliedFundsText() {
            return unappliedFundsText;
        }

        public AppCompatTextView getDescriptionText() {
            return descriptionText;
        }

        public AppCompatTextView getCategoryText() {
            return categoryText;
        }

        public ImageView getTransactionTypeImage() {
            return transactionTypeImage;
        }

        public AppCompatTextView getAmountText() {
            return amountText;
        }

        public AppCompatTextView getBalanceText() {
            return balanceText;
        }

        public ImageView getCheckImage() {
            return checkImage;
        }

        public AppCompatTextView getDateText() {
            return dateText;
        }

        public AppCompatTextView getInterestLabel() {
            return interestLabel;
        }

        public AppCompatTextView getInterestAmountText() {
            return interestAmountText;
        }

        public AppCompatTextView getPrincipalLabel() {
            return principalLabel;
        }

        public AppCompatTextView getPrincipalAmountText() {
            return principalAmountText;
        }

        public AppCompatTextView getUnappliedLabel() {
            return unappliedLabel;
        }

        @Override
        public void onClick(View v) {
            final TransactionHistoryHandler accountHistoryData = TransactionHistoryHandler.getAccountHistoryData();
            // RecyclerView reports -1 when the holder has no layout position; that maps to -1
            // here, and the itemPosition >= 0 check then ignores the click.
            int position = getLayoutPosition();
            int itemPosition = showSummaryHeader && (position > 0) ? position - 1 : position;
            if (accountHistoryData != null && itemPosition >= 0) {
                HistoryItem item = items.get(itemPosition);
                // A check with an image opens the check viewer first. Otherwise a posted item with
                // a deposit slip opens the slip viewer, except a deposit whose account type has
                // slips turned off, whose row shows no icon. Header rows use HeaderViewHolder, so
                // they never reach this listener.
                if (accountHistoryData.isCheckTransaction(item) && item.hasCheckImage())
                    openCheckImageAt(itemPosition, v, accountHistoryData);
                else if(item.hasDepositSlipImage() && !item.isPending()
                        && (!accountHistoryData.isDepositTransaction(item)
                        || accountHistoryData.isDepositSlipEnabledForAccountType()))
                    openDepositSlipImageAt(itemPosition, v);
            }
        }
    }


    /**
     * Holds every view of the summary card for bindAccountSummary to fill. The cents fields may be
     * null when the row layout lacks them.
     */
    public static class AccountSummaryViewHolder extends RecyclerView.ViewHolder {

        // Account information
        public AccountTitleView accountTitleView;//header information at top
        public LinearLayout pastDueInfoLayout;

        public LinearLayout loanLayout;

        // account details view rows
        public LinearLayout currentBalanceRow;
        public TextView currentBalanceLabel;
        public TextView currentBalanceValue;
        public TextView currentBalanceCents;
        public LinearLayout currentBalanceCentsLayout;

        public LinearLayout availableBalanceRow;
        public TextView availableBalanceLabel;
        public TextView availableBalanceValue;
        public TextView availableBalanceCents;
        public LinearLayout availableBalanceCentsLayout;

        public LinearLayout statementBalanceRow;
        public TextView statementBalanceLabel;
        public TextView statementBalanceValue;

        public LinearLayout dueDateRow;
        public TextView dueDateLabel;
        public TextView dueDateValue;

        public LinearLayout dueAmountRow;
        public TextView dueAmountLabel;
        public TextView dueAmountValue;

        public LinearLayout pastDueDateRow;
        public TextView pastDueDateLabel;
        public TextView pastDueDateValue;

        public LinearLayout pastDueAmountRow;
        public TextView pastDueAmountLabel;
        public TextView pastDueAmountValue;

        public ImageView pastDueWarningIcon;

        public LinearLayout additionalDetailsLayout;
        public Button additionalDetailsButton;

        public AccountSummaryViewHolder(View rootView) {
            super(rootView);

            currentBalanceLabel = rootView.findViewById(R.id.account_current_balance_label);

            accountTitleView = rootView.findViewById(R.id.account_summary_account_title_view);
            pastDueInfoLayout = rootView.findViewById(R.id.account_past_due_info_layout);

            loanLayout = rootView.findViewById(R.id.account_list_loan_layout);

            // Balance, statement and due rows look up their label and value inside the row view,
            // while the past-due rows below look up theirs from the whole card.
            currentBalanceRow = rootView.findViewById(R.id.account_current_balance_row);
            currentBalanceLabel = currentBalanceRow.findViewById(R.id.account_current_balance_label);
            currentBalanceValue = currentBalanceRow.findViewById(R.id.account_current_balance_value);
            currentBalanceCents = currentBalanceRow.findViewById(R.id.account_current_balance_value_cents);
            currentBalanceCentsLayout = currentBalanceRow.findViewById(R.id.linear_for_cents_current_balance);

            availableBalanceRow = rootView.findViewById(R.id.account_available_balance_row);
            availableBalanceLabel = availableBalanceRow.findViewById(R.id.account_available_balance_label);
            availableBalanceValue = availableBalanceRow.findViewById(R.id.account_available_balance_value);
            availableBalanceCents = availableBalanceRow.findViewById(R.id.account_available_balance_value_cents);
            availableBalanceCentsLayout = availableBalanceRow.findViewById(R.id.linear_for_cents_available_balance);

            statementBalanceRow = rootView.findViewById(R.id.account_statement_balance_row);
            statementBalanceLabel = statementBalanceRow.findViewById(R.id.account_statement_balance_label);
            statementBalanceValue = statementBalanceRow.findViewById(R.id.account_statement_balance_value);

            dueDateRow = rootView.findViewById(R.id.account_due_date_row);
            dueDateLabel = dueDateRow.findViewById(R.id.account_due_date_label);
            dueDateValue = dueDateRow.findViewById(R.id.account_due_date_value);

            dueAmountRow = rootView.findViewById(R.id.account_due_amount_row);
            dueAmountLabel = dueAmountRow.findViewById(R.id.account_due_amount_label);
            dueAmountValue = dueAmountRow.findViewById(R.id.account_due_amount_value);

            pastDueDateRow = rootView.findViewById(R.id.account_past_due_date_row);
            pastDueDateLabel = rootView.findViewById(R.id.account_past_due_date_label);
            pastDueDateValue = rootView.findViewById(R.id.account_past_due_date_value);

            pastDueAmountRow = rootView.findViewById(R.id.account_past_due_amount_row);
            pastDueAmountLabel = rootView.findViewById(R.id.account_past_due_amount_label);
            pastDueAmountValue = rootView.findViewById(R.id.account_past_due_amount_value);

            pastDueWarningIcon = rootView.findViewById(R.id.account_past_due_warning_icon);

            additionalDetailsLayout = rootView.findViewById(R.id.show_additional_account_details);
            additionalDetailsButton = additionalDetailsLayout.findViewById(R.id.show_additional_account_details_button);
        }
    }

    /**
     * Holder for HistoryRowHeader entries (view type 3); bindHeader sets its text and background.
     */
    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        public final TextView titleView;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.transaction_header_text);
        }

        public TextView getTitleView() {
            return titleView;
        }
    }

    /**
     * Holder for the footer row (view type 2); onBindViewHolder only sets the bar to
     * indeterminate.
     */
    public static class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public ProgressViewHolder(View itemView) {
            super(itemView);
            progressBar = itemView.findViewById(R.id.progress_bar_item);
        }
    }

    /**
     * Redraws every row. Call it after setItems or setShowFooter, neither of which notifies the
     * RecyclerView.
     */
    public void refresh() {
        notifyDataSetChanged();
    }

    /**
     * Replaces the list with a copy and inserts section headers without notifying, so call refresh
     * afterwards.
     */
    public void setItems(List<HistoryItem> items) {
        this.items = new ArrayList<>(items);
        addSectionHeaders();
    }
}
