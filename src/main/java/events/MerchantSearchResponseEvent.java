/*
 * Carries the merchants found for one search term; its constructor fixes the event type to
 * MERCHANT_SEARCH_SERVER, which subscribers switch on before casting.
 */
package events;

import com.di.mobilesdk.bp.addpayee.dataobjs.MerchantTag;

import java.util.List;

/**
 * The merchants found for a search term.
 */
public class MerchantSearchResponseEvent extends ResponseEvent {
    private String searchTerm;
    private List<MerchantTag> merchants;

    public MerchantSearchResponseEvent() {
        super(EventType.MERCHANT_SEARCH_SERVER);
    }

    public String getSearchTerm() {
        return searchTerm;
    }

    public void setSearchTerm(String searchTerm) {
        this.searchTerm = searchTerm;
    }

    public List<MerchantTag> getMerchants() {
        return merchants;
    }

    /**
     * Keeps the given list itself, with no copy; null stays null.
     */
    public void setMerchants(List<MerchantTag> merchants) {
        this.merchants = merchants;
    }
}
