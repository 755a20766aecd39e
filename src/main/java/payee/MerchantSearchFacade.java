package payee;

import android.content.Context;

import java.util.Map;

import com.di.mobilesdk.bp.addpayee.dataobjs.PayeeEndpoint;

import events.ResponseEvent;

import com.squareup.otto.Bus;

/**
 * Facade for the {@link MerchantSearch} class.
 * 
 * {@hide}
 *
 */
public class MerchantSearchFacade {

	/**
	 * The shown methods delegate here. reset and getResult use MerchantSearch's static result, so
	 * they do not depend on this instance.
	 */
	private MerchantSearch search;
	
	/**
	 * Constructor
	 * 
	 * @param context Required by search class.
	 * @param client Required by search class.
	 */
	public MerchantSearchFacade(Context context, Bus client) {
		// Each new MerchantSearch sets the shared static result back to IdleEvent.
		search = new MerchantSearch(context, client);
	}
	
	/**
	 * @see MerchantSearch#resetResult()
	 */
	public void reset() {
		MerchantSearch.resetResult();
	}
	
	/**
	 * @see MerchantSearch#getResult()
	 */
	public ResponseEvent getResult() {
		return MerchantSearch.getResult();
	}

	/**
	 * @see MerchantSearch#search(String, Map)
	 */
	public void requestSearch(String userInput, Map<String, String> headers, PayeeEndpoint payee) {
		// Set the endpoint before the search starts, so the background task reads it. Passing null
		// selects the default merchant search endpoint.
		search.setPayee(payee);
		search.search(userInput, headers);
	}
	
	/**
	 * @see MerchantSearch#setMaxResults(int)
	 */
	public void setMaxResults(int max) {
		search.setMaxResults(max);
	}
}
