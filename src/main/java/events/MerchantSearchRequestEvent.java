package events;

/** The payee search asks for the merchants that match a search term. */
public class MerchantSearchRequestEvent {

    private String searchTerm;

    public String getSearchTerm() {
        return searchTerm;
    }

    public void setSearchTerm(final String searchTerm) {
        this.searchTerm = searchTerm;
    }
}
