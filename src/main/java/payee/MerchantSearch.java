package payee;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.di.mobilesdk.bp.addpayee.dataobjs.ErrorType;
import com.di.mobilesdk.bp.addpayee.dataobjs.MerchantListEnvelope;
import com.di.mobilesdk.bp.addpayee.dataobjs.MerchantTag;
import com.di.mobilesdk.bp.addpayee.dataobjs.PayeeEndpoint;
import com.di.mobilesdk.bp.addpayee.dataobjs.RequestQueueProvider;
import com.di.mobilesdk.bp.addpayee.exception.CrossTalkException;
import com.di.mobilesdk.bp.addpayee.exception.ParserException;
import com.di.mobilesdk.network.HttpMethod;

import com.android.volley.NetworkResponse;

import events.CrossTalkErrorEvent;
import events.IdleEvent;
import events.MerchantSearchResponseEvent;
import events.TimeoutErrorEvent;
import events.ParserErrorEvent;
import events.ResponseEvent;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import alias.AliasTable;

import parser.ResponseParser;

import parsers.MerchantListParser;

import http.HttpCallback;
import http.HttpRequest;
import http.HttpRequest2;

import com.squareup.otto.Bus;

import resolver.AliasResolver;

import androidx.collection.LruCache;

/**
 * Feature for searching for billing merchants.
 * 
 * {@hide}
 *
 */
public class MerchantSearch {

	private Context context;
	/**
	 * The cache maps a lower-cased query to its filtered merchant list. It is built with 5.
	 */
	private LruCache<String, ArrayList<MerchantTag>> cache;
	private String prefix;
	private Bus client;
	private String currentQuery;
	private Map<String, String> headers;
	/**
	 * A value of 0 or less means results are never truncated.
	 */
	private int maxResults = 0;
	/**
	 * Static and shared by all instances. Each constructor resets it to IdleEvent.
	 */
	private static ResponseEvent sharedResult;
	private ArrayList<String> excludedNames;
	private PayeeEndpoint payee = null;
	

	/**
	 * Constructor.
	 * 
	 * @param context Used for creating HTTP requests.
	 * @param client Used for posting API operation results.
	 */
	public MerchantSearch(Context context, Bus client) {
		this.context = context;
		this.client = client;
		this.cache = new LruCache<String, ArrayList<MerchantTag>>(5);
		payee=null;
		sharedResult = new IdleEvent();
	}

	/**
	 * Returns the latest operation result.
	 * 
	 * @return Latest operation result.
	 */
	public static ResponseEvent getResult() {
		return sharedResult;
	}

	/**
	 * Resets the latest operation result.
	 */
	public static void resetResult() {
		sharedResult = new IdleEvent();
	}

	/**
	 * Runs a query against the server.
	 * 
	 * @param query
	 *            String input for the search query.
	 * @param headers
	 *            HTTP headers for the API request.
	 */
	public void search(String query, Map<String, String> headers) {
		this.headers = headers;

		// Each call starts a separate task on the serial executor, one at a time. The tasks
		// share prefix, currentQuery and the cache.
		new SearchTask(query).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
	}

	/**
	 * Truncates the list of merchants to make sure it does not exceed the
	 * maximum allowed number as specified by the maxResults variable.
	 * 
	 * @param merchants
	 *            The list of merchants that might be truncated.
	 * @return A truncated list of merchants if there are more results than
	 *         maxResults. If there not more than maxResults, then a list of
	 *         merchants that have not been truncated is returned.
	 */
	private ArrayList<MerchantTag> truncate(ArrayList<MerchantTag> merchants) {
		// For example, 12 merchants with maxResults 5 keeps the first 5. This mutates the list it
		// is given.
		if (maxResults <= 0) {
			return merchants;
		}

		if (merchants.size() > maxResults) {
			merchants.subList(maxResults, merchants.size()).clear();
		}
		return merchants;
	}

	/**
	 * Goes through the input list of merchants and filters it according to the
	 * inputted prefix.
	 * 
	 * @param searchResults
	 *            List of all merchants that will be filtered.
	 * @param prefix
	 *            The input from the user that will be used to filter the list
	 *            of merchants.
	 * @return A sublist of merchants from the inputted list of merchants whose
	 *         lower-cased names start with the prefix.
	 */
	private ArrayList<MerchantTag> filterByPrefix(
			ArrayList<MerchantTag> searchResults, String prefix) {
		// The result is a copy, so the cached list passed in is not changed.
		ArrayList<MerchantTag> filteredResults = new ArrayList<MerchantTag>(
				searchResults);
		for (MerchantTag merchant : searchResults) {
			// The names are lower-cased before comparison, so prefix must already be lower case to
			// match.
			if (!merchant.getName().toLowerCase().startsWith(prefix)) {
				filteredResults.remove(merchant);
			}
		}
		return filteredResults;
	}

	/**
	 * Removes any merchants from the inputted list that appear in excludedNames
	 * list.
	 * 
	 * @param merchants
	 *            The list of merchants to filter.
	 * @return The list of merchants, with the excluded merchants removed. If
	 *         excludedNames is null, then the original inputted list of
	 *         merchants is returned.
	 */
	private ArrayList<MerchantTag> removeExcluded(
			ArrayList<MerchantTag> merchants) {
		// Merchants are removed in place from the list passed in, which may be a cached list.
		if (excludedNames == null) {
			return merchants;
		}
		Map<String, MerchantTag> merchantToName = new HashMap<String, MerchantTag>(
				merchants.size());
		for (MerchantTag m : merchants) {
			// Names are matched exactly, including case. When names repeat, only the last merchant
			// with that name is removed.
			merchantToName.put(m.getName(), m);
		}
		for (String name : excludedNames) {
			MerchantTag toRemove = merchantToName.get(name);
			// A name that is not present looks up null. Removing null has no effect.
			merchants.remove(toRemove);
		}
		return merchants;
	}

	/**
	 * Replaces every known term found in the expression with its resolved
	 * form.
	 * 
	 * @param expressionWithTerms
	 *            Expression that includes aliased terms.
	 * @return The original inputted expression with all resolvable terms
	 *         replaced.
	 */
	private String applyAliases(String expressionWithTerms) {
		ArrayList<String> aliases = new ArrayList<String>(
				Arrays.asList(AliasTable.aliases));
		String processedExpression = expressionWithTerms;
		for (String term : aliases) {
			// Terms are checked in table order, so an earlier replacement can create or hide a
			// later term.
			if (processedExpression.contains(term)) {
				String alias = AliasResolver.resolve(term);
				// replaceAll treats term as a regular expression.
				processedExpression = processedExpression.replaceAll(term,
						alias);
			}
		}
		return processedExpression;
	}

	// ************************************************************************************************************
	// THREADS
	// ************************************************************************************************************

	/**
	 * Search task that searches a merchant via the API.
	 */
	private class SearchTask extends AsyncTask<Void, Void, Boolean> {
		private boolean succeeded;
		private String query;

		/**
		 * Constructor.
		 * 
		 * @param query
		 *            The query to search for.
		 */
		public SearchTask(String query) {
			// Queries are lower-cased before they are used as cache keys and prefixes.
			query = query.toLowerCase();
			// currentQuery is set on the calling thread when the task is created, before the
			// background work runs.
			currentQuery = query;
			this.query = query;
		}

		/**
		 * Attempts to search first a local cache and then the server.
		 * 
		 * @return False if the query only extends the pending prefix,
		 *         otherwise true.
		 */
		@Override
		protected Boolean doInBackground(Void... params) {

			if (TextUtils.isEmpty(prefix)) {
				prefix = query;
			} else if (query.startsWith(prefix)) {
				prefix = query;
				return false;
			}
			prefix = query;

			ArrayList<MerchantTag> results = lookupCached(query);
			if (results == null) {				
				// If no endpoint was set through setPayee, the default merchant search endpoint is
				// used.
				PayeeEndpoint targetPayee = payee ==null ?PayeeEndpoint.merchantEndpoint : payee;
				
				succeeded = false;
				HttpRequest httpRequest = new HttpRequest(targetPayee.getUrl(), HttpMethod.GET, targetPayee.getPriority());
							
				 int methodType = targetPayee.getMethod();
				 // A code outside 0 to 3 leaves the method as GET, from the constructor.
				 switch (methodType) {
				 				 				 
					case Request.Method.GET:
						httpRequest.setMethod(HttpMethod.GET);
						break;
					case Request.Method.POST:					
						httpRequest.setMethod(HttpMethod.POST);
						break;
					case Request.Method.PUT:
						httpRequest.setMethod(HttpMethod.PUT);
						break;
					case Request.Method.DELETE:
						httpRequest.setMethod(HttpMethod.DELETE);
						break;

				}

				String aliasedQuery = applyAliases(query);
				String xml = String
						.format(
								"<MerchantQuery xmlns=\"http://www.payments.example/payment/cdm/v1\"><filter><merchantName>%s</merchantName></filter></MerchantQuery>",
								TextUtils.htmlEncode(aliasedQuery));
				
				HttpRequest2 request = new HttpRequest2(context, httpRequest,
						RequestQueueProvider.getRequestQueue(context));
				request.setTag("SERVER_CONTACT_FILTER");
				request.setContentType("application/xml; charset=UTF-8");
				request.setHeaders(headers);
				request.setBody(xml);
				request.setTimeoutMs(10000);

				request.setRetries(0);
				request.setCallback(responseListener);
			} else {
				// A cache hit publishes in onPostExecute without a server call. The list is stored
				// under currentQuery, which may have changed since this task was created.
				succeeded = true;
				results = removeExcluded(results);
				cache.put(currentQuery, results);
			}
			return true;
		}

		/**
		 * Updates the latest search result if necessary.
		 * 
		 * @param result
		 *            Result of the background work.
		 */
		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);

			if (succeeded) {
				updateResult();
			}
		}
	}

	/**
	 * Goes into the local cache and retrieves a list of merchants that matches
	 * the query.
	 * 
	 * @param query
	 *            query for which it will search for.
	 * @return List of merchants that match the query, or null if it is not in
	 *         the local cache.
	 */
	private ArrayList<MerchantTag> lookupCached(String query) {
		// An exact hit returns the cached list itself, not a copy.
		ArrayList<MerchantTag> merchants = cache.get(query);
		if (merchants != null) {
			return merchants;
		}
		// Shorter prefixes are tried from longest to shortest. For example, "star" tries "sta",
		// then "st", then "s". The loop stops before the empty string.
		for (int i = query.length() - 1; i > 0; i--) {
			String sub = query.substring(0, i).toLowerCase();
			merchants = cache.get(sub);
			if (merchants != null) {
				return filterByPrefix(merchants, query);
			}
		}

		return null;
	}

	/**
	 * Fetches a list of merchant provided by the server in its payload.
	 * 
	 * @param data
	 *            Data payload from the server.
	 * @return List of merchants the server provided, or null if the
	 *         payload cannot be parsed.
	 */
	private ArrayList<MerchantTag> fetchFromServer(String data) {
		@SuppressWarnings("unchecked")

		ResponseParser parser = new MerchantListParser(
				context);

		try {
			// A parse failure publishes a parser error and returns null, so nothing is cached.
			MerchantListEnvelope merchantListEnvelope = (MerchantListEnvelope) parser.parse(data);
			return (ArrayList<MerchantTag>) merchantListEnvelope.getMerchants();
		} catch (ParserException e) {
			publish(new ParserErrorEvent(ErrorType.MERCHANT_SEARCH_RESPONSE, new VolleyError(e)));
			return null;
		}
	}

	/**
	 * Response listener that gets called when the HTTP request returns from the
	 * server.
	 */

	private final HttpCallback<String> responseListener = new HttpCallback<String>() {

		@Override
		public void onSuccess(String data) {
			if (!TextUtils.isEmpty(data)) {
				ArrayList<MerchantTag> list = fetchFromServer(data);
				if (list == null) {
					// Cleared as updateResult does, so the next query is searched again.
					prefix = "";
					return;
				}

				list = removeExcluded(list);
				// The list is cached under the latest query, not necessarily the query this
				// response was for.
				if (currentQuery != null) {
					cache.put(currentQuery, list);
				}
				updateResult();
			}
		}

		@Override
		public void onError(VolleyError error) {
			NetworkResponse networkResponse = error.networkResponse;
			// Only a 500 is reported as a parser error. Every other status goes through the
			// cross-talk and network checks.
			if (networkResponse != null && networkResponse.statusCode == 500) {
				ParserErrorEvent errorEvent = new ParserErrorEvent(ErrorType.MERCHANT_SEARCH_RESPONSE, error);
				publish(errorEvent);
			} else {

			// parseResponse wraps a CrossTalkException in a RuntimeException, the VolleyError's cause.
			if (error.getCause() instanceof RuntimeException && error.getCause().getCause() instanceof CrossTalkException) {
				publish(new CrossTalkErrorEvent(
						ErrorType.MERCHANT_SEARCH_RESPONSE, error));
			} else {
				publish(new TimeoutErrorEvent(
						ErrorType.MERCHANT_SEARCH_RESPONSE, error));
			}
			}		
		}

		@Override
		public String parseResponse(NetworkResponse response) {
			try {
				String responseTid = response.headers.get("intuit_tid");
				// The response's "intuit_tid" header must match the one that was sent. A mismatch
				// goes to onError.
				if (!headers.get("intuit_tid").equals(responseTid)) {
					throw new CrossTalkException();
				}
				String encoding = response.headers.get("Content-Encoding");
				boolean isGzipped = encoding != null && encoding.toLowerCase().contains("gzip");
				InputStreamReader inputStreamReader = null;
				GZIPInputStream gzipInputStream = null;
				if (isGzipped) {
				   gzipInputStream= new GZIPInputStream(new ByteArrayInputStream(response.data));
				   inputStreamReader = new InputStreamReader(gzipInputStream);
				} else {
					inputStreamReader = new InputStreamReader(new ByteArrayInputStream(response.data));
				}				
			      BufferedReader bufferedReader=new BufferedReader(inputStreamReader);  
				  String line="";
				  String responseData="";
			      while((line = bufferedReader.readLine()) != null) {  
			    	  // Lines are joined without separators.
			    	  responseData += line;
			      }  
			     inputStreamReader.close();
			     bufferedReader.close();
			     if (isGzipped) gzipInputStream.close();
			     return responseData;
			} catch (IOException | CrossTalkException e) {
				throw new RuntimeException(e);
			}
		}

	};

	/**
	 * Stores the search result as the latest result and posts it to the
	 * client.
	 * 
	 * @param event
	 *            Update to send.
	 */
	private void publish(ResponseEvent event) {
		sharedResult = event;
		client.post(event);
	}

	/**
	 * Posts the filtered and truncated search results.
	 */
	private void updateResult() {
		// The list cached for currentQuery is filtered by the pending prefix. After that,
		// currentQuery takes the prefix value.
		ArrayList<MerchantTag> filtered = filterByPrefix(cache.get(currentQuery), prefix);
		currentQuery = prefix;
		filtered = truncate(filtered);
		
		MerchantSearchResponseEvent event = new MerchantSearchResponseEvent();
		event.setSearchTerm(currentQuery);
		event.setMerchants(filtered);
		publish(event);
		// Clearing prefix makes the next query take the full lookup path in doInBackground.
		prefix = "";
	}
	
	/**
	 * Sets the endpoint to where the request will be sent, otherwise a default {@link PayeeEndpoint} is used.
	 * @param payee Endpoint to set.
	 */
	public void setPayee(PayeeEndpoint payee){
		this.payee = payee;
	}
	
	public void setMaxResults(int maxResults) {
		this.maxResults = maxResults;
	}
}
