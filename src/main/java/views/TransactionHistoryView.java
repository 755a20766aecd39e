package views;

/**
 * The transaction history screen as its search handlers see it: they hold it weakly and hand it
 * the query typed, submitted or replayed.
 */
public interface TransactionHistoryView {

    /**
     * Shows the query in the search box; shouldExpand opens the search when the query is not
     * empty.
     */
    void setSearchQuery(String searchQuery, boolean shouldExpand);

    void onQueryChanged(String query);

    void onQuerySubmitted(String query);
}
