package app.apigee;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.banking.apigeeconnectionmodule.api.ApigeeConnection.ErrorType;

import com.android.volley.toolbox.StringRequest;
import com.android.volley.NetworkResponse;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * POST request with a JSON body whose response is accepted only when the server echoes the same
 * di_tid transaction id.
 */
public class JsonPostRequest extends StringRequest {

    public final String fiId;
    public final String customerId;
    public final String accessToken;
    public final String offeringId;
    public final String transactionId;
    public final String userAgent;
    public final String body;
 
    public JsonPostRequest(
    		String transaction_id,
    		String offering_id,
            String access_token,
            String url,
            String customer_id,
            String fi_id,
            String userAgent,
            Response.Listener<String> listener,
            Response.ErrorListener errorListener,
            String body) {
       	// Method code 2 is passed up with the url and both listeners.
       	super(2, url, listener, errorListener);
       	transactionId = transaction_id;
       	offeringId = offering_id;
       	accessToken = access_token;
       	customerId = customer_id;
       	fiId = fi_id;
        this.userAgent = userAgent;
       	this.body = body;    
       	
   }
    
    /***
     * Compares the transaction id returned in the response headers with
     * the one sent to the server. If they match, the response is parsed
     * normally; otherwise a generic error response is returned.
     */
    @Override
    public Response<String> parseNetworkResponse(NetworkResponse response) {
    	
    	String responseId = null;
    	
    	//Extract transaction id from response headers
		for (Map.Entry<String, String> entry : response.headers.entrySet()) {
		    final String key = entry.getKey();
		    final String value = entry.getValue();
		    // Header lookup is case-sensitive; a header named with other casing is not matched and
		    // the response is turned into an error.
		    if((key != null) && key.equalsIgnoreCase("di_tid")){
		    	responseId = value;
		    	break;
		    }
		}
		//Compare extracted value with transaction id generated at start
		//and perform genuine success callback or custom failure callback
		if((responseId!= null) && responseId.equals(transactionId)){
    	    return super.parseNetworkResponse(response);
		}else{
			// Status code is the ordinal of GENERIC_ERROR, not an HTTP code, so error handlers
			// that switch on HTTP codes see this small value and normally land in their default
			// branch.
			NetworkResponse customError = new NetworkResponse(ErrorType.GENERIC_ERROR.ordinal(),/*Network error code*/
						null, 
						null/*Network response headers*/, 
						false);
			return Response.error(new VolleyError(customError));
			
		}
    }
    
    
    @Override
    public byte[] getBody() throws AuthFailureError {
    	
		byte[] data = null;
		try {
			// A null body throws NullPointerException here rather than sending an empty body.
			data = body.getBytes("UTF-8");
		}
		catch(UnsupportedEncodingException uee ) {
    		throw new AuthFailureError("Invalid character set",uee);
    	}
    	
        return data;
    }

    @Override
    public String getBodyContentType() {
    	return "application/json";
    }

    /**
     * Get the HTTP header Parameters
     */
    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
    	Map<String, String> params = new HashMap<String, String>();
    	
		// Bearer Token
    	params.put("Authorization", "Bearer " + accessToken);
    	
    	// FI Customer-id
    	params.put("di_ficustomer", customerId);
		
    	// Unique Transaction id
    	params.put("di_tid", transactionId);
		
    	//IP address
    	params.put("originating_ip", "127.0.0.1");

    	// Formatted in the device default time zone, with no zone in the text, for example
    	// 2000-01-02 13:45:06.
    	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    	Date refdate = new Date();
    	
    	String dateString = sdf.format(refdate);
        params.put("date", dateString);
    	
    	
		// FI-IID
    	params.put("di_fiid", fiId);

    	// Offering id
    	params.put("offering_id", offeringId);

        params.put("User-Agent", userAgent);
    	
    	return params;
    }
    
    
    
}
