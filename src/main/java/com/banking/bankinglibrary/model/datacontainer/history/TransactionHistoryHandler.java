/*
 * Keeps one account's transaction history for display, pages it backwards from today in 30-day
 * windows, and provides the filtering and formatting that history rows use. setAccountHistoryData
 * creates a handler and stores it in the session's AccountDetailsDataContainer, where
 * getAccountHistoryData finds it later. Paging goes in a cycle: getNextSetOfData builds a request,
 * advances the window and marks loading; then either onNextSetOfData merges the result and clears
 * loading, or rollback undoes the step after a failure. The static lock guards the container
 * hand-off, merges and filter changes, and the row helpers read mAccount, so setAccount must come
 * before deposit-slip or check-image checks.
 */
package com.banking.bankinglibrary.model.datacontainer.history;

import android.text.TextUtils;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.datacontainer.AccountDetailsDataContainer;
import com.banking.bankinglibrary.model.datacontainer.TransactionHistoryContainer;
import com.banking.bankinglibrary.model.datacontainer.common.Account;
import com.banking.bankinglibrary.model.datacontainer.config.DepositSlipImageInfo;
import com.banking.bankinglibrary.model.datacontainer.epoxy.EpoxyHistoryItem;
import com.banking.bankinglibrary.model.datacontainer.epoxy.EpoxyTransactionHistoryResponse;
import com.banking.bankinglibrary.model.datacontainer.epoxy.HistoryItem;
import com.banking.bankinglibrary.model.datacontainer.tinaccounts.TINAccount;
import com.banking.bankinglibrary.model.request.beans.TransactionHistoryInfoObj;
import com.banking.bankinglibrary.utils.AppConstants;
import com.banking.bankinglibrary.utils.Utils;
import com.banking.core.models.response.AccountTransactionModel;
import com.banking.core.models.response.AccountTransactionsModel;

import app.support.AccessibilityHelper;
import app.support.AccountHelper;
import app.support.ConfigCache;
import app.support.DateTimeUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import app.data.AppSession;

public class TransactionHistoryHandler {
    /**
     * Static, so every handler instance shares this one lock, as do the static container lookups.
     */
    private static final Object lock = new Object();
    /**
     * Only these three exact spellings count as zero in the principal, interest and
     * unapplied-funds helpers; any other string is formatted and shown.
     */
    private final List<String> ZERO_AMOUNTS = Arrays.asList("0.0", "0.00", "0");

    private String mAccountId = null;
    private String mFilterQuery;
    private boolean mIsLoading = false;
    private boolean mIsDescending = true;
    /**
     * Days of history already requested, counted back from today; grows by DAYS_TO_INCREMENT for
     * each page request and shrinks again in rollback.
     */
    private int mIntDaysVisible = 0;
    private static final int DAYS_TO_INCREMENT = 30;
    /**
     * Paging stops once the window passes this many days: six 30-day pages cover days 0 through
     * 179, after which mIntDaysVisible is 180.
     */
    private static final int MAX_NUMBER_OF_DAYS = 179;
    /**
     * Synchronized so that single calls such as add or sort are atomic; compound steps in merge
     * also hold the static lock.
     */
    private final List<HistoryItem> historyList;
    private Account mAccount;
    private static final char NEGATIVE_SIGN = '-';

    private TransactionHistoryHandler() {
        historyList = Collections.synchronizedList(new ArrayList<>());
    }

    public TransactionHistoryHandler(int i) {
        historyList = null;
    }

    /**
     * Each call builds a fresh handler with an empty list and a zero window, then replaces
     * whatever handler the session container held, or creates and registers the container when the
     * session has none.
     */
    public static TransactionHistoryHandler setAccountHistoryData(Account account) {
        TransactionHistoryHandler handler = new TransactionHistoryHandler();
        handler.setAccountId(account.getAcctIdentifier());
        handler.setAccount(account);
        AccountDetailsDataContainer container =
            (AccountDetailsDataContainer) AppSession.getInstance().getDataContainer(AccountDetailsDataContainer.class.getName());

        if (container != null) {
            synchronized (lock) {
                container.setHistoryHandler(handler);
            }
        } else {
            container = new AccountDetailsDataContainer();
            container.setHistoryHandler(handler);
            AppSession.getInstance().addDataContainer(container);
        }

        return handler;
    }

    /**
     * Returns null when the session has no AccountDetailsDataContainer or no handler was stored in
     * it.
     */
    public static TransactionHistoryHandler getAccountHistoryData() {
        TransactionHistoryHandler handler = null;
        AccountDetailsDataContainer container =
            (AccountDetailsDataContainer) AppSession.getInstance().getDataContainer(AccountDetailsDataContainer.class.getName());

        if (container != null) {
            synchronized (lock) {
                handler = container.getHistoryHandler();
            }
        }

        return handler;
    }

    public void setAccountId(String accountId) {
        mAccountId = accountId;
    }

    /**
     * Two null ids count as a match; otherwise the stored id must equal the argument exactly.
     */
    public boolean matchAccountId(String accountId) {
        if (mAccountId == null) {
            return accountId == null;
        } else {
            return (mAccountId.equals(accountId));
        }
    }

    /**
     * Only an exact match with the ASCENDING constant's text makes the order ascending; null or
     * any other value, including a different letter case, leaves it descending.
     */
    public void setSortOrder(String sortOrder) {
        mIsDescending = !AppConstants.SortOrder.ASCENDING.toString().equals(sortOrder);
    }

    /**
     * Pages from a different account are ignored; if no account id is set yet, the first data
     * source's id is taken as this handler's id.
     */
    public void merge(HistoryItem.DataSource dataSource, String sortOrder) {
        if (dataSource == null) {
            return;
        }

        synchronized (lock) {
            if (mAccountId == null) {
                mAccountId = dataSource.getAccountId();
            }
            setSortOrder(sortOrder);
            if (dataSource.getAccountId().equals(mAccountId)) {
                List<HistoryItem> transactions = dataSource.getTransactions();
                if (!transactions.isEmpty()) {
                    int isAscending;
                    // Descending pages go older-to-later, so they are appended; ascending pages
                    // are put at the front, and the full list is then re-sorted with the matching
                    // comparator flag so the order does not depend on where the page was inserted.
                    if (sortOrder.equalsIgnoreCase(AppConstants.SortOrder.DESCENDING.name())) {
                        historyList.addAll(transactions);
                        isAscending = 1;
                    } else {
                        historyList.addAll(0, transactions);
                        isAscending = 0;
                    }

                    historyList.sort(new HistoryItem.TransactionComparator(isAscending));
                }
            }
        }
    }

    public List<HistoryItem> getHistoryList() {
        return historyList;
    }

    /**
     * Returns either a pre-populated {@link TransactionHistoryInfoObj} containing the data required to retrieve more transactions for this
     * account or null if that information cannot be retrieved at this time.
     *
     * @return pre-populated {@link TransactionHistoryInfoObj} or null.
     */
    public TransactionHistoryInfoObj getNextSetOfData() {
        TransactionHistoryInfoObj historyInfoObj = null;
        // Returns null while a request is still pending, once the 179-day limit is passed, or when
        // there is no account id, so repeated scroll triggers send at most one request at a time.
        if (!mIsLoading && MAX_NUMBER_OF_DAYS >= mIntDaysVisible) {
            String accountId = getAccountId();
            if (!TextUtils.isEmpty(accountId)) {
                historyInfoObj = new TransactionHistoryInfoObj();
                historyInfoObj.setAccountId(accountId);
                historyInfoObj.setUserId(AppSession.getInstance().getCustomerGuid());

                Calendar startCalendar = Calendar.getInstance();
                // First page: no end date, start = today minus 29 days. Second page (window 30):
                // end = today minus 30, start = today minus 59. The end of each page sits one day
                // before the start of the previous one.
                if (mIntDaysVisible > 0) {
                    startCalendar.add(Calendar.DAY_OF_YEAR, -mIntDaysVisible);
                    historyInfoObj.setEndDate(DateTimeUtils.formatIsoDateOnly(startCalendar.getTime()));
                }
                startCalendar.add(Calendar.DAY_OF_YEAR, -(DAYS_TO_INCREMENT - 1));
                historyInfoObj.setStartDate(DateTimeUtils.formatIsoDateOnly(startCalendar.getTime()));
                // The window advances before the response arrives; rollback must reverse this if
                // the request fails.
                mIntDaysVisible += DAYS_TO_INCREMENT;

                // With TIN support enabled, the selected TIN account's user GUID and retail flag
                // go into the request; without a selection these fields stay unset.
                if (AppSession.getInstance().isTinEnabled()) {
                    TINAccount selectedTinAccount = AppSession.getInstance().getTinAccounts().getSelectedTINAccount();
                    if (selectedTinAccount != null) {
                        historyInfoObj.setFiCustomerId(selectedTinAccount.getProductUserGuid());
                        historyInfoObj.setIsRetailTinSelected(selectedTinAccount.isRetailTin());
                    }
                }

                // Cleared again only by onNextSetOfData or rollback; until then this method
                // returns null.
                mIsLoading = true;
            }
        }
        return historyInfoObj;
    }

    /**
     * An empty page still clears the loading flag, but the window stays advanced, so the next call
     * asks for the following older 30 days.
     */
    public boolean onNextSetOfData(TransactionHistoryContainer container) {
        mIsLoading = false;
        boolean dataAdded = !container.getTransactions().isEmpty();
        if (dataAdded) {
            merge(container, container.getSortingOrder());
        }

        return dataAdded;
    }

    public boolean onNextSetOfData(EpoxyTransactionHistoryResponse response) {
        mIsLoading = false;
        boolean dataAdded = !response.getAccountTransactionsList().isEmpty();
        if (dataAdded) {
            setSortOrder(response.getSortOrder());
            merge(response, response.getSortOrder());
        }

        return dataAdded;
    }

    /**
     * True while the window is below 179 days, which is after zero to five pages; after the sixth
     * page the window is 180 and this turns false.
     */
    public boolean areMoreTransactionsAvailable() {
        new StringBuilder().append("areMoreTransactionsAvailable mIntDaysVisible=").append(mIntDaysVisible);
        return (MAX_NUMBER_OF_DAYS > mIntDaysVisible);
    }

    public void rollback() {
        // The window steps back one increment and never drops below zero, so a failed first page
        // request returns mIntDaysVisible to 0 and the retry fetches the first page again.
        if (mIntDaysVisible >= DAYS_TO_INCREMENT) {
            mIntDaysVisible -= DAYS_TO_INCREMENT;
        }
        mIsLoading = false;
    }

    public boolean hasHistory() {
        return !historyList.isEmpty();
    }

    /**
     * A blank filter lets every item through; otherwise matching is a case-sensitive contains
     * against lower-cased item text, so the filter must already be lower case, as updateFilter
     * stores it.
     */
    public Predicate<? super HistoryItem> getFilterPredicate(String filterText) {
        if (Utils.isBlankString(filterText)) {
            return item -> true;
        }
        return item -> isFilterMatch(item, filterText);
    }

    /**
     * The description, the formatted amount and the formatted amount without commas are each
     * tried, so if an amount is shown as 1,250.00, a query of 1250 still matches.
     */
    private boolean isFilterMatch(HistoryItem historyItem, String filterText) {
        return null != historyItem && (isMatch(getDescriptionForTransaction(historyItem), filterText)
                || isMatch(getDisplayAmount(historyItem), filterText)
                || isMatch(getDisplayAmount(historyItem).replace(",", ""), filterText));
    }

    private boolean isMatch(String source, String filterText) {
        return !Utils.isBlankString(source) && source.toLowerCase().contains(filterText);
    }

    /**
     * Updates the filter for this {@link TransactionHistoryHandler}
     *
     * @param filter
     *     The new filter String or null for no filter.
     *
     * @return true if the filter changed.
     */
    public boolean updateFilter(String filter) {
        boolean matched;
        // Empty or null input is stored as null and other input is lower-cased, so "ABC" followed
        // by "abc" returns true and then false.
        String newFilter = !TextUtils.isEmpty(filter) ? filter.toLowerCase() : null;
        if (TextUtils.equals(mFilterQuery, newFilter)) {
            matched = false;
        } else {
            synchronized (lock) {
                mFilterQuery = newFilter;
                matched = true;
            }
        }

        return matched;
    }

    /**
     * Returns the String matching the current filter.
     *
     * @return filter String.
     */
    public String getFilterQuery() {
        return mFilterQuery;
    }

    /**
     * Builds a new list on each call from the current filter, keeping the stored sort order;
     * changes to the returned list do not touch historyList.
     */
    public List<HistoryItem> getHistoryDisplayList() {
        Predicate<? super HistoryItem> predicate = getFilterPredicate(mFilterQuery);
        return historyList.stream().filter(predicate).collect(Collectors.toList());
    }

    public String getAccountId() {
        return mAccountId;
    }

    public boolean isDescending() {
        return mIsDescending;
    }

    /**
     * Returns null unless unapplied funds are configured as visible and the balance is present and
     * not one of the zero spellings.
     */
    public String getUnappliedFundsBalance(HistoryItem historyItem) {
        boolean hasUnappliedFunds = historyItem.getUnappliedFundsBalance() != null && !ZERO_AMOUNTS.contains(historyItem.getUnappliedFundsBalance());
        return (AccountHelper.isUnappliedFundsVisible() && hasUnappliedFunds) ?
            Utils.formatCurrency(historyItem.getUnappliedFundsBalance()) : null;
    }

    public Account getAccount() {
        return mAccount;
    }

    public void setAccount(Account account) {
        mAccount = account;
    }
    
    /**
     * Looks only at deposit-slip config entries whose account type value equals this account's
     * type, and is true if any of them has deposit slips enabled.
     */
    public boolean isDepositSlipEnabledForAccountType(){
        boolean isDepositSlipEnabled = Utils.getDepositSlipImageInfo().stream()
            .filter(depositSlipImageInfo -> {return depositSlipImageInfo.getAccountType().getValue().equals(mAccount.getAccountType());})
            .anyMatch(DepositSlipImageInfo::getDepositSlipEnabled);
        mAccount.getAccountType();
        return isDepositSlipEnabled;
    }

    /**
     * True when any deposit-slip config entry has this account's type, whether or not that entry
     * is enabled.
     */
    public boolean isAccountTypePresentInDepositSlipInfo(){
        mAccount.getAccountType();
        return Utils.getDepositSlipImageInfo().stream()
            .anyMatch(depositSlipImageInfo -> {return depositSlipImageInfo.getAccountType().getValue().equals(mAccount.getAccountType());});
    }

    /**
     * An item counts as a deposit when its account type has a deposit-slip entry that also lists
     * the item's transaction type.
     */
    public boolean isDepositTransaction(HistoryItem historyItem){
       return (isAccountTypePresentInDepositSlipInfo() && isTransactionTypeAvailableInDepositSlipInfo(historyItem));
    }

    /**
     * True when a config entry for this account's type lists the item's transaction type among its
     * allowed types; entries for other account types are not checked.
     */
    public boolean isTransactionTypeAvailableInDepositSlipInfo(HistoryItem historyItem){
        boolean isTransactionAvailable = Utils.getDepositSlipImageInfo().stream()
            .filter(depositSlipImageInfo -> {return depositSlipImageInfo.getAccountType().getValue().equals(mAccount.getAccountType());})
            .anyMatch(depositSlipImageInfo -> {
                    return Arrays.stream(depositSlipImageInfo.getAllowedTransactionTypes()).anyMatch(allowedTransactionType -> {
                                return allowedTransactionType.getValue().equals(historyItem.getTransactionType());
                              }
                    );
                  }
            );
        historyItem.getTransactionType();
        return isTransactionAvailable;

    }

    /**
     * Any non-blank check number makes the item a check transaction, whether or not an image
     * exists.
     */
    public boolean isCheckTransaction(HistoryItem historyItem) {
        String checkNumber = historyItem.getCheckNumber();

        return !Utils.isBlankString(checkNumber);
    }

    public boolean isCheckImagesAllowed() {

        // A null list of check-image account types means no account type gets check images.
        if ((Utils.getCheckImageAccountTypes()) != null) {
            return Utils.getCheckImageAccountTypes().stream()
                .anyMatch(accountTypes -> accountTypes.getValue().equals(mAccount.getAccountType()));
                
        }else {   
            return false;
        }
    }


    /**
     * A null date is never expired. Otherwise the configured day count is parsed as an int, so a
     * non-numeric value throws NumberFormatException; a difference equal to the limit already
     * counts as expired.
     */
    public boolean isCheckImageExpired(Date transactionDate) {
        if (transactionDate != null) {
            Date today = new Date();
            //If the "checkImagingDaysToExpire" entry is missing (null), the transaction will be considered expired
            String num  = ConfigCache.getRegDDString(0,"checkImagingDaysToExpire");
            boolean isExpired = true;
            if(num != null)
            {
                int daysToExpire = Integer.parseInt(ConfigCache.getRegDDString(0,"checkImagingDaysToExpire"));
                int days = DateTimeUtils.daysBetweenDates(today, transactionDate);
                isExpired = days >= daysToExpire;
            }
            return isExpired;
        }
        return false;
    }

    /**
     * The null check comes first, so a null item returns false before any config or session
     * lookups.
     */
    public boolean shouldShowCheckImage(HistoryItem historyItem) {
        return historyItem != null && isCheckImagesAllowed() && historyItem.hasCheckImage()
                && AppSession.getInstance().isCheckImageSupported();
    }
    
    public Boolean isEpoxyEnabled() {
        return Utils.isEpoxyEnabled();
    }
  
    // Put data in Epoxy Optimized Format
    public static EpoxyTransactionHistoryResponse getEpoxyTransactionHistoryResponse( AccountTransactionsModel accountTransactionsModel){
        if (accountTransactionsModel != null){
          TransactionHistoryHandler historyHandler = TransactionHistoryHandler.getAccountHistoryData();
          if (historyHandler != null) {
            return historyHandler.getEpoxyAccountTransactions(accountTransactionsModel);
          }
        }
        return null;
    }
    
    public EpoxyTransactionHistoryResponse getEpoxyAccountTransactions(AccountTransactionsModel accountTransactionsModel) {
      EpoxyTransactionHistoryResponse epoxyTransactionHistoryResponse = null;
      if(accountTransactionsModel != null){
        List<AccountTransactionModel> accountTransactionModel = accountTransactionsModel.getTransactionModel();
        List<EpoxyHistoryItem> listitem = new ArrayList<EpoxyHistoryItem>();
        EpoxyTransactionHistoryResponse.Range responseRange = null;
        // Items are converted only when the count is positive and the list is present; otherwise
        // the response carries an empty item list but still keeps the id, range, count and sort
        // order.
        if (accountTransactionsModel.getTransactionsCount() != null && accountTransactionsModel.getTransactionsCount() > 0 && accountTransactionModel != null) {
          // Convert List<AccountTransactionModel> to List<EpoxyHistoryItem>.
          listitem = getEpoxyTransactionHistoryItemList(accountTransactionModel);
        }
        if (accountTransactionsModel.getRange() != null) {
          // The range is built from the model's end date first and its start date second.
          responseRange = new EpoxyTransactionHistoryResponse.Range(accountTransactionsModel.getRange().getEndDate(), accountTransactionsModel.getRange().getStartDate());
        }

        epoxyTransactionHistoryResponse = new EpoxyTransactionHistoryResponse(accountTransactionsModel.getAccountId(),responseRange,listitem, new ArrayList<>(),accountTransactionsModel.getTransactionsCount(), accountTransactionsModel.getSortOrder());
      }
      return epoxyTransactionHistoryResponse;
    }
    
    // Helper method to convert AccountTransaction model into a list of Epoxy Data transactions
    private List<EpoxyHistoryItem> getEpoxyTransactionHistoryItemList(List<AccountTransactionModel> epoxyTransactionList) {
        List<EpoxyHistoryItem> epoxyHistoryList = new ArrayList<>();
        EpoxyHistoryItem epoxyHistoryItem ;
        
        // One EpoxyHistoryItem per model entry, in the same order, with the amount turned into a
        // Double through Double.valueOf.
        for (AccountTransactionModel accountTransaction : epoxyTransactionList) {
            epoxyHistoryItem =  new EpoxyHistoryItem(
                accountTransaction.getAcctId(), Double.valueOf(accountTransaction.getAmount()), 
                accountTransaction.getAmountToPrincipal(), accountTransaction.getAmountToInterest(),
                accountTransaction.getUnappliedFundsBalance(),accountTransaction.getCheckImageIdentifier(),
                accountTransaction.getCheckNumber(),accountTransaction.getCreditTransaction(),
                accountTransaction.getDepositSlipIdentifier(),accountTransaction.getDescription(),
                accountTransaction.getDisplayDescription(), accountTransaction.getPending(),
                accountTransaction.getTransactionDate(),accountTransaction.getTransactionType(),
                accountTransaction.getLedgerBalance(), accountTransaction.getMerchantImageRef(),
                accountTransaction.getCleanDescription(), accountTransaction.getCategoryName()
            );
            epoxyHistoryList.add(epoxyHistoryItem);
        }
        return epoxyHistoryList;
    }
  
    /**
     * Turns an empty id into null so callers can test for a single missing-id case.
     */
    public String getEpoxyAccountId(String accountID) {
      return (!TextUtils.isEmpty(accountID)) ? accountID : null;
    }
  
    /**
     * Works out the same start date as getNextSetOfData but does not advance the window or set
     * loading. It changes the calendar passed in, so reusing one already moved by setEpoxyEndDate
     * would shift the start back twice.
     */
    public String setEpoxyStartDate(String accountId, Calendar calendar) {
      String epoxystartdate = null;
      if (!TextUtils.isEmpty(accountId)) {
        if (mIntDaysVisible > 0) {
          calendar.add(Calendar.DAY_OF_YEAR, -mIntDaysVisible);
        }
        calendar.add(Calendar.DAY_OF_YEAR, -(DAYS_TO_INCREMENT - 1));
        epoxystartdate = DateTimeUtils.formatIsoDateOnly(calendar.getTime());
      }
      return epoxystartdate;
    }
  
    /**
     * Gives null on the first page (window 0), matching getNextSetOfData, which sets no end date
     * then; it also moves the calendar passed in.
     */
    public String setEpoxyEndDate(String accountId, Calendar calendar) {
      String epoxyendtdate = null;
      if (!TextUtils.isEmpty(accountId)) {
        if (mIntDaysVisible > 0) {
          calendar.add(Calendar.DAY_OF_YEAR, -mIntDaysVisible);
          epoxyendtdate = DateTimeUtils.formatIsoDateOnly(calendar.getTime());
        }
      }
      return epoxyendtdate;
    }

    public String getDescriptionForTransaction(HistoryItem historyItem) {
        return getDescriptionForTransactionFiltered(historyItem, false);
    }
  
    /**
     * A blank description on a check gives just the check-number text. Otherwise a posted item may
     * get a deposit or check prefix before its description; for check 1001 with description Rent,
     * the check prefix is followed by ": Rent".
     */
    public String getDescriptionForTransactionFiltered(HistoryItem historyItem, Boolean isSearched) {
      boolean isPending = historyItem.isPending();
      String descriptionText;
      String displayDescription = historyItem.getDisplayDescription();
      StringBuilder description = new StringBuilder();
  
      if(Utils.isBlankString(displayDescription) && isCheckTransaction(historyItem)){
          String checkNumber = historyItem.getCheckNumber();
          descriptionText = Utils.getFormattedString(R.string.CheckNum_Text, checkNumber);
          description.append(descriptionText);
      } else {
          // Pending items and installs with prefixes turned off show the bare description; the
          // deposit prefix takes precedence over the check prefix.
          if (!isPending && Utils.isTransactionPrefixEnabled2()) {
              if (isAccountTypePresentInDepositSlipInfo() && isTransactionTypeAvailableInDepositSlipInfo(historyItem)) {
                  descriptionText = Utils.getStringOrNull(R.string.RDC_tab_title_deposit) + ": ";
                  description.append(descriptionText);
              } else if (isCheckTransaction(historyItem)) {
                  String checkNumber = historyItem.getCheckNumber();
                  descriptionText = Utils.getFormattedString(R.string.CheckNum_Text, checkNumber) + ": ";
                  description.append(descriptionText);
              }
          }
      }

      if(!TextUtils.isEmpty(displayDescription)){
            description.append(displayDescription);
      }
  
      return description.toString();
    }

    /**
     * Formats the signed amount, so a debit's sign is shown and can be searched by the filter.
     */
    public String getDisplayAmount(HistoryItem historyItem) {
      return Utils.formatCurrency(historyItem.getSignedAmount());
    }

    public final String getAccessibilityAmount(HistoryItem historyItem) {
      return Utils.getStringOrNull(R.string.amount_accessibility) + AccessibilityHelper.formatBalance(historyItem.getSignedAmount());
    }

    public String getPaymentAmountToPrincipal(HistoryItem historyItem) {
        if (historyItem.getAmountToPrincipal() != null && !ZERO_AMOUNTS.contains(historyItem.getAmountToPrincipal())) {
            return Utils.formatCurrency(historyItem.getAmountToPrincipal());
        } else {
            return null;
        }
    }

    public String getPaymentAmountToInterest(HistoryItem historyItem) {
        if (historyItem.getAmountToInterest() != null && !ZERO_AMOUNTS.contains(historyItem.getAmountToInterest())) {
            return Utils.formatCurrency(historyItem.getAmountToInterest());
        } else  {
            return null;
        }
    }

    /**
     * Returns the Account running balance.
     *
     * @return The {@link HistoryItem#getLedgerBalance()} amount as a String, or an empty String if it is absent.
     */
    public String getAccountRunningBalance(HistoryItem item) {
        Double amount = item.getLedgerBalance();
        return amount == null ? "" : String.valueOf(amount);
    }

    /**
     * Converts the account running balance into a display String.
     *
     * @return Formatted running balance String.
     */
    public final String getDisplayBalance(HistoryItem item) {
      return Utils.formatCurrency(getAccountRunningBalance(item));
    }

    /**
     * Provides talkback output for the accessibility component of the transaction row.
     *
     * @return String for talkback narrator.
     */
    public final String getAccessibilityBalance(HistoryItem item) {
      // Joins the localized running-balance label to the spoken form of the same string that
      // getDisplayBalance formats.
      return Utils.getStringOrNull(R.string.running_balance_accessibility) + AccessibilityHelper.formatBalance(getAccountRunningBalance(item));
    }

    /**
     * Ignores the current filter and returns a new list of every loaded item that has a check
     * image, in stored order.
     */
    public List<HistoryItem> getCheckList() {
        return historyList.stream().filter(HistoryItem::hasCheckImage).collect(Collectors.toList());
    }

}
