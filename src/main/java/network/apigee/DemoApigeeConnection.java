/*
 * Serves the ApigeeConnection request methods from simulated HTTP responses rather than a server.
 * Each override strips the quick-balance base URL from the address and builds an HTTP/1.1 request
 * line. It asks the Parser singleton for the canned Response and wraps its status, body and
 * headers in a Volley NetworkResponse. It then decodes the body with the header charset and passes
 * the text to a response handler built around the caller's callback. All of this runs on the
 * calling thread before the method returns SUCCESS. One shared instance lives in a static field,
 * created on first use by getInstance.
 */
package network.apigee;

import android.content.Context;
import android.text.TextUtils;

import app.apigee.BalanceListResponseHandler;
import app.apigee.BalanceMapResponseHandler;
import app.apigee.ApigeeResponseHandler;
import app.apigee.TokenResponseHandler;
import app.apigee.TransactionListHandler;
import app.apigee.TransactionMapHandler;

import com.banking.apigeeconnectionmodule.api.ApigeeConnection;
import com.banking.apigeeconnectionmodule.api.DataMapCallback;
import com.banking.apigeeconnectionmodule.api.DataMapResultCallback;
import com.banking.apigeeconnectionmodule.api.StringCallback;
import com.banking.apigeeconnectionmodule.api.TransactionCallback;
import com.banking.apigeeconnectionmodule.api.VoidCallback;
import com.banking.apigeeconnectionmodule.api.WearBalanceCallback;
import com.banking.bankinglibrary.utils.NetworkLogger;
import com.banking.bankinglibrary.utils.Utils;
import com.di.httpsim.Parser;
import com.di.httpsim.Response;
import com.di.mobilesdk.network.HttpMethod;

import com.android.volley.NetworkResponse;

import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

import request.RequestContext;

// Answers requests from the simulated HTTP responses instead of the network.
public class DemoApigeeConnection extends ApigeeConnection {
    /**
     * Set once by getInstance and never cleared here, so every later caller reuses the object
     * built with the first Context.
     */
    public static DemoApigeeConnection instance;

    /**
     * Only when the override is still off does it copy isHttpSimDemoEnabled into it; an override
     * that is already on stays as it is.
     */
    public DemoApigeeConnection(Context context) {
        super(context);
        if (!Utils.p2pEnabledOverride) {
            Utils.setP2pEnabledOverride(Utils.isHttpSimDemoEnabled());
        }
    }

    /**
     * Builds the instance on the first call only; the context passed on later calls is ignored.
     */
    public static DemoApigeeConnection getInstance(Context context) {
        if (instance == null) {
            instance = new DemoApigeeConnection(context);
        }
        return instance;
    }

    @Override
    public ReturnType requestWearDataMap(Context context, RequestContext requestContext, String nspace, String contentKey, String folderId, String transType, String expMonth, String expYear, DataMapCallback handler) {
        // String.replace removes every occurrence of the base, not just a leading one; with base B
        // and folderId B + "accounts/1" the path is "accounts/1", and a folderId without B is used
        // whole.
        final String uri = folderId.replace(Utils.getQuickBalanceBaseUrl(),"");
        // For that example the line is "GET /accounts/1 HTTP/1.1"; this line, with empty headers
        // and no body, is all Parser gets to choose the simulated response.
        String requestLine = HttpMethod.GET + " /" + uri + " HTTP/1.1";
        NetworkLogger.logRequest(HttpMethod.GET, requestLine, new HashMap<>(), null);
        Response response = Parser.getInstance().getResponse(requestLine, new HashMap<>(), null);
        // An empty or missing simulated body is stored as an empty array.
        byte[] body = TextUtils.isEmpty(response.getBody()) ? new byte[0] : response.getBody().getBytes();
        // Wrapping the simulated reply in a Volley NetworkResponse gives NetworkLogger and
        // HttpHeaderParser the type they take; notModified is always false.
        NetworkResponse apiResponse = new NetworkResponse(response.getStatusCode(), body, response.getHeaders(), false);
        NetworkLogger.logResponse(apiResponse);
        BalanceMapResponseHandler responseHandler = new BalanceMapResponseHandler(context, handler);
        String responseText;
        try {
            // The bytes came from getBytes() in the platform charset, so the text comes back
            // unchanged when the Content-Type charset matches it; Volley's parseCharset uses
            // ISO-8859-1 when no charset is given.
            responseText = new String(apiResponse.data, HttpHeaderParser.parseCharset(apiResponse.headers));
        } catch (UnsupportedEncodingException e) {
            // A charset name the platform does not know falls back to decoding with the platform
            // default.
            responseText = new String(apiResponse.data);
        }
        // The handler runs before this method returns, so the callback fires on the caller's
        // thread.
        responseHandler.onResponse(responseText);
        // The status code is never inspected here; any error handling is left to the response
        // handler.
        return ReturnType.SUCCESS;
    }

    @Override
    public ReturnType requestWearBalances(Context context, RequestContext requestContext, String nspace, String contentKey, String folderId, String transType, String expMonth, String expYear, WearBalanceCallback handler) {
        // Same simulated request as the flagged form, with includeAccountInfo false.
        return requestWearBalancesFlagged(context, requestContext, nspace, contentKey, folderId, transType, expMonth, expYear, handler,false);
    }

    @Override
    public ReturnType requestWearBalancesFlagged(Context context, RequestContext requestContext, String nspace, String contentKey, String folderId, String transType, String expMonth, String expYear, WearBalanceCallback handler,boolean includeAccountInfo) {
        final String uri = folderId.replace(Utils.getQuickBalanceBaseUrl(),"");
        String requestLine = HttpMethod.GET + " /" + uri + " HTTP/1.1";
        NetworkLogger.logRequest(HttpMethod.GET, requestLine, new HashMap<>(), null);
        Response response = Parser.getInstance().getResponse(requestLine, new HashMap<>(), null);
        byte[] body = TextUtils.isEmpty(response.getBody()) ? new byte[0] : response.getBody().getBytes();
        NetworkResponse apiResponse = new NetworkResponse(response.getStatusCode(), body, response.getHeaders(), false);
        NetworkLogger.logResponse(apiResponse);
        // includeAccountInfo reaches only the handler; the simulated request is identical either
        // way.
        BalanceListResponseHandler responseHandler = new BalanceListResponseHandler(context, handler,includeAccountInfo);
        String responseText;
        try {
            responseText = new String(apiResponse.data, HttpHeaderParser.parseCharset(apiResponse.headers));
        } catch (UnsupportedEncodingException e) {
            responseText = new String(apiResponse.data);
        }
        responseHandler.onResponse(responseText);
        return ReturnType.SUCCESS;
    }

    @Override
    public ReturnType requestOAuthToken(Context context, RequestContext requestContext, String nspace, String payload, String publicKey, OAuthScope scope, String url, String criteria, String folderId, String transType, StringCallback handler) {
        // The path comes from url rather than folderId, and payload, publicKey, scope and criteria
        // play no part in choosing the response.
        final String uri = url.replace(Utils.getQuickBalanceBaseUrl(),"");
        // Although this is a POST, the payload is not passed on as a body (null), so the response
        // is chosen by method and path alone.
        String requestLine = HttpMethod.POST + " /" + uri + " HTTP/1.1";
        NetworkLogger.logRequest(HttpMethod.POST, requestLine, new HashMap<>(), null);
        Response response = Parser.getInstance().getResponse(requestLine, new HashMap<>(), null);
        byte[] body = TextUtils.isEmpty(response.getBody()) ? new byte[0] : response.getBody().getBytes();
        // Unlike the other methods, this response is not given to NetworkLogger.logResponse.
        NetworkResponse apiResponse = new NetworkResponse(response.getStatusCode(), body, response.getHeaders(), false);
        TokenResponseHandler responseHandler = new TokenResponseHandler(context, handler);
        String responseText;
        try {
            responseText = new String(apiResponse.data, HttpHeaderParser.parseCharset(apiResponse.headers));
        } catch (UnsupportedEncodingException e) {
            responseText = new String(apiResponse.data);
        }
        responseHandler.onResponse(responseText);
        return ReturnType.SUCCESS;
    }

    @Override
    public ReturnType requestTransactions(Context context, RequestContext requestContext, String nspace, String contentKey, String folderId, String transType, String expMonth, String expYear, TransactionCallback handler) {
        final String uri = folderId.replace(Utils.getQuickBalanceBaseUrl(),"");
        String requestLine = HttpMethod.GET + " /" + uri + " HTTP/1.1";
        NetworkLogger.logRequest(HttpMethod.GET, requestLine, new HashMap<>(), null);
        Response response = Parser.getInstance().getResponse(requestLine, new HashMap<>(), null);
        byte[] body = TextUtils.isEmpty(response.getBody()) ? new byte[0] : response.getBody().getBytes();
        NetworkResponse apiResponse = new NetworkResponse(response.getStatusCode(), body, response.getHeaders(), false);
        NetworkLogger.logResponse(apiResponse);
        // Same flow as requestWearDataMap; only the handler type differs, here feeding a
        // TransactionCallback.
        TransactionListHandler responseHandler = new TransactionListHandler(context, handler);
        String responseText;
        try {
            responseText = new String(apiResponse.data, HttpHeaderParser.parseCharset(apiResponse.headers));
        } catch (UnsupportedEncodingException e) {
            responseText = new String(apiResponse.data);
        }
        responseHandler.onResponse(responseText);
        return ReturnType.SUCCESS;
    }


    @Override
    public ReturnType requestWearAccountDetails(Context context, RequestContext requestContext, String nspace, String contentKey, String folderId, String transType, String expMonth, String expYear, DataMapResultCallback handler) {
        final String uri = folderId.replace(Utils.getQuickBalanceBaseUrl(),"");
        String requestLine = HttpMethod.GET + " /" + uri + " HTTP/1.1";
        NetworkLogger.logRequest(HttpMethod.GET, requestLine, new HashMap<>(), null);
        Response response = Parser.getInstance().getResponse(requestLine, new HashMap<>(), null);
        byte[] body = TextUtils.isEmpty(response.getBody()) ? new byte[0] : response.getBody().getBytes();
        NetworkResponse apiResponse = new NetworkResponse(response.getStatusCode(), body, response.getHeaders(), false);
        NetworkLogger.logResponse(apiResponse);
        // The decoded text goes to TransactionMapHandler, which is built around the
        // DataMapResultCallback.
        TransactionMapHandler responseHandler = new TransactionMapHandler(context, handler);
        String responseText;
        try {
            responseText = new String(apiResponse.data, HttpHeaderParser.parseCharset(apiResponse.headers));
        } catch (UnsupportedEncodingException e) {
            responseText = new String(apiResponse.data);
        }
        responseHandler.onResponse(responseText);
        return ReturnType.SUCCESS;
    }

    @Override
    public ReturnType requestAction(Context context, RequestContext requestContext, String nspace, String contentKey, String payload, String url, String publicKey, String criteria, String folderId, String transType, VoidCallback handler) {
        final String uri = url.replace(Utils.getQuickBalanceBaseUrl(),"");
        // The request is sent as GET, and payload is dropped.
        String requestLine = HttpMethod.GET + " /" + uri + " HTTP/1.1";
        NetworkLogger.logRequest(HttpMethod.GET, requestLine, new HashMap<>(), null);
        Response response = Parser.getInstance().getResponse(requestLine, new HashMap<>(), null);
        ApigeeResponseHandler responseHandler = new ApigeeResponseHandler(handler);
        // Only whether Parser returned a response matters: the handler gets null when it returned
        // none and an empty string otherwise; status, headers and body are discarded.
        responseHandler.onResponse(response == null ? null : "");
        return ReturnType.SUCCESS;
    }
}
