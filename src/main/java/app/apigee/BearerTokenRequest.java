/*
 * Builds a Volley GET request to the bearer URL that carries a previously obtained bearer token
 * and a fixed set of identity headers, and hands the reply body as a string to the given listener.
 * Volley calls getHeaders when sending and parseNetworkResponse when a reply arrives. The body is
 * passed on only when the server echoes back the same di_tid value this request sent; otherwise
 * the error listener receives a VolleyError.
 */
package app.apigee;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.banking.apigeeconnectionmodule.api.ApigeeConnection;

import com.android.volley.toolbox.StringRequest;
import com.android.volley.NetworkResponse;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class BearerTokenRequest extends StringRequest {
    public Context context;
    public String tid;
    public String offeringId;
    public String sessionKey;
    public String bearerToken;
    public String customerId;
    public String fiId;
    public final String userAgent;

    public BearerTokenRequest(Context context, String sessionKey, String tid, String offeringId, String bearerString, String bearerUrl,
                              String customerId,String fiId, String userAgent,
                              Response.Listener<String> listener, Response.ErrorListener errorListener) {
        // 0 = GET
        super(0, bearerUrl, listener, errorListener);
        this.context = context;
        this.sessionKey = sessionKey;
        this.tid = tid;
        this.offeringId = offeringId;
        this.bearerToken = bearerString;
        this.customerId = customerId;
        this.fiId = fiId;
        this.userAgent = userAgent;
    }

    @Override
    public Response<String> parseNetworkResponse(NetworkResponse response) {
        // Accept the response only if its di_tid header echoes ours
        Map<String, String> headers = response.headers;
        String key = null;
        String value = null;
        // The scan stops at the first header whose name matches di_tid in any letter case. Every
        // other entry resets value to null, so a reply without that header leaves value null and
        // fails the tid comparison below.
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            key = entry.getKey().toString();
            value = entry.getValue();
            if(key != null && key.equalsIgnoreCase("di_tid")){
                break;
            }
            value = null;
        }

        if(value !=  null && value.equals(tid)){
            return super.parseNetworkResponse(response);
        }
        return Response.error(new VolleyError(new NetworkResponse(ApigeeConnection.ErrorType.GENERIC_ERROR.ordinal(),null,null,false)));
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map headers = new HashMap();

        headers.put("Authorization", "Bearer " + bearerToken);
        headers.put("di_ficustomer", customerId);
        headers.put("di_tid", tid);
        headers.put("originating_ip", "127.0.0.1");
        // The date header uses dashes between year, month and day and 24-hour time in the device's
        // default time zone, and is built anew on each getHeaders call.
        headers.put("date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        headers.put("di_fiid", fiId);
        headers.put("offering_id", offeringId);
        headers.put("User-Agent", userAgent);

        return headers;
    }

}
