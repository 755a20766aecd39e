/*
 * Turns the outcome of a Volley string request into one call on a VoidCallback, provided a
 * callback was given. A non-null body becomes onDone. A failure is mapped by HTTP status: 401 and
 * 403 become FORBIDDEN_ACCESS, 400 becomes SERVER_DOWN, and 500 or a zero status becomes
 * DELAYED_RESPONSE. An error with no network response becomes TIMEOUT_ERROR, and every other case
 * becomes GENERIC_ERROR.
 */
package app.apigee;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.banking.apigeeconnectionmodule.api.ApigeeConnection.ErrorType;
import com.banking.apigeeconnectionmodule.api.VoidCallback;

import com.android.volley.NetworkResponse;

/**
 * Generic response handler class
 */
public class ApigeeResponseHandler implements Response.Listener<String>, Response.ErrorListener {

    public VoidCallback callback;

    /**
     * Constructor to hold reference to the originating call back class
     * @param voidResponseCallback
     */
    public ApigeeResponseHandler(VoidCallback voidResponseCallback) {
		callback = voidResponseCallback;
	}
    
    @Override
	public void onErrorResponse(VolleyError volleyError) {

    	// With no callback set there is nobody to notify, so the error is dropped silently.
    	if(callback != null){
	    	if((volleyError != null) && (volleyError.networkResponse != null)){
	    		NetworkResponse networkResponse = volleyError.networkResponse;
	    		int responseCode = networkResponse.statusCode;

	    		if(responseCode != 0){
	    			if(responseCode == 403){
	    				callback.onError(ErrorType.FORBIDDEN_ACCESS);
		    			return;
	    			}
	    			
	    			if(responseCode == 400){
		    			callback.onError(ErrorType.SERVER_DOWN);
		    			return;
	    			}
	    			// Codes not caught above end here; for example, 404 reaches the default branch
	    			// and is reported as GENERIC_ERROR.
	    			switch (responseCode) {
	    			case 401:
		    			callback.onError(ErrorType.FORBIDDEN_ACCESS);
		    			break;
	    			case 500:
		    			callback.onError(ErrorType.DELAYED_RESPONSE);
		    			break;
	    			default:
		    			callback.onError(ErrorType.GENERIC_ERROR);
						break;	
	    			}
	    		}else{
	    			callback.onError(ErrorType.DELAYED_RESPONSE);
	    		}
	    		
	    	}else if(volleyError != null && volleyError.networkResponse == null){
	    		callback.onError(ErrorType.TIMEOUT_ERROR);
	    		return;
	    	}else{
	    		callback.onError(ErrorType.GENERIC_ERROR);
	    	}
    	}else{
    		return;
    	}
    }

	@Override
	public void onResponse(String response) {

		if(response != null){
			try {
				// The body itself is never read, so any non-null string, even an empty one, counts
				// as success. An exception thrown from onDone is reported back through onError.
				callback.onDone();
			} catch (Exception e) {
				callback.onError(ErrorType.GENERIC_ERROR);
				return;
			}	
		}else{
			callback.onError(ErrorType.GENERIC_ERROR);
		}
    }
}
