package payee;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.di.mobilesdk.bp.addpayee.dataobjs.ErrorTag;
import com.di.mobilesdk.bp.addpayee.dataobjs.ErrorType;
import com.di.mobilesdk.bp.addpayee.dataobjs.PayeeEndpoint;
import com.di.mobilesdk.bp.addpayee.dataobjs.PayeeResponseEnvelope;
import com.di.mobilesdk.bp.addpayee.dataobjs.PayeeTag;
import com.di.mobilesdk.bp.addpayee.dataobjs.RequestQueueProvider;
import com.di.mobilesdk.bp.addpayee.exception.CrossTalkException;
import com.di.mobilesdk.bp.addpayee.exception.ParserException;
import com.di.mobilesdk.network.HttpMethod;

import com.android.volley.NetworkResponse;

import events.CrossTalkErrorEvent;
import events.ErrorEvent;
import events.IdleEvent;
import events.TimeoutErrorEvent;
import events.ParserErrorEvent;
import events.ResponseEvent;
import events.SuccessEvent;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import parsers.ErrorTagParser;
import parsers.PayeeResponseParser;

import http.HttpCallback;
import http.HttpRequest;
import http.HttpRequest2;

import com.squareup.otto.Bus;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;
import org.simpleframework.xml.stream.Format;

/**
 * Adds a payee using the server.
 * 
 * {@hide}
 *
 */
public class AddPayeeOperation {
	private Bus client;
	private Context context;
	private Map<String, String> headers;
	private static ResponseEvent sharedResult;
	private PayeeEndpoint payee = null;
	
	/**
	 * Constructor for AddPayeeOperation.
	 * 
	 * @param context Context is used for constructing HttpRequests.
	 * @param client Client is used for posting responses.
	 * @param headers HTTP headers for HTTP requests.
	 */
	public AddPayeeOperation(Context context, Bus client, Map<String, String> headers) {
		// The headers must contain "intuit_tid". parseResponse compares each response's id against
		// this value.
		this.client = client;
		this.context = context;
		this.headers = headers;
		// sharedResult is static. Building any operation resets the latest result for every
		// instance.
		sharedResult = new IdleEvent();
	}
	
	/**
	 * Resets the latest result of this operation.
	 */
	public static void reset() {
		// Static, so this clears the result seen by all instances.
		sharedResult = new IdleEvent();
	}

	/**
	 * Submits the PayeeTag instance to the server.
	 * 
	 * @param tag Payee to be added.
	 */
	public void submit(final PayeeTag tag) {
		// Runs on the thread pool, so several submissions can run in parallel. Each one overwrites
		// sharedResult when it publishes.
		new SubmitTask(tag).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	/**
	 * Turns the PayeeTag into a XML string by using the Simple XML framework.
	 * 
	 * @param tag Payee to be serialized.
	 * @return Tag as a XML string.
	 * @throws ParserException If there is an error serializing the XML.
	 */
	private String toXml(PayeeTag tag) throws ParserException {
		Serializer serializer;
		try {
			// This declaration is written at the start of the XML before the serialized tag.
			Format format = new Format("<?xml version='1.0' encoding= 'UTF-8' standalone='yes' ?>");
			serializer = new Persister(format);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			serializer.write(tag, baos);
			return baos.toString("utf-8");
		} catch (Exception e) {
			// Any serializer failure is wrapped, so callers only handle ParserException.
			throw new ParserException(e);
		}
	}
	
	/**
	 * Task that sends the payee to the server.
	 */
	private class SubmitTask extends AsyncTask<Void, Void, Void> {
		private PayeeTag tag;
		
		/**
		 * Constructor
		 * 
		 * @param tag Payee to be added.
		 */
		public SubmitTask(PayeeTag tag) {
			this.tag = tag;
		}
		
		@Override
		protected Void doInBackground(Void... params) {
			try {
				String xml = toXml(tag);
				
				// If no endpoint was set through setPayee, the default payee endpoint is used.
				PayeeEndpoint targetPayee = payee ==null ?PayeeEndpoint.payeeEndpoint : payee;
				
				HttpRequest httpRequest = new HttpRequest(targetPayee.getUrl(), HttpMethod.GET, targetPayee.getPriority());
							
				 int methodType = targetPayee.getMethod();
				 // A code outside 0 to 3 leaves the method as GET, from the constructor above.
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
				HttpRequest2 request = new HttpRequest2(context, httpRequest, RequestQueueProvider.getRequestQueue(context));
				request.setTag("PAYEE_OPERATIONS");
				request.setContentType("application/xml; charset=UTF-8");
				request.setBody(xml);
				request.setHeaders(headers);
				// A 10000 ms timeout with no retries, so a slow server leads to a single onError.
				request.setTimeoutMs(10000);
				request.setRetries(0);
				request.setCallback(responseListener);
			} catch (ParserException e) {
				// Serialization failures are reported under ADD_PAYEE_RESPONSE, not
				// ADD_PAYEE_ERROR.
				publish(new ParserErrorEvent(ErrorType.ADD_PAYEE_RESPONSE, e));
			}
			return null;
		}
	}
	
	/**
	 * Response listener called when response is returned from the server.
	 */
	private final HttpCallback<String> responseListener = new HttpCallback<String>() {
		
		@Override
		public void onError(VolleyError error) {
			try {
				NetworkResponse networkResponse = error.networkResponse;
				// 500 or 400: the body carries an error tag
				if (networkResponse != null && (networkResponse.statusCode == 500 || networkResponse.statusCode == 400)) {
					
					// Only 500 and 400 bodies are parsed as an error tag. Any other failure, or no
					// response at all, goes to the cross-talk or network branches.
					String data = new String(networkResponse.data);
					ErrorTagParser parser = new ErrorTagParser(context);
					ErrorTag errorTag = parser.parse(data);
					publish(new ErrorEvent(errorTag));
				} else {
					// parseResponse wraps a CrossTalkException or an IOException in a
					// RuntimeException, which reaches here as the cause of the VolleyError.
					Throwable cause = error.getCause() instanceof RuntimeException ? error.getCause().getCause() : null;
					if (cause instanceof CrossTalkException) {
						publish(new CrossTalkErrorEvent(ErrorType.ADD_PAYEE_RESPONSE, error));
					} else if (cause instanceof IOException) {
						publish(new ParserErrorEvent(ErrorType.ADD_PAYEE_RESPONSE, new ParserException(cause)));
					} else {
						publish(new TimeoutErrorEvent(ErrorType.ADD_PAYEE_RESPONSE, error));
					}
				}
			} catch (ParserException e) {
				// If the error body cannot be parsed, the result is a parser error tagged
				// ADD_PAYEE_ERROR.
				publish(new ParserErrorEvent(ErrorType.ADD_PAYEE_ERROR, e));
			}
		}

		@Override
		public void onSuccess(String data) {
			// An empty body publishes nothing. A transaction id mismatch or an IO failure in
			// parseResponse goes to onError instead.
			if (!TextUtils.isEmpty(data)) {
				try {
					PayeeResponseParser parser = new PayeeResponseParser();
					PayeeResponseEnvelope response = parser.parse(data);
					SuccessEvent success = new SuccessEvent(response.getPayee());
					publish(success);
				} catch (ParserException e) {
					publish(new ParserErrorEvent(ErrorType.ADD_PAYEE_RESPONSE, e));
				}
			}
		}

		@Override
		public String parseResponse(NetworkResponse response) {
			try {
				// The response's "intuit_tid" header must match the one that was sent. A mismatch
				// is treated as another request's response.
				String responseTid = response.headers.get("intuit_tid");
				if (!headers.get("intuit_tid").equals(responseTid)) {
					throw new CrossTalkException();
				}
				String encoding = response.headers.get("Content-Encoding");
				// The check ignores case and accepts any value that contains "gzip".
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
			    	  // Lines are joined without separators. For example, "a\nb" becomes "ab".
			    	  responseData += line;
			      }  
			     inputStreamReader.close();
			     bufferedReader.close();
			     if (isGzipped) gzipInputStream.close();
				return responseData;
			} catch (IOException | CrossTalkException e) {
				// This runs on the network thread, where nothing may be published; the failure
				// goes to onError instead.
				throw new RuntimeException(e);
			}
		}
		
	};
	
	/**
	 * Stores the response as the latest result and posts it to the client.
	 * 
	 * @param event Response to post.
	 */
	private void publish(ResponseEvent event) {
		// The result is stored first, so getResult already returns this event when the client
		// receives it.
		sharedResult = event;
		client.post(event);
	}
	
	/**
	 * Sets endpoint to where the request will be sent, otherwise a default {@link PayeeEndpoint }endpoint is used.
	 * 
	 * @param payee Endpoint to set.
	 */
	
	public void setPayee(PayeeEndpoint payee){
		// Passing null restores the default endpoint.
		this.payee = payee;
	}

}
