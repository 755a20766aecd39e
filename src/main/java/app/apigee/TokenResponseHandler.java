/*
 * Receives the outcome of a token request and reports it through a StringCallback. A successful
 * JSON body yields its access_token string, and failures become an ApigeeConnection.ErrorType.
 */
package app.apigee;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.banking.apigeeconnectionmodule.api.ApigeeConnection;
import com.banking.apigeeconnectionmodule.api.StringCallback;
import com.google.android.gms.wearable.DataMap;

import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.NetworkResponse;

public class TokenResponseHandler implements Response.Listener, Response.ErrorListener {

  public Context context;
  public StringCallback callback;
  public DataMap cachedData = null;

  public TokenResponseHandler(Context context, StringCallback callback){
      this.context = context;
      this.callback = callback;
  }

  @Override
  public void onResponse(Object response) {
      // A null response produces no callback at all.
      if(response != null){
          JSONObject jObj = null;
          String token = null;
          try {
              jObj = new JSONObject((String) response);
              token = jObj.getString("access_token");
          } catch (JSONException e) {
              e.printStackTrace();
          }
          if(context != null && callback != null && token != null && token.length()> 0){
              callback.onResult(token);
          }else{
              callback.onError(ApigeeConnection.ErrorType.UNAUTHORIZED_ACCESS);
          }
      }
  }

  @Override
  public void onErrorResponse(VolleyError volleyError) {
      if(context != null && callback != null && volleyError != null) {
          NetworkResponse networkResponse = volleyError.networkResponse;

          // No network response means the request timed out
          if (networkResponse == null) {
              callback.onError(ApigeeConnection.ErrorType.TIMEOUT_ERROR);
              return;
          }

          int responseCode = networkResponse.statusCode;

          // 0 and 500 give DELAYED_RESPONSE, 400 gives SERVER_DOWN, 401 gives UNAUTHORIZED_ACCESS,
          // 403 gives FORBIDDEN_ACCESS, and any other code, such as 404, gives GENERIC_ERROR.
          // Replies rejected by the request classes arrive here with the GENERIC_ERROR ordinal as
          // their status code and pass through this same switch.
          switch (responseCode) {
              case 0:
              case 500:
                  callback.onError(ApigeeConnection.ErrorType.DELAYED_RESPONSE);
                  break;
              case 400:
                callback.onError(ApigeeConnection.ErrorType.SERVER_DOWN);
                break;
              case 401:
                  callback.onError(ApigeeConnection.ErrorType.UNAUTHORIZED_ACCESS);
                  break;
              case 403:
                callback.onError(ApigeeConnection.ErrorType.FORBIDDEN_ACCESS);
                break;
              default:
                  callback.onError(ApigeeConnection.ErrorType.GENERIC_ERROR);
                  break;
          }
      }
      else{
          callback.onError(ApigeeConnection.ErrorType.GENERIC_ERROR);
      }
  }

}
