/*
 * Builds a Volley POST to the token URL that exchanges credentials for a token. It sends Basic
 * authorization, grant_type password and the OAuth scope as headers, and sends the auth1Token
 * string as the body. The reply is accepted only if it carries a di_tid header equal to this
 * request's tid, and it then reaches the listener as a string. TokenResponseHandler in this
 * package is a listener that reads access_token from such a string.
 */
package app.apigee;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.banking.apigeeconnectionmodule.api.ApigeeConnection;
import com.banking.apigeeconnectionmodule.api.StringCallback;

import com.android.volley.toolbox.StringRequest;
import com.android.volley.NetworkResponse;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class PasswordTokenRequest extends StringRequest {

    public final String userAgent;
    public Context context;
    public String  auth1Token;
    public String offeringId;
    public String tid;
    public String fiId;
    public String basicAuth;
    public String oAuthScope;
    public String customerId;
    public StringCallback callback;
    public String pendingToken = null;

    public PasswordTokenRequest(Context context, String url, String basicString, String auth1Token, String oAuthScope, String tokenUrl, String fiId, String tid, String offeringId,String customerId, String userAgent,
                                Response.Listener<String> listener, Response.ErrorListener errorListener,StringCallback callback) {
        // 1 = POST
        super(1, tokenUrl, listener, errorListener);
        this.context = context;
        this.auth1Token = auth1Token;
        this.fiId = fiId;
        this.tid = tid;
        this.customerId = customerId;
        this.basicAuth = basicString;
        this.oAuthScope = oAuthScope;
        this.callback = callback;
        this.offeringId = offeringId;
        this.userAgent = userAgent;
    }

    @Override
    public Response<String> parseNetworkResponse(NetworkResponse response) {
        Map<String, String> headers = response.headers;
        // Accept the response only if its di_tid header echoes ours
        String key = null;
        String value = null;
        // Finds the first header named di_tid in any case. The value is cleared after every other
        // entry, so a reply without that header fails the tid check.
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            key = entry.getKey().toString();
            value = entry.getValue();
            if(key != null && key.equalsIgnoreCase("di_tid")){
                break;
            }
            value = null;
        }

        if(value != null && value.equals(tid)){
            return super.parseNetworkResponse(response);
        }
        // The GENERIC_ERROR ordinal is passed where the NetworkResponse expects a status code, so
        // error listeners see that ordinal as statusCode.
        return Response.error(new VolleyError(new NetworkResponse(ApigeeConnection.ErrorType.GENERIC_ERROR.ordinal(),null,null,false)));
    }

    @Override
    public byte[] getBody() {
        try {
            // A null token is replaced by an empty string in the field itself, so the POST goes
            // out with a zero-length body.
            if (auth1Token == null)
                auth1Token = "";
            return auth1Token.getBytes("utf-8");
        } catch (UnsupportedEncodingException uee) {
            // Every Java platform must support UTF-8, so this branch is not expected to run;
            // returning null here would mean no body.
            return null;
        }
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map headers = new HashMap();

        headers.put("Authorization", "Basic " + basicAuth);
        headers.put("originatingIp", "127.0.0.1");
        // This date header uses slashes between the date parts, unlike the bearer request, and is
        // built at send time in the device's default time zone.
        headers.put("date", new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date()));
        headers.put("di_fiid", fiId);
        headers.put("grant_type", "password");
        headers.put("offering_id", offeringId);
        headers.put("OAuth-Scope", oAuthScope);
        headers.put("di_tid", tid);
        headers.put("di_ficustomer", customerId);
        headers.put("User-Agent", userAgent);

        return headers;
    }
}
