/*
 * Holds one page of account transactions parsed from XML: a start date nested under range, a sort
 * order, an account id and an inline list of history items. It serves as a HistoryItem.DataSource,
 * providing the account id, the sort order and a copied list of items. mergeTransactionList
 * appends another page's items to this one and takes that page's start date, so repeated merges
 * build up the history in arrival order.
 */
package com.banking.bankinglibrary.model.datacontainer;

import com.banking.bankinglibrary.model.datacontainer.epoxy.HistoryItem;
import com.banking.bankinglibrary.model.datacontainer.history.CBSHistoryItem;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

@Root(name = "AccountTransactions", strict = false)
public class TransactionHistoryContainer extends BaseDataContainer implements HistoryItem.DataSource {
    @Element(name = "startDate", required = false)
    @Path("range")
    private String mStartDate;

    @Element(name = "sortOrder", required = false)
    private String mSortOrder;

    @Element(name = "accountId", required = false)
    private String mAccountId;

    /**
     * Inline means the item elements sit directly under AccountTransactions, with no wrapper
     * element.
     */
    @ElementList(inline = true, required = false)
    private List<CBSHistoryItem> mHistoryItems = new ArrayList<>();

    @Override
    public final String getAccountId() {
        return mAccountId;
    }

    public final String getSortOrder() {
        return mSortOrder;
    }

    @Override
    public String getSortingOrder() {
        return mSortOrder;
    }

    public final String getStartDate() {
        return mStartDate;
    }

    public final List<CBSHistoryItem> getTransactionList() {
        return mHistoryItems;
    }

    @Override
    public List<HistoryItem> getTransactions() {
        // Each call returns a new list, so callers may change it without touching the stored list,
        // though the item objects themselves are shared.
        return new ArrayList<HistoryItem>(mHistoryItems);
    }

    public void mergeTransactionList(TransactionHistoryContainer dataContainer) {
        if (dataContainer != null) {
            // The start date is replaced even when the other page has none, so a null start date
            // overwrites the current one.
            mStartDate = dataContainer.getStartDate();
            if (dataContainer.getTransactionList() != null) {
                // Recreates the list if it was null before the append.
                if (mHistoryItems == null) {
                    mHistoryItems = new ArrayList<CBSHistoryItem>();
                }
                mHistoryItems.addAll(dataContainer.getTransactionList());
            }
        }
    }

    public final void setAccountId(String accountId) {
        mAccountId = accountId;
    }

}
