/*
 * Parses a transaction-list reply into a Wearable DataMap for a DataMapResultCallback. onResponse
 * converts the body with ResponseUtils.toXml and then parseTransactions. The parser builds a
 * Transaction for each transaction element, converts it into its own DataMap at the closing tag,
 * and returns a result map that holds that list under "TransactionMap" together with a "timeStamp"
 * string. A non-empty list goes to onResult; an empty or missing list, or any exception, gives
 * NO_TRANSACTIONS; a null body gives GENERIC_ERROR; HTTP failures are classified by status code.
 */
package app.apigee;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.banking.apigeeconnectionmodule.api.ApigeeConnection;
import com.banking.apigeeconnectionmodule.api.DataMapResultCallback;
import com.google.android.gms.wearable.DataMap;

import di.com.commonmodule.datacontainers.Transaction;

import java.io.IOException;
import java.io.StringReader;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import com.android.volley.NetworkResponse;
import util.ResponseUtils;

public class TransactionMapHandler implements Response.Listener, Response.ErrorListener {

   public Context context;
   public DataMapResultCallback callback;
   public DataMap transactionMap = null;

    public TransactionMapHandler(Context context, DataMapResultCallback callback){
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void onResponse(Object response) {
        if(response != null){
            try {
                transactionMap = parseTransactions(ResponseUtils.toXml((String) response));
                // Both the null check and the empty check must pass before onResult is called,
                // because parseTransactions returns a map even when parsing failed.
                if(transactionMap != null && transactionMap.getDataMapArrayList("TransactionMap") != null
                        && !transactionMap.getDataMapArrayList("TransactionMap").isEmpty()){
                    callback.onResult(transactionMap);
                }else {
                    callback.onError(ApigeeConnection.ErrorType.NO_TRANSACTIONS);
                }
            } catch (Exception e) {
                callback.onError(ApigeeConnection.ErrorType.NO_TRANSACTIONS);
            }
        }else{
            callback.onError(ApigeeConnection.ErrorType.GENERIC_ERROR);
        }

    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        if(context != null && callback != null && volleyError != null){
            NetworkResponse networkResponse = volleyError.networkResponse;

            // No network response means the request timed out
            if (networkResponse == null) {
                callback.onError(ApigeeConnection.ErrorType.TIMEOUT_ERROR);
                return;
            }

            int responseCode = networkResponse.statusCode;

            // 0 and 500 give DELAYED_RESPONSE, 400 gives SERVER_DOWN, 401 and 403 both give
            // FORBIDDEN_ACCESS, and any other code, for example 404, gives GENERIC_ERROR.
            switch (responseCode) {
                case 0:
                case 500:
                    callback.onError(ApigeeConnection.ErrorType.DELAYED_RESPONSE);
                    break;
                  case 400:
                    callback.onError(ApigeeConnection.ErrorType.SERVER_DOWN);
                    break;
                case 401:
                    callback.onError(ApigeeConnection.ErrorType.FORBIDDEN_ACCESS);
                    break;
                    case 403:
                    callback.onError(ApigeeConnection.ErrorType.FORBIDDEN_ACCESS);
                    break;
                default:
                    callback.onError(ApigeeConnection.ErrorType.GENERIC_ERROR);
                    break;
            }
        }else{
            callback.onError(ApigeeConnection.ErrorType.GENERIC_ERROR);

        }
    }

    /**
     * Returns a map with "TransactionMap" set to the parsed list and "timeStamp" set to now. The
     * list is null when no <transactions> element was seen. Parse errors are logged and the list is
     * set to null, so a malformed document yields no partial list.
     */
    public final DataMap parseTransactions(String response){
        XmlPullParserFactory factory = null;
        XmlPullParser xpp = null;
        Transaction transactionDetails = null;
        ArrayList<DataMap> transactionList = null;
        // The result map is created before parsing, so it is returned even when the try block
        // fails; only its list entry reflects the failure.
        DataMap resultMap = new DataMap();
        //parse the xml to POJO.
        try {
            factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            xpp = factory.newPullParser();
            xpp.setInput(new StringReader(response));
            int eventType = xpp.getEventType();
            String key = null;
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG) {
                    // key holds the currently open start tag. It is cleared at each end tag, so
                    // text that follows an end tag is not assigned to any field.
                    key = xpp.getName();
                    // A second transactions element starts a fresh list, discarding every
                    // transaction gathered before it.
                    if (xpp.getName().equalsIgnoreCase("transactions")) {
                        transactionList = new ArrayList<>();
                    } else if (xpp.getName().equalsIgnoreCase("transaction")) {
                        transactionDetails = new Transaction();
                    }
                } else if (eventType == XmlPullParser.END_TAG) {
                    if (transactionDetails != null && xpp.getName().equalsIgnoreCase("transaction")) {
                        // Each finished Transaction is stored through toDataMap as its own
                        // DataMap, because the result list holds DataMaps, not Transaction
                        // objects.
                        DataMap dataMap = transactionDetails.toDataMap(new DataMap());
                        // If no transactions element opened before this transaction,
                        // transactionList is null here. The NullPointerException is caught below,
                        // leaving a null list in the result.
                        transactionList.add(dataMap);
                    }
                    key = null;
                } else if (eventType == XmlPullParser.TEXT) {
                    String tagval = xpp.getText();
                    // Text is routed by the open tag. For amount 12.50 inside a transaction, key
                    // is "amount" when the text arrives, and setAmount receives the string
                    // "12.50". Text under an unlisted tag, or whitespace between tags, matches no
                    // name and is dropped.
                    if ("id".equalsIgnoreCase(key)) {
                        transactionDetails.setId(tagval);
                    } else if ("number".equalsIgnoreCase(key)) {
                        transactionDetails.setAccountNumber(tagval);
                    } else if ("description".equalsIgnoreCase(key)) {
                        transactionDetails.setDescription(tagval);
                    } else if ("transactionDate".equalsIgnoreCase(key)) {
                        transactionDetails.setTransactionDate(tagval);
                    } else if ("effectiveDate".equalsIgnoreCase(key)) {
                        transactionDetails.setEffectiveDate(tagval);
                    } else if ("amount".equalsIgnoreCase(key)) {
                        transactionDetails.setAmount(tagval);
                    } else if ("type".equalsIgnoreCase(key)) {
                        transactionDetails.setTransactionType(tagval);
                    }else if ("pending".equalsIgnoreCase(key)) {
                          transactionDetails.setPending(tagval);
                    }else if ("credit".equalsIgnoreCase(key)) {
                         transactionDetails.setCredit(tagval);
                    }
                }
                eventType = xpp.next();
            }
        } catch (XmlPullParserException e) {
            transactionList = null;
            e.printStackTrace();
            e.getMessage();
        } catch (IOException e) {
            e.printStackTrace();
            e.getMessage();
        }catch (Exception e) {
            transactionList = null;
            e.printStackTrace();
            e.getMessage();
        }

        // The list entry is written whether parsing succeeded or not, and onResponse checks this
        // entry to choose between onResult and NO_TRANSACTIONS.
        resultMap.putDataMapArrayList("TransactionMap",transactionList);
        Date date =Calendar.getInstance().getTime();

        // The toString of java.sql.Timestamp gives local date and time followed by fractional
        // seconds. "timeStamp" therefore records when parsing finished, not when the reply was
        // sent.
        Timestamp currentTimestamp = new java.sql.Timestamp(date.getTime());

        resultMap.putString("timeStamp",currentTimestamp.toString());

        return resultMap;
    }
}
