/*
 * A Volley GET request (method 0) for balances. It sends bearer-token and customer headers, and it
 * accepts a response only when the response echoes back the same transaction id.
 * parseNetworkResponse scans the response headers for di_tid. On a match, Volley's normal string
 * parsing runs. Otherwise a VolleyError is built whose status code is the ordinal of
 * GENERIC_ERROR, and it goes to the error listener. getHeaders builds a new map on every call, so
 * the date header holds the time the headers were requested.
 */
package app.apigee;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.banking.apigeeconnectionmodule.api.ApigeeConnection.ErrorType;

import com.android.volley.toolbox.StringRequest;
import com.android.volley.NetworkResponse;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class BalanceRequest extends StringRequest {

	public String fiId;
	public String customerId;
	public String accessToken;
	public String offeringId;
	public String clientId;
	public String transactionId;
	public final String userAgent;


	public BalanceRequest(Context context,
            String client_id,
            String transaction_id,
            String offering_id,
            String access_token,
            String url,
            String customer_id,
            String fi_id,
            String userAgent,
            Response.Listener<String> balListener,
            Response.ErrorListener errorListener){
		super(0, url, balListener, errorListener);
		clientId = client_id;
		transactionId = transaction_id;
		offeringId = offering_id;
		accessToken = access_token;
		customerId = customer_id;
		fiId = fi_id;
        this.userAgent = userAgent;
		new StringBuilder().append("url:").append(url);
	}
	
	@Override
    public Response<String> parseNetworkResponse(NetworkResponse response) {
    	Map<String, String> allHeaders = response.headers;
		new StringBuilder().append("parseNetworkResponse..headers:").append(allHeaders);
    	String responseId = null;
    	
    	//Extract transaction id from response headers
		for (Map.Entry<String, String> entry : allHeaders.entrySet()) {
		    final String key = entry.getKey().toString();
		    final String value = entry.getValue();
		    // Header names are matched ignoring case, and the first di_tid found is used.
		    if((key != null) && key.equalsIgnoreCase("di_tid")){
		    	responseId = value;
		    	break;
		    }else{
		    	new StringBuilder().append("key, ").append(key).append(" value ").append(value);
		    }
		}
		//Compare extracted value with transaction id generated at start
		//and perform genuine success callback or custom failure callback
		if((responseId!= null) && responseId.equals(transactionId)){
    	    // Only a matching id reaches normal parsing; a missing or different id fails the
    	    // request even when the HTTP status was a success.
    	    return super.parseNetworkResponse(response);
		}else{
			// The response handlers then map this ordinal like any other status code.
			NetworkResponse customError = new NetworkResponse(ErrorType.GENERIC_ERROR.ordinal(),/*Network error code*/
						null, 
						null/*Network response headers*/, 
						false);
    	    return Response.error(new VolleyError(customError));
		}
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
    	
    	// The date is written as local 24-hour time with no zone marker.
    	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    	
    	Date refdate = new Date();
    	
    	String dateString = sdf.format(refdate);
        params.put("date", dateString);
    	
    	
		// FI-IID
    	params.put("di_fiid", fiId);

    	// Offering id
    	params.put("offering_id", offeringId);

        params.put("User-Agent", userAgent);
    	
    	new StringBuilder().append("Params:").append(params.toString());
    	return params;
    }
	
}
